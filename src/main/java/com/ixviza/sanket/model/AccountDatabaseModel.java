/*
 * Plain record of account details held as public String fields, read and written directly with no
 * accessors or checks.
 */
package com.ixviza.sanket.model;

public class AccountDatabaseModel {
    public String email;
    public String status;
    public String dob;
    public String name;
    public String mobileNo;
    public String image_url;
    public String lastname;
    public String userName;
    public String accountJsonData;
    public String accountType;
}
