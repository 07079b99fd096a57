/*
 * Asks ConnectivityManager for the active network and reports whether it is connected.
 */
package com.dalrovex.base.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {

    /**
     * True when the device has a connected network.
     */
    public static boolean isNetworkPresent(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // With no active network, as in airplane mode, this is null; a network still connecting
        // counts as absent.
        return networkInfo != null && networkInfo.isConnected();
    }
}
