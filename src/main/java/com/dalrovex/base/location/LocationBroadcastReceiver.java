/*
 * Receives location broadcasts that carry a LocationInfo extra, asks for a refresh when the fix's
 * accuracy value is above 15, and logs its latitude, longitude and accuracy.
 */
package com.dalrovex.base.location;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dalrovex.base.utility.Print;
import com.zenrador.smartlocationlibrary.LocationInfo;

public class LocationBroadcastReceiver extends BroadcastReceiver {

    @SuppressLint("LongLogTag")
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("Loc Broad Receiver", "onReceive: received location update");
        LocationInfo locationInfo = (LocationInfo) intent.getSerializableExtra("com.zenrador.smartlocationlibrary.LocationInfo");
        // An accuracy value of exactly 15 or less is only logged, with no refresh.
        if(locationInfo.lastAccuracy>15){
            locationInfo.refresh(context);
        }
        Print.e(this,"Location lat "+locationInfo.lastLat);
        Print.e(this,"Location long "+locationInfo.lastLong);
        Print.e(this,"Location accuracy "+locationInfo.lastAccuracy);

    }

}
