/*
 * Fetches routes from the server one page at a time, writes them into the local Realm database,
 * and then tells the caller's callback how the run ended. callAPI queues a request for the path in
 * nextUrl. The queued callback checks the body, saves each result, and then either calls callAPI
 * again for the next page or reports the outcome. Because every caller shares the same instance
 * and its nextUrl, two runs that overlap would read and overwrite the same paging position.
 */
package com.dalrovex.foodex.retrofit_api.common_api_calls.routes;

import android.content.Context;

import com.dalrovex.base.retrofit.APICallHandler;
import com.dalrovex.base.retrofit.APIClientResponse;
import com.dalrovex.base.retrofit.utils.ApiErrorHandler;
import com.dalrovex.base.utility.Validator;
import com.dalrovex.foodex.R;
import com.dalrovex.foodex.realm_db.RealmUtility;
import com.dalrovex.foodex.realm_db.route.RouteRealm;
import com.dalrovex.foodex.retrofit_api.RetrofitErrorResponse;
import com.dalrovex.foodex.retrofit_api.common_api_calls.routes.src_gen.Result;
import com.dalrovex.foodex.retrofit_api.common_api_calls.routes.src_gen.Routes;
import com.dalrovex.foodex.utility.TinyDB;
import com.dalrovex.foodex.utility.Utilities;

import io.realm.Realm;

import retrofit2.Response;

/**
 * Pages through the routes endpoint and upserts each route into Realm keyed by routeId. The single
 * instance keeps nextUrl between pages; a run that fails or reaches the last page starts again
 * from offset 0.
 */
public class RouteApiCallHandler extends APICallHandler<Long> {

    private static final RouteApiCallHandler singleton = new RouteApiCallHandler();
    private static volatile int count = 1;

    /**
     * Holds the relative path of the page to fetch next. When it is null, callAPI starts from the
     * first page, with 200 routes per page.
     */
    private String nextUrl = null;
    /**
     * Rebuilt from the given context on each callAPI, including the calls for later pages, and
     * used only to read the stored login token.
     */
    private TinyDB tinyDB = null;

    private RouteApiCallHandler() {
    }


