/*
 * Fetches the client inventory from the server one page at a time and upserts each page's results
 * into Realm as InventoryProductRealm rows. The caller hears back only once, either after the last
 * page or on the first failure. callAPI stores the callback, context, timestamp and current page
 * url in fields of the single shared instance. Each successful page that carries a non-null "next"
 * copies it into url and calls callAPI again, so pages are requested strictly one after another.
 * url is reset to null when the chain ends either way, so the next fetch starts from the first
 * page, and a second callAPI made while pages are loading shares and overwrites these same fields.
 */
package com.dalrovex.foodex.feature_modules.inventory_list.api.client_inventories;

import android.content.Context;

import com.dalrovex.base.retrofit.APICallHandler;
import com.dalrovex.base.retrofit.APIClientResponse;
import com.dalrovex.base.retrofit.utils.ApiErrorHandler;
import com.dalrovex.foodex.R;
import com.dalrovex.foodex.feature_modules.inventory_list.api.client_inventories.src_gen.ClientInventories;
import com.dalrovex.foodex.feature_modules.inventory_list.realm_db.InventoryProductRealm;
import com.dalrovex.foodex.realm_db.RealmUtility;
import com.dalrovex.foodex.retrofit_api.RetrofitErrorResponse;
import com.dalrovex.foodex.retrofit_api.upload.put_image.JsonUtility;
import com.dalrovex.foodex.utility.FoodexApplicaiton;
import com.dalrovex.foodex.utility.TinyDB;
import com.dalrovex.foodex.utility.Utilities;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import io.realm.Realm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The Long type argument is the timestamp that callAPI receives and forwards on every page
 * request.
 */
public class ClientInventoryGetApiHandler extends APICallHandler<Long> {


    /**
     * The only instance, since the constructor is private; all paging state lives on it.
     */
    private static final ClientInventoryGetApiHandler singleton = new ClientInventoryGetApiHandler();
    private String errorKey, errorValue;
    /**
     * Set true for a successful response and false by databaseFailure; the save step checks it
     * afterwards to decide whether to continue paging or report success.
     */
    boolean successFlag;
    APIClientResponse callback;
    Context context;
    /**
     * Kept so that follow-up page requests reuse the timestamp of the first call.
     */
    Long timestamp;

    private TinyDB td = null;
    /**
     * The server's "next" link from the most recent page; null marks the last page.
     */
    private String next = null;
    /**
     * Null means "start from the first page"; otherwise it holds the next page link to request.
     */
    private String url = null;

    private ClientInventoryGetApiHandler() {
    }

    /*Static 'instance' method*/
    public static ClientInventoryGetApiHandler getInstance() {
        return singleton;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return new CloneNotSupportedException();
    }

