/*
 * Posts one damaged-product record to the server. On success it upserts the returned JSON into
 * Realm as a DamagedProductRealm and marks the local row carrying Utilities.TEMP_TSYNC_ID as
 * synced. A tsync error reported by the error handler takes a similar route through updateData,
 * which marks that same row synced and reports success. The callback, context and successFlag sit
 * on the shared singleton and are read by the Retrofit callback. Results reach the caller through
 * APIClientResponse, passing the handler itself or, if that call throws, its class name.
 */
package com.dalrovex.foodex.feature_modules.inventory_list.api.damaged_product;

import android.content.Context;

import com.dalrovex.base.retrofit.APICallHandler;
import com.dalrovex.base.retrofit.APIClientResponse;
import com.dalrovex.base.retrofit.utils.ApiErrorHandler;
import com.dalrovex.base.utility.Validator;
import com.dalrovex.foodex.R;
import com.dalrovex.foodex.feature_modules.inventory_list.realm_db.DamagedProductRealm;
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

/**
 * The type argument is the record sent as the request body.
 */
public class DamagedProductPostApiHandler extends APICallHandler<DamagedProductRealm> {

    private String errorKey, errorValue;
    /**
     * Set true on a successful response, cleared by databaseFailure, and set by updateData when
     * the temporary row is found; it decides between the success and failure callbacks.
     */
    boolean successFlag;
    /**
     * Shared instance returned by getInstance; callAPI overwrites its callback and context on each
     * call.
     */
    private static final DamagedProductPostApiHandler singleton = new DamagedProductPostApiHandler();
    private TinyDB td = null;
    public static volatile long server_pk = 0;
    APIClientResponse callback;
    Context context;
    String next=null, url=null;

    public static DamagedProductPostApiHandler getInstance() {
        return singleton;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return new CloneNotSupportedException();
    }

