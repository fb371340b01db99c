/*
 * Plain holder for one rating. Its no-argument constructor and getter/setter pairs let Firebase's
 * snapshot.getValue map a stored record onto it, as the detail test does.
 */
package com.galtalio.talkingatmlocatorindia.model;

/**
 * One device's rating of one ATM, as stored under ratings/<deviceId>_<atmId>.
 */
public class Ratings {

    private int atmId;
    private String deviceId;
    private double rating;

    /**
     * Firebase needs an empty constructor to create the object by reflection.
     */
    public Ratings(){

    }

    public int getAtmId() {
        return atmId;
    }

    public void setAtmId(int atmId) {
        this.atmId = atmId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }
}
