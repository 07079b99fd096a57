/*
 * Wraps one activity and sends it to the system location settings screen with a fixed request
 * code.
 */
package com.dalrovex.base.location;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens the device's location settings so the user can switch location on. The result comes back
 * to the activity's onActivityResult with REQUEST_LOCATION_SETTINGS (101, which LoginActivity
 * answers by checking again).
 */
public class LocationSettingsEnabler {

    /**
     * Must differ from the activity's other request codes, since onActivityResult tells requests
     * apart only by this number.
     */
    public static final int REQUEST_LOCATION_SETTINGS = 101;

    private final Activity activity;

    public LocationSettingsEnabler(Activity activity) {
        this.activity = activity;
    }

    public void enableLocationSettings() {
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_LOCATION_SETTINGS);
    }
}
