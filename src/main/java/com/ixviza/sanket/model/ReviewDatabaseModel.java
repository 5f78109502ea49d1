/*
 * Holds review details as public strings with no Gson annotations, so any mapping uses these exact
 * field names; all start null.
 */
package com.ixviza.sanket.model;

import java.io.Serializable;

public class ReviewDatabaseModel implements Serializable {
public String chatJson;
public String comment;
public String ecgTitle;
public String healthType;
public String pUserName;
public String reportUrl;
public String reviewId;
public String reviewStatus;
public String reviewTime;
public String timeStamp;
public String type;
public String userName;
}
