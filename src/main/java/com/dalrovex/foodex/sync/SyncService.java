/*
 * A sticky service whose only work is to schedule SyncManager's repeating alarm each time it is
 * started; binding returns null.
 */
package com.dalrovex.foodex.sync;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dalrovex.base.utility.Print;

@SuppressLint("NewApi")
public class SyncService extends Service {

    private static final String TAG = "SyncService";
    SyncManager alarm = new SyncManager();

    public SyncService mSyncService;

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mSyncService = new SyncService();
    }

    /**
     * START_STICKY has the system recreate the service after it is killed, which reschedules the
     * alarm. Because setAlarm reuses the same PendingIntent, a new schedule replaces the earlier
     * alarm rather than adding a second one.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        alarm.setAlarm(this);
        Print.e(this, "onStartCommand");
        mSyncService = this;
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Print.e(this, "onDestroy");
        mSyncService = null;
        super.onDestroy();
    }

}
