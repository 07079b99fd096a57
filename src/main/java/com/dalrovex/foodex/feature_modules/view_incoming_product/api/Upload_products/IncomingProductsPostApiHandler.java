/*
 * Uploads one IncomingProductsRealm record to the server and then marks the matching local record
 * as synced. That happens when the server accepts the upload and also when it reports a tsync_id
 * error. callAPI posts the record with the stored login token and Utilities.TEMP_ID. The Retrofit
 * callback then updates Realm in a transaction and reports through successCallBack or
 * failureCallBack. The row marked synced is the one whose tsync_id equals Utilities.TEMP_TSYNC_ID,
 * looked up separately from the object passed in. The single shared instance has its callback and
 * context fields overwritten by each call.
 */
package com.dalrovex.foodex.feature_modules.view_incoming_product.api.Upload_products;

import android.content.Context;

import com.dalrovex.base.retrofit.APICallHandler;
import com.dalrovex.base.retrofit.APIClientResponse;
import com.dalrovex.base.retrofit.utils.ApiErrorHandler;
import com.dalrovex.base.utility.Validator;
import com.dalrovex.foodex.R;
import com.dalrovex.foodex.feature_modules.view_incoming_product.realm_db.IncomingProductsRealm;
import com.dalrovex.foodex.realm_db.RealmUtility;
import com.dalrovex.foodex.retrofit_api.RetrofitErrorResponse;
import com.dalrovex.foodex.utility.FoodexApplicaiton;
import com.dalrovex.foodex.utility.TinyDB;
import com.dalrovex.foodex.utility.Utilities;
import com.google.gson.JsonObject;

import io.realm.Realm;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IncomingProductsPostApiHandler extends APICallHandler<IncomingProductsRealm> {

    public static volatile long server_pk = 0;
    private static final IncomingProductsPostApiHandler singleton = new IncomingProductsPostApiHandler();
    APIClientResponse callback;
    Context context;
    private TinyDB td = null;
    String next = null;
    String url = null;
    /**
     * Set true on an accepted response or a found row in updateData, and cleared by
     * databaseFailure; both success and updateData check it before reporting success.
     */
    boolean successFlag;
    private String errorKey, errorValue;

    public static IncomingProductsPostApiHandler getInstance() {
        return singleton;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return new CloneNotSupportedException();
    }

    @Override
    public void callAPI(Context context, APIClientResponse callback, IncomingProductsRealm incomingProductsRealm) {
        td = new TinyDB(context);
        this.callback = callback;
        this.context = context;

        // The record passed to callAPI is sent with the stored login_token and Utilities.TEMP_ID.
        // The request runs asynchronously, and the outcome arrives in the callbacks below.
        Call<JsonObject> call = apis.postIncomingProducts(td.getString("login_token"), Utilities.TEMP_ID
                , incomingProductsRealm);

        call.enqueue(new Callback<JsonObject>() {
            private RetrofitErrorResponse retrofitErrorResponse = new RetrofitErrorResponse() {
                @Override
                public void errorMessage(String error) {
                    failureCallBack(error);
                }

                @Override
                public void tSyncError() {
                    // A tsync_id error from the server is handled like an accepted upload:
                    // updateData marks the local row synced and reports success. invalidTokenError
                    // does nothing, so that case produces no callback.
                    updateData("tsync_id");
                }

                @Override
                public void invalidTokenError() {

                }
            };

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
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

            // Sends the error to FoodexApplicaiton.sendApiErrorData under
            // API_ERROR:ERROR_DATABASE_SAVE with the stack trace, then reports the same text
            // through failureCallBack.
            private void databaseFailure(Exception e) {
                successFlag = false;
                e.printStackTrace();
                errorValue = IncomingProductsPostApiHandler.class.getSimpleName()
                        + context.getResources().getString(R.string.database_save_fail_msg) + e.getLocalizedMessage();
                errorKey = "API_ERROR:ERROR_DATABASE_SAVE";
                FoodexApplicaiton.sendApiErrorData(errorKey, errorValue, Utilities.getStackTrace(e));
                failureCallBack(IncomingProductsPostApiHandler.class.getSimpleName() +
                        context.getResources().getString(R.string.database_save_fail_msg) + e.getLocalizedMessage());
            }


            public void success(final JsonObject result) {

                try {
                    JSONObject object = new JSONObject(result.toString());
                    // A body missing the "success" key throws JSONException and is reported as a
                    // database save failure through databaseFailure.
                    Boolean success = object.getBoolean("success");
                    if (success) {

                        // Set before the transaction so that only databaseFailure, called if the
                        // transaction throws, can stop the success report.
                        successFlag = true;

                        Realm realm = Realm.getInstance(RealmUtility.getRealmConfig(context));
                        try {
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {

                                    // If no row has Utilities.TEMP_TSYNC_ID, nothing changes, but
                                    // success is still reported.
                                    IncomingProductsRealm incomingProduct = realm.where(IncomingProductsRealm.class).equalTo("tsync_id", Utilities.TEMP_TSYNC_ID).findFirst();
                                    if (incomingProduct != null)
                                        incomingProduct.setSync(true);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            databaseFailure(e);
                        } finally {
                            realm.close();
                        }

                        if (successFlag) {
                            successCallBack();
                        }

                    } else {
                        failureCallBack(context.getString(R.string.api_failure_txt) + "\t" +
                                IncomingProductsPostApiHandler.class.getSimpleName());
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    databaseFailure(e);
                }

            }

            // Marks the pending record as synced when the server reports a tsync_id conflict
            private void updateData(final String errorMessage) {
                // The Realm instance is closed in finally whether or not the transaction throws,
                // before the outcome is reported.
                Realm realm = Realm.getInstance(RealmUtility.getRealmConfig(context));
                try {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            IncomingProductsRealm warehouse = realm.where(IncomingProductsRealm.class).equalTo("tsync_id", Utilities.TEMP_TSYNC_ID).findFirst();

                            if (warehouse != null) {
                                // successFlag is set whenever the row exists, whether or not
                                // setSync ran. If no row matches, successFlag keeps whatever value
                                // it last had on this shared instance, and that value decides
                                // between success and failure below.
                                if (Validator.blankCheck(errorMessage) && errorMessage.equalsIgnoreCase("tsync_id")) {
                                    warehouse.setSync(true);
                                }
                                successFlag = true;
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    databaseFailure(e);
                } finally {
                    realm.close();
                }
                if (successFlag) {
                    successCallBack();
                } else
                    failureCallBack(context.getString(R.string.api_failure_txt) + "\t" +
                            IncomingProductsPostApiHandler.class.getSimpleName());


            }

            // Passes the singleton to successOnApiCall; if the callback throws, it is called again
            // with the class name as a string.
            public void successCallBack() {
                if (callback != null) {
                    try {
                        callback.successOnApiCall("Success " + IncomingProductsPostApiHandler.class.getSimpleName(), singleton);
                    } catch (Exception e) {
                        callback.successOnApiCall("Success " + IncomingProductsPostApiHandler.class.getSimpleName(), IncomingProductsPostApiHandler.class.getSimpleName());
                    }
                }
            }

            // Does nothing when no callback was given; otherwise it falls back to the class name
            // if passing the singleton throws.
            public void failureCallBack(String failStr) {
                if (callback != null) {
                    try {
                        callback.failureOnApiCall(failStr, singleton);
                    } catch (Exception e) {
                        callback.failureOnApiCall(failStr, IncomingProductsPostApiHandler.class.getSimpleName());
                    }
                }
            }
        });
    }
}
