/*
 * Keeps the local ATM table in step with a bundled JSON asset and answers the queries and
 * preference reads the screens need. bulkInsertATMs reads the asset through loadJSONFromAsset,
 * refreshes the status of rows already stored and inserts the rest, all inside one ActiveAndroid
 * transaction; on failure it deletes the database file instead. isFirstRun and FirstRunCompleted
 * use the stored first_run flag and app_version to decide when that sync must run again. getATMs
 * filters live rows by the state and bank indices that setState and setBank store in the same
 * preferences.
 */
package com.galtalio.talkingatmlocatorindia;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.app.Application;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.galtalio.talkingatmlocatorindia.model.TalkingATM;
import com.galtalio.talkingatmlocatorindia.util.Util;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ATMApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before any Select or save here, since every query in this class goes through
        // the database ActiveAndroid sets up.
        ActiveAndroid.initialize(this);
    }

    /**
     * Called from MainActivity's background task. Stored rows are matched to asset entries by
     * position, so the row at index i takes the status of JSON entry i. Entries past the current
     * row count are saved as new TalkingATM rows. Example: with 100 stored rows and 120 entries,
     * indices 0 to 99 have their status checked and 100 to 119 are inserted.
     */
    public void bulkInsertATMs(Activity activity){

        try{
            List<TalkingATM> lstcurrent = new Select()
                    .from(TalkingATM.class).execute();
            Log.d("sagar", "current: " +lstcurrent.size());
            ActiveAndroid.beginTransaction();
            String strAtms = loadJSONFromAsset();
            JSONArray jlstATMs = new JSONArray(strAtms);
            Log.d("sagar", "" + jlstATMs.length());

            int i;
            // If the asset has fewer entries than the table, getJSONObject throws JSONException at
            // the first missing index and the catch below deletes the database.
            for(i=0; i < lstcurrent.size(); i++){
                JSONObject obj = jlstATMs.getJSONObject(i);
                TalkingATM atm = lstcurrent.get(i);
                String status = obj.getString(TalkingATM.COLUMN_STATUS);
                // Writes only when the status changes, ignoring case, so unchanged rows cost no
                // save.
                if(!status.equalsIgnoreCase(atm.getStatus())){
                    atm.setStatus(status);
                    atm.save();
                }
            }

            // Starts where the update loop stopped, so each asset entry is handled once, as either
            // an update or an insert.
            for(i=lstcurrent.size(); i < jlstATMs.length(); i++) {
                JSONObject jATM = jlstATMs.getJSONObject(i);
                TalkingATM atm = new TalkingATM(jATM);
                atm.save();
            }

            // Reached only when every step succeeded; without it, endTransaction in finally rolls
            // back all updates and inserts.
            ActiveAndroid.setTransactionSuccessful();
        }
        catch (JSONException e){
            Log.e("atms", "JSON Exception: " + e.getMessage());
            // With the file gone, FirstRunCompleted leaves first_run set, so the next launch runs
            // the sync again on an empty database.
            activity.deleteDatabase("PICE.TalkingATMLocator.db");
            Util.showAlert(activity, "There seems to be some error in the databvase. Let's try to fix it. All you have to do is restart the app and we will try recreating the database");
        }
        catch (Exception e){
            activity.deleteDatabase("PICE.TalkingATMLocator.db");
            Util.showAlert(activity, "There seems to be some error in the databvase. Let's try to fix it. All you have to do is restart the app and we will try recreating the database");
        }
        finally{
            // Runs on success and failure alike so the transaction begun above is closed on both
            // paths; the count that follows is only logged.
            ActiveAndroid.endTransaction();
            List<TalkingATM> lst = new Select()
                    .from(TalkingATM.class).execute();
            Log.d("sagar", "new total: " +lst.size());
        }
    }

    /**
     * Sizes the buffer from available(), fills it with one read and decodes it as UTF-8. Any
     * exception is logged and yields null.
     */
    private String loadJSONFromAsset() {
        Log.d("sagar", "load json");
        String json = null;
        try {

            InputStream is = getApplicationContext().getAssets().open("atms.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");
            Log.d("sagar", json);


        } catch (Exception ex) {
            Log.d("sagar", "load json exception: "+ex + " | Message: "+ex.getMessage());
            return null;
        }
        return json;
    }

    /**
     * The saved bank and state indices pick entries from banks_array and states_array; an entry
     * equal to ALL adds no condition. Other values are lowercased with Locale.UK and compared to
     * the lowercased column, so matching ignores case. Example: a state chosen and bank ALL gives
     * STATUS = ? AND lower( STATE) = ? with STATUS_LIVE and the lowercased state as parameters.
     */
    public static ArrayList<TalkingATM> getATMs(Activity activity){

        int bankId = getBank(activity);
        String bankname = activity.getResources().getStringArray(R.array.banks_array)[bankId];

        int stateId = getState(activity);
        String state = activity.getResources().getStringArray(R.array.states_array)[stateId];

        // Values are appended in the same order as their placeholders, which is the order where
        // binds them.
        ArrayList<String> queryParams = new ArrayList<String>();
        From listQuery = new Select()
                .from(TalkingATM.class);

        String strWhere = "STATUS = ? ";
        queryParams.add(TalkingATM.STATUS_LIVE);

        if(!state.equals("ALL")) {
            strWhere += " AND lower( STATE) = ? ";
            queryParams.add(state.toLowerCase(Locale.UK));
        }

        if(!bankname.equals("ALL")) {
            strWhere += " AND lower(BANK_NAME) = ? ";
            queryParams.add(bankname.toLowerCase(Locale.UK));
        }

        listQuery.where(strWhere, queryParams.toArray());

        List<TalkingATM> results = listQuery.execute();
        return (ArrayList<TalkingATM>)results;
    }

    /**
     * Returns live rows whose isFav column equals 1, with no bank or state filter.
     */
    public static ArrayList<TalkingATM> getFavouriteATMs(Activity activity){
        From favQuery = new Select()
                .from(TalkingATM.class);

        favQuery.where("STATUS = ? AND isFav = ?", TalkingATM.STATUS_LIVE, 1);
        List<TalkingATM> results = favQuery.execute();
        return (ArrayList<TalkingATM>)results;
    }

    /**
     * Issues a live-status where call and then one on SR_NO equal to atm_id, and returns a single
     * row through executeSingle.
     */
    public static TalkingATM getATM(int atm_id){
        From atmQuery = new Select()
                .from(TalkingATM.class);

        atmQuery.where("STATUS = ?", TalkingATM.STATUS_LIVE);
        atmQuery.where("SR_NO = ?", atm_id);
        return atmQuery.executeSingle();
    }


    /**
     * True on the first launch, when first_run is unset and defaults to true. Later it is true
     * only if the stored app_version differs from the installed versionCode, so an update reruns
     * the sync; an unset app_version reads as Integer.MIN_VALUE and counts as an update. A failed
     * package lookup reports false.
     */
    public Boolean isFirstRun(Activity activity){
        SharedPreferences prefs = activity.getPreferences(MODE_PRIVATE);
        Boolean isFirstRun = prefs.getBoolean("first_run", true);
        if (isFirstRun == false){

            Boolean appUpdated = false;
            try
            {
                PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                int registeredVersion = prefs.getInt("app_version", Integer.MIN_VALUE);
                int currentVersion = packageInfo.versionCode;
                if(registeredVersion != currentVersion){
                    appUpdated = true;
                }
            }
            catch (PackageManager.NameNotFoundException e)
            {
                appUpdated = false;
            }

            return appUpdated;
        }
        else
            return isFirstRun;
    }

    /**
     * Clears first_run and records the current versionCode. If the version lookup fails,
     * app_version stays unset and isFirstRun keeps reporting an update. Does nothing when a failed
     * sync deleted the database, so the next start syncs again.
     */
    public static void FirstRunCompleted(Activity activity){
        if(!activity.getDatabasePath("PICE.TalkingATMLocator.db").exists())
            return;
        SharedPreferences prefs = activity.getPreferences(MODE_PRIVATE);

        //Set First Run Completed
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("first_run", false);
        editor.commit();

        //Store App Version
        try
        {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            int version_code = packageInfo.versionCode;
            editor.putInt("app_version", version_code);
            editor.commit();
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }
    }

     /**
      * Choices are indices into states_array and banks_array, defaulting to 0. getPreferences
      * scopes the store to the calling activity's class, so getters and setters see each other's
      * values only when passed the same activity class.
      */
     public static int getState(Activity activity){
        SharedPreferences prefs = activity.getPreferences(MODE_PRIVATE);
        return prefs.getInt("state_selected", 0);
    }

    public static void setState(Activity activity, int state_id){
        SharedPreferences prefs = activity.getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("state_selected", state_id);
        editor.commit();
    }

    public static int getBank(Activity activity){
        SharedPreferences prefs = activity.getPreferences(MODE_PRIVATE);
        return prefs.getInt("bank_selected", 0);
    }

    public static void setBank(Activity activity, int bank_id){
        SharedPreferences prefs = activity.getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("bank_selected", bank_id);
        editor.commit();
    }

    public static void postLog(Activity activity, String reg_id){
    }

    private static String getDate() {
        Calendar c = Calendar.getInstance();
        int date = c.get(Calendar.DATE);
        int month = c.get(Calendar.MONTH) + 1;
        int year = c.get(Calendar.YEAR);
        return year+"-"+month+"-"+date;
    }

    private static String getTime() {
        Calendar c = Calendar.getInstance();
        int second = c.get(Calendar.SECOND);
        int minute = c.get(Calendar.MINUTE);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        return hour+":"+minute+":"+second;
    }


    /**
     * Saves the id under reg_id in the same per-activity preferences as the other settings.
     */
    public static void storeRegistrationId(Activity activity, String regid) {
        SharedPreferences prefs = activity.getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("reg_id", regid);
        editor.commit();
    }
}
