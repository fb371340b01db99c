/*
 * Robolectric tests for app start. The first launch loads the ATM database behind a progress
 * dialog and lands on the welcome screen. The welcome screen opens the privacy policy and hands
 * over to the list for later launches. A stored version code that differs reruns the sync from the
 * atms.json asset, and records that cannot be read delete the database file and raise an error
 * alert.
 */
package com.galtalio.talkingatmlocatorindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.Html;
import android.widget.TextView;

import com.galtalio.talkingatmlocatorindia.fragments.ATMListFragment;
import com.galtalio.talkingatmlocatorindia.fragments.WelcomeFragment;
import com.galtalio.talkingatmlocatorindia.model.TalkingATM;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Scanner;

/** Jobs 1, 2, 3 and 14: first start, the welcome screen, later starts and a broken database. */
public class AppStartTest extends AppTestBase {

    @Test
    public void firstStartLoadsTheDatabaseBehindAProgressDialogThenWelcomes() {
        launch(null);
        // The dialog is taken right after launch, while loading runs, and checked again once the
        // welcome screen is up.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Loading Database...", shadowOf(progress).getMessage().toString());
        await(() -> screen() instanceof WelcomeFragment);
        assertFalse(progress.isShowing());
        assertEquals(MainActivity.STATE.START, activity.getCurrentState());
        assertEquals(5, ATMApp.getATMs(activity).size());
    }

    @Test
    public void welcomeOpensThePolicyAndGetStartedOpensTheListForGood() {
        startToWelcome();
        TextView policy = view(R.id.txtPrivacyPolicy);
        // Compares plain text after Html.fromHtml, because the view shows the string with its
        // markup rendered.
        assertEquals(Html.fromHtml(app.getString(R.string.privacy_policy)).toString(), policy.getText().toString());
        policy.performClick();
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("http://www.appmaker.example/privacy-policy/", browse.getDataString());

        click(R.id.btnGetStarted);
        assertTrue(screen() instanceof ATMListFragment);
        // A fresh launch after Get Started goes straight to the LIST state, so the choice
        // persists.
        launch(null);
        assertEquals(MainActivity.STATE.LIST, activity.getCurrentState());
    }

    @Test
    public void aChangedVersionCodeRerunsTheSync() throws Exception {
        // The \A delimiter makes Scanner return the whole asset as a single token.
        JSONArray atms = new JSONArray(new Scanner(app.getAssets().open("atms.json")).useDelimiter("\\A").next());
        // Saves every record except the last, each marked live, to seed a database that lacks the
        // newest entry.
        for (int i = 0; i < atms.length() - 1; i++) {
            TalkingATM atm = new TalkingATM(atms.getJSONObject(i));
            atm.setStatus(TalkingATM.STATUS_LIVE);
            atm.save();
        }
        // Clears first_run and stores version -1, a code that differs from the app's own. The
        // start then sees a version change.
        prefs().edit().putBoolean("first_run", false).putInt("app_version", -1).commit();
        startToWelcome();
        // After the sync, id 4 is gone, id 6 exists and five records remain, so the sync both
        // removed and added records.
        assertNull(ATMApp.getATM(4));
        assertEquals(5, ATMApp.getATMs(activity).size());
        assertEquals("SBI Parliament Street, New Delhi", ATMApp.getATM(6).getAddress());
    }

    @Test
    public void unreadableDataDeletesTheDatabaseAndAlerts() {
        // Seven rows saved from blank TalkingATM objects give the start data it cannot read.
        for (int i = 0; i < 7; i++) {
            new TalkingATM().save();
        }
        startToWelcome();
        assertFalse(app.getDatabasePath("PICE.TalkingATMLocator.db").exists());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertTrue(shadowOf(alert).getMessage().toString().startsWith("There seems to be some error"));

        // After the alert, Get Started still works, and a new launch again reaches the welcome
        // screen.
        click(R.id.btnGetStarted);
        startToWelcome();
    }
}
