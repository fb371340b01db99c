/*
 * Robolectric tests for the ATM list. They cover which records show for the saved state and bank
 * filters, live search over address and pincode with its clear button, the region screen that
 * saves those filters, and the favourites view. Search results arrive asynchronously, so those
 * checks use await, which idles the main looper until the row count matches.
 */
package com.galtalio.talkingatmlocatorindia;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.activeandroid.query.Select;
import com.galtalio.talkingatmlocatorindia.model.TalkingATM;

import org.junit.Test;

import java.util.List;

/** Jobs 4 to 7: the list, search, the region filter and favourites. */
public class ATMListTest extends AppTestBase {

    @Test
    public void theListShowsTheLiveAtmsOfTheSavedStateAndBank() {
        startToList();
        // The default filters are expected to show all five records, and each row's text is that
        // ATM's address.
        assertEquals(5, rows());
        assertEquals("SBI Main Branch, St Marks Road, Bengaluru", row(0));

        // Filters are stored as indexes through ATMApp. reopenApp pauses and resumes, and the list
        // is expected to reread them.
        ATMApp.setState(activity, 3);
        reopenApp();
        assertEquals(1, rows());
        assertEquals("SBI Fort Branch, Horniman Circle, Mumbai", row(0));

        ATMApp.setBank(activity, 2);
        reopenApp();
        assertEquals(0, rows());
        assertEquals(View.VISIBLE, view(R.id.tvEmplyList).getVisibility());
        // When the filters leave no match, the empty label appears, and its wording points at the
        // filters rather than the search.
        assertEquals("No Talking ATMs found. Try different filter settings", text(R.id.tvEmplyList));
    }

    @Test
    public void searchMatchesAddressOrPinAndTheClearButtonRestoresTheList() {
        startToList();
        EditText search = view(R.id.edtSearch);
        // Uppercase input still matches one row, so the search is expected to ignore case.
        search.setText("CHENNAI");
        await(() -> rows() == 1);
        assertEquals("HDFC Bank, Anna Salai, Chennai", row(0));
        // The pincode matches even though it is not part of the address text, so the search also
        // covers the pincode field.
        search.setText("400001");
        await(() -> rows() == 1);
        assertEquals("SBI Fort Branch, Horniman Circle, Mumbai", row(0));
        search.setText("nowhere");
        await(() -> rows() == 0);
        assertEquals("No Talking ATMs found. Try different search keywords", text(R.id.tvEmplyList));

        click(R.id.ibtnClearText);
        await(() -> rows() == 5);
        assertEquals("", search.getText().toString());

        search.setText("bengaluru");
        await(() -> rows() == 2);
        // The typed query must survive a trip to About and back, and also the pause and resume
        // below.
        menu(R.id.action_about);
        back();
        await(() -> rows() == 2);

        reopenApp();
        search.setText("chennai");
        await(() -> rows() == 1);

        // recreate builds a new activity, so the field is replaced. The fresh list shows all five
        // rows with no search applied and without waiting.
        controller.recreate();
        activity = controller.get();
        assertEquals(5, rows());
    }

    @Test
    public void saveStoresTheStateAndBankAndTheListFollows() {
        startToList();
        // Bank index 3 is saved before the region screen opens, so its spinner must show that bank
        // preselected while the state spinner shows ALL.
        ATMApp.setBank(activity, 3);
        menu(R.id.action_filter);
        Spinner state = view(R.id.spState);
        Spinner bank = view(R.id.spBank);
        assertEquals("ALL", state.getSelectedItem().toString());
        assertEquals("State Bank of India", bank.getSelectedItem().toString());

        // Spinner positions map straight to the saved indexes: position 2 saves state 2 and
        // position 1 saves bank 1.
        state.setSelection(2);
        bank.setSelection(1);
        click(R.id.btnSave);
        assertEquals(2, ATMApp.getState(activity));
        assertEquals(1, ATMApp.getBank(activity));
        // Save returns to the list, which already applies the new filters.
        assertEquals(MainActivity.STATE.LIST, activity.getCurrentState());
        assertEquals(1, rows());
        assertEquals("Canara Bank, Jayanagar 4th Block, Bengaluru", row(0));
    }

    @Test
    public void favouritesShowOnlyLiveFavourites() {
        startToList();
        menu(R.id.action_favourite);
        assertEquals(MainActivity.STATE.FAVOURITES, activity.getCurrentState());
        assertEquals(0, rows());
        assertEquals("No Favourites Added", text(R.id.tvEmplyList));

        back();
        List<TalkingATM> stored = new Select().from(TalkingATM.class).execute();
        // Only the first four stored records are touched, and ids 1 and 4 are marked. Yet one row
        // is expected, so the id 4 favourite must be filtered out of this view.
        for (TalkingATM atm : stored.subList(0, 4)) {
            atm.setFav(atm.getAtmId() == 1 || atm.getAtmId() == 4);
            atm.save();
        }
        menu(R.id.action_favourite);
        assertEquals(1, rows());
        assertEquals("SBI Main Branch, St Marks Road, Bengaluru", row(0));
    }
}
