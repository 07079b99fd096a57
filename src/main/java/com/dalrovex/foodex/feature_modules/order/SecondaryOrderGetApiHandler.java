/*
 * Downloads secondary orders page by page as raw JSON and writes each one into Realm as a
 * TransactionRealm, following the "next" link until none is left. callAPI stores the context,
 * callback and timestamp on the singleton and enqueues the request. success parses the body with
 * org.json and saves the whole page in one executeTransaction, marking each saved row.
 * successCallBack then either sets url to the next link and calls again, or resets url and reports
 * success. Parse and save errors go through databaseFailure to failureCallBack, which also resets
 * url. All paging state lives in fields of the one instance, so overlapping runs would overwrite
 * each other's url, callback and context.
 */
package com.dalrovex.foodex.feature_modules.order;

import android.content.Context;

import com.dalrovex.base.retrofit.APICallHandler;
import com.dalrovex.base.retrofit.APIClientResponse;
import com.dalrovex.base.retrofit.utils.ApiErrorHandler;
import com.dalrovex.foodex.R;
import com.dalrovex.foodex.feature_modules.before_delivery.api.Products;
import com.dalrovex.foodex.feature_modules.before_delivery.realm_db.ProductsRealm;
import com.dalrovex.foodex.feature_modules.order.api.Transaction;
import com.dalrovex.foodex.feature_modules.order.realm_db.TransactionBreakdownRealm;
import com.dalrovex.foodex.feature_modules.order.realm_db.TransactionRealm;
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

public class SecondaryOrderGetApiHandler extends APICallHandler<Long> {

    /**
     * The single shared instance whose fields carry paging state between recursive calls.
     */
    private final static SecondaryOrderGetApiHandler singleton = new SecondaryOrderGetApiHandler();
    TinyDB tinyDB = null;
    /**
     * url is the page to request, and next is the link taken from the last response. url is set
     * back to null after the last page or a failure, so the following sync starts at offset 0.
     */
    String next = null, url;
    /**
     * Set to true for each page and cleared by databaseFailure. It decides whether successCallBack
     * runs once the page is processed.
     */
    boolean successFlag;
    /**
     * Copies of the latest call's arguments, overwritten by every page request.
     */
    Long timestamp;
    Context context;
    APIClientResponse callback;
    private String errorValue;
    private String errorKey;

    private SecondaryOrderGetApiHandler() {
    }

    public static SecondaryOrderGetApiHandler getInstance() {
        return singleton;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return new CloneNotSupportedException();
    }

