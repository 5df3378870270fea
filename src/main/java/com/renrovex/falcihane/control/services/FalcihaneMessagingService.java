/*
 * Passes each incoming Firebase Cloud Messaging message on to the app as a local broadcast with
 * action "falreceiver", with the notification's title and body in the "title" and "message"
 * extras. It also prints the message to standard output.
 */
package com.renrovex.falcihane.control.services;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FalcihaneMessagingService extends FirebaseMessagingService {
    private static final String TAG = "FCM Service";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage != null){
            String messageBody = "NULL";
            // A data-only message has no notification part, so the body becomes the literal "NULL"
            // and the title extra stays null. A notification that has no body gives a null body.
            if(remoteMessage.getNotification() == null)  messageBody = "NULL";
            else  messageBody = remoteMessage.getNotification().getBody();
            Intent intent = new Intent("falreceiver");
            intent.putExtra("title", remoteMessage.getNotification() != null ? remoteMessage.getNotification().getTitle() : null);
            intent.putExtra("message", messageBody);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

            System.out.println("FIREBASE - " + remoteMessage.getNotification());
            System.out.println("From :" + remoteMessage.getFrom() + " - Message " + messageBody);
        }
        else{
            System.out.println("***FIREBASE message null !");
        }

    }



}
