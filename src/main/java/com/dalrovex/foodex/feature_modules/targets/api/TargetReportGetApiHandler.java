/*
 * Fetches the target-achieved report over Retrofit and mirrors it into Realm as one
 * TargetReportRealm per month, holding its header strings and its rows of cell strings. callAPI
 * enqueues the request, and the anonymous Callback handles the reply. It first deletes any stored
 * report and rows for the same month through clearOldData, then writes the new ones in a
 * transaction. The caller's APIClientResponse gets a success after all entries are processed
 * without a write failure. It gets a failure for an unsuccessful body, a database error or an
 * error message from ApiErrorHandler.
 */
package com.dalrovex.foodex.feature_modules.targets.api;

import android.content.Context;

import com.dalrovex.base.retrofit.APICallHandler;
import com.dalrovex.base.retrofit.APIClientResponse;
import com.dalrovex.base.retrofit.utils.ApiErrorHandler;
import com.dalrovex.foodex.R;
import com.dalrovex.foodex.feature_modules.targets.api.src_gen.Data;
import com.dalrovex.foodex.feature_modules.targets.api.src_gen.TargetReport;
import com.dalrovex.foodex.feature_modules.targets.realm_db.RealmString;
import com.dalrovex.foodex.feature_modules.targets.realm_db.ReportRowRealm;
import com.dalrovex.foodex.feature_modules.targets.realm_db.TargetReportRealm;
import com.dalrovex.foodex.realm_db.RealmUtility;
import com.dalrovex.foodex.retrofit_api.RetrofitErrorResponse;
import com.dalrovex.foodex.utility.FoodexApplicaiton;
import com.dalrovex.foodex.utility.TinyDB;
import com.dalrovex.foodex.utility.Utilities;