    /*This Api is used to get  inventory details data from server*/
    @Override
    public void callAPI(final Context context, final APIClientResponse callback, final Long timestamp) {
        td = new TinyDB(context);

        this.callback = callback;
        this.context = context;
        this.timestamp = timestamp;

        if(url == null){
            // The first page asks for offset 0 with a limit of 250.
            url = "/api/client-inventories/?search=1&offset=0&limit=250";
        }

        // Each request carries the current page url, the login token stored in TinyDB and
        // Utilities.getTimeDiff of the timestamp.
        Call<JsonObject> call = apis.getInventoryProductsData(url, td.getString("login_token"),Utilities.getTimeDiff(timestamp));
        call.enqueue(new Callback<JsonObject>() {

            // Only errorMessage reaches failureCallBack and resets url; the tsync and
            // invalid-token hooks have empty bodies here.
            private RetrofitErrorResponse retrofitErrorResponse=new RetrofitErrorResponse() {
                @Override
                public void errorMessage(String errorMessage) {
                    failureCallBack(errorMessage);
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
                if (response.isSuccessful()) {
                    success(response.body());
                }else{
                    // Non-successful HTTP responses are classified by ApiErrorHandler, which
                    // reports back through the hooks above.
                    ApiErrorHandler.handleError(context, response, retrofitErrorResponse);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                ApiErrorHandler.handleError(context, t, retrofitErrorResponse);
            }

            void success(JsonObject response) {
                new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // A missing "success" key throws JSONException, which is routed to
                    // databaseFailure and reported as a save failure.
                    Boolean success = jsonObject.getBoolean("success");
                    if (success) {

                        // To check and get the next parameter in response
                        if (!JsonUtility.checkIfNull("next", jsonObject)) {
                            next = jsonObject.getString("next");
                        } else {
                            next = null;
                        }

                        successFlag = true;

                        // To save the response into the database
                        final JSONArray jsonArray = jsonObject.getJSONArray("results");
                        // An empty results page writes nothing but still goes on to
                        // successCallBack, so paging ends or continues by "next" alone.
                        if (jsonArray.length() > 0) {

                            jsonArray.length();

                            final Realm realm = Realm.getInstance(RealmUtility.getRealmConfig(context));

                            try {
                                // executing the new job sequentially
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        // createOrUpdateAllFromJson needs InventoryProductRealm to
                                        // have a primary key: rows whose key already exists are
                                        // updated and the others are inserted.
                                        realm.createOrUpdateAllFromJson(InventoryProductRealm.class, jsonArray);
                                    }
                                });

                            } catch (Exception e) {
                                e.printStackTrace();
                                // databaseFailure reports the error and clears successFlag, so the
                                // check below skips successCallBack and paging stops.
                                databaseFailure(e);

                            } finally {
                                realm.where(InventoryProductRealm.class).findAll();
                                // Closed in finally, so the Realm opened for this page is released
                                // whether the transaction succeeds or throws.
                                realm.close();
                            }

                        }
                        // To check the flag and call the successCallBack method
                        // if true
                        if (successFlag) {
                            successCallBack();
                        }

                    } else {
                        // A body with "success" false ends the chain through failureCallBack,
                        // which also resets url.
                        failureCallBack(context.getString(R.string.api_failure_txt)+"\t"+InventoryProductRealm.class.getSimpleName());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    databaseFailure(e);
                }
            }

            private void databaseFailure(Exception error) {
                successFlag = false;
                error.printStackTrace();
                errorValue = ClientInventories.class.getSimpleName() + context.getResources().getString(R.string.database_save_fail_msg) + error.getLocalizedMessage();
                errorKey = "API_ERROR:ERROR_DATABASE_SAVE";
                FoodexApplicaiton.sendApiErrorData(errorKey, errorValue, Utilities.getStackTrace(error));
                failureCallBack(ClientInventories.class.getSimpleName() + context.getResources().getString(R.string.database_save_fail_msg) + error.getLocalizedMessage());

            }


            /*Called once all pages have been loaded; otherwise requests the next page*/
            private void successCallBack() {
                // With two pages, for example, the first response sets url to its next link and
                // calls callAPI again; the second has next null and reports success once.
                if (next==null) {
                    // Resetting url makes the next callAPI start again from the first page, as
                    // failureCallBack does on failure.
                    url=null;
                    if (callback != null) {
                        try{
                            // Passes the handler itself; if the callback throws, it is called a
                            // second time with the class name instead.
                            callback.successOnApiCall("Success " + ClientInventoryGetApiHandler.class.getSimpleName(), ClientInventoryGetApiHandler.this);

                        }catch (Exception e){
                            callback.successOnApiCall("Success " + ClientInventoryGetApiHandler.class.getSimpleName(),ClientInventoryGetApiHandler.class.getSimpleName());
                        }
                    }
                }else{
                    url=next;
                    // Recurses through the singleton with the same context, callback and
                    // timestamp; the server's next link is used as the request url unchanged.
                    singleton.callAPI(context,callback,timestamp);
                }
            }

            private void failureCallBack(String errorMessage) {
                // Clearing url here means a retry after any failure restarts from the first page
                // rather than the page that failed.
                url = null;
                if (callback != null) {
                    try{
                        callback.failureOnApiCall(errorMessage, singleton);
                    }catch (Exception e){
                        callback.failureOnApiCall(errorMessage, ClientInventoryGetApiHandler.class.getSimpleName());
                    }
                }
            }

        });
    }
}
