/*
 * Base for API calls: each subclass gets the shared APIs interface at construction and implements
 * callAPI, reporting through an APIClientResponse; getTimeDiff builds a time-range string.
 */
package com.dalrovex.base.retrofit;

import android.content.Context;

import com.dalrovex.foodex.retrofit_api.APIs;

public abstract class APICallHandler<T> {

    public static String getTimeDiff(Long last_sync_time) {
        Long five_minutes = 5 * 60 * 1000L;
        //subtract five minutes, because date and time may be unsynced between server and client
        last_sync_time = last_sync_time - five_minutes;
        // Gives "start,now" in milliseconds; for example, last_sync_time 600000 gives "300000,"
        // followed by the current time; a null argument throws on unboxing.
        return last_sync_time + "," + System.currentTimeMillis();
    }

    protected APIs apis;

    public abstract void callAPI(Context context, APIClientResponse callback, T reqData);

    public APICallHandler() {
        this.apis = APIHandler.getApiInterface();
    }

}
