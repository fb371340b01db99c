/*
 * Hosts every screen as a fragment in one container and records which one is showing in
 * currentState, which Navigator reads to choose transitions and to handle Back. On creation it
 * either runs the bulk database sync behind a progress dialog and then shows the welcome screen,
 * or, on a normal launch, checks the intent for an update notice and opens the list. Fragment
 * callbacks for choosing an ATM, saving filters and getting started all route through Navigator.
 */
package com.galtalio.talkingatmlocatorindia;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.galtalio.talkingatmlocatorindia.fragments.ATMListFragment;
import com.galtalio.talkingatmlocatorindia.fragments.RegionFragment;
import com.galtalio.talkingatmlocatorindia.fragments.WelcomeFragment;
import com.galtalio.talkingatmlocatorindia.model.TalkingATM;
import com.galtalio.talkingatmlocatorindia.util.Constants;
import com.galtalio.talkingatmlocatorindia.util.Util;

public class MainActivity extends Activity implements ATMListFragment.ATMSelectedListener, RegionFragment.SaveOptionsListener, WelcomeFragment.GetStartedListener{
    public enum STATE{
        START,
        REGION,
        LIST,
        FAVOURITES,
        DETAIL,
        ABOUT
    }

    public FragmentManager fm;
    /**
     * Stays START through the first-run sync and the welcome screen; meanwhile menu actions are
     * ignored and Back is consumed.
     */
    private STATE currentState = STATE.START;

    public STATE getCurrentState(){
        return currentState;
    }

    public void updateState(STATE newState){
        if(currentState != newState){
            currentState = newState;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Get the action bar
        View homeView = getWindow().getDecorView().findViewById(android.R.id.home);
        // Assumes the action bar's home view exists and sits two levels below the up control,
        // whose description is set for screen readers.
        View upControl = (View)homeView.getParent().getParent();
        upControl.setContentDescription("Go Back");

        fm = getFragmentManager();
        // fm must be assigned before Start, since every Navigator call uses it.
        Start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Log.d("", "FCM onBackPressed: ");
        // Navigator returns true when it handled Back; otherwise the back stack is popped, and only
        // an empty one leaves Back to the default, which finishes the activity.
        if(!Navigator.goBack(this, currentState) && !fm.popBackStackImmediate()){
            super.onBackPressed();
        }
    }

    private void Start(){
        ATMApp thisApp = (ATMApp)getApplication();
        // A first launch or an app update runs the sync; the update notice is checked only on the
        // other path.
        if(thisApp.isFirstRun(this) == true){
            new BulkInsert(thisApp).execute();
        }
        else {
            processUpdateAlert(getIntent());
            Navigator.navigateToList(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles intents delivered to an already running instance, which do not pass through
        // onCreate.
        processUpdateAlert(intent);
    }

    private void processUpdateAlert(Intent intent) {
        // Only a non-empty versionName shows the alert. Missing extras throw here; the exception is
        // logged and the alert skipped.
        try {
            Log.d("", "FCM onGetStarted intent vm: " + intent.getExtras().getString(Constants.VERSION_NAME));
            if (intent.getExtras().getString(Constants.VERSION_NAME) != null && !intent.getExtras().getString(Constants.VERSION_NAME).equalsIgnoreCase("")) {
                Util.showUpdateAlert(this);
            }
        } catch (Exception ex) {
            Log.d("", "FCM onGetStarted: error " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if(currentState == STATE.START)
            return true;

        switch (item.getItemId()) {
            case R.id.action_home:
                Navigator.navigateToList(this);
                return true;
            case R.id.action_filter:
                Navigator.navigateToRegion(this);
                return true;
            case R.id.action_favourite:
                Navigator.navigateToFavourites(this);
                return true;
            case R.id.action_about:
                Navigator.navigateToAbout(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onATMSelected(TalkingATM obj) {
        Navigator.navigateToDetail(this, obj);
    }

    @Override
    public void onOptionsSaved() {
        Navigator.navigateToList(this);
    }

    @Override
    public void onGetStarted() {
        // Marked complete before navigating, so the next launch skips the bulk sync unless this
        // one failed.
        ATMApp.FirstRunCompleted(this);
        Navigator.navigateToList(this);
    }

    /**
     * Shows an indeterminate progress dialog on the UI thread, runs bulkInsertATMs in the
     * background, then dismisses the dialog and opens the welcome screen.
     */
    private class BulkInsert extends AsyncTask<String, Void, Void>{
        ProgressDialog progress = new ProgressDialog(MainActivity.this);
        ATMApp thisApp;
        public BulkInsert(ATMApp thisApp){
            this.thisApp = thisApp;
        }
        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            progress.setTitle("Talking ATM Locator");
            progress.setMessage("Loading Database...");
            progress.setIndeterminate(true);
            progress.show();

        }

        @Override
        protected Void doInBackground(String... params) {
            thisApp.bulkInsertATMs(MainActivity.this);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid){
            if (progress!=null && progress.isShowing()) {
                progress.dismiss();
            }
            // currentState is still START here, the only state in which navigateToWelcome replaces
            // the fragment.
            Navigator.navigateToWelcome(MainActivity.this);
            super.onPostExecute(aVoid);
        }
    }
}
