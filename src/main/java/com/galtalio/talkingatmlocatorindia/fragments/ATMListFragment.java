/*
 * Shows either all talking ATMs or only favourites, with a search box that filters the list
 * through ATMListAdapter. Which list it shows is fixed in onAttach from MainActivity's current
 * state. onCreateView reports that state back and wires the list click, the clear button and the
 * search watcher. Each onResume reloads the data into a new adapter and reapplies any search text.
 * The watcher is added in onResume and removed in onPause, so typing only filters while the
 * fragment is visible. Tapping a row hands the ATM to the host activity through
 * ATMSelectedListener.
 */
package com.galtalio.talkingatmlocatorindia.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.galtalio.talkingatmlocatorindia.ATMApp;
import com.galtalio.talkingatmlocatorindia.MainActivity;
import com.galtalio.talkingatmlocatorindia.R;
import com.galtalio.talkingatmlocatorindia.adapters.ATMListAdapter;
import com.galtalio.talkingatmlocatorindia.model.TalkingATM;

import java.util.ArrayList;

public class ATMListFragment extends Fragment {


    private View layoutView;
    /**
     * The host activity must implement this. onAttach fails with a ClassCastException otherwise.
     */
    public interface ATMSelectedListener{
        public abstract void onATMSelected(TalkingATM atm);

    }
    private ATMSelectedListener mATMSelected;
    private ATMListAdapter adapter;
    private TextWatcher mSearchTextWatcher = null;
    private MainActivity mActivity;
    /**
     * Set only in onAttach, and only when the activity is in the FAVOURITES state. Otherwise it
     * keeps its default of false.
     */
    private boolean isFavourite = false;

    @Override
    public void onAttach(Activity act)
    {
        try
        {
            this.mActivity = (MainActivity) act;
            if(mActivity.getCurrentState() == MainActivity.STATE.FAVOURITES)
            {
                this.isFavourite = true;
            }
            this.mATMSelected = (ATMSelectedListener) act;
        }catch(ClassCastException ex)
        {
            // A host that is not a MainActivity, or does not implement ATMSelectedListener, ends
            // up here.
            throw new ClassCastException(act.toString()+" must implement onATMSelectedListener");
        }
        super.onAttach(act);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Reports the list type back to the activity each time the view is created, for example
        // when coming back from the detail screen.
        if(isFavourite)
            this.mActivity.updateState(MainActivity.STATE.FAVOURITES);
        else
            this.mActivity.updateState(MainActivity.STATE.LIST);

        // The layout is inflated only once per fragment instance. Later calls reuse the same view,
        // so typed search text survives a trip to the detail screen.
        if(layoutView==null)
            layoutView = inflater.inflate(R.layout.atm_list, container, false);


        // init makes a new search watcher each time. onResume adds it once the adapter exists,
        // and onPause removes it.
        init();

        return layoutView;

    }

    @Override
    public void onResume()
    {
        // The list is rebuilt before the watcher is added, so the watcher's adapter field already
        // points to the new adapter.
        populateList();
        ((EditText) layoutView.findViewById(R.id.edtSearch)).addTextChangedListener(mSearchTextWatcher);

        super.onResume();
    }

    @Override
    public void onPause()
    {
        //stop the listener attached to search text box
        EditText edtSearch = (EditText) layoutView.findViewById(R.id.edtSearch);
        edtSearch.removeTextChangedListener(mSearchTextWatcher);

        //hide the keyboard when leaving the fragment
        InputMethodManager imm = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using the search box's window token before the fragment goes away.
        imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
        super.onPause();
    }

    private void populateList()
    {
        EditText edtSearch = (EditText) layoutView.findViewById(R.id.edtSearch);
        ListView lvLocations = (ListView) layoutView.findViewById(R.id.list_atm);

        ArrayList<TalkingATM> lstATMs = new ArrayList<TalkingATM>();

        if(isFavourite){
            lstATMs = ATMApp.getFavouriteATMs(mActivity);
        }else
        {
            lstATMs = ATMApp.getATMs(mActivity);
        }


        //set empty list text
        TextView tvEmptyList = (TextView) layoutView.findViewById(R.id.tvEmplyList);
        String text;

        // When the source list itself is empty, the message names the cause: no favourites, or a
        // region filter with no results. When the list has items, the empty view can only appear
        // after a search matches nothing, so it points to the keywords.
        if (lstATMs.size()==0)
        {
            if(isFavourite)
            {
                text = "No Favourites Added";

            }else {
                text = "No Talking ATMs found. Try different filter settings";
            }
        }
        else
        {
            text = "No Talking ATMs found. Try different search keywords";
        }

        tvEmptyList.setText(text);

        // A new adapter replaces the old one on every resume, so changed favourites or filter
        // settings show up.
        adapter = new ATMListAdapter(lstATMs, mActivity);
        lvLocations.setAdapter(adapter);
        lvLocations.setEmptyView(layoutView.findViewById(R.id.tvEmplyList));


        //re-apply a search that was typed before leaving the list
        String search = edtSearch.getText().toString();
        // The adapter starts unfiltered, so any text still in the box is applied again here.
        if(!search.isEmpty())
        {
            adapter.getFilter().filter(edtSearch.getText());
        }
    }

    private void init()
    {
        ListView lvLocations = (ListView) layoutView.findViewById(R.id.list_atm);
        lvLocations.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                try{
                    // The adapter is read from the AdapterView, so the position refers to the
                    // filtered results on screen.
                    ATMListAdapter adapter = (ATMListAdapter) adapterView.getAdapter();
                    TalkingATM ATMObj = adapter.getItem(position);
                    mATMSelected.onATMSelected(ATMObj);
                }catch (Exception ex){
                    Log.e("Exception", "Error fetching atm object that was clicked");
                }
            }
        });

        final EditText edtSearch = (EditText) layoutView.findViewById(R.id.edtSearch);

        ImageButton ibtnClearText = (ImageButton) layoutView.findViewById(R.id.ibtnClearText);
        ibtnClearText.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 // Clearing the text fires the watcher with an empty
                                                 // string, and the adapter goes back to the full
                                                 // list.
                                                 edtSearch.setText("");
                                             }
                                         });

        mSearchTextWatcher = new TextWatcher(){
            public void afterTextChanged(Editable s) {
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count){
                // Reads the adapter field at call time, so it always filters the adapter made by
                // the latest populateList.
                adapter.getFilter().filter(s);
            }
        };

        edtSearch.setOnEditorActionListener(
                new EditText.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // If the event is a key-down event on the "enter" button
                        if ((actionId != EditorInfo.IME_ACTION_DONE) &&
                                (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                                &&
                                (event.getAction() == KeyEvent.ACTION_DOWN)) {
                            //do nothing
                        }
                        // Returning false leaves every editor action, including Enter, to the
                        // default handling.
                        return false;
                    }
                });
    }
}