    /*This callAPI is used to post damaged products from inventory */
    @Override
    public void callAPI(final Context context, final APIClientResponse callback, final DamagedProductRealm damagedProductRealm) {
        // TinyDB supplies the stored login token sent with the post.
        td = new TinyDB(context);
        this.callback = callback;
        this.context = context;

        // The record itself is passed as the request body along with the token.
        Call<JsonObject> call = apis.postDamagedData(td.getString("login_token"), damagedProductRealm);
        call.enqueue(new Callback<JsonObject>() {


            private RetrofitErrorResponse retrofitErrorResponse=new RetrofitErrorResponse() {
                @Override
                public void errorMessage(String errorMessage) {
                    failureCallBack(errorMessage);
                }

                @Override
                public void tSyncError() {
                    // A tsync error is not reported as a failure here: updateData("tsync_id")
                    // flags the temporary row as synced and normally reports success.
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
                }else{
                    ApiErrorHandler.handleError(context, response, retrofitErrorResponse);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                ApiErrorHandler.handleError(context, t, retrofitErrorResponse);
            }

            private void databaseFailure(Exception error) {
                // Clearing the flag stops success from reporting success after a failed save; the
                // error is sent with its stack trace before the caller is told.
                successFlag = false;
                error.printStackTrace();
                errorValue = DamagedProductPostApiHandler.class.getSimpleName() + context.getResources().getString(R.string.database_save_fail_msg)
                        + error.getLocalizedMessage();
                errorKey = "API_ERROR:ERROR_DATABASE_SAVE";
                FoodexApplicaiton.sendApiErrorData(errorKey, errorValue, Utilities.getStackTrace(error));
                failureCallBack(DamagedProductPostApiHandler.class.getSimpleName() + context.getResources().getString(R.string.database_save_fail_msg)
                        + error.getLocalizedMessage());

            }


            /*This Method is used to check api response is true or false*/
            public void success(JsonObject response) {
                try {
                    final JSONObject jsonObject = new JSONObject(response.toString());
                    // A missing "success" key throws JSONException, which ends in databaseFailure,
                    // so a malformed body is reported as a save failure.
                    Boolean success = jsonObject.getBoolean("success");
                    if (success) {

                        successFlag = true;

                        // To save the response into the database
                        final Realm realm = Realm.getInstance(RealmUtility.getRealmConfig(context));

                        try {
                            // executing the new job sequentially
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    // The whole response object is upserted, which requires
                                    // DamagedProductRealm to have a primary key so that an
                                    // existing row is updated rather than duplicated.
                                    realm.createOrUpdateObjectFromJson(DamagedProductRealm.class, jsonObject);

                                    // The temporary row is marked synced inside the same
                                    // transaction; if no row has that tsync id, nothing changes
                                    // and success is still reported.
                                    DamagedProductRealm infoRealm = realm.where(DamagedProductRealm.class).equalTo("tsync_id",Utilities.TEMP_TSYNC_ID).findFirst();
                                    if(infoRealm!=null){
                                        infoRealm.setSync(true);
                                    }
                                }
                            });



                        } catch (Exception e) {
                            e.printStackTrace();

                            databaseFailure(e);

                        } finally {
                            // Closed in finally so the Realm instance is released even when the
                            // transaction throws.
                            realm.close();
                        }

                        // To check the flag and call the successCallBack method
                        // if true
                        if (successFlag) {
                            successCallBack();
                        }

                    } else {
                        // A body with "success" false is reported as an API failure naming this
                        // class.
                        failureCallBack(context.getString(R.string.api_failure_txt)+"\t"+DamagedProductPostApiHandler.class.getSimpleName());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    databaseFailure(e);
                }
            }


            // Runs on the tsync-error path. The sync flag is set only when the argument is
            // "tsync_id" in any letter case, which is the value the only shown caller passes.
            private void updateData(final String errorMessage) {
                final Realm realm = Realm.getInstance(RealmUtility.getRealmConfig(context));
                try {
                    // executing the new job sequentially
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {

                            DamagedProductRealm infoRealm = realm.where(DamagedProductRealm.class).equalTo("tsync_id",Utilities.TEMP_TSYNC_ID).findFirst();
                            if(infoRealm!=null){
                                if(Validator.blankCheck(errorMessage) && errorMessage.equalsIgnoreCase("tsync_id")){
                                    infoRealm.setSync(true);
                                }

                                // successFlag is set only when the temporary row exists, and this
                                // happens whatever the argument was.
                                successFlag =true;
                            }
                        }
                    });
                } catch (Exception error) {
                    error.printStackTrace();
                    // A failed transaction clears successFlag through databaseFailure, so the
                    // check below then also sends the generic failure message.
                    databaseFailure(error);
                } finally {
                    realm.close();
                }

                // Chooses the caller's outcome from the flag once the Realm work is finished and
                // closed.
                if (successFlag) {
                    successCallBack();
                }
                else {
                    failureCallBack(context.getString(R.string.api_failure_txt)+"\t"+DamagedProductPostApiHandler.class.getSimpleName());
                }
            }

            /*It is used  to pass corresponding message to api success*/
            public void successCallBack() {
                // With a null callback the outcome is silently dropped.
                if (callback != null) {
                    try{
                        callback.successOnApiCall("Success " + DamagedProductPostApiHandler.class.getSimpleName(), singleton);
                    }catch (Exception e){
                        callback.successOnApiCall("Success " + DamagedProductPostApiHandler.class.getSimpleName(), DamagedProductPostApiHandler.class.getSimpleName());
                    }
                }
            }

            /*It is used to pass corresponding message to api failure*/
            public void failureCallBack(String errorMessage) {
                if (callback != null) {
                    try{
                        // Passes the handler itself; if the callback throws, it is retried with
                        // the class name.
                        callback.failureOnApiCall(errorMessage, singleton);
                    }catch (Exception e){
                        callback.failureOnApiCall(errorMessage, DamagedProductPostApiHandler.class.getSimpleName());
                    }
                }
            }

        });
    }
}
