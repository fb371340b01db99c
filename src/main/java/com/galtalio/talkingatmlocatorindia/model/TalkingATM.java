/*
 * Represents one talking ATM as an ActiveAndroid row in the TalkingATMs table, and can also be
 * built from a JSON object whose keys are the same strings used as column names. The JSON
 * constructor fills every mapped field except the favourite flag, which starts false. The empty
 * constructor leaves all fields at their defaults and is the form a persistence library can
 * instantiate when loading rows.
 */
package com.galtalio.talkingatmlocatorindia.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "TalkingATMs")
public class TalkingATM extends Model implements Serializable{

    /**
     * Each COLUMN_ constant names a table column and, for all but COLUMN_ISFAV, also the JSON key
     * read in the JSON constructor, so renaming one changes both the schema and the expected input
     * format.
     */
    public final static String COLUMN_ATM_ID="SR_NO";
    public final static String COLUMN_PIN="PIN";
    public final static String COLUMN_BANK_NAME="BANK_NAME";
    public final static String COLUMN_STATE="STATE";
    public final static String COLUMN_ADDRESS="ATM_SITE_ADDRESS";
    public final static String COLUMN_STATUS="STATUS";
    public static final String COLUMN_ISFAV="isFav";


    /**
     * Named status values; nothing in this class checks status against them.
     */
    public static final String STATUS_LIVE = "LIVE";
    public static final String STATUS_DEAD = "DEAD";

    @Column(name = COLUMN_ATM_ID)
    public int atmId;
    @Column(name = COLUMN_BANK_NAME)
    public String bankname;
    @Column(name = COLUMN_STATE)
    public String state;
    @Column(name = COLUMN_ADDRESS)
    public String address;
    @Column(name = COLUMN_PIN)
    public int pin;
    @Column(name = COLUMN_STATUS)
    public String status;
    @Column(name = COLUMN_ISFAV)
    public boolean isFav=false;
    public  TalkingATM(){

    }
    /**
     * getInt and getString throw JSONException when a key is missing or its value cannot be
     * coerced, so one bad field aborts the whole object; getInt accepts a numeric string such as
     * "560001" for PIN.
     */
    public TalkingATM(JSONObject jATM)throws JSONException{
        this.atmId=jATM.getInt(COLUMN_ATM_ID);
        this.bankname=jATM.getString(COLUMN_BANK_NAME);
        this.state=jATM.getString(COLUMN_STATE);
        this.address=jATM.getString(COLUMN_ADDRESS);
        this.pin=jATM.getInt(COLUMN_PIN);
        this.status=jATM.getString(COLUMN_STATUS);

    }

    public int getAtmId() {
        return atmId;
    }

    public void setAtmId(int atmId) {
        this.atmId = atmId;

    }

    public int getPin() {
        return pin;
    }

    public void setPin(int pin) {
        this.pin = pin;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isFav() {
        return isFav;
    }

    /**
     * Only the in-memory field changes; the stored row stays as it was until save() is called on
     * this model.
     */
    public void setFav(boolean fav) {
        isFav = fav;
    }
}
