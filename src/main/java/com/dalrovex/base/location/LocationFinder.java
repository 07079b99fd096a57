package com.dalrovex.base.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;

import com.dalrovex.base.utility.Print;
import com.zenrador.smartlocationlibrary.LocationInfo;
import com.zenrador.smartlocationlibrary.LocationLibrary;
import com.zenrador.smartlocationlibrary.LocationLibraryConstants;

public class LocationFinder {

    Context mContext;

    int desiredAccuracy = 100;

    LocationListener locationListener;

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
            if (locationInfo.lastAccuracy > desiredAccuracy)
            {
                callLocationUpdate(desiredAccuracy);


            }
            else
            {
                if (locationListener != null)
                    locationListener.onLocationUpdate(locationInfo);
                unregisterReceiver();
            }
        }
    };

    private void registerLocationReceiver()
    {
        String lftActionName = LocationLibraryConstants.getLocationChangedPeriodicBroadcastAction();
        IntentFilter lftIntentFilter = new IntentFilter(lftActionName);
        mContext.registerReceiver(lftBroadcastReceiver, lftIntentFilter);
    }
    public void callLocationUpdate(int accuracy)
    {
        this.desiredAccuracy = accuracy;
        LocationInfo locationInfo = new LocationInfo(mContext);

        if(locationInfo.anyLocationDataReceived())
        {
            locationListener.onLocationUpdate(locationInfo);
        }

        LocationLibrary.forceLocationUpdate(mContext,desiredAccuracy,true);
    }
    private void unregisterReceiver()
    {
        mContext.unregisterReceiver(lftBroadcastReceiver);
    }

    public static boolean checkGpsStatus(Context context)
    {
        LocationManager lm = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);

        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
