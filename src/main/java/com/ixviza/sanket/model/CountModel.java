/*
 * Pairs a creation Date with an int count and implements Serializable so instances can go through
 * Java serialization. Both fields are package-private, so classes in this package can change them
 * without the setters.
 */
package com.ixviza.sanket.model;

import java.io.Serializable;
import java.util.Date;

public class CountModel implements Serializable {

    Date creationDate;
    int count;

    public CountModel(Date creationDate, int count) {
        this.creationDate = creationDate;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }
}
