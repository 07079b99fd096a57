/*
 * Posts the order held in the given TransactionRealm, with the login token and Utilities.TEMP_ID,
 * as a delivery. When the server accepts it, the local row whose tsync_id equals
 * Utilities.TEMP_TSYNC_ID is updated. On acceptance that row is marked synced and not complete,
 * and its type fields are taken from the response's "type". A tsync error from the server is
 * resolved locally by marking the same row synced and not complete. Error responses and network
 * failures go through ApiErrorHandler and its RetrofitErrorResponse hooks, and outcomes reach the
 * caller through successCallBack or failureCallBack.
 */
package com.dalrovex.foodex.feature_modules.before_delivery.api;

import android.content.Context;

import com.dalrovex.base.retrofit.APICallHandler;
import com.dalrovex.base.retrofit.APIClientResponse;
import com.dalrovex.base.retrofit.utils.ApiErrorHandler;
import com.dalrovex.base.utility.Validator;
import com.dalrovex.foodex.R;
import com.dalrovex.foodex.feature_modules.order.realm_db.TransactionRealm;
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
import retrofit2.Response;

public class DeliveryOrderPostApiHandler extends APICallHandler<TransactionRealm> {

    /**
     * One eagerly created instance serves every caller. The response handling reads the captured
     * callback and context parameters, while successFlag and the error fields are shared between
     * calls.
     */
    private static final DeliveryOrderPostApiHandler singleton = new DeliveryOrderPostApiHandler();
    public static volatile long server_pk = 0;
    APIClientResponse callback;
    Context context;
    boolean successFlag;
    private String errorValue;
    private String errorKey;
    private TinyDB td = null;
    String next = null, url = null;

    public static DeliveryOrderPostApiHandler getInstance() {
        return singleton;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return new CloneNotSupportedException();
    }

