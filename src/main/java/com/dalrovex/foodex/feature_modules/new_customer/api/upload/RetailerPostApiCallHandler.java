/*
 * Sends a new or edited retailer to the server and mirrors the server's reply into the local Realm
 * database. callAPI picks a PUT when the shared serverPk is positive and a POST otherwise, both
 * carrying the stored login token. It then enqueues the call, so the answer arrives later on
 * Retrofit's callback. A successful body, or a tsync error reported by ApiErrorHandler, goes to
 * updateData. updateData marks the pending registration as synced and, when there is a body,
 * upserts the retailer with its phone, address, district and upazila rows in one transaction. The
 * caller then hears of the outcome through successCallBack or failureCallBack, except on the
 * invalid-token path, which calls neither.
 */
package com.dalrovex.foodex.feature_modules.new_customer.api.upload;

import android.content.Context;

import com.dalrovex.base.retrofit.APICallHandler;
import com.dalrovex.base.retrofit.APIClientResponse;
import com.dalrovex.base.retrofit.utils.ApiErrorHandler;
import com.dalrovex.base.utility.Validator;
import com.dalrovex.foodex.R;
import com.dalrovex.foodex.feature_modules.customers.realm_db.RetailerRealm;
import com.dalrovex.foodex.feature_modules.new_customer.api.upload.upload_src_gen.UploadNewRetailer;
import com.dalrovex.foodex.feature_modules.new_customer.realm_db.RegistrationInfoRealm;
import com.dalrovex.foodex.realm_db.RealmUtility;
import com.dalrovex.foodex.realm_db.area_stats.DistrictRealm;
import com.dalrovex.foodex.realm_db.area_stats.UpazilasRealm;
import com.dalrovex.foodex.realm_db.general_tables.AddressRealm;
import com.dalrovex.foodex.realm_db.general_tables.PhoneRealm;
import com.dalrovex.foodex.realm_db.geography.GeographyRealm;
import com.dalrovex.foodex.retrofit_api.RetrofitErrorResponse;
import com.dalrovex.foodex.retrofit_api.retailer.src_gen.Address;
import com.dalrovex.foodex.retrofit_api.retailer.src_gen.PhoneNumber;
import com.dalrovex.foodex.retrofit_api.retailer.src_gen.Result;
import com.dalrovex.foodex.utility.FoodexApplicaiton;
import com.dalrovex.foodex.utility.TinyDB;
import com.dalrovex.foodex.utility.Utilities;

import io.realm.Realm;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One shared instance serves every upload, so errorValue, errorKey and tinyDB hold whatever the
 * latest call or save failure wrote to them.
 */
public class RetailerPostApiCallHandler extends APICallHandler<UploadNewRetailer> {
    private String errorValue, errorKey;
    private TinyDB tinyDB = null;
    /**
     * This class only reads this value. Any value above 0 turns the next callAPI into a PUT on
     * that id, while 0 or a negative value sends a POST instead.
     */
    public static volatile long serverPk = 0;
    private static final RetailerPostApiCallHandler singleton = new RetailerPostApiCallHandler();

    public static RetailerPostApiCallHandler getInstance() {
        return singleton;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return new CloneNotSupportedException();
    }

