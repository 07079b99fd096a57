/*
 * Posts one visited-retailer record to the server and marks the local temporary copy as synced.
 * callAPI reads the login token, enqueues the Retrofit call and returns at once. Its callbacks
 * either parse a successful body or pass errors to ApiErrorHandler, which reports back through the
 * anonymous RetrofitErrorResponse. A successful body is saved to Realm, and the row holding the
 * temporary tsync id is flagged as synced in the same transaction. A tsync error flags that row
 * without saving server data. Each path ends in successCallBack or failureCallBack on the stored
 * callback. The single shared instance keeps callback, context and successFlag, and each callAPI
 * call overwrites them.
 */
package com.dalrovex.foodex.feature_modules.customers.api.visited_retailers;

import android.content.Context;

import com.dalrovex.base.retrofit.APICallHandler;
import com.dalrovex.base.retrofit.APIClientResponse;
import com.dalrovex.base.retrofit.utils.ApiErrorHandler;
import com.dalrovex.base.utility.Validator;
import com.dalrovex.foodex.R;
import com.dalrovex.foodex.feature_modules.customers.realm_db.VisitedRetailerRealm;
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

public class VisitedRetailerPostApiHandler extends APICallHandler<VisitedRetailerRealm> {
    public static volatile long server_pk = 0;
    /**
     * Eagerly created shared instance; getInstance returns it, and it is passed as the second
     * argument to the caller's callback methods.
     */
    private static final VisitedRetailerPostApiHandler singleton = new VisitedRetailerPostApiHandler();
    APIClientResponse callback;
    Context context;
    Realm realm;
    private TinyDB td = null;
    String next = null;
    String url = null;
    private TinyDB tinyDB = null;
    /**
     * Written by success, updateData and databaseFailure, then read after each Realm transaction
     * to choose which callback runs.
     */
    boolean successFlag;
    private String errorKey;
    private String errorValue;

    public static VisitedRetailerPostApiHandler getInstance() {

        return singleton;

    }

    @Override
    protected Object clone() throws CloneNotSupportedException {

        return new CloneNotSupportedException();

    }

    @Override
    public void callAPI(Context context, APIClientResponse callback, VisitedRetailerRealm infoModel) {
        td = new TinyDB(context);
        this.callback = callback;
        this.context = context;

        // The token is the "login_token" string saved in TinyDB, and the record itself is the
        // request body. enqueue runs the call asynchronously, so the methods below run later.
        Call<JsonObject> call = apis.postVisitedRetailerData(td.getString("login_token"), infoModel);
        call.enqueue(new retrofit2.Callback<JsonObject>() {

            private RetrofitErrorResponse retrofitErrorResponse = new RetrofitErrorResponse() {
                @Override
                public void errorMessage(String error) {
                    failureCallBack(error);
                }

                // A tsync error is handled as if the record had already reached the server: the
                // temporary local row is marked as synced.
                @Override
                public void tSyncError() {
                    updateData("tsync_id");
                }

                // Nothing is done here, so neither successCallBack nor failureCallBack runs in
                // this case.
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

            // Clears successFlag, reports an error with the key "API_ERROR:ERROR_DATABASE_SAVE"
            // and the stack trace through sendApiErrorData, then sends the same message to
            // failureCallBack.
            private void databaseFailure(Exception e) {
                successFlag = false;
                e.printStackTrace();
                errorValue = VisitedRetailerPostApiHandler.class.getSimpleName() + context.getResources().getString(R.string.database_save_fail_msg) + e.getLocalizedMessage();
                errorKey = "API_ERROR:ERROR_DATABASE_SAVE";
                FoodexApplicaiton.sendApiErrorData(errorKey, errorValue, Utilities.getStackTrace(e));
                failureCallBack(VisitedRetailerPostApiHandler.class.getSimpleName() + context.getResources().getString(R.string.database_save_fail_msg) + e.getLocalizedMessage());
            }

            public void success(JsonObject response) {

                try {
                    final JSONObject jsonObject = new JSONObject(response.toString());
                    // getBoolean throws JSONException when "success" is missing or not a boolean;
                    // the catch below sends that to databaseFailure.
                    Boolean isSuccess = jsonObject.getBoolean("success");

                    if (isSuccess) {
                        successFlag = true;
                        Realm realm = Realm.getInstance(RealmUtility.getRealmConfig(context));
                        try {
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm bgRealm) {
                                    // The whole response object is written as a
                                    // VisitedRetailerRealm, so its fields must match that class.
                                    // An existing object with the same primary key is updated
                                    // rather than duplicated.
                                    bgRealm.createOrUpdateObjectFromJson(VisitedRetailerRealm.class, jsonObject);
                                    // Both writes are in one transaction, so the server copy and
                                    // the synced flag are committed together or not at all.
                                    VisitedRetailerRealm infoRealm = bgRealm.where(VisitedRetailerRealm.class).equalTo("tsync_id", Utilities.TEMP_TSYNC_ID).findFirst();
                                    if (infoRealm != null) {
                                        infoRealm.setSync(true);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            databaseFailure(e);
                        } finally {

                            // Closing in finally releases the instance opened above, even when the
                            // transaction throws.
                            realm.close();

                        }

                        // successFlag is still true unless databaseFailure ran, and that method
                        // has already reported the failure, so only one callback fires here.
                        if (successFlag) {
                            successCallBack();
                        }
                    } else {
                        failureCallBack(context.getString(R.string.api_failure_txt) + "\t" + VisitedRetailerPostApiHandler.class.getSimpleName());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    databaseFailure(e);
                }

            }

            // Callers pass "tsync_id", which passes the check below. successFlag is cleared first
            // and set only when the temporary row exists.
            private void updateData(final String tSyncId) {
                successFlag = false;
                Realm realm = Realm.getInstance(RealmUtility.getRealmConfig(context));
                try {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            VisitedRetailerRealm infoRealm = realm.where(VisitedRetailerRealm.class).equalTo("tsync_id", Utilities.TEMP_TSYNC_ID).findFirst();
                            if (infoRealm != null) {
                                if (Validator.blankCheck(tSyncId) && tSyncId.equalsIgnoreCase("tsync_id")) {
                                    infoRealm.setSync(true);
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

                // A missing temporary row or a database error ends in failureCallBack here. After
                // a database error, this is a second failure report following the one inside
                // databaseFailure.
                if (successFlag) {
                    successCallBack();
                } else {
                    failureCallBack(context.getString(R.string.api_failure_txt) + "\t" + VisitedRetailerPostApiHandler.class.getSimpleName());
                }

            }

            // If the callback throws when given the singleton, it is called again with the class's
            // simple name as the second argument.
            public void successCallBack() {
                if (callback != null) {
                    try {
                        callback.successOnApiCall("Success " + VisitedRetailerPostApiHandler.class.getSimpleName(),
                                singleton);
                    } catch (Exception e) {

                        callback.successOnApiCall("Success " + VisitedRetailerPostApiHandler.class.getSimpleName(),
                                VisitedRetailerPostApiHandler.class.getSimpleName());

                    }
                }
            }

            // Uses the same fallback as successCallBack: the singleton is passed first, and the
            // class's simple name is passed if that call throws.
            public void failureCallBack(String msg) {

                if (callback != null) {
                    try {
                        callback.failureOnApiCall(msg, singleton);
                    } catch (Exception e) {
                        callback.failureOnApiCall(msg, VisitedRetailerPostApiHandler.class.getSimpleName());
                    }
                }
            }
        });
    }
}
