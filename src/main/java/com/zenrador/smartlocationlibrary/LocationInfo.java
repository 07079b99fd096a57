/*
 * Snapshot of the last stored fix, loaded from a private SharedPreferences file whose keys
 * LocationLibrary.store writes. The constructor reads at once and refresh re-reads in place. Being
 * Serializable is what lets the object travel as an Intent extra. Latitude and longitude are
 * floats, so they carry less precision than the doubles Location reports.
 */
package com.zenrador.smartlocationlibrary;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

/**
 * The last location fix the library received, as stored on the device. It travels as the
 * LocationLibraryConstants.LOCATION_BROADCAST_EXTRA_LOCATIONINFO extra of each location broadcast.
 */
public class LocationInfo implements Serializable {

    static final String PREFERENCES = "com.zenrador.smartlocationlibrary";
    static final String KEY_LAT = "lastLat";
    static final String KEY_LONG = "lastLong";
    static final String KEY_ACCURACY = "lastAccuracy";
    static final String KEY_TIME = "lastLocationUpdateTimestamp";

    public float lastLat;
    public float lastLong;
    /**
     * Accuracy radius of the fix in metres; 0 when no fix was ever received.
     */
    public int lastAccuracy;
    /**
     * Time of the fix in milliseconds since the epoch; 0 when no fix was ever received.
     */
    public long lastLocationUpdateTimestamp;

    public LocationInfo(Context context) {
        refresh(context);
    }

    /**
     * Reads the last stored fix again.
     */
    public void refresh(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        lastLat = prefs.getFloat(KEY_LAT, 0f);
        lastLong = prefs.getFloat(KEY_LONG, 0f);
        lastAccuracy = prefs.getInt(KEY_ACCURACY, 0);
        lastLocationUpdateTimestamp = prefs.getLong(KEY_TIME, 0L);
    }

    public boolean anyLocationDataReceived() {
        // A timestamp of 0 is the default when nothing was stored, so any saved fix makes this
        // true.
        return lastLocationUpdateTimestamp > 0;
    }
}
