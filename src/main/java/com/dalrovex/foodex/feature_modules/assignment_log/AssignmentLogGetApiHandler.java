/*
 * Fetches assignment logs page by page from the server, stores them in Realm, and deletes each
 * local route whose log names a known previous user. callAPI sends a request for the current url.
 * The async success handler saves the page and calls successCallBack, which either requests the
 * next page through the same singleton or reports success. Every request and callback shares the
 * fields of one instance (url, next, callback, context, timestamp, successFlag), so a caller must
 * wait for success or failure before calling callAPI again. Otherwise a second run overwrites the
 * listener and the paging position of the first.
 */
package com.dalrovex.foodex.feature_modules.assignment_log;

import android.content.Context;

import com.dalrovex.base.retrofit.APICallHandler;
import com.dalrovex.base.retrofit.APIClientResponse;
import com.dalrovex.base.retrofit.utils.ApiErrorHandler;
import com.dalrovex.foodex.R;
import com.dalrovex.foodex.realm_db.RealmUtility;
import com.dalrovex.foodex.realm_db.general_tables.UserRealm;
import com.dalrovex.foodex.realm_db.route.RouteRealm;
import com.dalrovex.foodex.retrofit_api.RetrofitErrorResponse;
import com.dalrovex.foodex.retrofit_api.upload.put_image.JsonUtility;
import com.dalrovex.foodex.utility.FoodexApplicaiton;
import com.dalrovex.foodex.utility.TinyDB;
import com.dalrovex.foodex.utility.Utilities;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import io.realm.Realm;
import io.realm.RealmResults;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AssignmentLogGetApiHandler extends APICallHandler<Long> {

    /**
     * The only instance; getInstance returns it, and both callbacks hand it back to the listener
     * as the handler that finished.
     */
    private static final AssignmentLogGetApiHandler singleton = new AssignmentLogGetApiHandler();
    private static volatile int count = 1;
    Context context;
    APIClientResponse callback;
    /**
     * Set true once a successful response is parsed and cleared by databaseFailure, so a page
     * whose save fails does not also report success.
     */
    boolean successFlag;
    Long timestamp;
    /**
     * Next-page url from the last successful response, or null when the server gave none;
     * successCallBack reads it to decide whether to keep paging.
     */
    String next = null;
    /**
     * Path of the page to request; null means start at offset 0. It holds next while paging and
     * returns to null after the last page or any failure.
     */
    String url = null;
    private String errorKey;
    private String errorValue;
    private TinyDB td = null;

    private AssignmentLogGetApiHandler() {

    }

    public static AssignmentLogGetApiHandler getInstance() {
        return singleton;
    }


    @Override
    protected Object clone() throws CloneNotSupportedException {
        return new CloneNotSupportedException();
    }


    @Override
    public void callAPI(final Context context, final APIClientResponse callback, final Long timestamp) {
        td = new TinyDB(context);
        this.callback = callback;
        this.context = context;
        this.timestamp = timestamp;

        // Start from the first page unless a "next" page url is pending
        if (url==null){
            url = "/api/assignment-logs/?search=1&offset=0&limit=250";
        }


        // The request is asynchronous: callAPI returns at once and the results arrive later in
        // onResponse or onFailure on the callback below.
        apis.getRoute(url,
                td.getString("login_token"),
                Utilities.getTimeDiff(timestamp)).
                enqueue(new Callback<JsonObject>() {

                    // Only errorMessage reports to the listener; for tSyncError and
                    // invalidTokenError nothing is reported and url keeps its value.
                    RetrofitErrorResponse retrofitErrorResponse=new RetrofitErrorResponse() {
                        @Override
                        public void errorMessage(String msg) {
                            failureCallBack(msg);
                        }

                        @Override
                        public void tSyncError() {
                        }

                        @Override
                        public void invalidTokenError() {

                        }
                    };

                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // A non-2xx response is handed to ApiErrorHandler, which reports back
                        // through retrofitErrorResponse.
                        if (response.isSuccessful()) {
                            success(response.body());
                        } else {
                            ApiErrorHandler.handleError(context,response,retrofitErrorResponse);
                        }
                    }

                    public void success(JsonObject response) {
                        new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                        try {
                            JSONObject obj = new JSONObject(response.toString());
                            // getBoolean throws JSONException when "success" is missing; the catch
                            // below routes that to databaseFailure, like any other parse error.
                            Boolean success = obj.getBoolean("success");
                            if (success) {
                                // If checkIfNull reports next as not null, its url is kept for the
                                // following request; otherwise next is cleared so paging stops
                                // after this page.
                                if (!JsonUtility.checkIfNull("next", obj)) {
                                    next = obj.getString("next");
                                } else {
                                    next = null;
                                }
                                successFlag = true;
                                final JSONArray assignmentArray = obj.getJSONArray("results");
                                if (assignmentArray.length() > 0) {
                                    for (int j = 0; j < assignmentArray.length(); j++) {
                                        JSONObject json = assignmentArray.getJSONObject(j);
                                        // Adds the primary key that createOrUpdateAllFromJson
                                        // matches on, e.g. object_key 42, model_name "route",
                                        // relation "owner" gives "42-route-owner", so a repeated
                                        // log overwrites its row. A missing field throws before
                                        // anything is written.
                                        json.put("compound_key", AssignmentLogRealm.getPrimaryKey(json.getLong("object_key"), json.getString("model_name"), json.getString("relation")));
                                    }
                                    // Logs and routes live in the app's own Realm config, while
                                    // users are looked up in the default config.
                                    final Realm realm = Realm.getInstance(RealmUtility.getRealmConfig(context));
                                    final Realm defaultConfigRealm = Realm.getInstance(RealmUtility.getDefaultConfig());
                                    try {
                                        // The upsert and the route deletions run in one
                                        // transaction; an exception inside it cancels the whole
                                        // transaction and goes to databaseFailure.
                                        realm.executeTransaction(new Realm.Transaction() {
                                            @Override
                                            public void execute(Realm realm) {
                                                realm.createOrUpdateAllFromJson(AssignmentLogRealm.class, assignmentArray);

                                                // Drop routes whose previous assignee is a known user
                                                RealmResults<AssignmentLogRealm> results = realm.where(AssignmentLogRealm.class).findAll();
                                                if (results.size() > 0) {
                                                    for (AssignmentLogRealm data : results) {
                                                        UserRealm assignedUserInfo = defaultConfigRealm.where(UserRealm.class).equalTo("uId", data.getPrevious_related_key()).findFirst();
                                                        if (assignedUserInfo != null) {
                                                            RouteRealm routeRealm = realm.where(RouteRealm.class)
                                                                    .equalTo("routeId", data.getObject_key()).findFirst();
                                                            if (routeRealm != null) {
                                                                routeRealm.deleteFromRealm();
                                                            }

                                                        }

                                                    }
                                                }


                                            }
                                        });
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        databaseFailure(ex);

                                    } finally {
                                        realm.close();
                                    }

                                }
                                // False only when databaseFailure ran above, and failure has
                                // already been reported in that case.
                                if (successFlag) {
                                    successCallBack();
                                }
                            } else {
                                // Message is the failure string resource, a tab, then this class's
                                // simple name.
                                String msg = context.getString(R.string.api_failure_txt) + "\t" + AssignmentLogGetApiHandler.class.getSimpleName();
                                failureCallBack(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            databaseFailure(e);

                        }

                    }

                    // Used for JSON parse errors as well as Realm save errors. It clears
                    // successFlag, sends the error key, message and stack trace through
                    // sendApiErrorData, then reports failure to the listener.
                    private void databaseFailure(Exception e) {
                        successFlag = false;
                        e.printStackTrace();
                        errorValue = AssignmentLogGetApiHandler.class.getSimpleName() + context.getResources().getString(R.string.database_save_fail_msg) + e.getLocalizedMessage();
                        errorKey = "API_ERROR:ERROR_DATABASE_SAVE";
                        FoodexApplicaiton.sendApiErrorData(errorKey, errorValue, Utilities.getStackTrace(e));
                        String msg = AssignmentLogGetApiHandler.class.getSimpleName() + context.getResources().getString(R.string.database_save_fail_msg) + e.getLocalizedMessage();
                        failureCallBack(msg);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // Network-level failures such as no connection go through the same error
                        // handler as non-2xx responses.
                        ApiErrorHandler.handleError(context, t,retrofitErrorResponse);
                    }
                });
    }


    /**
     * Called after each saved page. With a next url it starts another request using the same
     * context, listener and timestamp. Because enqueue is async, the stack does not grow. If the
     * server returns a next url for each full page, 600 logs at limit 250 take three requests and
     * one success report.
     */
    public void successCallBack() {
        if (next == null) {
            url=null;
            if (callback != null) {
                try {
                    callback.successOnApiCall("Success " + AssignmentLogGetApiHandler.class.getSimpleName(), singleton);
                } catch (Exception e) {
                    callback.successOnApiCall("Success " + AssignmentLogGetApiHandler.class.getSimpleName(), singleton);
                }
            }
        } else {
            // Fetch the next page
            url=next;
            singleton.callAPI(context, callback, timestamp);
        }
    }

    /**
     * Resets url so the next run starts from offset 0; tells nothing when no callback is set.
     */
    public void failureCallBack(String msg) {
        url=null;
        if (callback != null) {
            try {

                callback.failureOnApiCall(msg, singleton);
            } catch (Exception e) {
                callback.failureOnApiCall(msg, singleton);
            }
        }
    }


}
