package com.galtalio.talkingatmlocatorindia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galtalio.talkingatmlocatorindia.fragments.WelcomeFragment;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/** Starts the app as its users do and works its screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected final ATMApp app = (ATMApp) RuntimeEnvironment.getApplication();
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    protected void launch(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
    }

    /** First start: waits for the database load to end on the welcome screen. */
    protected void startToWelcome() {
        launch(null);
        await(() -> screen() instanceof WelcomeFragment);
    }

    protected void startToList() {
        startToWelcome();
        click(R.id.btnGetStarted);
    }

    /** Leaves the app and returns to it, as the Home and Recents keys do. */
    protected void reopenApp() {
        controller.pause().resume();
        idle();
    }

    /** MainActivity's preferences, as Activity.getPreferences names them. */
    protected SharedPreferences prefs() {
        return app.getSharedPreferences("MainActivity", 0);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, as background work posts to it. */
    protected static void await(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    protected Fragment screen() {
        return activity.fm.findFragmentById(R.id.framelayout);
    }

    protected <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected void click(int id) {
        view(id).performClick();
        idle();
    }

    protected void menu(int id) {
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    protected void back() {
        activity.onBackPressed();
        idle();
    }

    protected int rows() {
        return ((ListView) view(R.id.list_atm)).getAdapter().getCount();
    }

    /** The text that the list shows in the row. */
    protected String row(int position) {
        ListView list = view(R.id.list_atm);
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_atm)).getText().toString();
    }

    protected void openRow(int position) {
        ListView list = view(R.id.list_atm);
        list.performItemClick(null, position, position);
        idle();
    }
}
