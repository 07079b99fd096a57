/*
 * Gets one location fix that meets a wanted accuracy. The constructor registers a receiver for the
 * periodic location-changed broadcast. callLocationUpdate first hands any good-enough stored fix
 * to the listener, then forces a fresh update. Each broadcast that is still too coarse forces
 * another update. The first fix within desiredAccuracy goes to the listener and unregisters the
 * receiver.
 */
package com.dalrovex.base.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;

import com.dalrovex.base.utility.Print;
import com.dalrovex.foodex.utility.Utilities;
import com.zenrador.smartlocationlibrary.LocationInfo;
import com.zenrador.smartlocationlibrary.LocationLibrary;
import com.zenrador.smartlocationlibrary.LocationLibraryConstants;

public class LocationFinder {

    Context mContext;

    /**
     * Starts at Utilities.DESIRED_ACCURACY and is overwritten by each callLocationUpdate call; the
     * receiver's retries reuse the current value.
     */
    int desiredAccuracy = Utilities.DESIRED_ACCURACY;

    LocationListener locationListener;

    /**
     * Lets unregisterReceiver run more than once without unregistering twice.
     */
    boolean registered;

    public LocationFinder(Context context, LocationListener locationListener) {
        this.mContext = context;
        this.locationListener = locationListener;

        registerLocationReceiver();
    }

    private final BroadcastReceiver lftBroadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context receiverContext, Intent receiverIntent)
        {
            LocationInfo locationInfo = (LocationInfo) receiverIntent.getSerializableExtra("com.zenrador.smartlocationlibrary.LocationInfo");

            if (Print.enable_log_print)
                Print.e(this,"on location update :" + locationInfo.lastLat + "," + locationInfo.lastLong+","+locationInfo.lastAccuracy);
            // A larger lastAccuracy is worse: a too-coarse fix forces another update with the same
            // threshold, and this repeats until a fix passes. Example: with desiredAccuracy 20, a
            // fix of 35 retries and a later 12 is delivered.
            if (locationInfo.lastAccuracy > desiredAccuracy)
            {
                callLocationUpdate(desiredAccuracy);


            }
            else
            {
                if (locationListener != null)
                    locationListener.onLocationUpdate(locationInfo);
                // The receiver is only registered in the constructor, so after this a later
                // callLocationUpdate can still deliver a stored fix and force an update, but that
                // update's broadcast is not handled here.
                unregisterReceiver();
            }
        }
    };

    private void registerLocationReceiver()
    {
        String lftActionName = LocationLibraryConstants.getLocationChangedPeriodicBroadcastAction();
        IntentFilter lftIntentFilter = new IntentFilter(lftActionName);
        mContext.registerReceiver(lftBroadcastReceiver, lftIntentFilter);
        registered = true;
    }
    public void callLocationUpdate(int accuracy)
    {
        this.desiredAccuracy = accuracy;
        LocationInfo locationInfo = new LocationInfo(mContext);

        // Only a stored fix within the desired accuracy is handed on; a worse one waits for the forced update.
        if(locationInfo.anyLocationDataReceived() && locationInfo.lastAccuracy <= desiredAccuracy && locationListener != null)
        {
            locationListener.onLocationUpdate(locationInfo);
        }

        // Forced even after a stored fix was delivered, so the listener may be called twice: once
        // above and once from the broadcast.
        LocationLibrary.forceLocationUpdate(mContext,desiredAccuracy,true);
    }
    /**
     * Stops the updates; the screen that made this finder calls it when it is destroyed.
     */
    public void unregisterReceiver()
    {
        if (registered)
            mContext.unregisterReceiver(lftBroadcastReceiver);
        registered = false;
    }

    public static boolean checkGpsStatus(Context context)
    {
        LocationManager lm = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);

        // Only the GPS provider is checked; network location does not count.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
