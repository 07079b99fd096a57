/*
 * Stores the application context for static access, creates the app's folder, starts location
 * tracking when permitted, sets up Crashlytics with user details and initialises Realm.
 * getAppContext and logUser rely on onCreate having set mContext; before that they see null.
 */
package com.dalrovex.foodex.utility;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.dalrovex.base.utility.AppPermissionUtility;
import com.dalrovex.base.utility.FileIO;
import com.zenrador.smartlocationlibrary.LocationLibrary;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;

public class FoodexApplicaiton extends Application {

    private static Context mContext;

    public static Context getAppContext() {
        return mContext;
    }

    /**
     * Sends the message and the stack trace as two separate error-level Crashlytics log lines; the
     * second uses the tag with " stacktrace" appended.
     */
    public static void sendApiErrorData(String errorTag, String errorMessage ,String stackTrace){
        Crashlytics.log(Log.ERROR,errorTag, errorMessage);
        Crashlytics.log(Log.ERROR,errorTag+" stacktrace", stackTrace);
    }

    /**
     * The user name is always set. The device identifier is added only when phone-state permission
     * is granted.
     */
    public static void logUser() {
        TinyDB tinyDB = new TinyDB(mContext);
        Crashlytics.setUserName(tinyDB.getUserName("postfix"));

        if(AppPermissionUtility.isPhoneStatePermitted(mContext)) {
            TelephonyManager tm = (TelephonyManager) FoodexApplicaiton.getAppContext().getSystemService(FoodexApplicaiton.getAppContext().TELEPHONY_SERVICE);
            Crashlytics.setUserIdentifier("device_IMEI"+tm.getDeviceId());
        }
    }

    /**
     * The secondary dex files are installed here, before onCreate uses any class that may be in them.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        FileIO.CreateDirFolder(getApplicationContext());
        if(AppPermissionUtility.isLocationPermitted(getApplicationContext())) {
            LocationLibrary.showDebugOutput(true);
            // 15 * 60 * 1000 = 900,000 ms and 5 * 60 * 1000 = 300,000 ms, that is fifteen and five
            // minutes, passed as the library's two interval arguments.
            LocationLibrary.initialiseLibrary(getBaseContext(), 15 * 60 * 1000, 5 * 60 * 1000, getPackageName());
        }
        // Crashlytics is set up before logUser, so the user name and identifier are recorded into
        // an initialised instance.
        Fabric.with(this, new Crashlytics());
        logUser();
        //These line is added to initialize the realm
        Realm.init(this);

    }
}
