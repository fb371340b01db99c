/*
 * Switches the screen shown in R.id.framelayout and records the new MainActivity state after each
 * commit. Each navigate method does nothing when the activity is already in its target state, and
 * logs any exception from the transaction instead of throwing it. Favourites and Detail join the
 * back stack whenever they act, About and Region only when entered from List, Favourites or
 * Detail, and List and Welcome never do. goBack tells MainActivity whether Back was handled here
 * before it pops that stack.
 */
package com.galtalio.talkingatmlocatorindia;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;

import com.galtalio.talkingatmlocatorindia.fragments.ATMDetailFragment;
import com.galtalio.talkingatmlocatorindia.fragments.ATMListFragment;
import com.galtalio.talkingatmlocatorindia.fragments.AboutFragment;
import com.galtalio.talkingatmlocatorindia.fragments.RegionFragment;
import com.galtalio.talkingatmlocatorindia.fragments.WelcomeFragment;
import com.galtalio.talkingatmlocatorindia.model.TalkingATM;
import com.galtalio.talkingatmlocatorindia.util.Util;

public class Navigator {
    /**
     * Returns true when Back is consumed: in LIST after showing the exit prompt, and in START. The
     * other states return false, so the caller pops the back stack.
     */
    public static boolean goBack(MainActivity activity, MainActivity.STATE currentState){
        Log.d("", "FCM onBackPressed go back: "+currentState);
        switch(currentState){
            case LIST:
                Util.alertExit(activity);
                // falls through: the back press is consumed
            case START:
                return true;
            case REGION:
                break;
            case FAVOURITES:
                break;
            case ABOUT:
                break;
            case DETAIL:
                break;
        }
        return false;
    }

    public static void navigateToAbout(MainActivity activity){
        try {
            if(activity.getCurrentState() != MainActivity.STATE.ABOUT) {
                AboutFragment aboutFragment = new AboutFragment();
                FragmentTransaction ft = activity.fm.beginTransaction();
                ft.replace(R.id.framelayout, aboutFragment);
                // Only moves from the three browsing screens are added for Back; coming from
                // Region or START, the replacement is not stacked.
                if(activity.getCurrentState() == MainActivity.STATE.LIST ||
                        activity.getCurrentState() == MainActivity.STATE.FAVOURITES ||
                        activity.getCurrentState() == MainActivity.STATE.DETAIL)
                    ft.addToBackStack("");
                ft.commit();
                // commit is asynchronous, so the recorded state names the target before its
                // fragment is attached.
                activity.updateState(MainActivity.STATE.ABOUT);
                Log.d("navigation", "" + activity.fm.getBackStackEntryCount());
            }
        }
        catch(Exception e){
            Log.e("Exception", e.getMessage()+ " while trying to navigate to Region");
        }
    }
    public static void navigateToRegion(MainActivity activity){
        try {
            if(activity.getCurrentState() != MainActivity.STATE.REGION) {
                RegionFragment regionFragment = new RegionFragment();
                FragmentTransaction ft = activity.fm.beginTransaction();
                ft.replace(R.id.framelayout, regionFragment);
                if(activity.getCurrentState() == MainActivity.STATE.LIST ||
                        activity.getCurrentState() == MainActivity.STATE.FAVOURITES ||
                        activity.getCurrentState() == MainActivity.STATE.DETAIL)
                    ft.addToBackStack("");
                ft.commit();
                activity.updateState(MainActivity.STATE.REGION);
                Log.d("navigation", "" + activity.fm.getBackStackEntryCount());
            }
        }
        catch(Exception e){
            Log.e("Exception", e.getMessage()+ " while trying to navigate to Region");
        }
    }

    public static void navigateToList(MainActivity activity){
        try {
            if(activity.getCurrentState() != MainActivity.STATE.LIST) {
                ATMListFragment listFragment = new ATMListFragment();
                FragmentTransaction ft = activity.fm.beginTransaction();
                ft.replace(R.id.framelayout, listFragment);
                // No back stack entry, since List is the root screen, where Back shows the exit
                // prompt instead.
                ft.commit();
                activity.updateState(MainActivity.STATE.LIST);
                Log.d("navigation", "" + activity.fm.getBackStackEntryCount());
            }
        }
        catch(Exception e){
            Log.e("Exception", e.getMessage()+ " while trying to navigate to List");
        }
    }

    public static void navigateToFavourites(MainActivity activity){
        try {
            if(activity.getCurrentState() != MainActivity.STATE.FAVOURITES) {
                // Built exactly like the list screen; the FAVOURITES state recorded below is what
                // differs.
                ATMListFragment listFragment = new ATMListFragment();
                FragmentTransaction ft = activity.fm.beginTransaction();
                ft.replace(R.id.framelayout, listFragment);
                ft.addToBackStack("");
                ft.commit();
                activity.updateState(MainActivity.STATE.FAVOURITES);
                Log.d("navigation", "" + activity.fm.getBackStackEntryCount());
            }
        }
        catch(Exception e){
            Log.e("Exception", e.getMessage()+ " while trying to navigate to Favourites");
        }
    }

    public static void navigateToDetail(MainActivity activity, TalkingATM obj){
        try {
            // A second selection while a detail is already shown does nothing, because DETAIL to
            // DETAIL is skipped.
            if(activity.getCurrentState() != MainActivity.STATE.DETAIL) {
                Fragment detailFragment = new ATMDetailFragment();
                Bundle bundle = new Bundle();
                // The ATM reaches the fragment as a serialized argument under the key atm.
                bundle.putSerializable("atm", obj);
                detailFragment.setArguments(bundle);

                FragmentTransaction ft = activity.fm.beginTransaction();
                ft.replace(R.id.framelayout, detailFragment);
                ft.addToBackStack("");
                ft.commit();
                activity.updateState(MainActivity.STATE.DETAIL);
                Log.d("navigation", "" + activity.fm.getBackStackEntryCount());
            }
        }
        catch(Exception e){
            Log.e("Exception", e.getMessage()+ " while trying to navigate to Detail");
        }
    }

    public static void navigateToWelcome(MainActivity activity){
        try {
            // Unlike the others, this acts only in START, the state MainActivity holds through the
            // sync; it keeps START so the menu stays blocked until Get Started opens the list.
            if(activity.getCurrentState() == MainActivity.STATE.START) {
                Fragment welcomeFragment = new WelcomeFragment();

                FragmentTransaction ft = activity.fm.beginTransaction();
                ft.replace(R.id.framelayout, welcomeFragment);
                ft.commit();
                activity.updateState(MainActivity.STATE.START);
                Log.d("navigation", "" + activity.fm.getBackStackEntryCount());
            }
        }
        catch(Exception e){
            Log.e("Exception", e.getMessage()+ " while trying to navigate to Welcome");
        }
    }
}
