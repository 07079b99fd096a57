/*
 * Downloads incoming-inventory records from the server in pages of 250 and saves them into the
 * local Realm database, then tells an APIClientResponse how it went. callAPI requests the current
 * url, and the Retrofit callback checks the "success" flag in the body. It then upserts every
 * result in one transaction and fills in product details for each breakdown from the stored
 * products. After that it either reports success or calls callAPI again with the server's "next"
 * link. The paging state (url, next, successFlag) lives in fields of the one shared instance, so
 * two chains running at once would overwrite each other's position. Server, network, JSON and
 * database errors all end the chain through failureCallBack.
 */
package com.dalrovex.foodex.feature_modules.view_incoming_product.api;

import android.content.Context;

import com.dalrovex.base.retrofit.APICallHandler;
import com.dalrovex.base.retrofit.APIClientResponse;
import com.dalrovex.base.retrofit.utils.ApiErrorHandler;
import com.dalrovex.foodex.R;
import com.dalrovex.foodex.feature_modules.before_delivery.realm_db.ProductsRealm;
import com.dalrovex.foodex.feature_modules.view_incoming_product.realm_db.IncomingProductBreakdown;
import com.dalrovex.foodex.feature_modules.view_incoming_product.realm_db.IncomingProductsRealm;
import com.dalrovex.foodex.realm_db.RealmUtility;
import com.dalrovex.foodex.retrofit_api.RetrofitErrorResponse;
import com.dalrovex.foodex.retrofit_api.upload.put_image.JsonUtility;
import com.dalrovex.foodex.utility.FoodexApplicaiton;
import com.dalrovex.foodex.utility.TinyDB;
import com.dalrovex.foodex.utility.Utilities;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import io.realm.Realm;
import io.realm.RealmList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The Long type argument is the timestamp given to callAPI; it is passed through
 * Utilities.getTimeDiff and sent with every page request of the chain.
 */
public class IncomingProductsGetApiHandler extends APICallHandler<Long> {

    /**
     * The only instance, handed out by getInstance; the private constructor keeps callers from
     * making others, so every page of a chain runs on this object.
     */
    private static final IncomingProductsGetApiHandler singleton = new IncomingProductsGetApiHandler();
    APIClientResponse callback;
    Context context;
    Long timestamp;
    TinyDB tinyDB = null;
    /**
     * Holds the server's "next" link from the most recent page, or null when
     * JsonUtility.checkIfNull reports the value as null, which marks the last page.
     */
    String next = null;
    String url = null;
    /**
     * Set true when a page parses and cleared by databaseFailure; successCallBack runs only while
     * it is true, so a page whose save failed neither reports success nor fetches further pages.
     */
    boolean successFlag;
    private String errorKey, errorValue;

    private IncomingProductsGetApiHandler() {

    }

    public static IncomingProductsGetApiHandler getInstance() {
        return singleton;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return new CloneNotSupportedException();
    }