import io.realm.Realm;
import io.realm.RealmResults;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TargetReportGetApiHandler extends APICallHandler<Long> {
    /**
     * Eagerly created sole instance; getInstance always returns it and the constructor is private.
     */
    private static final TargetReportGetApiHandler singleton = new TargetReportGetApiHandler();
    private static volatile int count = 1;
    /**
     * TinyDb instance for storing and retrieving values from SharedPreferences
     */
    private TinyDB td = null;
    private String errorKey;
    private String errorValue;
    Exception log;

    /**
     * Constructor. Kept private. Implementation as part of Singleton pattern.
     */
    private TargetReportGetApiHandler() {

    }

    /**
     * returns the only instance that exists. Implementation as part of Singleton pattern.
     *
     * @return {@link TargetReportGetApiHandler#singleton}
     */
    public static TargetReportGetApiHandler getInstance() {
        return singleton;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return new CloneNotSupportedException();
    }

    /**
     * method to trigger the API call
     * In this case it makes call to the target achieved report end point
     *
     * @param context  Context Object
     * @param callback callback object
     * @param last_modified_date fetch local data from server from this moment
     */
    @Override
    public void callAPI(final Context context, final APIClientResponse callback,Long last_modified_date) {
        // A fresh TinyDB is built on every call from the given context to read the stored login
        // token.
        td = new TinyDB(context);


        // The path asks for the first 250 results only; last_modified_date goes through
        // Utilities.getTimeDiff before it is sent.
        apis.getTargetReport("/api/target-achieved/?search=1&offset=0&limit=250", td.getString("login_token"), Utilities.getTimeDiff(last_modified_date)).enqueue(new Callback<TargetReport>() {
                // Only errorMessage reaches the caller, as a failure callback; sync and
                // invalid-token errors end here without any callback.
                RetrofitErrorResponse retrofitErrorResponse=new RetrofitErrorResponse() {
                    @Override
                    public void errorMessage(String message) {
                        failureCallBack(message);
                    }

                    @Override
                    public void tSyncError() {

                    }

                    @Override
                    public void invalidTokenError() {

                    }
                };
            @Override
            public void onResponse(Call<TargetReport> call, Response<TargetReport> response) {

                // Responses that are not successful are handed to ApiErrorHandler, which reports
                // back through retrofitErrorResponse.
                if (response.isSuccessful()) {
                    success(response.body());
                } else {
                    ApiErrorHandler.handleError(context, response,retrofitErrorResponse);
                }



            }

            void success(TargetReport body) {
                // A reply whose own success flag is false is reported as a failure with a fixed
                // message, and nothing is stored.
                if (body.isSuccess()) {
                    Realm realm;
                    TargetReportRealm targetReportRealm;
                    Data data ;
                    boolean success=true;
                    // An empty or missing data list still counts as success and leaves the stored
                    // reports unchanged.
                    if (body.getData() != null && body.getData().size() > 0) {
                        realm = Realm.getInstance(RealmUtility.getRealmConfig(context));
                        int i, j;

                        for (int l = 0; l < body.getData().size(); l++) {
                            data=body.getData().get(l);

                            // Entries lacking headers or target rows are skipped without clearing
                            // the old report for their month.
                            if (data.getHeaders() != null && data.getHeaders().size() > 0 &&
                                    data.getTargets() != null && data.getTargets().size() > 0) {

                                // If deleting the old month fails, the new data for that month is
                                // not written, yet success stays true, so the caller still gets a
                                // success callback.
                                if(clearOldData(realm,data)) {
                                    try {
                                        realm.beginTransaction();
                                        // One report object per month; headers are appended in
                                        // arrival order.
                                        targetReportRealm = realm.createObject(TargetReportRealm.class);
                                        for (i = 0; i < data.getHeaders().size(); i++) {
                                            // A failure on one header only drops that header, and
                                            // the transaction carries on.
                                            try {
                                                RealmString string = realm.createObject(RealmString.class);
                                                string.setString(data.getHeaders().get(i));
                                                targetReportRealm.getHeaders().add(string);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        for (i = 0; i < data.getTargets().size(); i++) {
                                            ReportRowRealm rowRealm = realm.createObject(ReportRowRealm.class);
                                            for (j = 0; j < data.getTargets().get(i).size(); j++) {
                                                try {
                                                    RealmString string = realm.createObject(RealmString.class);
                                                    string.setString(data.getTargets().get(i).get(j));
                                                    rowRealm.getRowList().add(string);
                                                    // Each row carries the month so clearOldData can
                                                    // find and delete it on the next sync.
                                                    rowRealm.setWhich_month(data.getMonth());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            // Rows with no cells are not attached to the report.
                                            if (rowRealm.getRowList().size() > 0) {
                                                targetReportRealm.getDataRealms().add(rowRealm);
                                            }

                                        }
                                        targetReportRealm.setLast_updated(data.getLastUpdated());
                                        targetReportRealm.setTargetFor(data.getTargetFor());
                                        targetReportRealm.setWhich_month(data.getMonth());
                                        realm.commitTransaction();
                                    } catch (Exception e) {
                                        // On a write failure the transaction is rolled back, the
                                        // error is sent through FoodexApplicaiton.sendApiErrorData
                                        // and a failure callback fires. The loop still continues,
                                        // so later months may be saved, and each further failure
                                        // fires another callback.
                                        success = false;
                                        realm.cancelTransaction();
                                        e.printStackTrace();
                                        errorValue = TargetReport.class.getSimpleName() + context.getResources().getString(R.string.database_save_fail_msg) + e.getMessage();
                                        errorKey = "API_ERROR:ERROR_DATABASE_SAVE";
                                        FoodexApplicaiton.sendApiErrorData(errorKey, errorValue, Utilities.getStackTrace(e));
                                        failureCallBack(TargetReport.class.getSimpleName() + context.getResources().getString(R.string.database_save_fail_msg) + e.getMessage());

                                    }
                                }

                            }


                        }
                    }
                    // success is false only after a write failure, so in that case no success
                    // callback follows the failure ones.
                    if(success)
                        successCallBack();
                } else {
                    failureCallBack("Failure TargetReportApiHandler");
                }
            }

            // Deletes, in one transaction, the stored reports and rows whose which_month equals
            // the entry's month. Returns true when nothing matched or the deletion committed, and
            // false when it threw and was rolled back. For example, a first sync for a month finds
            // no match and returns true without opening a transaction.
            private boolean clearOldData(Realm realm, Data data) {
                boolean clear=false;
                RealmResults<TargetReportRealm> all;
                RealmResults<ReportRowRealm> rows;
                all = realm.where(TargetReportRealm.class).
                        equalTo("which_month",data.getMonth()).findAll();
                if (all.size() > 0) {
                    try {
                        realm.beginTransaction();
                        rows=realm.where(ReportRowRealm.class).
                                equalTo("which_month",data.getMonth()).findAll();
                        // Rows are deleted only when some are found; the reports list is always
                        // non-empty at this point.
                        if(rows.size()>0)
                            rows.deleteAllFromRealm();
                        all.deleteAllFromRealm();
                        realm.commitTransaction();
                        clear=true;
                    } catch (Exception e) {
                        realm.cancelTransaction();
                        e.printStackTrace();
                    }
                }
                else
                    clear=true;

                return clear;
            }

            @Override
            public void onFailure(Call<TargetReport> call, Throwable t) {
                // Network or conversion failures go through ApiErrorHandler to the same error
                // adapter.
                ApiErrorHandler.handleError(context, t,retrofitErrorResponse );
            }

            /**
             * Method responsible for passing success call back by informing the called module that
             * API has been called successfully and no error occurs while doing it.
             */
            private void successCallBack() {

                // With a null callback the outcome is silent, although the data has still been
                // saved.
                if (callback != null) {
                    try {
                        // If the callback throws when given the handler instance, it is called
                        // again with the class name as the second argument.
                        callback.successOnApiCall("Success TargetReportApiHandler", singleton);

                    } catch (Exception e) {
                        callback.successOnApiCall("Success TargetReportApiHandler", "TargetReportApiHandler");

                    }
                }
            }

            /**
             * Method responsible for passing failure call back by informing the called module that
             * there has been an error during the API call
             *
             * @param message Error/Failure message
             */
            private void failureCallBack(String message) {
                if (callback != null) {
                    try {
                        // Same retry pattern as successCallBack; the outer instance here is the
                        // singleton.
                        callback.failureOnApiCall(message,TargetReportGetApiHandler.this);
                    }catch (Exception e){
                        callback.failureOnApiCall(message, "TargetReportApiHandler");
                    }
                }
            }
        });
    }
}
