/*
 * Fetches all geography levels in one request and upserts them into Realm keyed by geoLevelId.
 * callAPI sends the stored login token and a timestamp-derived value asynchronously; on a 2xx
 * response every result is written in its own transaction, and the caller's callback is then told
 * of success. Unlike the paged handlers, it keeps no page state between calls, so each call stands
 * alone and a failure needs no reset. Error responses and transport failures both go through
 * ApiErrorHandler, whose errorMessage hook is the only path to failureOnApiCall.
 */
package com.dalrovex.foodex.retrofit_api.common_api_calls.geography_level;

import android.content.Context;

import com.dalrovex.base.retrofit.APICallHandler;
import com.dalrovex.base.retrofit.APIClientResponse;
import com.dalrovex.base.retrofit.utils.ApiErrorHandler;
import com.dalrovex.base.utility.Print;
import com.dalrovex.base.utility.Validator;
import com.dalrovex.foodex.realm_db.RealmUtility;
import com.dalrovex.foodex.realm_db.geography.GeographyLevelRealm;
import com.dalrovex.foodex.retrofit_api.RetrofitErrorResponse;
import com.dalrovex.foodex.retrofit_api.common_api_calls.geography_level.src_gen.GeographyLevels;
import com.dalrovex.foodex.retrofit_api.common_api_calls.geography_level.src_gen.Result;
import com.dalrovex.foodex.utility.TinyDB;
import com.dalrovex.foodex.utility.Utilities;

import io.realm.Realm;

import retrofit2.Call;
import retrofit2.Response;

public class GeographyLevelApiCallHandler extends APICallHandler<Long> {
    private static final GeographyLevelApiCallHandler singleton = new GeographyLevelApiCallHandler();
    private static volatile int count = 1;
    /**
     * Replaced on each callAPI and used only to read the login token for that request.
     */
    TinyDB tinyDB = null;

    private GeographyLevelApiCallHandler() {
    }

    public static GeographyLevelApiCallHandler getInstance() {
        return singleton;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return new CloneNotSupportedException();
    }

    @Override
    public void callAPI(final Context context, final APIClientResponse callback, final Long timestamp) {
        tinyDB = new TinyDB(context);
        // No URL argument is passed: the whole list comes from this single call, with no next-page
        // follow-up.
        apis.getGeographyLevel(tinyDB.getString("login_token"), Utilities.getTimeDiff(timestamp)).enqueue(new retrofit2.Callback<GeographyLevels>() {
            // tSyncError and invalidTokenError are empty, so in those cases neither success nor
            // failure reaches the caller.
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
            public void onResponse(Call<GeographyLevels> call, Response<GeographyLevels> response) {
                // Only 2xx responses reach success; all others are handed to ApiErrorHandler
                // together with retrofitErrorResponse.
                if (response.isSuccessful()) {
                    success(response.body());
                } else {
                    ApiErrorHandler.handleError(context, response, retrofitErrorResponse);
                }
            }

            private void success(GeographyLevels geographyLevels) {
                Realm realm = Realm.getInstance(RealmUtility.getRealmConfig(context));
                Print.d("TAG", "Retrofit Geo Level Count " + geographyLevels.getCount());
                Print.d("TAG", "Retrofit Geo Level Result Size " + geographyLevels.getResults().size());
                try {
                    for (final Result geoLevelResult : geographyLevels.getResults()) {
                        try {
                            // Each result gets its own transaction; executeTransaction cancels a
                            // record whose block throws, and the catch below logs it so the
                            // remaining results still get written.
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    // Matches on geoLevelId and creates a row only when none
                                    // exists, so rerunning the sync updates rows rather than
                                    // duplicating them.
                                    GeographyLevelRealm geographyLevelRealm = realm.where(GeographyLevelRealm.class).equalTo("geoLevelId", geoLevelResult.getId()).findFirst();
                                    if (geographyLevelRealm == null) {
                                        geographyLevelRealm = realm.createObject(GeographyLevelRealm.class);
                                        geographyLevelRealm.setGeoLevelId(geoLevelResult.getId());
                                    }
                                    // Parent, level, name and code are copied only when the
                                    // response has them, keeping stored values otherwise; the two
                                    // dates are written every time, as received.
                                    if (geoLevelResult.getParent() != null) {
                                        geographyLevelRealm.setParent(geoLevelResult.getParent());
                                    }
                                    if (geoLevelResult.getLevel() != null) {
                                        geographyLevelRealm.setLevel(geoLevelResult.getLevel());
                                    }
                                    if (Validator.blankCheck(geoLevelResult.getName())) {
                                        geographyLevelRealm.setName(geoLevelResult.getName());
                                    }
                                    if (Validator.blankCheck(geoLevelResult.getCode())) {
                                        geographyLevelRealm.setCode(geoLevelResult.getCode());
                                    }
                                    geographyLevelRealm.setLastUpdated(geoLevelResult.getLastUpdated());
                                    geographyLevelRealm.setDateCreated(geoLevelResult.getDateCreated());
                                }
                            });
                        } catch (Exception exp) {
                            exp.printStackTrace();
                        }
                    }
                    // Debug log of the stored row count after this sync, next to the server count
                    // logged above.
                    int testgeo = realm.where(GeographyLevelRealm.class).findAll().size();
                    Print.d("TAG", "Geo_level " + testgeo);
                    realm.where(GeographyLevelRealm.class).findAll();
                } catch (Exception exp) {
                    exp.printStackTrace();
                } finally {
                    realm.close();
                }
                // Reached whether or not individual records failed, since per-record errors are
                // only logged.
                successCallBack();
            }

            @Override
            public void onFailure(Call<GeographyLevels> call, Throwable t) {
                ApiErrorHandler.handleError(context, t, retrofitErrorResponse);
            }

            private void successCallBack() {

                    if (callback != null) {
                        // A throw on the first call is retried with the class name as a plain
                        // string tag.
                        try {
                            callback.successOnApiCall("Success GeographyLevelApiCallHandler", singleton);
                        } catch (Exception e) {
                            callback.successOnApiCall("Success GeographyLevelApiCallHandler", "GeographyLevelApiCallHandler");
                        }
                    }

            }

            // There is no page state to reset here, since each call builds its request afresh.
            private void failureCallBack(String errorMessage) {
                if (callback != null) {
                    try {
                        callback.failureOnApiCall(errorMessage, singleton);
                    } catch (Exception e) {
                        callback.failureOnApiCall(errorMessage, "GeographyLevelApiCallHandler");
                    }
                }
            }
        });
    }



}
