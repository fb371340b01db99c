/*
 * Lets the user pick a state and a bank from two spinners filled from string arrays. The choices
 * are stored through ATMApp as spinner positions, not as names. initViews restores each spinner
 * from the stored positions. Save writes both positions and then tells the host activity through
 * SaveOptionsListener.
 */
package com.galtalio.talkingatmlocatorindia.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.galtalio.talkingatmlocatorindia.ATMApp;
import com.galtalio.talkingatmlocatorindia.MainActivity;
import com.galtalio.talkingatmlocatorindia.R;

public class RegionFragment extends Fragment implements View.OnClickListener {

    public interface SaveOptionsListener{
        public abstract void onOptionsSaved();
    }

    private MainActivity mActivity;
    private SaveOptionsListener listener;
    private View layoutView;

    @Override
    public void onAttach(Activity act)
    {
        this.mActivity = (MainActivity) act;
        // The host must be both a MainActivity and a SaveOptionsListener. Either cast fails
        // otherwise.
        listener = (SaveOptionsListener) act;

        super.onAttach(act);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mActivity.updateState(MainActivity.STATE.REGION);

        layoutView = inflater.inflate(R.layout.region, container, false);
        initViews();

        return layoutView;

    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    private void initViews()
    {
        Spinner spState = (Spinner) layoutView.findViewById(R.id.spState);
        // The spinner order comes from the states_array resource. The stored int is an index into
        // that array, so reordering the array changes what saved values mean.
        ArrayAdapter<CharSequence> statesAdapter = ArrayAdapter.createFromResource(mActivity, R.array.states_array, R.layout.spinner_item);
        spState.setAdapter(statesAdapter);


        Spinner spBanks = (Spinner) layoutView.findViewById(R.id.spBank);
        ArrayAdapter<CharSequence> banksAdapter = ArrayAdapter.createFromResource(mActivity, R.array.banks_array, R.layout.spinner_item);
        spBanks.setAdapter(banksAdapter);

        // Restores the saved indices. They are only valid while they fall within the arrays'
        // lengths.
        int state = ATMApp.getState(mActivity);
        spState.setSelection(state);
        int bank = ATMApp.getBank(mActivity);
        spBanks.setSelection(bank);
        Button btnSave = (Button) layoutView.findViewById(R.id.btnSave);
        btnSave.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        //save changes
        Spinner spState = (Spinner) layoutView.findViewById(R.id.spState);
        // Saves the state position. Index 2, for example, is stored as 2 and restored to the same
        // spinner row.
        int state = spState.getSelectedItemPosition();
        ATMApp.setState(mActivity,state);

        Spinner spBank = (Spinner) layoutView.findViewById(R.id.spBank);
        int bank = spBank.getSelectedItemPosition();
        ATMApp.setBank(mActivity,bank);

        // Called only after both values are saved, so the host reads the new settings.
        listener.onOptionsSaved();

    }
}
