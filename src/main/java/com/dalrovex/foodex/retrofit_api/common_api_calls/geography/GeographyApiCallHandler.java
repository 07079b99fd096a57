/*
 * Fetches geography records page by page, asking for 250 per request from the first URL, and
 * upserts them into Realm keyed by geographyId. callAPI sends an asynchronous request for the URL
 * held in the singleton's nextUrl. On a 2xx response the callback stores the page's next URL and
 * writes every record in its own Realm transaction. It then either requests the next page with the
 * same arguments or, after the last page, tells the caller's callback it succeeded. Errors go
 * through ApiErrorHandler, and only its errorMessage path reports failure and resets nextUrl to
 * the first page; since nextUrl is shared, runs must not overlap.
 */
package com.dalrovex.foodex.retrofit_api.common_api_calls.geography;

import android.content.Context;

import com.dalrovex.base.retrofit.APICallHandler;
import com.dalrovex.base.retrofit.APIClientResponse;
import com.dalrovex.base.retrofit.utils.ApiErrorHandler;
import com.dalrovex.base.utility.Print;
import com.dalrovex.base.utility.Validator;
import com.dalrovex.foodex.realm_db.RealmUtility;
import com.dalrovex.foodex.realm_db.geography.GeographyRealm;
import com.dalrovex.foodex.retrofit_api.RetrofitErrorResponse;
import com.dalrovex.foodex.retrofit_api.common_api_calls.geography.src_gen.Geographies;
import com.dalrovex.foodex.retrofit_api.common_api_calls.geography.src_gen.Result;
import com.dalrovex.foodex.utility.TinyDB;
import com.dalrovex.foodex.utility.Utilities;

import io.realm.Realm;

import retrofit2.Call;
import retrofit2.Response;

public class GeographyApiCallHandler extends APICallHandler<Long> {
    private static final GeographyApiCallHandler singleton = new GeographyApiCallHandler();
    private static volatile int count = 1;
    TinyDB tinyDB = null;
    /**
     * Next page URL shared across requests. Null starts from the first page. A failed page sets it
     * back to null, so the next run starts again from the first page.
     */
    private String nextUrl = null;

    private GeographyApiCallHandler() {
    }

    public static GeographyApiCallHandler getInstance() {
        return singleton;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return new CloneNotSupportedException();
    }

    @Override
    public void callAPI(final Context context, final APIClientResponse callback, final Long timestamp) {
        tinyDB = new TinyDB(context);
        // A null nextUrl marks the start of a run; recursive calls for later pages reuse the URL
        // left by the previous response.
        if (nextUrl == null) {
            nextUrl = "/api/geography/?search=1&offset=0&limit=250";
        }
        apis.getGeography(nextUrl, tinyDB.getString("login_token"), Utilities.getTimeDiff(timestamp)).enqueue(new retrofit2.Callback<Geographies>() {
            // Only errorMessage leads to failureCallBack; the other two hooks are empty, so those
            // outcomes end the run without notifying the caller.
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
            public void onResponse(Call<Geographies> call, Response<Geographies> response) {
                if (response.isSuccessful()) {
                    success(response.body());
                } else {
                    ApiErrorHandler.handleError(context, response, retrofitErrorResponse);
                }
            }

            private void success(Geographies geographies) {
                // No success flag in the body is checked here; any 2xx body is processed and its
                // next URL decides whether paging continues.
                nextUrl = geographies.getNext();
                Realm realm = Realm.getInstance(RealmUtility.getRealmConfig(context));
                Print.d("TAG", "Retrofit Geo Count " + geographies.getCount());
                Print.d("TAG", "Retrofit Geo Result Size " + geographies.getResults().size());
                try {
                    for (final Result geoResult : geographies.getResults()) {
                        try {
                            // executeTransaction commits each record on its own and cancels it if
                            // the block throws; the exception is then caught below, so one bad
                            // record is logged and the loop moves on.
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    // Looks up by geographyId and creates the row only when it is
                                    // missing, so a record seen again is updated in place.
                                    GeographyRealm geographyRealm = realm.where(GeographyRealm.class).equalTo("geographyId", geoResult.getId()).findFirst();
                                    if (geographyRealm == null) {
                                        geographyRealm = realm.createObject(GeographyRealm.class);
                                        geographyRealm.setGeographyId(geoResult.getId());
                                    }
                                    // Optional fields are copied only when present (non-null, or
                                    // accepted by Validator.blankCheck for strings), so a value
                                    // missing from the response keeps what the stored row already
                                    // had, while lastUpdated is overwritten every time.
                                    if (Validator.blankCheck(geoResult.getName())) {
                                        geographyRealm.setName(geoResult.getName());
                                    }
                                    if (Validator.blankCheck(geoResult.getCode())) {
                                        geographyRealm.setCode(geoResult.getCode());
                                    }
                                    if (geoResult.getGeographyLevel() != null) {
                                        geographyRealm.setGeographyLevel(geoResult.getGeographyLevel());
                                    }
                                    if (Validator.blankCheck(geoResult.getGeographyType())) {
                                        geographyRealm.setGeographyType(geoResult.getGeographyType());
                                    }
                                    if (geoResult.getParent() != null) {
                                        geographyRealm.setParent(geoResult.getParent());
                                    }
                                    geographyRealm.setLastUpdated(geoResult.getLastUpdated());
                                }
                            });
                        } catch (Exception exp) {
                            exp.printStackTrace();
                        }
                    }
                    // Logs the total stored row count after this page, for comparison with the
                    // server count and page size logged above.
                    int testgeo = realm.where(GeographyRealm.class).findAll().size();
                    Print.d("TAG", "Geography " + testgeo);
                    realm.where(GeographyRealm.class).findAll();
                } catch (Exception exp) {
                    exp.printStackTrace();
                } finally {
                    realm.close();
                }
                // Called after the finally block even when some record writes failed, so a page
                // with bad records still counts as done and paging continues.
                successCallBack();
            }

            @Override
            public void onFailure(Call<Geographies> call, Throwable t) {
                ApiErrorHandler.handleError(context, t, retrofitErrorResponse);
            }

             private void successCallBack() {
                // Each non-null next URL triggers another callAPI with the same context, callback
                // and timestamp, so the caller hears only once, after the final page.
                if (nextUrl != null) {
                    singleton.callAPI(context, callback, timestamp);
                } else {
                    if (callback != null) {
                        // A callback that throws when handed the singleton gets a second call with
                        // the class name as a string.
                        try {
                            callback.successOnApiCall("Success GeographyApiCallHandler", singleton);
                        } catch (Exception e) {
                            callback.successOnApiCall("Success GeographyApiCallHandler", "GeographyApiCallHandler");
                        }
                    }
                }
            }

            private void failureCallBack(String errorMessage) {
                // Resetting makes the next run start from the first page instead of the one that
                // failed.
                nextUrl = null;
                if (callback != null) {
                    try {
                        callback.failureOnApiCall(errorMessage, singleton);
                    } catch (Exception e) {
                        callback.failureOnApiCall(errorMessage, "GeographyApiCallHandler");
                    }
                }
            }
        });
    }
}