    @Override
    public void callAPI(Context context, final APIClientResponse callback, TransactionRealm object) {

        td = new TinyDB(context);
        this.callback = callback;
        this.context = context;

        // The token comes from TinyDB under "login_token". Unlike the delete request, the
        // TransactionRealm object itself is passed to postDeliveryOrder.
        Call<JsonObject> call = apis.postDeliveryOrder(td.getString("login_token"), Utilities.TEMP_ID, object);
        call.enqueue(new retrofit2.Callback<JsonObject>() {

            private RetrofitErrorResponse retrofitErrorResponse = new RetrofitErrorResponse() {
                @Override
                public void errorMessage(String errorMessage) {
                    failureCallBack(errorMessage);
                }

                @Override
                public void tSyncError() {
                    // "tsync_id" is the only value updateData receives here, which is what makes
                    // it set the sync flag.
                    updateData("tsync_id");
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

            // Clears successFlag so the later check skips successCallBack, then reports under
            // API_ERROR:ERROR_DATABASE_SAVE with the stack trace and notifies the caller. A
            // JSONException from parsing the response is reported here as a database save failure
            // too.
            private void databaseFailure(Exception e) {
                successFlag = false;
                e.printStackTrace();
                errorValue = DeliveryOrderPostApiHandler.class.getSimpleName() + context.getResources().getString(R.string.database_save_fail_msg) + e.getLocalizedMessage();
                errorKey = "API_ERROR:ERROR_DATABASE_SAVE";
                FoodexApplicaiton.sendApiErrorData(errorKey, errorValue, Utilities.getStackTrace(e));
                failureCallBack(DeliveryOrderPostApiHandler.class.getSimpleName() + context.getResources().getString(R.string.database_save_fail_msg) + e.getLocalizedMessage());
            }

            public void success(JsonObject body) {
                try {
                    JSONObject jsonObject = new JSONObject(body.toString());
                    // A missing "success" key throws JSONException and ends in databaseFailure.
                    Boolean success = jsonObject.getBoolean("success");
                    if (success) {

                        successFlag = true;

                        Realm realm = Realm.getInstance(RealmUtility.getRealmConfig(context));
                        try {
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {

                                    // A missing row leaves successFlag true, so the caller is told
                                    // of success though nothing local changed.
                                    TransactionRealm infoRealm = realm.where(TransactionRealm.class).equalTo("tsync_id", Utilities.TEMP_TSYNC_ID).findFirst();
                                    if (infoRealm != null) {

                                        // Records that the server accepted the row and clears its
                                        // complete flag.
                                        infoRealm.setSync(true);

                                        infoRealm.setComplete(false);

                                        try {
                                            // jsonObject is the parsed response captured from
                                            // success. Only a type of exactly
                                            // "SecondaryDeliveredOrder" clears completeOrderSync;
                                            // a missing "type" throws JSONException, which is
                                            // printed and leaves the flag as it was.
                                            if ("SecondaryDeliveredOrder".equals(jsonObject.getString("type"))) {
                                                infoRealm.setCompleteOrderSync(false);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            // "type" is read again here, so a missing key skips
                                            // only the type update, while setSync and setComplete
                                            // above still apply in the same transaction. Example:
                                            // type "SecondaryDeliveredOrder" sets both
                                            // transactionLocalType and type to that string and
                                            // also clears completeOrderSync.
                                            String orderType = jsonObject.getString("type");
                                            infoRealm.setTransactionLocalType(orderType);
                                            infoRealm.setType(orderType);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }
                            });
                        } catch (Exception e) {
                            // Only exceptions escaping executeTransaction reach here. Realm then
                            // cancels the transaction, so none of the row changes are kept, and
                            // databaseFailure reports the failure.
                            e.printStackTrace();
                            databaseFailure(e);
                        } finally {
                            realm.close();
                        }
                        if (successFlag) {
                            successCallBack();
                        }
                    } else {
                        // success=false leaves the row untouched; the message is api_failure_txt,
                        // a tab, then the class name.
                        failureCallBack(context.getString(R.string.api_failure_txt) + "\t" + DeliveryOrderPostApiHandler.class.getSimpleName());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    databaseFailure(e);
                }
            }

            // successFlag becomes true only when the row exists; it is cleared first, so a value
            // left on the shared instance by an earlier call does not count.
            private void updateData(final String errorMessage) {
                successFlag = false;

                Realm realm = Realm.getInstance(RealmUtility.getRealmConfig(context));
                try {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {

                            TransactionRealm infoRealm = realm.where(TransactionRealm.class).equalTo("tsync_id",
                                    Utilities.TEMP_TSYNC_ID).findFirst();
                            if (infoRealm != null) {
                                // Sync is set only when Validator.blankCheck passes and the
                                // message equals "tsync_id" ignoring case. Complete is cleared and
                                // success reported either way once the row exists.
                                if (Validator.blankCheck(errorMessage) && errorMessage.equalsIgnoreCase("tsync_id")) {
                                    infoRealm.setSync(true);
                                }
                                infoRealm.setComplete(false);
                                successFlag = true;
                            }
                        }
                    });
                } catch (Exception error) {
                    error.printStackTrace();
                    databaseFailure(error);
                } finally {
                    realm.close();
                }

                // With no matching row the caller gets a failure, although the server reported
                // only a tsync error.
                if (successFlag)
                    successCallBack();
                else
                    failureCallBack(context.getString(R.string.api_failure_txt) + "\t" + DeliveryOrderPostApiHandler.class.getSimpleName());

            }

            // Sends the singleton as the result. If the caller's handler throws, it is called
            // again with the class's simple name, and an exception from that second call
            // propagates.
            public void successCallBack() {
                if (callback != null) {
                    try {
                        callback.successOnApiCall("Success " + DeliveryOrderPostApiHandler.class.getSimpleName(), singleton);
                    } catch (Exception e) {
                        callback.successOnApiCall("Success " + DeliveryOrderPostApiHandler.class.getSimpleName(), DeliveryOrderPostApiHandler.class.getSimpleName());
                    }

                }

            }

            // Same two-attempt pattern as successCallBack.
            public void failureCallBack(String errorMessage) {

                if (callback != null) {
                    try {
                        callback.failureOnApiCall(errorMessage, singleton);
                    } catch (Exception e) {
                        callback.failureOnApiCall(errorMessage, DeliveryOrderPostApiHandler.class.getSimpleName());
                    }
                }
            }
        });
    }
}
