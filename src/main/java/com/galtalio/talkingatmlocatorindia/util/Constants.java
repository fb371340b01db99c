/*
 * Shared string keys, used here for the FCM data field and intent extra carrying a version name.
 */
package com.galtalio.talkingatmlocatorindia.util;

public class Constants {
    public static String VERSION_NAME="versionName";
    public static final String OLD_ATM_RATING="oldRating";
    public static final String ATM_ID = "atmId";
    public static final String RATINGS = "ratings";
    public static final String DEVICE_ID = "deviceId";

}
