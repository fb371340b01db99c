/*
 * Robolectric tests for the ATM detail screen, run through the AppTestBase helpers. They open a
 * list row and check the fields shown, then use the map, copy, share and favourite buttons. The
 * rating dialog's result is read back from the Firebase Realtime Database. Favourite state is
 * checked both in the stored record, through ATMApp.getATM, and in the button, so storage and UI
 * must agree.
 */
package com.galtalio.talkingatmlocatorindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageButton;

import com.galtalio.talkingatmlocatorindia.fragments.ATMDetailFragment;
import com.galtalio.talkingatmlocatorindia.fragments.RatingDialogue;
import com.galtalio.talkingatmlocatorindia.model.Ratings;
import com.galtalio.talkingatmlocatorindia.model.TalkingATM;
import com.galtalio.talkingatmlocatorindia.util.CustomRatingBar;
import com.galtalio.talkingatmlocatorindia.util.Util;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 8 to 10: the detail screen, its actions and rating. */
public class ATMDetailTest extends AppTestBase {
    /**
     * Contains '#' and '&', which have special meaning in a URI. The map assertion therefore shows
     * that the address is encoded and decodes back intact.
     */
    private static final String ADDRESS = "SBI Main Branch #2, St Marks Road & MG Road, Bengaluru";

    /**
     * Checks one favourite state in three places: the stored flag of ATM id 1, the button's
     * drawable resource and its content description for screen readers.
     */
    private void assertFavourite(boolean stored, int drawable, String description) {
        assertEquals(stored, ATMApp.getATM(1).isFav());
        ImageButton favourite = view(R.id.ibtnFavourite);
        assertEquals(drawable, shadowOf(favourite.getDrawable()).getCreatedFromResId());
        assertEquals(description, favourite.getContentDescription());
    }

    @Test
    public void tappingARowShowsThatAtm() {
        startToList();
        // With the default filters, row 2 is expected to be the record whose state, pincode, bank
        // and address are asserted below.
        openRow(2);
        assertTrue(screen() instanceof ATMDetailFragment);
        assertEquals(MainActivity.STATE.DETAIL, activity.getCurrentState());
        assertEquals("Maharashtra", text(R.id.tvState));
        assertEquals("400001", text(R.id.tvPincode));
        assertEquals("State Bank of India", text(R.id.tvBank));
        assertEquals("SBI Fort Branch, Horniman Circle, Mumbai", text(R.id.tvAddress));
    }

    @Test
    public void mapCopyShareAndFavourite() {
        startToList();
        TalkingATM stored = ATMApp.getATM(1);
        // The record is changed and saved, then the app is paused and resumed. So the list must
        // reread the database on resume, and row 0 is then expected to be ATM id 1 with the new
        // address.
        stored.setAddress(ADDRESS);
        stored.save();
        reopenApp();
        openRow(0);
        click(R.id.ibtnMap);
        // getNextStartedActivity consumes the intent it returns, so the share check below gets the
        // chooser and not this map intent.
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals(ADDRESS, map.getData().getQueryParameter("q"));
        assertEquals("State Bank of India Talking ATM", map.getData().getQueryParameter("label"));

        click(R.id.ibtnCopy);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(ADDRESS, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Address copied successfully", ShadowToast.getTextOfLatestToast());

        click(R.id.ibtnShare);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the address followed directly by the share_message string, with
        // nothing in between.
        assertEquals(ADDRESS + app.getString(R.string.share_message), send.getStringExtra(Intent.EXTRA_TEXT));

        assertFavourite(false, R.drawable.fav_unselect, "Add to Favourites");
        click(R.id.ibtnFavourite);
        assertFavourite(true, R.drawable.fav_select, "Remove from Favourites");
        assertEquals("ATM added to favourites", ShadowToast.getTextOfLatestToast());
        // With exactly one ATM marked, the favourites view must list one row.
        menu(R.id.action_favourite);
        assertEquals(1, rows());

        openRow(0);
        assertFavourite(true, R.drawable.fav_select, "Remove from Favourites");
        click(R.id.ibtnFavourite);
        assertFavourite(false, R.drawable.fav_unselect, "Add to Favourites");
        assertEquals("ATM removed from favourites", ShadowToast.getTextOfLatestToast());
        // Back returns to the favourites list, which must now be empty. The record itself stays,
        // since the full store still counts 5.
        back();
        assertEquals(0, rows());
        assertEquals(5, ATMApp.getATMs(activity).size());
    }

    /**
     * Opens the rating dialog through its button and finds the fragment by its tag. getDialog
     * gives the live Dialog so its views can be used directly.
     */
    private Dialog openRating() {
        click(R.id.ibtnRating);
        return ((RatingDialogue) activity.fm.findFragmentByTag("Rate ATM")).getDialog();
    }

    @Test
    public void rateWritesThisDevicesRatingAndTheDialogStartsFromIt() {
        startToList();
        openRow(0);
        // A one-element array lets the anonymous listener store the latest snapshot where the test
        // can read it.
        final Ratings[] stored = new Ratings[1];
        // The key is the device id, an underscore, then the ATM id: 1 for row 0.
        FirebaseDatabase.getInstance().getReference("ratings/" + Util.getDeviceId(activity) + "_1")
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        stored[0] = snapshot.getValue(Ratings.class);
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });

        Dialog dialog = openRating();
        CustomRatingBar bar = dialog.findViewById(R.id.ratingBarAtm);
        // No rating is stored yet, so the bar starts at 0. Delta 0 demands an exact float match.
        assertEquals(0, bar.getRating(), 0);
        bar.setRating(4.0);
        dialog.findViewById(R.id.btnRate).performClick();
        // idle lets the database write and the listener callback run before stored[0] is read.
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(4, stored[0].getRating(), 0);
        assertEquals(1, stored[0].getAtmId());
        assertEquals(Util.getDeviceId(activity), stored[0].getDeviceId());

        dialog = openRating();
        bar = dialog.findViewById(R.id.ratingBarAtm);
        // The reopened dialog is seeded from the stored 4, not reset to 0.
        assertEquals(4, bar.getRating(), 0);
        bar.setRating(2.0);
        // btnCancle must close the dialog without writing, so the stored rating stays 4 although
        // the bar was moved to 2.
        dialog.findViewById(R.id.btnCancle).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(4, stored[0].getRating(), 0);
    }
}
