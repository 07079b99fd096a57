/*
 * All state is static; scheduling uses one Handler on the main looper, where location callbacks
 * also arrive. initialiseLibrary schedules a self-reposting runnable that either rebroadcasts the
 * stored fix or starts a forced update. forceLocationUpdate registers one FixListener on the
 * chosen providers and posts a shared timeout runnable; FixListener stores and broadcasts each fix
 * and stops early once one is accurate enough. At most one forced request is live: a new request,
 * the timeout or an accurate fix all end the current one through stopForcedUpdate.
 */
package com.zenrador.smartlocationlibrary;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Location fixes from Android's LocationManager. Every fix received is stored (LocationInfo reads
 * it back) and broadcast with the action of
 * LocationLibraryConstants.getLocationChangedPeriodicBroadcastAction(), the LocationInfo as extra.
 * initialiseLibrary repeats this periodically while the app's process lives; forceLocationUpdate
 * asks for a fresh fix at once.
 */
public class LocationLibrary {

    private static final String TAG = "LocationLibrary";

    /**
     * Accuracy in metres a fix should reach; ConfigureParameter.requiredAccuracy starts from it.
     */
    public static int locationAccuracy = 100;

    /**
     * A forced update listens at most this long for a fix within the accuracy asked for.
     */
    private static final long FORCED_UPDATE_TIMEOUT = 2 * 60 * 1000;

    private static boolean debugOutput = false;
    private static Handler handler;
    /**
     * Kept so a later initialiseLibrary can remove the scheduled runnable before replacing it.
     */
    private static Runnable periodicUpdate;
    /**
     * Listener of the running forced request, or null; FixListener compares itself with it before
     * stopping anything.
     */
    private static FixListener forcedListener;
    /**
     * A single instance, so removeCallbacks cancels exactly the timeout posted earlier.
     */
    private static final Runnable stopForcedUpdate = new Runnable() {
        @Override
        public void run() {
            stopForcedUpdate();
        }
    };

    public static void showDebugOutput(boolean show) {
        debugOutput = show;
    }

    /**
     * Starts the periodic updates: at once and then every alarmFrequency ms, the stored fix is
     * broadcast again while it is younger than locationMaximumAge ms; otherwise a fresh fix is
     * asked for.
     *
     * @param broadcastPrefix prefix of the broadcast actions, usually the app's package name
     */
    public static void initialiseLibrary(Context context, final int alarmFrequency, final int locationMaximumAge, String broadcastPrefix) {
        final Context appContext = context.getApplicationContext();
        LocationLibraryConstants.broadcastPrefix = broadcastPrefix;
        // Without this removal a second call would leave two loops running.
        if (periodicUpdate != null) {
            getHandler().removeCallbacks(periodicUpdate);
        }
        periodicUpdate = new Runnable() {
            @Override
            public void run() {
                LocationInfo locationInfo = new LocationInfo(appContext);
                // Example with locationMaximumAge 300000: a fix stored 120000 ms ago is
                // rebroadcast; one stored 400000 ms ago, or none at all (timestamp 0), triggers a
                // forced update.
                if (locationInfo.anyLocationDataReceived()
                        && System.currentTimeMillis() - locationInfo.lastLocationUpdateTimestamp < locationMaximumAge) {
                    broadcast(appContext, locationInfo);
                } else {
                    forceLocationUpdate(appContext, ConfigureParameter.requiredAccuracy, true);
                }
                // Reposted at the end of each run, so runs are alarmFrequency ms apart after the
                // previous run's work; only the next initialiseLibrary removes it.
                getHandler().postDelayed(this, alarmFrequency);
            }
        };
        getHandler().post(periodicUpdate);
        debug("initialised: every " + alarmFrequency + " ms, maximum age " + locationMaximumAge + " ms");
    }

