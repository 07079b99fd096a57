package com.dalrovex.base.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.dalrovex.foodex.retrofit_api.APIs;
import com.dalrovex.foodex.utility.Utilities;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service on Utilities.BASE_URL, or on the system property foodex.base_url
 * when it is set. Only @Expose fields are read and written, so the local-only fields of the Realm
 * models sent as bodies stay on the device. Replies reach the callers on the main thread.
 */
public class APIHandler {

    private static final Executor MAIN_THREAD = new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    /**
     * The handlers are singletons that keep their service for the life of the process, so each
     * request is sent to the base URL in force when it is made.
     */
    private static final Interceptor CURRENT_BASE_URL = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            HttpUrl base = HttpUrl.parse(System.getProperty("foodex.base_url", Utilities.BASE_URL));
            HttpUrl url = chain.request().url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
            return chain.proceed(chain.request().newBuilder().url(url).build());
        }
    };

    public static APIs getApiInterface() {
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("foodex.base_url", Utilities.BASE_URL))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(new OkHttpClient.Builder().addInterceptor(CURRENT_BASE_URL).build())
                .callbackExecutor(MAIN_THREAD)
                .build();
        return retrofit.create(APIs.class);
    }
}
