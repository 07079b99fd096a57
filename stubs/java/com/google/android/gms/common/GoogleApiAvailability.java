// Stands in for Google Play services' com.google.android.gms.common.GoogleApiAvailability; Play
// services is a program on the device, and this stand-in reports it present and up to date.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        // Ignores the context; the real class checks the Play services installed on the device.
        return ConnectionResult.SUCCESS;
    }
}
