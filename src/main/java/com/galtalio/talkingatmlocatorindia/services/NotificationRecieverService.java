/*
 * Receives Firebase Cloud Messaging pushes and turns those carrying a notification payload into a
 * system notification that opens MainActivity. A message is shown only when its data entry under
 * Constants.VERSION_NAME differs from the hard-coded version string, and that same entry is
 * forwarded to MainActivity as an intent extra. Each notification and its pending intent get ids
 * from the current time, so successive messages stack rather than replace one another.
 */
package com.galtalio.talkingatmlocatorindia.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.galtalio.talkingatmlocatorindia.MainActivity;
import com.galtalio.talkingatmlocatorindia.R;
import com.galtalio.talkingatmlocatorindia.util.Constants;

import java.util.Calendar;

public class NotificationRecieverService extends FirebaseMessagingService
{
   private static final   String TAG=NotificationRecieverService.class.getName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        // A data-only message has no title or text to show, so it gets no notification.
        if (remoteMessage.getNotification() == null)
            return;
        Log.d(TAG, "FCM Message: title: " + remoteMessage.getNotification().getTitle());
        Log.d(TAG, "FCM Message: body: " + remoteMessage.getNotification().getBody());

        // A message whose data lacks the version key yields null here, which never equals this
        // string, so such messages are always shown.
        String currentVersion="2.2";
        String versionToBeFound=remoteMessage.getData().get(Constants.VERSION_NAME);
        if(!currentVersion.equals(versionToBeFound))
        {
            showNotification(remoteMessage);
        }



    }
    private void showNotification(RemoteMessage remoteMessage)
    {
        Intent intent = new Intent(this, MainActivity.class);
        // Forwards the version value, possibly null, to MainActivity under the same key.
        intent.putExtra(Constants.VERSION_NAME,remoteMessage.getData().get(Constants.VERSION_NAME));

        // Using the current time truncated to int as request code keeps pending intents from
        // different notifications distinct; with a fixed code and flags 0, a later intent
        // differing only in extras would get back the earlier pending intent and its old extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) Calendar.getInstance().getTimeInMillis(), intent, 0);
          /*Create the notification object itself and customize it*/



        RemoteMessage.Notification messageBody = remoteMessage.getNotification();
        // Auto-cancel removes the notification once it is tapped, and the ticker repeats the
        // title.
        Notification notification = new NotificationCompat.Builder(this)
                .setPriority(Notification.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setTicker(messageBody.getTitle())
                .setContentIntent(pendingIntent)
                .setContentTitle(messageBody.getTitle())
                .setContentText(messageBody.getBody())
                .setDefaults(Notification.DEFAULT_SOUND)
                .setSmallIcon(R.drawable.appicon)
                .build();

       /*Get hold of the notification manager*/
        int notificationId = (int) System.currentTimeMillis();
        // Because notificationId comes from the current time, each call posts a new notification
        // instead of updating the last one; two messages in the same millisecond would share an id
        // and the second would replace the first.
        NotificationManager notificationmanager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
       /*Finally, hit the send button!*/
        notificationmanager.notify(notificationId, notification);

    }

}