    @Override
    public void callAPI(final Context context,
                        final APIClientResponse callback, UploadNewRetailer retailerObj) {
        // A fresh TinyDB is built from the given context on each call, and its "login_token" entry
        // is passed as the first argument of either request.
        tinyDB = new TinyDB(context);
        Call<Result> call;
        if (serverPk > 0)
            call = apis.putRetailerData(tinyDB.getString("login_token"), serverPk, retailerObj);
        else
            call = apis.postRetailerData(tinyDB.getString("login_token"), retailerObj);


        //Asynchronous call
        call.enqueue(new Callback<Result>() {

            // Turns ApiErrorHandler's verdicts into outcomes. A plain message becomes a failure
            // callback. A tsync error runs updateData with a null result and the marker
            // "tsync_id", which can only flag the temporary registration as synced.
            RetrofitErrorResponse retrofitErrorResponse = new RetrofitErrorResponse() {
                @Override
                public void errorMessage(String msg) {
                    failureCallBack(msg);
                }

                // Nothing happens for an invalid token: neither callback fires, so the caller gets
                // no answer on this path.
                @Override
                public void invalidTokenError() {
                }

                @Override
                public void tSyncError() {
                    updateData(null, "tsync_id");
                }
            };

            @Override
            public void onResponse(Call<Result> call,
                                   Response<Result> response) {
                // Only successful responses reach updateData; other statuses, like network
                // failures in onFailure, go through ApiErrorHandler and come back via
                // retrofitErrorResponse.
                if (response.isSuccessful()) {
                    updateData(response.body(), null);
                } else {
                    // Handle error here
                    ApiErrorHandler.handleError(context,response,retrofitErrorResponse);
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                // Handle call failure here
                ApiErrorHandler.handleError(context,t,retrofitErrorResponse);
            }

            // Passes the handler itself as the payload. If the caller's callback throws, it is
            // called again with the class's simple name instead.
            private void successCallBack() {
                if (callback != null) {
                    try {
                        callback.successOnApiCall("Success " + singleton.getClass().getSimpleName(),
                                RetailerPostApiCallHandler.this);
                    } catch (Exception e) {
                        callback.successOnApiCall("Success " + singleton.getClass().getSimpleName(),
                                singleton.getClass().getSimpleName());
                    }
                }
            }

            // Mirrors successCallBack: the singleton is passed first, and its simple name is
            // passed on a retry after the callback throws.
            private void failureCallBack(final String errorMsg) {
                if (callback != null) {
                    try {
                        callback.failureOnApiCall(errorMsg, singleton);
                    } catch (Exception e) {
                        callback.failureOnApiCall(errorMsg, singleton.getClass().getSimpleName());
                    }
                }
            }

            // Saves the server's view of the retailer locally. On the tsync path retailerResponse
            // is null and tsyncErrorMessage is "tsync_id"; on success it is the body and the
            // message is null. The Realm opened here is closed in finally on every path through
            // the try, including the early return after a save failure.
            private void updateData(final Result retailerResponse, final String tsyncErrorMessage) {

                Realm realm;
                realm = Realm.getInstance(RealmUtility.getRealmConfig(context));
                try {

                    RegistrationInfoRealm infoRealm = null;
                    // The registration row is found either by the fixed TEMP_ID key or by the
                    // tsync id echoed in the response, depending on Validator.blankCheck. On the
                    // tsync path the second branch cannot match because retailerResponse is null.
                    // If no row is found, nothing is written and success is still reported.
                    if (Validator.blankCheck(tsyncErrorMessage))
                        infoRealm = realm.where(RegistrationInfoRealm.class)
                                .equalTo("pk", Utilities.TEMP_ID).findFirst();
                    else if (retailerResponse != null && Validator.blankCheck(retailerResponse.getTsyncId()))
                        infoRealm = realm.where(RegistrationInfoRealm.class)
                                .equalTo("tsyncId", retailerResponse.getTsyncId()).findFirst();
                    if (infoRealm != null) {
                        try {
                            // Every write below happens inside this one transaction, so a failure
                            // anywhere rolls back the sync flag together with the retailer rows.
                            realm.beginTransaction();
                            infoRealm.setSync(true);
                            if (retailerResponse != null) {
                                if (retailerResponse.getImage() != null)
                                    infoRealm.getProfileImage().setServerId(retailerResponse.getImage().getId());
                                RetailerRealm retailerRealm;
                                // Retailers are matched by tsync id when the response carries one,
                                // and otherwise by server id. A miss creates a new row, so a later
                                // upload that matches updates that row instead of adding another.
                                if (Validator.blankCheck(retailerResponse.getTsyncId())) {
                                    retailerRealm = realm.where(RetailerRealm.class)
                                            .equalTo("tsyncId", retailerResponse.getTsyncId()).findFirst();

                                } else {
                                    retailerRealm = realm.where(RetailerRealm.class)
                                            .equalTo("retailerId", retailerResponse.getId()).findFirst();
                                }
                                if (retailerRealm == null)
                                    retailerRealm = realm.createObject(RetailerRealm.class);
                                if (retailerRealm != null) {
                                    if (Validator.blankCheck(retailerResponse.getTsyncId()))
                                        retailerRealm.setTsyncId(retailerResponse.getTsyncId());
                                    // The server id is written even for a matched row, so a row
                                    // found by tsync id gains the server's id here.
                                    retailerRealm.setRetailerId(retailerResponse.getId());
                                    if (retailerResponse.getImage() != null && Validator.blankCheck(retailerResponse.getImage().getRelativeUrl()))
                                        retailerRealm.setImage("https://retail-app.example" + retailerResponse.getImage().getRelativeUrl());
                                    if (Validator.blankCheck(retailerResponse.getName()))
                                        retailerRealm.setName(retailerResponse.getName());

                                    if (retailerResponse.getPhoneNumber() != null) {
                                        PhoneNumber retailerPhone = retailerResponse.getPhoneNumber();
                                        // Phone and address rows reuse the retailer's server id as
                                        // their own id. A later upload therefore finds and
                                        // overwrites the same row instead of creating a new one.
                                        PhoneRealm phoneRealm = realm.where(PhoneRealm.class)
                                                .equalTo("id", retailerResponse.getId()).findFirst();
                                        if (phoneRealm == null) {
                                            phoneRealm = realm.createObject(PhoneRealm.class);
                                            phoneRealm.setId(retailerResponse.getId());
                                        }
                                        if (Validator.blankCheck(retailerPhone.getPhone()))
                                            phoneRealm.setPhone(retailerPhone.getPhone());
                                        if (Validator.blankCheck(retailerPhone.getOwner()))
                                            phoneRealm.setOwner(retailerPhone.getOwner());
                                        retailerRealm.setPhoneRealm(phoneRealm);
                                    }
                                    // Copied as sent, unlike the text fields around it, which are
                                    // only written when Validator.blankCheck accepts them.
                                    retailerRealm.setAssignedTo(retailerResponse.getAssignedTo());

                                    if (retailerResponse.getAddress() != null) {
                                        Address retailerAddress = retailerResponse.getAddress();
                                        AddressRealm addressRealm = realm.where(AddressRealm.class)
                                                .equalTo("id", retailerResponse.getId()).findFirst();
                                        if (addressRealm == null) {
                                            addressRealm = realm.createObject(AddressRealm.class);
                                            addressRealm.setId(retailerResponse.getId());
                                        }
                                        if (Validator.blankCheck(retailerAddress.getStreet()))
                                            addressRealm.setStreet(retailerAddress.getStreet());
                                        addressRealm.setGeography(retailerAddress.getGeography());

                                        // The address's geography id names the district, and that
                                        // district's parent names the upazila. For example,
                                        // geography 42 finds GeographyRealm row 42, whose name and
                                        // parent (say 7) go onto the district. Row 7 then supplies
                                        // the upazila's name and parent.
                                        if (retailerAddress.getGeography() != null) {
                                            addressRealm.setGeography(retailerAddress.getGeography());
                                            DistrictRealm districtRealm = addressRealm.getDistrictRealm();
                                            // District and upazila rows already linked to this
                                            // address are reused; a new one is created only when
                                            // none is linked.
                                            if (districtRealm == null) {
                                                districtRealm = realm.createObject(DistrictRealm.class);
                                            }
                                            // If no GeographyRealm row has this id or its parent's,
                                            // the names and parents found so far are kept and the
                                            // retailer, phone and sync flag are still saved.
                                            GeographyRealm districtRealmResults = realm.where(GeographyRealm.class)
                                                    .equalTo("geographyId", addressRealm.getGeography()).findFirst();
                                            if (districtRealmResults != null && Validator.blankCheck(districtRealmResults.getName()))
                                                districtRealm.setName(districtRealmResults.getName());
                                            if (districtRealmResults != null)
                                                districtRealm.setParent(districtRealmResults.getParent());

                                            UpazilasRealm upazilasRealm = addressRealm.getUpazilasRealm();
                                            if (upazilasRealm == null) {
                                                upazilasRealm = realm.createObject(UpazilasRealm.class);
                                            }
                                            GeographyRealm upazilaRealmResults = realm.where(GeographyRealm.class)
                                                    .equalTo("geographyId", districtRealm.getParent()).findFirst();
                                            if (upazilaRealmResults != null && Validator.blankCheck(upazilaRealmResults.getName()))
                                                upazilasRealm.setName(upazilaRealmResults.getName());
                                            if (upazilaRealmResults != null)
                                                upazilasRealm.setParent(upazilaRealmResults.getParent());
                                            addressRealm.setDistrictRealm(districtRealm);
                                            addressRealm.setUpazilasRealm(upazilasRealm);
                                        }
                                        retailerRealm.setAddressRealm(addressRealm);
                                    }
                                }

                            }

                            // Commits only after all rows are written; successCallBack runs later,
                            // after the Realm has been closed.
                            realm.commitTransaction();
                        } catch (Exception e) {
                            // Rolls back every change from this update, so the sync flag and rows
                            // keep their earlier values. The error is then sent to the app's error
                            // tracker under a fixed key and reported to the caller, and the method
                            // returns before successCallBack.
                            realm.cancelTransaction();
                            e.printStackTrace();

                            errorValue = UploadNewRetailer.class.getSimpleName() + context.getResources().getString(R.string.database_save_fail_msg)
                                    + e.getLocalizedMessage();
                            errorKey = "API_ERROR:ERROR_DATABASE_SAVE";
                            FoodexApplicaiton.sendApiErrorData(errorKey, errorValue, Utilities.getStackTrace(e));

                            failureCallBack(UploadNewRetailer.class.getSimpleName()
                                    + context.getResources().getString(R.string.database_save_fail_msg)
                                    + e.getLocalizedMessage());
                            return;
                        }
                    }
                } catch (Exception exp) {
                    // Errors outside the transaction, such as a failed query, are only printed,
                    // and the method still goes on to successCallBack.
                    exp.printStackTrace();
                } finally {
                    realm.close();
                }
                successCallBack();
            }

        });
    }

}
