/*
 * Downloads product categories page by page and upserts each page into the ProductsCategoryRealm
 * table. The first request uses a fixed path with offset 0 and limit 250. Each response's "next"
 * value, when present, becomes the path of the following request, which the same singleton issues
 * with the same callback and timestamp. The shared url and next fields carry the paging position
 * between requests. url is reset to null when paging finishes or fails, so a fresh call begins at
 * the first page.
 */
package com.dalrovex.foodex.feature_modules.before_delivery.api;

import android.content.Context;

import com.dalrovex.base.retrofit.APICallHandler;
import com.dalrovex.base.retrofit.APIClientResponse;
import com.dalrovex.base.retrofit.utils.ApiErrorHandler;
import com.dalrovex.foodex.R;
import com.dalrovex.foodex.feature_modules.before_delivery.realm_db.ProductsCategoryRealm;
import com.dalrovex.foodex.realm_db.RealmUtility;
import com.dalrovex.foodex.retrofit_api.RetrofitErrorResponse;
import com.dalrovex.foodex.retrofit_api.upload.put_image.JsonUtility;
import com.dalrovex.foodex.utility.FoodexApplicaiton;
import com.dalrovex.foodex.utility.TinyDB;
import com.dalrovex.foodex.utility.Utilities;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import io.realm.Realm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implementation of {@link APICallHandler} used to make a GET API call.
 * <p>Make a request to fetch Products Category data from Api.</p>
 */

public class ProductsCategoryGetApiHandler extends APICallHandler<Long> {

    /**
     * url and next are fields of this single instance, so overlapping callAPI runs would share one
     * paging position.
     */
    private static final ProductsCategoryGetApiHandler singleton = new ProductsCategoryGetApiHandler();
    APIClientResponse callback;
    Context context;
    boolean successFlag;
    Long timestamp;
    private String errorValue;
    private String errorKey;
    TinyDB tinyDB = null;
    String next = null, url = null;


    private ProductsCategoryGetApiHandler() {

    }

    public static ProductsCategoryGetApiHandler getInstance() {
        return singleton;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return new CloneNotSupportedException();
    }

    @Override
    public void callAPI(Context context, final APIClientResponse callback, Long timestamp) {

        tinyDB = new TinyDB(context);

        this.callback = callback;
        this.context = context;
        this.timestamp = timestamp;
        // A null url means a new run; otherwise the stored next link is used verbatim as the path.
        // For example, after a first page that returns a next value, the second request uses that
        // string.
        if (url == null) {
            url = "/api/categories/?search=1&offset=0&limit=250";
        }

        // The token is read from "login_token" for every page, and the value of
        // Utilities.getTimeDiff(timestamp) goes with each request.
        Call<JsonObject> call = apis.getProductsCategory(url, tinyDB.getString("login_token"), Utilities.getTimeDiff(timestamp));
        call.enqueue(new retrofit2.Callback<JsonObject>() {

            RetrofitErrorResponse retrofitErrorResponse = new RetrofitErrorResponse() {
                @Override
                public void errorMessage(String errorMessage) {
                    failureCallBack(errorMessage);
                }

                // tSyncError and invalidTokenError do nothing. In those cases the caller is not
                // notified and url keeps its current page, which a later callAPI would resume
                // from.
                @Override
                public void tSyncError() {

                }

                @Override
                public void invalidTokenError() {

                }
            };

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    success(response.body());
                } else {
                    ApiErrorHandler.handleError(context, response, retrofitErrorResponse);
                }

            }

            private void success(JsonObject body) {
                new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                try {
                    JSONObject jsonObject = new JSONObject(body.toString());
                    Boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        // JsonUtility.checkIfNull decides the last page: when it reports "next" as
                        // null, next is cleared and successCallBack ends the run.
                        if (JsonUtility.checkIfNull("next", jsonObject)) {
                            next = null;
                        } else {
                            next = jsonObject.getString("next");
                        }

                        successFlag = true;
                        final JSONArray jsonArray = jsonObject.getJSONArray("results");
                        // An empty results array skips the Realm write but still counts as a
                        // successful page.
                        if (jsonArray.length() > 0) {

                            int count = jsonArray.length();
                            Realm realm = Realm.getInstance(RealmUtility.getRealmConfig(context));
                            try {
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        // createOrUpdateAllFromJson matches existing rows by
                                        // primary key, so a category seen on an earlier page or
                                        // run is updated rather than duplicated.
                                        realm.createOrUpdateAllFromJson(ProductsCategoryRealm.class, jsonArray);

                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                                databaseFailure(e);
                            } finally {
                                realm.close();
                            }
                        }
                        // successFlag is false here only when databaseFailure has run, which has
                        // already notified the caller and so ends paging.
                        if (successFlag) {
                            successCallBack();
                        }
                    } else {
                        // success=false ends paging through failureCallBack; the message uses
                        // ProductsCategoryRealm's simple name.
                        failureCallBack(context.getString(R.string.api_failure_txt) + "\t" + ProductsCategoryRealm.class.getSimpleName());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    databaseFailure(e);
                }
            }

            // Clears successFlag, reports under API_ERROR:ERROR_DATABASE_SAVE with the stack
            // trace, then calls failureCallBack, which also resets url. JSON errors such as a
            // missing "success" or "results" key arrive here as well.
            private void databaseFailure(Exception e) {
                successFlag = false;
                e.printStackTrace();
                errorValue = ProductsCategory.class.getSimpleName() + context.getResources().getString(R.string.database_save_fail_msg) + e.getLocalizedMessage();
                errorKey = "API_ERROR:ERROR_DATABASE_SAVE";
                FoodexApplicaiton.sendApiErrorData(errorKey, errorValue, Utilities.getStackTrace(e));
                failureCallBack(ProductsCategory.class.getSimpleName() + context.getResources().getString(R.string.database_save_fail_msg) + e.getLocalizedMessage());
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network failures go through ApiErrorHandler, and only its errorMessage hook
                // notifies the caller.
                ApiErrorHandler.handleError(context, t, retrofitErrorResponse);
            }

            // Keeps requesting the next page until the server reports none left
            private void successCallBack() {
                // url is cleared before notifying so the next run starts from offset 0. The caller
                // receives the singleton, or the class's simple name if its handler threw on the
                // first try.
                if (next == null) {
                    url = null;
                    if (callback != null) {
                        try {
                            callback.successOnApiCall("Success ProductsCategoryGetApiHandler", singleton);
                        } catch (Exception e) {
                            callback.successOnApiCall("Success ProductsCategoryGetApiHandler", ProductsCategoryGetApiHandler.class.getSimpleName());
                        }
                    }

                } else {
                    // Each page is a new request on the singleton, so the caller is notified only
                    // once, after the last page. If any page fails, paging stops and url is reset,
                    // so the next callAPI starts again from the first page.
                    url = next;
                    singleton.callAPI(context, callback, timestamp);
                }

            }

            // Drops the paging position first, then notifies with the same two-attempt pattern as
            // successCallBack.
            private void failureCallBack(String errorMessage) {
                url = null;
                if (callback != null) {
                    try {
                        callback.failureOnApiCall(errorMessage, singleton);
                    } catch (Exception e) {
                        callback.failureOnApiCall(errorMessage, ProductsCategoryGetApiHandler.class.getSimpleName());
                    }
                }
            }
        });

    }
}
