/*
 * Turns a broadcast from the messaging service into a stored NotificationModel row. A body
 * containing "{" gets the title Review, and anything else gets Friend. The row is stamped with the
 * current local time and inserted through NotificationDatabase.
 */
package com.ixviza.sanket.notificationHub;

import android.content.Context;
import android.content.Intent;

import com.ixviza.sanket.model.NotificationModel;

import app.database.NotificationDatabase;

import android.content.BroadcastReceiver;

import java.text.Format;
import java.text.SimpleDateFormat;

public class NotificationBroadcastReceiver extends BroadcastReceiver {
    private String defaultText = "";
    private NotificationModel notificationModel;
    private NotificationDatabase notificationRepository;


    @Override
    public void onReceive(Context context, Intent intent) {

        notificationModel = new NotificationModel();
        notificationRepository = new NotificationDatabase(context);

        try {

            // If the "body" extra is missing, contains throws a NullPointerException, which the
            // catch logs, and no row is inserted.
            if (intent.getStringExtra("body").contains("{"))
                notificationModel.title = "Review";
            else
                notificationModel.title = "Friend";
            // HH is 24-hour but the pattern also appends a marker, so 14:05 in the afternoon is
            // written "14:05 PM".
            Format formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm a");
            notificationModel.date = formatter.format(System.currentTimeMillis());
            notificationModel.message = intent.getStringExtra("message");
            notificationRepository.insertNotification(notificationModel);

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

}