    /**
     * Asks the enabled providers for fresh fixes. Each fix is stored and broadcast; listening stops
     * at the first fix within requiredAccuracy metres, or after two minutes.
     *
     * @param useGps whether the GPS provider is asked too, besides the network one
     */
    public static void forceLocationUpdate(Context context, int requiredAccuracy, boolean useGps) {
        Context appContext = context.getApplicationContext();
        if (LocationLibraryConstants.broadcastPrefix == null) {
            LocationLibraryConstants.broadcastPrefix = appContext.getPackageName();
        }
        // Ends any earlier forced request and its timeout before this one starts.
        stopForcedUpdate();
        LocationManager locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        forcedListener = new FixListener(appContext, locationManager, requiredAccuracy);
        try {
            for (String provider : locationManager.getProviders(true)) {
                // The passive provider only relays fixes that others request, so asking it
                // produces none; GPS is also skipped when useGps is false.
                if (LocationManager.PASSIVE_PROVIDER.equals(provider)
                        || (!useGps && LocationManager.GPS_PROVIDER.equals(provider))) {
                    continue;
                }
                // updateInterval is the minimum time between fixes and 0 the minimum distance;
                // fixes are delivered on the main looper.
                locationManager.requestLocationUpdates(provider, ConfigureParameter.updateInterval, 0,
                        forcedListener, Looper.getMainLooper());
                debug("update asked from " + provider);
            }
        } catch (SecurityException e) {
            // Without the location permission there is no fix to wait for.
            Log.e(TAG, "location permission missing: " + e.getMessage());
            // Unregisters providers added before the failure; the timeout is not posted yet, so
            // nothing else would remove them.
            stopForcedUpdate();
            return;
        }
        getHandler().postDelayed(stopForcedUpdate, FORCED_UPDATE_TIMEOUT);
    }

    private static void stopForcedUpdate() {
        // Called both by the timeout and directly; removing the timeout here means a stop caused
        // by an accurate fix leaves nothing scheduled.
        getHandler().removeCallbacks(stopForcedUpdate);
        if (forcedListener != null) {
            forcedListener.locationManager.removeUpdates(forcedListener);
            forcedListener = null;
        }
    }

    private static void store(Context context, Location location) {
        SharedPreferences.Editor editor = context.getSharedPreferences(LocationInfo.PREFERENCES, Context.MODE_PRIVATE).edit();
        // Coordinates narrow from double to float and accuracy loses its fraction, so 12.7 m is
        // stored as 12.
        editor.putFloat(LocationInfo.KEY_LAT, (float) location.getLatitude());
        editor.putFloat(LocationInfo.KEY_LONG, (float) location.getLongitude());
        editor.putInt(LocationInfo.KEY_ACCURACY, (int) location.getAccuracy());
        // Receipt time from the device clock, not location.getTime(), so the age check in
        // initialiseLibrary counts from when the fix arrived here.
        editor.putLong(LocationInfo.KEY_TIME, System.currentTimeMillis());
        // apply updates the in-memory values at once, so the LocationInfo built next in
        // onLocationChanged already sees this fix.
        editor.apply();
    }

    private static void broadcast(Context context, LocationInfo locationInfo) {
        Intent intent = new Intent(LocationLibraryConstants.getLocationChangedPeriodicBroadcastAction());
        intent.setPackage(context.getPackageName());
        intent.putExtra(LocationLibraryConstants.LOCATION_BROADCAST_EXTRA_LOCATIONINFO, locationInfo);
        context.sendBroadcast(intent);
        debug("broadcast " + locationInfo.lastLat + "," + locationInfo.lastLong + " accuracy " + locationInfo.lastAccuracy);
    }

    private static Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    private static void debug(String message) {
        if (debugOutput) {
            Log.d(TAG, message);
        }
    }

    private static class FixListener implements LocationListener {
        private final Context context;
        private final LocationManager locationManager;
        private final int requiredAccuracy;

        FixListener(Context context, LocationManager locationManager, int requiredAccuracy) {
            this.context = context;
            this.locationManager = locationManager;
            this.requiredAccuracy = requiredAccuracy;
        }

        @Override
        public void onLocationChanged(Location location) {
            store(context, location);
            broadcast(context, new LocationInfo(context));
            // Example with requiredAccuracy 100: a 35 m fix ends listening, while a 250 m fix is
            // stored and broadcast and listening goes on. A listener already replaced by a newer
            // request is not current and cannot stop that request.
            if (location.getAccuracy() <= requiredAccuracy && forcedListener == this) {
                stopForcedUpdate();
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