    @Override
    public void callAPI(Context context, APIClientResponse callback, final Long timestamp) {
        tinyDB = new TinyDB(context);
        this.callback = callback;
        this.context = context;
        this.timestamp = timestamp;
        // A null url means a new chain starting at the first page of 250. successCallBack sets it
        // to the server's "next" link between pages and back to null after the last page or a
        // failure.
        if (url == null) {
            url = "/api/incoming-inventories/?search=1&offset=0&limit=250";
        }
        // On later pages url is the raw "next" value from the server, passed to
        // getIncomingProducts unchanged. The call is asynchronous, so callAPI returns before any
        // page is stored.
        Call<JsonObject> call = apis
                .getIncomingProducts(url, tinyDB.getString("login_token"), Utilities.getTimeDiff(timestamp));
        call.enqueue(new Callback<JsonObject>() {
            // Only errorMessage leads to failureCallBack; tSyncError and invalidTokenError have
            // empty bodies, so errors routed there produce no callback.
            RetrofitErrorResponse retrofitErrorResponse = new RetrofitErrorResponse() {
                @Override
                public void errorMessage(String error) {
                    failureCallBack(error);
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
                // Non-2xx responses here and network failures in onFailure both go to
                // ApiErrorHandler, which reports back through retrofitErrorResponse.
                if (response.isSuccessful()) {
                    success((response.body()));
                } else {
                    ApiErrorHandler.handleError(context, response, retrofitErrorResponse);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                ApiErrorHandler.handleError(context, t, retrofitErrorResponse);
            }

            private void success(JsonObject result) {
                new GsonBuilder()
                        .excludeFieldsWithoutExposeAnnotation()
                        .create();
                try {
                    JSONObject object = new JSONObject(result.toString());
                    // A body missing the "success" key throws JSONException and is reported
                    // through databaseFailure. A false value is reported as an API failure naming
                    // ProductsRealm.
                    Boolean success = object.getBoolean("success");
                    if (success) {
                        if (!JsonUtility.checkIfNull("next", object)) {
                            next = object.getString("next");
                        } else {
                            next = null;
                        }
                        successFlag = true;
                        final JSONArray jsonArray = object.getJSONArray("results");
                        // An empty results array skips the database but still reaches
                        // successCallBack, so an empty page that carries a next link still moves
                        // on to the following page.
                        if (jsonArray.length() > 0) {
                            // Each page opens its own Realm instance, and the finally block closes
                            // it even when the transaction throws.
                            Realm realm = Realm.getInstance(RealmUtility.getRealmConfig(context));
                            try {
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            try {
                                                // The upsert replaces any stored record with the
                                                // same primary key. The row is then read back by
                                                // tsync_id so fields not present in the JSON can be
                                                // set on the stored copy.
                                                realm.createOrUpdateObjectFromJson(IncomingProductsRealm.class,
                                                        jsonArray.getJSONObject(i));
                                                JSONObject realmObj = jsonArray.getJSONObject(i);
                                                IncomingProductsRealm incomingProductsRealm = realm.where(IncomingProductsRealm.class).equalTo("tsync_id", realmObj.getString("tsync_id")).findFirst();
                                                if (incomingProductsRealm != null) {
                                                    // Every downloaded record is marked not complete,
                                                    // including one that was already complete locally.
                                                    incomingProductsRealm.setComplete(false);
                                                    RealmList<IncomingProductBreakdown> incomingProductBreakdowns = incomingProductsRealm.getBreakdown();
                                                    for (IncomingProductBreakdown breakdown : incomingProductBreakdowns) {
                                                        // The breakdown's product value is matched against
                                                        // ProductsRealm ids; when no product is stored under
                                                        // that id, name, description and tsync_id stay as
                                                        // the JSON left them.
                                                        ProductsRealm productRealm = realm.where(ProductsRealm.class).equalTo("id", breakdown.getProduct()).findFirst();
                                                        if (productRealm != null) {
                                                            breakdown.setProduct_name(productRealm.getName());
                                                            breakdown.setProduct_description(productRealm.getDescription());
                                                            breakdown.setTsync_id(realmObj.getString("tsync_id"));
                                                        }
                                                    }
                                                }

                                            } catch (JSONException e) {
                                                // A bad item reports failure and clears successFlag,
                                                // but the loop keeps going and the transaction
                                                // commits the items that did parse.
                                                e.printStackTrace();
                                                databaseFailure(e);
                                            }
                                        }
                                    }
                                });

                            } catch (Exception e) {
                                // Realm cancels the transaction when execute throws and rethrows
                                // here, so no part of that page is saved; the error is then
                                // reported as a database failure.
                                e.printStackTrace();
                                databaseFailure(e);

                            } finally {
                                realm.close();
                            }

                        }


                        if (successFlag) {
                            successCallBack();
                        }

                    } else {
                        failureCallBack(context.getString(R.string.api_failure_txt) + "\t" +
                                ProductsRealm.class.getSimpleName());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    databaseFailure(e);
                }
            }

            // Sends the error to FoodexApplicaiton.sendApiErrorData with the key
            // API_ERROR:ERROR_DATABASE_SAVE and the stack trace, then reports the same text to the
            // caller through failureCallBack.
            private void databaseFailure(Exception e) {
                successFlag = false;
                e.printStackTrace();
                errorValue = IncomingProductsRealm.class.getSimpleName()
                        + context.getResources().getString(R.string.database_save_fail_msg) + e.getLocalizedMessage();
                errorKey = "API_ERROR:ERROR_DATABASE_SAVE";
                FoodexApplicaiton.sendApiErrorData(errorKey, errorValue, Utilities.getStackTrace(e));
                failureCallBack(IncomingProductsRealm.class.getSimpleName() +
                        context.getResources().getString(R.string.database_save_fail_msg) + e.getLocalizedMessage());
            }


            // Reports success once the last page is loaded, otherwise fetches the next page
            private void successCallBack() {
                // For example, if the server returns three pages, callAPI runs three times and
                // successOnApiCall fires only once, after the third page, whose next is null.
                if (next == null) {
                    url = null;
                    if (callback != null) {
                        try {
                            // The singleton is passed first; if the callback throws, it is called
                            // again with the class name as a string instead.
                            callback.successOnApiCall("Success " +
                                            IncomingProductsGetApiHandler.class.getSimpleName(),
                                    singleton);
                        } catch (Exception e) {
                            callback.successOnApiCall("Success " +
                                    IncomingProductsGetApiHandler.class.getSimpleName(),
                                    IncomingProductsGetApiHandler.class.getSimpleName());
                        }
                    }

                } else {
                    url = next;
                    // url is already set to next, so this callAPI skips the first-page default and
                    // keeps the chain on the same instance.
                    IncomingProductsGetApiHandler.getInstance().callAPI(context, callback, timestamp);
                }
            }

            private void failureCallBack(String failStr) {
                // A failed page ends the chain, so the next callAPI starts again from the first page.
                url = null;
                if (callback != null) {
                    try {
                        // If the callback throws, it is called again with the class name instead
                        // of the singleton.
                        callback.failureOnApiCall(failStr, singleton);
                    } catch (Exception e) {
                        callback.failureOnApiCall(failStr,
                                IncomingProductsGetApiHandler.class.getSimpleName());
                    }

                }
            }
        });
    }

}
