/*
 * Creates a fresh Retrofit client for the APIs interface on every call, with Gson limited to
 * @Expose fields and callbacks posted to the main looper.
 */
package com.dalrovex.base.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.dalrovex.foodex.retrofit_api.APIs;
import com.dalrovex.foodex.utility.Utilities;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service on Utilities.BASE_URL, or on the system property foodex.base_url
 * when it is set. Only @Expose fields are read and written, so the local-only fields of the Realm
 * models sent as bodies stay on the device. Replies reach the callers on the main thread.
 */
public class APIHandler {

    /**
     * Posts each Retrofit callback to the main looper, so callers may touch views inside it.
     */
    private static final Executor MAIN_THREAD = new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    public static APIs getApiInterface() {
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        // The property is read on every call, so setting it later affects only clients built
        // afterwards; Retrofit rejects a base URL whose path does not end with a slash.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("foodex.base_url", Utilities.BASE_URL))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .callbackExecutor(MAIN_THREAD)
                .build();
        return retrofit.create(APIs.class);
    }
}
