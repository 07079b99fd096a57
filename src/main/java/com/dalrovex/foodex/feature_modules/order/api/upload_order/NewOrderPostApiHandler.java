/*
 * Posts one TransactionRealm as a new order and reconciles the local copy with the reply. callAPI
 * reads the login token from TinyDB and enqueues the call. The anonymous callback routes a
 * successful reply to success, and sends any HTTP or network error through ApiErrorHandler into
 * retrofitErrorResponse; that either reports a failure or, for a tsync error, marks the local row
 * synced through updateData. Both paths touch only the row whose tsync_id is
 * Utilities.TEMP_TSYNC_ID, so that row must still carry that id when the reply arrives. Every
 * outcome ends in successCallBack or failureCallBack on the callback given to that call.
 */
package com.dalrovex.foodex.feature_modules.order.api.upload_order;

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

/**
 * Singleton handler that posts a new order. On success the local row whose tsync_id equals
 * Utilities.TEMP_TSYNC_ID takes the server id from the reply and is marked synced, so the upload
 * queue (id == 0) no longer picks it and Before Delivery can move it on.
 */
public class NewOrderPostApiHandler extends APICallHandler<TransactionRealm> {

    private static final NewOrderPostApiHandler singleton = new NewOrderPostApiHandler();
    APIClientResponse callback;
    Context context;
    /**
     * Shared by every call through the singleton. success and updateData set it and then read it
     * to choose which callback to fire, and databaseFailure clears it.
     */
    boolean successFlag;
    private String errorValue;
    private String errorKey;
    private TinyDB td = null;

    public static NewOrderPostApiHandler getInstance() {
        return singleton;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return new CloneNotSupportedException();
    }

    @Override
    public void callAPI(Context context, final APIClientResponse callback, TransactionRealm object) {

        // The token is read from TinyDB on every call, so a new login takes effect with the next
        // order.
        td = new TinyDB(context);
        this.callback = callback;
        this.context = context;

        // enqueue returns at once, and the result arrives later through Retrofit's callback, which
        // on Android runs on the main thread by default.
        Call<JsonObject> call = apis.postNewOrder(td.getString("login_token"), object);
        call.enqueue(new retrofit2.Callback<JsonObject>() {

            // Inside this anonymous class, context and callback are the captured parameters of
            // this call; they shadow the fields of the same names.
            private RetrofitErrorResponse retrofitErrorResponse = new RetrofitErrorResponse() {
                @Override
                public void errorMessage(String errorMessage) {
                    failureCallBack(errorMessage);
                }

                @Override
                public void tSyncError() {
                    // The order is already on the server: the local row is marked synced.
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

            // Used both for Realm write errors and for JSON parse errors in success. Either way it
            // clears successFlag, reports the error with its stack trace through
            // FoodexApplicaiton.sendApiErrorData, and fires failureCallBack.
            private void databaseFailure(Exception e) {
                successFlag = false;
                e.printStackTrace();
                errorValue = NewOrderPostApiHandler.class.getSimpleName() + context.getResources().getString(R.string.database_save_fail_msg) + e.getLocalizedMessage();
                errorKey = "API_ERROR:ERROR_DATABASE_SAVE";
                FoodexApplicaiton.sendApiErrorData(errorKey, errorValue, Utilities.getStackTrace(e));
                failureCallBack(NewOrderPostApiHandler.class.getSimpleName() + context.getResources().getString(R.string.database_save_fail_msg) + e.getLocalizedMessage());
            }

            // "success": true and the server "id" are needed; a missing one goes through
            // databaseFailure.
            public void success(JsonObject body) {
                try {
                    JSONObject jsonObject = new JSONObject(body.toString());
                    Boolean success = jsonObject.getBoolean("success");
                    // A success value of false fires failureCallBack with the API failure text;
                    // only a true value goes on to read the id and update the local row.
                    if (success) {
                        final long serverId = jsonObject.getLong("id");
                        // Set before the write, so a transaction that finds no TEMP_TSYNC_ID row
                        // still counts as success; only an exception in the write clears it,
                        // through databaseFailure.
                        successFlag = true;

                        Realm realm = Realm.getInstance(RealmUtility.getRealmConfig(context));
                        try {
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    // For example, a reply with success true and id 815 gives the
                                    // temp row id 815 and sync true in one transaction.
                                    TransactionRealm infoRealm = realm.where(TransactionRealm.class).equalTo("tsync_id", Utilities.TEMP_TSYNC_ID).findFirst();
                                    if (infoRealm != null) {
                                        infoRealm.setId(serverId);
                                        infoRealm.setSync(true);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            databaseFailure(e);
                        } finally {
                            // Closed in finally, so the Realm instance is released whether the
                            // write commits or throws.
                            realm.close();
                        }
                        if (successFlag) {
                            successCallBack();
                        }
                    } else {
                        failureCallBack(context.getString(R.string.api_failure_txt) + "\t" + NewOrderPostApiHandler.class.getSimpleName());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    databaseFailure(e);
                }
            }

            private void updateData(final String errorMessage) {

                Realm realm = Realm.getInstance(RealmUtility.getRealmConfig(context));
                try {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            TransactionRealm infoRealm = realm.where(TransactionRealm.class).equalTo("tsync_id",
                                    Utilities.TEMP_TSYNC_ID).findFirst();
                            if (infoRealm != null) {
                                // Only the string tsync_id, matched without regard to case, marks
                                // the row synced. The row's id is left as it was, since this path
                                // has no server id.
                                if (Validator.blankCheck(errorMessage) && errorMessage.equalsIgnoreCase("tsync_id")) {
                                    infoRealm.setSync(true);
                                }
                                // A matching row counts as success whether or not it was marked.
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

                if (successFlag)
                    successCallBack();
                else
                    failureCallBack(context.getString(R.string.api_failure_txt) + "\t" + NewOrderPostApiHandler.class.getSimpleName());
            }

            // Passes the singleton as the second argument. If the callback throws, it is called
            // once more with the class name instead, and an exception from that second call is not
            // caught.
            public void successCallBack() {
                if (callback != null) {
                    try {
                        callback.successOnApiCall("Success " + NewOrderPostApiHandler.class.getSimpleName(), singleton);
                    } catch (Exception e) {
                        callback.successOnApiCall("Success " + NewOrderPostApiHandler.class.getSimpleName(), NewOrderPostApiHandler.class.getSimpleName());
                    }
                }
            }

            // Uses the same fallback as successCallBack: the singleton first, then the class name
            // if the first call throws.
            public void failureCallBack(String errorMessage) {
                if (callback != null) {
                    try {
                        callback.failureOnApiCall(errorMessage, singleton);
                    } catch (Exception e) {
                        callback.failureOnApiCall(errorMessage, NewOrderPostApiHandler.class.getSimpleName());
                    }
                }
            }
        });
    }
}
