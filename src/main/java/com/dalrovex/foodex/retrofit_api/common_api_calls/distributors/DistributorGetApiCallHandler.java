/*
 * Downloads the distributor list page by page and upserts each record into the local Realm
 * database, keyed by distributorId. callAPI builds the request from the singleton's nextUrl, the
 * stored login token and a value derived from the timestamp, then sends it asynchronously. The
 * anonymous Callback writes the page and, while the server returns a next URL, calls callAPI again
 * with the same arguments. Only after the last page does the caller's callback hear of success,
 * and a reported error resets nextUrl so a later run starts from offset 0. Because nextUrl lives
 * on the one shared instance, runs must not overlap.
 */
package com.dalrovex.foodex.retrofit_api.common_api_calls.distributors;

import android.content.Context;

import com.dalrovex.base.retrofit.APICallHandler;
import com.dalrovex.base.retrofit.APIClientResponse;
import com.dalrovex.base.retrofit.utils.ApiErrorHandler;
import com.dalrovex.foodex.R;
import com.dalrovex.foodex.realm_db.RealmUtility;
import com.dalrovex.foodex.realm_db.distributor.DistributorRealm;
import com.dalrovex.foodex.retrofit_api.RetrofitErrorResponse;
import com.dalrovex.foodex.retrofit_api.common_api_calls.distributors.src_gen.Distributors;
import com.dalrovex.foodex.retrofit_api.common_api_calls.distributors.src_gen.Result;
import com.dalrovex.foodex.utility.TinyDB;
import com.dalrovex.foodex.utility.Utilities;

import io.realm.Realm;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DistributorGetApiCallHandler extends APICallHandler<Long> {
    /**
     * The one shared instance; the private constructor stops other code from creating more, and
     * getInstance always returns this one.
     */
    private static final DistributorGetApiCallHandler singleton = new DistributorGetApiCallHandler();
    private static volatile int count = 1;
    private TinyDB tinyDB = null;
    /**
     * Next page URL, kept on the singleton between requests. Null means start at the first page. A
     * failed page sets it back to null, so the next run starts again at offset 0.
     */
    private String nextUrl = null;

    private DistributorGetApiCallHandler() {
    }

    public static DistributorGetApiCallHandler getInstance() {
        return singleton;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return new CloneNotSupportedException();
    }

    @Override
    public void callAPI(final Context context, final APIClientResponse callback, final Long timestamp) {
        // A new TinyDB is made on every call, including each recursive page call, and is used only
        // to read the login token for that request.
        tinyDB = new TinyDB(context);
        // Only the first request of a run builds the URL; later recursive calls find the next-page
        // URL left by the previous response.
        if (nextUrl == null) {
            nextUrl = "/api/distributors/?search=1&offset=0&limit=200";
        }

        apis.getDistributors(nextUrl, tinyDB.getString("login_token"), Utilities.getTimeDiff(timestamp)).enqueue(new Callback<Distributors>() {
            // Only errorMessage ends the run through failureCallBack; the token and sync hooks are
            // empty, so in those cases the caller is told neither success nor failure.
            RetrofitErrorResponse retrofitErrorResponse = new RetrofitErrorResponse() {
                @Override
                public void tSyncError() {
                }

                @Override
                public void invalidTokenError() {

                }

                @Override
                public void errorMessage(String errorMessage) {
                    failureCallBack(errorMessage);
                }
            };

            @Override
            public void onResponse(Call<Distributors> call, Response<Distributors> response) {
                // Non-2xx responses go to ApiErrorHandler, which reports back through
                // retrofitErrorResponse; transport failures arrive at onFailure instead.
                if (response.isSuccessful()) {
                    success(response.body());
                } else {
                    ApiErrorHandler.handleError(context, response, retrofitErrorResponse);
                }
            }

            public void success(Distributors distributors) {
                // A body whose success flag is false counts as a failure even though the HTTP
                // status was 2xx.
                if (distributors.getSuccess()) {
                    boolean successFlag = true; //Default set true the successflag to true which will be set to false if exception occurs
                    // Stored before the records are written so successCallBack can decide whether
                    // to fetch another page; null marks the last page.
                    nextUrl = distributors.getNext();
                    // An empty page opens no Realm and goes straight to successCallBack with
                    // successFlag still true.
                    if (distributors.getResults().size() > 0) {
                        Realm realm = Realm.getInstance(RealmUtility.getRealmConfig(context));
                        try {
                            for (final Result distriResult : distributors.getResults()) {
                                // Each record gets its own transaction, so one bad record is
                                // logged and rolled back while the rest of the page still commits.
                                try {
                                    realm.beginTransaction();
                                    // Upsert: look up by distributorId and create the row only
                                    // when it is missing, so a record seen again updates its row
                                    // instead of adding a duplicate.
                                    DistributorRealm distributorRealm = realm.where(DistributorRealm.class).equalTo("distributorId", distriResult.getId()).findFirst();
                                    if (distributorRealm == null) {
                                        distributorRealm = realm.createObject(DistributorRealm.class);
                                        distributorRealm.setDistributorId(distriResult.getId());
                                    }
                                    distributorRealm.setName(distriResult.getName());
                                    distributorRealm.setAssignedTo(distriResult.getAssignedTo());
                                    distributorRealm.setDateCreated(distriResult.getDateCreated());
                                    distributorRealm.setLastUpdated(distriResult.getLastUpdated());
                                    realm.commitTransaction();
                                } catch (Exception exp) {
                                    exp.printStackTrace();
                                    // Drop the failed record's transaction so the next one can begin
                                    if (realm.isInTransaction()) {
                                        realm.cancelTransaction();
                                    }
                                }
                            }
                            realm.where(DistributorRealm.class).findAll();
                        } catch (Exception exp) {
                            exp.printStackTrace();
                            realm.cancelTransaction();
                            successFlag = false;
                        } finally {
                            // The Realm instance is closed on every path once the page has been
                            // processed.
                            realm.close();
                        }
                    }
                    if (successFlag) {
                        successCallBack();
                    }
                } else {
                    failureCallBack(context.getString(R.string.api_failure_txt) + "\t" + DistributorGetApiCallHandler.class.getSimpleName());
                }
            }

            @Override
            public void onFailure(Call<Distributors> call, Throwable t) {
                ApiErrorHandler.handleError(context, t, retrofitErrorResponse);
            }

            private void successCallBack() {
                // Example: if the server splits 450 records into pages of 200, a run makes three
                // requests, and successOnApiCall fires once, after the third.
                if (nextUrl != null) {
                    singleton.callAPI(context, callback, timestamp);
                } else {
                    if (callback != null) {
                        // If the callback throws when given the singleton, it is called again with
                        // a string tag instead.
                        try {
                            callback.successOnApiCall("Success DistributorGetApiCallHandler", singleton);
                        } catch (Exception e) {
                            callback.successOnApiCall("Success DistributorGetApiCallHandler", "DistributorGetApiCallHandler");
                        }
                    }
                }
            }

            private void failureCallBack(String errorMessage) {
                // Clearing nextUrl makes the next callAPI start again from offset 0 rather than
                // resume from the failed page.
                nextUrl = null;
                if (callback != null) {
                    try {
                        callback.failureOnApiCall(errorMessage, singleton);
                    } catch (Exception e) {
                        callback.failureOnApiCall(errorMessage, "UpdateStatusAPICallHandler");
                    }
                }
            }
        });
    }
}