    @Override
    public void callAPI(Context context, APIClientResponse callback, Long timestamp) {
        // The login token sent with each page is read from TinyDB under "login_token".
        tinyDB = new TinyDB(context);
        this.callback = callback;
        this.context = context;
        this.timestamp = timestamp;

        // Null means a fresh sync, so the first page is requested at offset 0 with up to 250
        // orders.
        if (url == null) {
            url = "/api/secondary-orders/?search=1&offset=0&limit=250";
        }
        Call<JsonObject> call = apis.getSecondaryOrders(url, tinyDB.getString("login_token"), Utilities.getTimeDiff(timestamp));
        call.enqueue(new Callback<JsonObject>() {
            RetrofitErrorResponse retrofitErrorResponse = new RetrofitErrorResponse() {
                @Override
                public void tSyncError() {

                }

                @Override
                public void invalidTokenError() {

                }

                @Override
                public void errorMessage(String message) {
                    failureCallBack(message);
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

            private void success(JsonObject responseObject) {

                new GsonBuilder()
                        .excludeFieldsWithoutExposeAnnotation()
                        .create();
                try {
                    // The Gson body is turned into an org.json object through its string form,
                    // because Realm's createOrUpdateObjectFromJson takes a JSONObject. A missing
                    // "success" key throws a JSONException, which ends in databaseFailure.
                    JSONObject mainObject = new JSONObject(responseObject.toString());
                    //checks if it was success

                    final Boolean success = mainObject.getBoolean("success");
                    if (success) {
                        // When "next" is reported as null, next is cleared, which makes this the
                        // last page.
                        if (!JsonUtility.checkIfNull("next", mainObject))
                            next = mainObject.getString("next");
                        else next = null;

                        successFlag = true;
                        final JSONArray jsonArray = mainObject.getJSONArray("results");
                        if (jsonArray.length() > 0) {
                            Realm realm = Realm.getInstance(RealmUtility.getRealmConfig(context));
                            try {
                                // The whole page is written in one transaction. A JSONException
                                // for a single row is caught inside the loop, so that row calls
                                // databaseFailure while the other rows still commit.
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        for (int i = 0; i < jsonArray.length(); ++i) {
                                            try {

                                                realm.createOrUpdateObjectFromJson(TransactionRealm.class, jsonArray.getJSONObject(i));
                                                // The row is read back by its tsync_id so that
                                                // local-only fields can be set after the JSON write.
                                                TransactionRealm realmTransaction = realm.where(TransactionRealm.class).equalTo("tsync_id", jsonArray.getJSONObject(i).getString("tsync_id")).findFirst();
                                                if (realmTransaction != null) {
                                                    // Rows from the server are marked as synced and not
                                                    // new, and the JSON "type" value is copied into the
                                                    // local type field.
                                                    realmTransaction.setNewOrder(false);
                                                    realmTransaction.setSync(true);
                                                    realmTransaction.setTransactionLocalType(jsonArray.getJSONObject(i).getString("type"));
                                                }

                                                if (realmTransaction.getBreakdown().size() > 0) {
                                                    // Each breakdown row gets its parent's tsync_id as
                                                    // list_id, linking it back to its transaction.
                                                    for (TransactionBreakdownRealm breakdown : realmTransaction.getBreakdown()) {
                                                        breakdown.setList_id(realmTransaction.getTsync_id());
                                                    }
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                databaseFailure(e);
                                            }
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Reached when an exception escapes executeTransaction, which
                                // rolls back the page's writes before rethrowing.
                                databaseFailure(e);
                            } finally {
                                realm.close();
                            }
                        }
                        // After any failure the flag is false, so there are no more pages and no
                        // success callback. The failure callback may already have fired once for
                        // each bad row.
                        if (successFlag) {
                            successCallBack();
                        }

                    } else {
                        // A response whose "success" is false ends the run through
                        // failureCallBack, which resets url.
                        failureCallBack(context.getString(R.string.api_failure_txt) + "\t" + ProductsRealm.class.getSimpleName());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    databaseFailure(e);
                }

            }

            // Clears successFlag, sends the error key, message and stack trace through
            // FoodexApplicaiton.sendApiErrorData, then reports the failure to the caller.
            private void databaseFailure(Exception e) {
                successFlag = false;
                e.printStackTrace();
                errorValue = Transaction.class.getSimpleName() + context.getResources().getString(R.string.database_save_fail_msg) + e.getLocalizedMessage();
                errorKey = "API_ERROR:" + "ERROR_DATABASE_SAVE";
                FoodexApplicaiton.sendApiErrorData(errorKey, errorValue, Utilities.getStackTrace(e));
                failureCallBack(Products.class.getSimpleName() + context.getResources().getString(R.string.database_save_fail_msg) + e.getLocalizedMessage());
            }

            private void successCallBack() {
                // Last page: url is reset so the next sync starts again at offset 0.
                if (next == null) {
                    url = null;
                    if (callback != null) {
                        try {
                            // If passing the instance throws, the call is repeated with the class
                            // name string.
                            callback.successOnApiCall("Success SecondaryOrderGetApiHandler", SecondaryOrderGetApiHandler.this);
                        } catch (Exception e) {
                            callback.successOnApiCall("Success SecondaryOrderGetApiHandler", "SecondaryOrderGetApiHandler");
                        }
                    }
                } else {
                    // The next link becomes the url for the recursive call, which reuses the
                    // stored callback and timestamp.
                    url = next;
                    singleton.callAPI(context, callback, timestamp);
                }
            }

            private void failureCallBack(String failureMessage) {
                // A failed page ends the sync, so the next one starts again from the first page.
                url = null;
                if (callback != null) {
                    try {
                        // Same fallback as on success: if passing the instance throws, the class
                        // name string is passed instead.
                        callback.failureOnApiCall(failureMessage, singleton);
                    } catch (Exception e) {
                        callback.failureOnApiCall(failureMessage, "SecondaryOrderGetApiHandler");
                    }
                }
            }
        });


    }

}
