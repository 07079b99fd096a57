/*
 * Downloads news pages from the server and upserts each result into the local Realm database,
 * following the server's next link until none is left. callAPI builds the request from the stored
 * login token and a time difference derived from the timestamp, then enqueues it. The anonymous
 * callback sends a successful body to success and routes HTTP or network errors through
 * ApiErrorHandler into failureCallBack. success saves each result by id, and successCallBack then
 * either calls callAPI again on the shared instance for the next page or reports success once.
 * Paging position lives in nextUrl on the single instance, so overlapping runs would read and
 * overwrite the same value.
 */
package com.dalrovex.foodex.feature_modules.news.api;

import android.content.Context;
import android.content.res.Resources;

import com.dalrovex.base.retrofit.APICallHandler;
import com.dalrovex.base.retrofit.APIClientResponse;
import com.dalrovex.base.retrofit.utils.ApiErrorHandler;
import com.dalrovex.base.utility.Validator;
import com.dalrovex.foodex.R;
import com.dalrovex.foodex.feature_modules.news.realm_db.NewsRealm;
import com.dalrovex.foodex.realm_db.RealmUtility;
import com.dalrovex.foodex.retrofit_api.RetrofitErrorResponse;
import com.dalrovex.foodex.retrofit_api.status.src_gen.News;
import com.dalrovex.foodex.utility.FoodexApplicaiton;
import com.dalrovex.foodex.utility.TinyDB;
import com.dalrovex.foodex.utility.Utilities;

