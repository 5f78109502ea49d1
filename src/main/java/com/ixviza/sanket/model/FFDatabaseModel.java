/*
 * Holds a user name with the follower and following lists kept as raw JSON strings.
 */
package com.ixviza.sanket.model;

public class FFDatabaseModel {
    public String userName;
    public String followerJson;
    public String followingJson;
}
