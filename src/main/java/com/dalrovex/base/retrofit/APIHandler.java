package com.dalrovex.base.retrofit;

import com.dalrovex.foodex.retrofit_api.APIs;
import com.dalrovex.foodex.utility.Utilities;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service on Utilities.BASE_URL, or on the system property foodex.base_url
 * when it is set. Only @Expose fields are read and written, so the local-only fields of the Realm
 * models sent as bodies stay on the device.
 */
public class APIHandler {

    public static APIs getApiInterface() {
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("foodex.base_url", Utilities.BASE_URL))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        return retrofit.create(APIs.class);
    }
}