import io.realm.Realm;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsGetApiHandler extends APICallHandler<Long> {

    /**
     * The one shared instance holds nextUrl, so the paging position carries over between calls to
     * callAPI.
     */
    private final static NewsGetApiHandler singleton = new NewsGetApiHandler();

    private String errorValue;
    private String errorKey;

    TinyDB tinyDB = null;

    /**
     * Path of the page to request next, where null means the first page. It is set from the
     * response's next link after each successful page and cleared by failureCallBack.
     */
    private String nextUrl;

    private NewsGetApiHandler() {
        nextUrl = null;
    }

    public static NewsGetApiHandler getInstance() {
        return singleton;
    }


    @Override
    public void callAPI(final Context context, final APIClientResponse callback, Long timestamp) {
        // This is rebuilt on every call, including each recursive page request, from the context
        // passed in.
        tinyDB = new TinyDB(context);

        // Null means this is the start of a run, so the first page is requested at offset 0 with
        // up to 200 items.
        if (nextUrl == null) {
            nextUrl = "/api/news/?search=1&offset=0&limit=200";
        }

        // The token is read from TinyDB under "login_token", and the timestamp is converted by
        // Utilities.getTimeDiff before it is sent.
        Call<Alerts> call = apis.getNews(nextUrl, tinyDB.getString("login_token"), Utilities.getTimeDiff(timestamp));
        call.enqueue(new Callback<Alerts>() {
            // Only errorMessage reaches the callback; tSyncError and invalidTokenError do nothing
            // here.
            RetrofitErrorResponse retrofitErrorResponse = new RetrofitErrorResponse() {
                @Override
                public void tSyncError() {

                }

                @Override
                public void invalidTokenError() {

                }

                @Override
                public void errorMessage(String message) {
                    failureCallBack(message);
                }
            };

            @Override
            public void onResponse(Call<Alerts> call, Response<Alerts> response) {
                if (response.isSuccessful()) {
                    success(response.body());
                } else {
                    ApiErrorHandler.handleError(context, response, retrofitErrorResponse);
                }
            }

            @Override
            public void onFailure(Call<Alerts> call, Throwable t) {
                ApiErrorHandler.handleError(context, t, retrofitErrorResponse);
            }

            private void success(Alerts alert) {
                if (alert.getSuccess()) {
                    boolean successFlag = true;
                    //next url
                    nextUrl = alert.getNext();

                    if (alert.getResults().size() > 0) {


                        // Realm is opened only when the page has results, and the finally block
                        // closes it.
                        Realm realm = Realm.getInstance(RealmUtility.getRealmConfig(context));


                        try {
                            for (Result result : alert.getResults()) {
                                // Each result gets its own transaction, so a failure rolls back
                                // only that result. Earlier results stay committed, and the loop
                                // goes on with the rest.
                                try {
                                    realm.beginTransaction();
                                    // Upsert by id: an existing row is reused, and a missing one
                                    // is created with only its id before the fields below are
                                    // filled.
                                    NewsRealm newsRealm = realm.where(NewsRealm.class).equalTo(NewsRealm.COLUMN_NEWS_ID, result.getId()).findFirst();
                                    if (newsRealm == null) {
                                        newsRealm = realm.createObject(NewsRealm.class);
                                        newsRealm.setId(result.getId());
                                    }


                                    // The title and details are written only when
                                    // Validator.blankCheck accepts them. Otherwise the stored text
                                    // is left as it was.
                                    if (Validator.blankCheck(result.getName())) {
                                        newsRealm.setTitle(result.getName());
                                    }
                                    if (Validator.blankCheck(result.getDetails())) {
                                        newsRealm.setDetails(result.getDetails());
                                    }


                                    // The times are overwritten every time. readStatus is never
                                    // touched here, so a read flag set locally survives updates.
                                    newsRealm.setStartTime(result.getStartTime());
                                    newsRealm.setEndTime(result.getEndTime());
                                    newsRealm.setLastUpdated(result.getLastUpdated());


                                    realm.commitTransaction();

                                } catch (Exception exp) {
                                    exp.printStackTrace();
                                    realm.cancelTransaction();


                                    // A false flag keeps successCallBack from running, so paging
                                    // stops after this page. failureCallBack can fire once for
                                    // each failed result.
                                    successFlag = false;
                                    errorValue = News.class.getSimpleName() + context.getResources().getString(R.string.database_save_fail_msg) + exp.getLocalizedMessage();
                                    errorKey = "API_ERROR:" + "ERROR_DATABASE_SAVE";
                                    FoodexApplicaiton.sendApiErrorData(errorKey, errorValue, Utilities.getStackTrace(exp));


                                    failureCallBack(News.class.getSimpleName() + context.getResources().getString(R.string.database_save_fail_msg) + exp.getLocalizedMessage());

                                }
                            }

                        } catch (Resources.NotFoundException exp) {
                            exp.printStackTrace();
                        } finally {
                            realm.close();
                        }
                    }

                    // A page with no results still counts as a success and continues paging.
                    if (successFlag) {
                        successCallBack();
                    }
                } else {
                    failureCallBack(context.getString(R.string.api_failure_txt) + "\t" + NewsGetApiHandler.class.getSimpleName());
                }
            }

            private void successCallBack() {
                // A non-null next link triggers another request with the same callback and
                // timestamp. The caller hears only after the last page.
                if (nextUrl != null) {
                    singleton.callAPI(context, callback, timestamp);
                } else {
                    if (callback != null) {
                        try {
                            // If this call throws, it is repeated with the class name in place of
                            // the handler instance.
                            callback.successOnApiCall("Success " + NewsGetApiHandler.class.getSimpleName(), NewsGetApiHandler.this);
                        } catch (Exception e) {
                            callback.successOnApiCall("Success " + NewsGetApiHandler.class.getSimpleName(), NewsGetApiHandler.class.getSimpleName());
                        }
                    }
                }

            }

            private void failureCallBack(String failureMessage) {
                // A failed page ends the run, so the next one starts again from the first page.
                nextUrl = null;
                if (callback != null) {
                    try {
                        // Same fallback as on success: if passing the instance throws, the class
                        // name string is passed instead.
                        callback.failureOnApiCall(failureMessage, singleton);
                    } catch (Exception e) {
                        callback.failureOnApiCall(failureMessage, NewsGetApiHandler.class.getSimpleName());
                    }
                }
            }
        });
    }
}
