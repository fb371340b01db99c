/*
 * Tests how the options menu and Back move between screens. The menu does nothing on the welcome
 * screen, and from the list it opens the region and about screens. Home or Back returns to the
 * list, where Back instead asks before exiting. Each check reads both the fragment in the frame
 * and the activity's reported state.
 */
package com.galtalio.talkingatmlocatorindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import com.galtalio.talkingatmlocatorindia.fragments.ATMListFragment;
import com.galtalio.talkingatmlocatorindia.fragments.AboutFragment;
import com.galtalio.talkingatmlocatorindia.fragments.RegionFragment;
import com.galtalio.talkingatmlocatorindia.fragments.WelcomeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 11 and 12: the menu, the about screen and Back. */
public class NavigationTest extends AppTestBase {

    @Test
    public void theMenuIsIgnoredOnTheWelcomeScreen() {
        startToWelcome();
        // Choosing About before Get Started must leave the welcome fragment and the START state
        // unchanged.
        menu(R.id.action_about);
        assertTrue(screen() instanceof WelcomeFragment);
        assertEquals(MainActivity.STATE.START, activity.getCurrentState());
    }

    @Test
    public void theMenuOpensEachScreenAndBackReturnsToTheList() {
        startToList();
        menu(R.id.action_filter);
        assertTrue(screen() instanceof RegionFragment);
        assertEquals(MainActivity.STATE.REGION, activity.getCurrentState());
        back();
        assertTrue(screen() instanceof ATMListFragment);
        assertEquals(MainActivity.STATE.LIST, activity.getCurrentState());

        menu(R.id.action_about);
        assertTrue(screen() instanceof AboutFragment);
        assertEquals(MainActivity.STATE.ABOUT, activity.getCurrentState());
        // The about fragment's root view is expected to be a single TextView holding about_text.
        assertEquals(app.getString(R.string.about_text), ((TextView) screen().getView()).getText().toString());
        menu(R.id.action_home);
        assertTrue(screen() instanceof ATMListFragment);
        assertEquals(MainActivity.STATE.LIST, activity.getCurrentState());
    }

    @Test
    public void backOnTheListAsksBeforeExiting() {
        startToList();
        back();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // No dismisses the prompt but leaves the activity running on the list.
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(prompt.isShowing());
        assertFalse(activity.isFinishing());
        assertTrue(screen() instanceof ATMListFragment);

        back();
        // Yes finishes the activity, which Robolectric reports through isFinishing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }
}
