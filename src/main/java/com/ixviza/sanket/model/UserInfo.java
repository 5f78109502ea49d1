/*
 * Holds one public string, profileJson; the class does no parsing itself.
 */
package com.ixviza.sanket.model;

public class UserInfo {
    public String profileJson;
}