    public static RouteApiCallHandler getInstance() {
        return singleton;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {

        // Don't allow to clone the object of this singleton class.
        return new CloneNotSupportedException();
    }

    /**
     * Returns as soon as the request is queued; the result arrives later in the callback. The
     * callback may call this method again with the same context, callback and timestamp, so the
     * caller's callback is called at most once per run: after the last page, or on the first
     * failure.
     */
    @Override
    public void callAPI(Context context, APIClientResponse callback, Long timestamp) {

        final Context context1 = context;

        tinyDB = new TinyDB(context);

        final APIClientResponse callback1 = callback;
        final Long date = timestamp;

        if (nextUrl == null)
            nextUrl = "/api/routes/?search=1&offset=0&limit=200";


        // Every page of a run sends the same Utilities.getTimeDiff value, because successCallBack
        // passes the original timestamp back unchanged.
        retrofit2.Call<Routes> rout = apis.getRoutes(nextUrl, tinyDB.getString("login_token"),
                Utilities.getTimeDiff(timestamp));


        rout.enqueue(new retrofit2.Callback<Routes>() {

            // Only errorMessage ends the run through failureCallBack. The other two hooks are
            // empty, so if ApiErrorHandler reports through one of them, nextUrl is not reset and
            // the caller's callback is not called.
            RetrofitErrorResponse retrofitErrorResponse = new RetrofitErrorResponse() {
                @Override
                public void errorMessage(String errorMessage) {
                    failureCallBack(errorMessage);
                }

                @Override
                public void tSyncError() {
                }

                @Override
                public void invalidTokenError() {

                }
            };

            @Override
            public void onResponse(retrofit2.Call<Routes> call, Response<Routes> response) {

                if (response.isSuccessful()) {
                    success(response.body());
                } else {
                    ApiErrorHandler.handleError(context1, response, retrofitErrorResponse);
                }
            }

            private void success(Routes routes) {

                // A body whose success flag is false counts as an API failure, and nothing is
                // written to the database.
                if (routes.getSuccess()) {
                    // Stored before saving, so that successCallBack can tell whether another page
                    // exists. A null value here marks the last page.
                    nextUrl = routes.getNext();
                    boolean trigger = true;
                    if (routes.getResults().size() > 0) {

                        // Each page opens its own Realm instance and closes it in finally. An
                        // empty page opens no Realm and still counts as success.
                        Realm mRealm = Realm.getInstance(RealmUtility.getRealmConfig(context1));
                        try {
                            for (Result result : routes.getResults()) {

                                // One transaction per route: a failure rolls back only that route
                                // and the loop goes on, but trigger turns false, so no further
                                // page is fetched and failure is reported.
                                try {
                                    mRealm.beginTransaction();

                                    // The lookup by routeId updates an existing route in place
                                    // instead of adding a duplicate. routeId is written only when
                                    // the row is created.
                                    RouteRealm routeRealm = mRealm.where(RouteRealm.class).equalTo("routeId", result.getId()).findFirst();
                                    if (routeRealm == null) {
                                        routeRealm = mRealm.createObject(RouteRealm.class);
                                        routeRealm.setRouteId(result.getId());
                                    }

                                    if (Validator.blankCheck(result.getName()))
                                        routeRealm.setName(result.getName());

                                    if (Validator.blankCheck(String.valueOf(result.getParentClient())))
                                        routeRealm.setParentClient(result.getParentClient());

                                    routeRealm.setDateCreated(result.getDateCreated());

                                    routeRealm.setLastUpdated(result.getLastUpdated());

                                    mRealm.commitTransaction();

                                } catch (Exception exp) {
                                    exp.printStackTrace();
                                    mRealm.cancelTransaction();
                                    trigger = false;
                                }
                            }

                        } catch (Exception exp) {
                            // Errors outside the per-route try, such as during iteration, are only
                            // printed here and leave trigger unchanged.
                            exp.printStackTrace();
                        } finally {
                            mRealm.close();
                        }
                    }

                    // The outcome is decided only after every route on the page has been tried.
                    if (trigger) successCallBack();
                    else failureCallBack(RouteApiCallHandler.class.getSimpleName() + context1.getString(R.string.database_save_fail_msg));

                } else {
                    failureCallBack(context1.getString(R.string.api_failure_txt) + "\t" + RouteApiCallHandler.class.getSimpleName());
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Routes> call, Throwable t) {
                ApiErrorHandler.handleError(context1, t, retrofitErrorResponse);
            }

            private void successCallBack() {

                // Keep paging until the server reports no further page.
                if (nextUrl != null) {
                    // Each page's callback starts the request for the next page, so paging goes on
                    // without any action from the caller.
                    singleton.callAPI(context1, callback1, date);
                } else {
                    if (callback1 != null) {
                        try {
                            // If reporting with the instance throws, the report is sent again with
                            // the class name as the second argument.
                            callback1.successOnApiCall("Success " + RouteApiCallHandler.class.getSimpleName(), singleton);
                        } catch (Exception e) {
                            callback1.successOnApiCall("Success " + RouteApiCallHandler.class.getSimpleName(), RouteApiCallHandler.class.getSimpleName());
                        }
                    }
                }
            }

            private void failureCallBack(String errorMessage) {
                // A failed page ends the run, so the next one starts again from the first page.
                nextUrl = null;
                if (callback1 != null) {
                    try {
                        callback1.failureOnApiCall(errorMessage, singleton);
                    } catch (Exception e) {
                        callback1.failureOnApiCall(errorMessage, "RouteAPICallHandler");
                    }
                }
            }
        });
    }


}
