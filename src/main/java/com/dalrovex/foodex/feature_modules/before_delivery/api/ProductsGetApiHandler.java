/*
 * Downloads the product list from the server one page at a time and saves every page's rows into
 * the local Realm database as ProductsRealm objects. callAPI stores the caller's context, callback
 * and timestamp on the one shared instance and requests the current url. The anonymous Callback
 * reads the reply, keeps its "next" value and upserts its "results" in one transaction. While
 * "next" is present the instance calls itself with that url. Once it is absent the caller gets one
 * successOnApiCall. Error replies that ApiErrorHandler passes to errorMessage, network failures,
 * JSON errors and database errors end in failureCallBack, which reports through the same callback.
 */
package com.dalrovex.foodex.feature_modules.before_delivery.api;

import android.content.Context;

import com.dalrovex.base.retrofit.APICallHandler;
import com.dalrovex.base.retrofit.APIClientResponse;
import com.dalrovex.base.retrofit.utils.ApiErrorHandler;
import com.dalrovex.foodex.R;
import com.dalrovex.foodex.feature_modules.before_delivery.realm_db.ProductsRealm;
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
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The paging state lives in instance fields, so the one object carries a run across all its page
 * requests.
 */
public class ProductsGetApiHandler extends APICallHandler<Long> {


    /**
     * Created eagerly, and the private constructor keeps it the only instance, so every caller
     * shares the url, next and callback fields below.
     */
    private static final ProductsGetApiHandler singleton = new ProductsGetApiHandler();

    private ProductsGetApiHandler() {
    }

    public static ProductsGetApiHandler getInstance() {
        return singleton;
    }

    /**
     * Set true once a page parses; databaseFailure sets it false so that page does not go on to
     * successCallBack.
     */
    boolean successFlag;
    Context context;
    Long timestamp;
    TinyDB tinyDB = null;
    /**
     * Replaced on each callAPI, including the internal call for the next page, so the final
     * success or failure goes to the callback of the latest call.
     */
    APIClientResponse callback;
    /**
     * The server's url for the following page, or null when checkIfNull reports "next" as null.
     */
    String next = null;
    String url = null;
    private String errorKey;
    private String errorValue;

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return new CloneNotSupportedException();
    }

    @Override
    public void callAPI(Context context, APIClientResponse callback, Long timestamp) {
        // The login token is read again from TinyDB for every page request.
        tinyDB = new TinyDB(context);
        this.callback = callback;
        this.context = context;
        this.timestamp = timestamp;

        // A null url marks the start of a run: the first page, offset 0, 250 rows per page. Later
        // pages use the server's "next" value, and url returns to null after the last page or a
        // failure.
        if (url == null) {
            url = "/api/products/?search=1&offset=0&limit=250";
        }
        // Sends the stored token and the value Utilities.getTimeDiff derives from timestamp with
        // the page path; enqueue returns at once and the reply comes to the Callback below.
        apis.getProducts( url,(tinyDB.getString("login_token")),Utilities.getTimeDiff(timestamp)).enqueue(new Callback<JsonObject>() {



            // Only errorMessage leads to failureCallBack; the tSyncError and invalidTokenError
            // hooks do nothing here, so those cases send nothing to the caller.
            RetrofitErrorResponse retrofitErrorResponse = new RetrofitErrorResponse() {
                @Override
                public void errorMessage(String error_value) {
                    failureCallBack(error_value);
                }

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

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                ApiErrorHandler.handleError(context, t, retrofitErrorResponse);
            }

            private void success(JsonObject body) {
                new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

                try {


                    JSONObject jsonObject;
                        // Re-parses the Gson body as org.json; getBoolean throws JSONException
                        // when "success" is absent, which ends in databaseFailure.
                        jsonObject = new JSONObject(body.toString());
                        Boolean isSuccess = jsonObject.getBoolean("success");
                        if (isSuccess) {

                            if (!JsonUtility.checkIfNull("next", jsonObject)) {
                                next = jsonObject.getString("next");
                            } else {
                                next = null;
                            }
                            successFlag = true;
                            // getJSONArray throws JSONException if "results" is missing, giving
                            // the same database-failure report.
                            final JSONArray jsonArray = jsonObject.getJSONArray("results");
                            // An empty page skips the database entirely but still counts as
                            // success, so paging continues or finishes normally.
                            if (jsonArray.length() > 0) {
                                jsonArray.length();

                                Realm realm = Realm.getInstance(RealmUtility.getRealmConfig(context));
                                try {
                                    // executeTransaction commits all rows or none;
                                    // createOrUpdateAllFromJson matches rows by ProductsRealm's
                                    // primary key, so a product fetched again is updated rather
                                    // than added twice.
                                    realm.executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            realm.createOrUpdateAllFromJson(ProductsRealm.class, jsonArray);
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    databaseFailure(e);
                                } finally {
                                    realm.where(ProductsRealm.class).findAll();
                                    // This Realm is opened per page, so it is closed here whether
                                    // the save worked or not.
                                    realm.close();
                                }
                            }
                            if (successFlag) {

                                successCallBack();
                            }
                        } else {
                            // A reply with "success" false is reported as an API failure naming
                            // ProductsRealm.
                            failureCallBack(context.getString(R.string.api_failure_txt) + "\t" + ProductsRealm.class.getSimpleName());
                        }
                } catch (JSONException e) {
                    e.printStackTrace();
                    databaseFailure(e);
                }

            }

            private void databaseFailure(Exception e) {

                successFlag = false;
                e.printStackTrace();
                // The same text goes both to FoodexApplicaiton.sendApiErrorData, with a stack
                // trace, and to the caller.
                errorValue = Products.class.getSimpleName() + context.getResources().getString(R.string.database_save_fail_msg) + e.getLocalizedMessage();
                errorKey = "API_ERROR:ERROR_DATABASE_SAVE";
                FoodexApplicaiton.sendApiErrorData(errorKey, errorValue, Utilities.getStackTrace(e));
                failureCallBack(Products.class.getSimpleName() + context.getResources().getString(R.string.database_save_fail_msg) + e.getLocalizedMessage());
            }

            private void successCallBack() {

                // If the server returns a next url for each further page, 600 products at 250 per
                // page take three requests, and only the third, with no next, reaches
                // successOnApiCall.
                if (next == null) {
                    url = null;
                    if (callback != null) {
                        // If successOnApiCall throws with the handler instance, it is called again
                        // with the class name as a plain string.
                        try {
                            callback.successOnApiCall("Success ProductsGetApiHandler", singleton);
                        } catch (Exception e) {
                            callback.successOnApiCall("Success ProductsGetApiHandler", "ProductsGetApiHandler");
                        }
                    }
                } else {
                    // More pages remain: fetch the next page
                    url = next;
                    // url was set just before, so the url == null check in callAPI does not
                    // restart at offset 0.
                    singleton.callAPI(context, callback, timestamp);
                }
            }

            private void failureCallBack(String Msg) {
                // A failed page ends the run, so the next callAPI starts again from the first page.
                url = null;
                if (callback != null) {
                    try {
                        callback.failureOnApiCall(Msg, singleton);
                    } catch (Exception e) {
                        callback.failureOnApiCall(Msg, "ProductsGetApiHandler");
                    }
                }
            }

        });
    }
}
