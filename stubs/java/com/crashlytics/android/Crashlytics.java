// Stands in for Fabric Crashlytics (com.crashlytics.android:crashlytics), the crash-report
// service; written from this app's callers: what would be reported is written to android.util.Log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    private static final String TAG = "Crashlytics";

    public static void log(int priority, String tag, String msg) {
        // Writes only to logcat here; Crashlytics also keeps the line for the next crash report.
        Log.println(priority, tag, String.valueOf(msg));
    }

    public static void setUserIdentifier(String identifier) {
        Log.i(TAG, "user identifier: " + identifier);
    }

    public static void setUserName(String name) {
        Log.i(TAG, "user name: " + name);
    }
}
