// Stands in for io.fabric.sdk.android.Fabric, which starts the Crashlytics crash-report service;
// written from this app's caller: it only notes in android.util.Log that the kits were started.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

public class Fabric {

    public static void with(Context context, Crashlytics... kits) {
        Log.i("Fabric", "started " + kits.length + " kit(s) for " + context.getPackageName());
    }
}
