/*
 * Tests the messaging service and the update flow it starts. Only some update messages post a
 * notification, depending on their version and on whether they carry a notification part. Tapping
 * that notification launches MainActivity with the version, which shows the update alert, and its
 * Update button opens the store page.
 */
package com.galtalio.talkingatmlocatorindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galtalio.talkingatmlocatorindia.services.NotificationRecieverService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 13: an update message posts a notification that opens the update alert. */
public class NotificationTest extends AppTestBase {

    /**
     * Builds a RemoteMessage with a notification title and body plus a versionName data field, so
     * calls differ only in the version.
     */
    private static RemoteMessage message(String versionName) {
        Bundle bundle = new Bundle();
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", "Update available");
        bundle.putString("gcm.n.body", "Version " + versionName + " is out");
        bundle.putString("versionName", versionName);
        return new RemoteMessage(bundle);
    }

    @Test
    public void aNewVersionIsNotifiedAndItsTapShowsTheUpdateAlert() {
        NotificationRecieverService service = Robolectric.buildService(NotificationRecieverService.class).create().get();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        service.onMessageReceived(message("2.2"));
        // Version 2.2 posts nothing while 2.3 below does, so the version value decides.
        assertEquals(0, shadowOf(manager).size());
        Bundle dataOnly = new Bundle();
        dataOnly.putString("versionName", "2.3");
        // A data-only message with no notification part also posts nothing, even with version 2.3.
        service.onMessageReceived(new RemoteMessage(dataOnly));
        assertEquals(0, shadowOf(manager).size());

        service.onMessageReceived(message("2.3"));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Update available", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Version 2.3 is out", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.appicon, notification.getSmallIcon().getResId());
        // The pending intent's saved intent targets MainActivity and carries versionName, which is
        // how the tap reaches the alert.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("2.3", tap.getStringExtra("versionName"));

        // The list is reached first, so the tap intent launches an app that is already set up.
        startToList();
        launch(tap);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update Available", shadowOf(alert).getTitle().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Update must open the market URI built from the package name.
        assertEquals("market://details?id=com.galtalio.talkingatmlocatorindia",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // Delivering the same intent to the running activity through newIntent must raise a new
        // alert, not reuse the old one.
        controller.newIntent(tap);
        assertNotSame(alert, ShadowAlertDialog.getLatestAlertDialog());
    }
}
