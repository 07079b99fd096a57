/*
 * A receiver, woken by a repeating alarm or by named broadcasts, that runs ApiBackgroundSync when
 * the stored RUN_SYNCING flag is true and a network is present. It announces success with a
 * sync-complete broadcast. The static helpers schedule and cancel the alarm and send the start and
 * crashed broadcasts. onReceive must run before successOnApiCall, because it stores the context
 * that the completion broadcast is sent from.
 */
package com.dalrovex.foodex.sync;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalrovex.base.retrofit.APIClientResponse;
import com.dalrovex.base.utility.ConnectionDetector;
import com.dalrovex.base.utility.Print;
import com.dalrovex.foodex.utility.TinyDB;
import com.dalrovex.foodex.utility.Utilities;

public class SyncManager extends BroadcastReceiver implements
        APIClientResponse {

    /**
     * 30 × 60000 ms = 1,800,000 ms, thirty minutes, used both as the delay to the first alarm and
     * as the repeat period.
     */
    private static final long SYNC_INTERVAL = 30 * 60000; //30 Mins
    private Context mContext = null;
    private TinyDB tinyDB;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        tinyDB = new TinyDB(context);
        Print.i(this, "BroadcastReceiver receive notification");
        // The stop action only logs. The start action, any other action, and a null intent or
        // action all run the sync under the same flag and network checks. The alarm's intent names
        // only this class and carries no action, so it takes the null branch.
        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().equals("com.dalrovex.unilever.ACTION_STOP_SYNC")) {
                Print.e(this, "Stopped Sync Data");
            } else if (intent.getAction().equals("com.dalrovex.unilever.ACTION_START_SYNC")) {
                if (tinyDB != null && tinyDB.getBoolean(Utilities.RUN_SYNCING)) {
                    if (ConnectionDetector.isNetworkPresent(mContext))
                        ApiBackgroundSync.getInstance().callAPI(context, this, null);
                }
            } else {
                if (ConnectionDetector.isNetworkPresent(mContext)) {
                    Print.e(this, "Broadcast from com.dalrovex.unilever.ACTION_START_SYNC");
                    if (tinyDB != null && tinyDB.getBoolean(Utilities.RUN_SYNCING))
                        ApiBackgroundSync.getInstance().callAPI(context, this, null);
                }
            }
        } else {
            if (ConnectionDetector.isNetworkPresent(mContext)) {
                Print.e(this, "Broadcast from com.dalrovex.unilever.ACTION_START_SYNC");
                if (tinyDB != null && tinyDB.getBoolean(Utilities.RUN_SYNCING))
                    ApiBackgroundSync.getInstance().callAPI(context, this, null);
            }
        }
    }

    @Override
    public void failureOnApiCall(String message, Object arg) {
        Print.e(this, "Background Sync Failed : " + message);
    }

    @Override
    public void failureOnNetworkConnection(String message, Object arg) {
        Print.e(this, "Background Sync Failed : " + message);
    }

    /**
     * Sends the completion broadcast from the context saved in onReceive; the failure callbacks
     * only log and broadcast nothing.
     */
    @Override
    public void successOnApiCall(String message, Object arg) {
        Print.i(this, "Background Sync Succeeded : " + message);
        Intent i = new Intent("com.dalrovex.unilever.ACTION_SYNC_COMPLETE");
        mContext.sendBroadcast(i);
    }

    /**
     * RTC_WAKEUP fires at wall-clock times even while the device sleeps. setInexactRepeating lets
     * the system shift and batch firings, so the half-hour gaps are approximate.
     */
    public static void setAlarm(Context context) {
        Print.i("SyncManager", "setAlerm");
        AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, SyncManager.class);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);

        am.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + SYNC_INTERVAL, SYNC_INTERVAL, pi); // Millisec
    }

    /**
     * Builds the same intent, request code 0 and flags as setAlarm, so getBroadcast yields a
     * matching PendingIntent, which cancel needs in order to find the alarm.
     */
    public static void cancelAlarm(Context context) {
        Print.i("SyncManager", "cancelAlarm");
        Intent intent = new Intent(context, SyncManager.class);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
                0);
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
    }

    /**
     * Sends the start action as an implicit broadcast, so it reaches only receivers registered for
     * that action.
     */
    public static void forceSynce(Context con) {
        Intent i = new Intent("com.dalrovex.unilever.ACTION_START_SYNC");
        con.sendBroadcast(i);
    }

    public static void AppCrashedBefore(Context con) {
        Intent i = new Intent("com.dalrovex.unileverMaiMM.ACTION_APP_CRASHED");
        con.sendBroadcast(i);
    }


}
