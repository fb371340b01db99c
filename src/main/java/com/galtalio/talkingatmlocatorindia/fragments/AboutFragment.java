/*
 * Fragment for the about screen. Once attached, it records the ABOUT state with its host
 * MainActivity and inflates the about layout as its view.
 */
package com.galtalio.talkingatmlocatorindia.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galtalio.talkingatmlocatorindia.MainActivity;
import com.galtalio.talkingatmlocatorindia.R;

/**
 * Shows what the app is for and its version.
 */
public class AboutFragment extends Fragment {

    /**
     * Host activity, set in onAttach. Because of the cast, this fragment only works inside
     * MainActivity, and onCreateView relies on onAttach having run first.
     */
    private MainActivity mActivity;

    @Override
    public void onAttach(Activity act)
    {
        this.mActivity = (MainActivity) act;
        super.onAttach(act);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Reports the screen to the host before inflating, so the activity's current state reads
        // ABOUT while this view is shown.
        mActivity.updateState(MainActivity.STATE.ABOUT);
        return inflater.inflate(R.layout.about, container, false);
    }
}
