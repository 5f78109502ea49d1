/*
 * Pairs an account record with a health record; both fields start null.
 */
package com.ixviza.sanket.model;

public class HealthandUserDetailsData {
    public AccountDatabaseModel accountDatabaseModel;
    public HealthDatabaseModel healthDatabaseModel;
}
