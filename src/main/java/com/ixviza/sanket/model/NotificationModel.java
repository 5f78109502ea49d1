/*
 * Plain holder of a notification's title, message and date as public strings.
 */
package com.ixviza.sanket.model;

public class NotificationModel {
    public String title;
    public String message;
    public String date;

}
