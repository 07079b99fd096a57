/*
 * Posts a delete request for the order whose id is in Utilities.TEMP_ID and, once the server
 * accepts it, deletes the local TransactionRealm row whose tsync_id equals
 * Utilities.TEMP_TSYNC_ID. Retrofit runs the call asynchronously. A successful HTTP response goes
 * to success, while error responses and network failures go to ApiErrorHandler, which calls back
 * through the RetrofitErrorResponse hooks. A server-reported tsync error is also resolved by
 * deleting the local row. Results reach the caller through successCallBack or failureCallBack,
 * which pass the shared singleton as the payload.
 */
package com.dalrovex.foodex.feature_modules.before_delivery.api;

import android.content.Context;

import com.dalrovex.base.retrofit.APICallHandler;
import com.dalrovex.base.retrofit.APIClientResponse;
import com.dalrovex.base.retrofit.utils.ApiErrorHandler;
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

public class DeleteOrderPostApiHandler extends APICallHandler<TransactionRealm> {

    /**
     * One eagerly created instance serves every caller. callAPI writes callback and context into
     * fields, but the Retrofit callback reads the captured parameters; successFlag, errorKey and
     * errorValue stay shared between calls.
     */
    private static final DeleteOrderPostApiHandler singleton = new DeleteOrderPostApiHandler();
    public static volatile long server_pk = 0;
    APIClientResponse callback;
    Context context;
    boolean successFlag;
    private String errorValue;
    private String errorKey;
    private TinyDB td = null;
    String next = null, url = null;

    public static DeleteOrderPostApiHandler getInstance() {
        return singleton;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return new CloneNotSupportedException();
    }

    @Override
    public void callAPI(Context context, final APIClientResponse callback, TransactionRealm object) {

        // The login token is read from TinyDB under "login_token" on each call, so a token changed
        // between calls is picked up.
        td = new TinyDB(context);

        this.callback = callback;
        this.context = context;

        // Only the token and Utilities.TEMP_ID are sent; the TransactionRealm argument is not part
        // of this request.
        Call<JsonObject> call = apis.postDeletedOrder(td.getString("login_token"), Utilities.TEMP_ID);
        call.enqueue(new retrofit2.Callback<JsonObject>() {

            private RetrofitErrorResponse retrofitErrorResponse = new RetrofitErrorResponse() {

                @Override
                public void errorMessage(String errorMessage) {
                    failureCallBack(errorMessage);
                }

                @Override
                public void tSyncError() {
                    // A tsync conflict still removes the local row; the caller then sees success
                    // if a row was found and failure otherwise.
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

            // Clears successFlag so the check after the transaction skips successCallBack, then
            // reports the error under the API_ERROR:ERROR_DATABASE_SAVE key with its stack trace.
            // It then notifies the caller with the same message. JSON parsing errors also come
            // through here, so they are reported as database save failures.
            private void databaseFailure(Exception e) {
                successFlag = false;
                e.printStackTrace();
                errorValue = DeleteOrderPostApiHandler.class.getSimpleName() + context.getResources().getString(R.string.database_save_fail_msg) + e.getLocalizedMessage();
                errorKey = "API_ERROR:ERROR_DATABASE_SAVE";
                FoodexApplicaiton.sendApiErrorData(errorKey, errorValue, Utilities.getStackTrace(e));
                failureCallBack(DeleteOrderPostApiHandler.class.getSimpleName() + context.getResources().getString(R.string.database_save_fail_msg) + e.getLocalizedMessage());
            }

            public void success(JsonObject responseBody) {
                try {
                    JSONObject jsonObject = new JSONObject(responseBody.toString());
                    // A missing "success" key throws JSONException and ends in databaseFailure.
                    Boolean success = jsonObject.getBoolean("success");
                    if (success) {

                        // Set before the transaction so only an exception escaping
                        // executeTransaction, via databaseFailure, can turn it off.
                        successFlag = true;

                        Realm realm = Realm.getInstance(RealmUtility.getRealmConfig(context));
                        try {
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    // Errors from the lookup or delete are printed and swallowed,
                                    // so the transaction still commits and success is reported; a
                                    // missing row is also treated as success.
                                    try {
                                        TransactionRealm infoRealm = realm.where(TransactionRealm.class).equalTo("tsync_id", Utilities.TEMP_TSYNC_ID).findFirst();
                                        if (infoRealm != null) {
                                            infoRealm.deleteFromRealm();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            databaseFailure(e);
                        } finally {
                            // Closing in finally releases this Realm instance whether or not the
                            // transaction threw; the caller is notified only after it is closed.
                            realm.close();
                        }
                        if (successFlag) {
                            successCallBack();
                        }

                    } else {
                        // When the server answers success=false the local row is left untouched,
                        // and the message is api_failure_txt, a tab, then the class name.
                        failureCallBack(context.getString(R.string.api_failure_txt) + "\t" + DeleteOrderPostApiHandler.class.getSimpleName());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    databaseFailure(e);
                }
            }

            // errorMessage is not read here. successFlag becomes true only when a row is deleted;
            // it is cleared first, so a value left by an earlier call does not count.
            private void updateData(final String errorMessage) {
                successFlag = false;

                Realm realm = Realm.getInstance(RealmUtility.getRealmConfig(context));
                try {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {

                            TransactionRealm infoRealm = realm.where(TransactionRealm.class).equalTo("tsync_id", Utilities.TEMP_TSYNC_ID).findFirst();
                            if (infoRealm != null) {
                                infoRealm.deleteFromRealm();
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
                    failureCallBack(context.getString(R.string.api_failure_txt) + "\t" + DeleteOrderPostApiHandler.class.getSimpleName());

            }

            // Sends the singleton as the result. If the caller's handler throws, it is called a
            // second time with the class's simple name instead, and an exception from that second
            // call propagates.
            public void successCallBack() {
                if (callback != null) {
                    try {
                        callback.successOnApiCall("Success " + DeleteOrderPostApiHandler.class.getSimpleName(), singleton);
                    } catch (Exception e) {
                        callback.successOnApiCall("Success " + DeleteOrderPostApiHandler.class.getSimpleName(), DeleteOrderPostApiHandler.class.getSimpleName());
                    }

                }

            }

            // Same two-attempt pattern as successCallBack, used for server, parsing and database
            // failures alike.
            public void failureCallBack(String errorMessage) {


                if (callback != null) {
                    try {
                        callback.failureOnApiCall(errorMessage, singleton);
                    } catch (Exception e) {
                        callback.failureOnApiCall(errorMessage, DeleteOrderPostApiHandler.class.getSimpleName());
                    }
                }
            }
        });
    }
}
