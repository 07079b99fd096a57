/*
 * Downloads retailers page by page and stores each one in Realm, together with its phone record,
 * its address, and district and upazila names looked up from stored geography rows. callAPI queues
 * a request for the path in nextUrl. The queued callback runs one write transaction per retailer
 * and then either requests the following page through the shared instance or tells the caller's
 * callback how the run ended. Geography rows are only read here, so district and upazila names can
 * be filled in only for geography ids already stored in Realm.
 */
package com.dalrovex.foodex.retrofit_api.retailer;

import android.content.Context;

import com.dalrovex.base.retrofit.APICallHandler;
import com.dalrovex.base.retrofit.APIClientResponse;
import com.dalrovex.base.retrofit.utils.ApiErrorHandler;
import com.dalrovex.base.utility.Validator;
import com.dalrovex.foodex.R;
import com.dalrovex.foodex.feature_modules.customers.realm_db.RetailerRealm;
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
import com.dalrovex.foodex.retrofit_api.retailer.src_gen.Retailers;
import com.dalrovex.foodex.utility.TinyDB;
import com.dalrovex.foodex.utility.Utilities;

import io.realm.Realm;

import java.util.Iterator;

import retrofit2.Response;

/**
 * Pages through the retailer endpoint, upserting each retailer with its phone, address and derived
 * district and upazila into Realm. nextUrl lives on the single instance between pages; a failed or
 * finished run restarts at offset 0.
 */
public class RetailerGetApiCallHandler extends APICallHandler<Long> {
    /**
     * Created when the class loads. Every caller shares its nextUrl, so overlapping runs would
     * overwrite each other's paging position.
     */
    private static final RetailerGetApiCallHandler singleton = new RetailerGetApiCallHandler();
    private static volatile int count = 1;

    /**
     * Recreated from the context on each call and read only for the login token.
     */
    private TinyDB tinyDB = null;
    /**
     * Holds the relative path of the next page. When it is null, the next call starts from the
     * first page, with 250 retailers per page.
     */
    private String nextUrl = null;

    private RetailerGetApiCallHandler() {
    }

    public static RetailerGetApiCallHandler getInstance() {
        return singleton;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Don't allow to clone the object of this singleton class.
        return new CloneNotSupportedException();
    }


    /**
     * Returns as soon as the request is queued, and the callback below carries the run forward. It
     * calls this method again for each page, so the caller's callback is called once: when the
     * last page is saved, or when any page fails.
     */
    @Override
    public void callAPI(Context context, APIClientResponse callback, Long timestamp) {

        tinyDB = new TinyDB((context));

        // Final copies let the anonymous callback use these arguments after callAPI has returned.
        final Context context1 = context;

        final APIClientResponse callback1 = callback;

        final Long date = timestamp;

        if (nextUrl == null)
            nextUrl = "/api/foodex-retailers/?search=1&offset=0&limit=250";

        // The same timestamp goes through Utilities.getTimeDiff for every page's request, because
        // successCallBack passes date back unchanged.
        retrofit2.Call<Retailers> retailer = apis.getRetailers(nextUrl, tinyDB.getString("login_token"), Utilities.getTimeDiff(timestamp));

        retailer.enqueue(new retrofit2.Callback<Retailers>() {

            // Only errorMessage ends the run through failureCallBack. The other two hooks are
            // empty, so a report through them leaves nextUrl as it is and does not call the
            // caller's callback.
            RetrofitErrorResponse retrofitErrorResponse = new RetrofitErrorResponse() {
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
            public void onResponse(retrofit2.Call<Retailers> call, Response<Retailers> response) {

                // A success status passes the parsed body to success. Any other status goes to
                // ApiErrorHandler along with the adapter above.
                if (response.isSuccessful()) {
                    success(response.body());

                } else {
                    ApiErrorHandler.handleError(context1, response, retrofitErrorResponse);
                }
            }

            public void success(Retailers retailers) {

                // A false success flag in the body is treated as an API failure, and nothing is
                // written.
                if (retailers.getSuccess()) {
                    // Saved before any writes, so that successCallBack, which runs after every
                    // retailer has been tried, knows whether another page exists.
                    nextUrl = retailers.getNext();
                    boolean trigger = true;
                    // An empty page skips Realm entirely and still counts as success.
                    if (retailers.getResults().size() > 0) {
                        // One Realm instance serves the whole page and is closed in finally,
                        // whatever happens in the loop.
                        Realm realm = Realm.getInstance(RealmUtility.getRealmConfig(context1));
                        try {
                            Iterator<Result> iterator = retailers.getResults().iterator();
                            RetailerRealm retailerRealm;
                            while (iterator.hasNext()) {
                                Result subAndRetailerResult = iterator.next();

                                // Each retailer gets its own transaction. A failure cancels only
                                // that retailer and later ones still save, but trigger turns
                                // false, so no further page is fetched and failure is reported.
                                try {
                                    realm.beginTransaction();
                                    // The match key is chosen per record. A non-blank tsyncId
                                    // finds the stored retailer by tsyncId; otherwise the server
                                    // id is used. For example, a result with a tsyncId matches a
                                    // row with that tsyncId even if the row holds a different id,
                                    // and that row then takes the new id below.
                                    if (Validator.blankCheck(subAndRetailerResult.getTsyncId())) {
                                        retailerRealm = realm.where(RetailerRealm.class).equalTo("tsyncId", subAndRetailerResult.getTsyncId()).findFirst();
                                    } else {
                                        retailerRealm = realm.where(RetailerRealm.class).equalTo("retailerId", subAndRetailerResult.getId()).findFirst();
                                    }

                                    if (retailerRealm == null) {
                                        retailerRealm = realm.createObject(RetailerRealm.class);
                                    }

                                    // The id is written on every update, not only on creation, so
                                    // a row found by tsyncId ends up with the server's current id.
                                    retailerRealm.setRetailerId(subAndRetailerResult.getId());

                                    if (Validator.blankCheck(subAndRetailerResult.getTsyncId())) {
                                        retailerRealm.setTsyncId(subAndRetailerResult.getTsyncId());
                                    }

                                    // Text fields are written only when they are not blank, so a
                                    // blank value from the server keeps the stored value.
                                    if (Validator.blankCheck(subAndRetailerResult.getCode())) {
                                        retailerRealm.setCode(subAndRetailerResult.getCode());
                                    }

                                    if (Validator.blankCheck(subAndRetailerResult.getReferenceId())) {
                                        retailerRealm.setReferenceId(subAndRetailerResult.getReferenceId());
                                    }

                                    if (Validator.blankCheck(subAndRetailerResult.getName())) {
                                        retailerRealm.setName(subAndRetailerResult.getName());
                                    }

                                    if (Validator.blankCheck(subAndRetailerResult.getRemark())) {
                                        retailerRealm.setComments(subAndRetailerResult.getRemark());
                                    }

                                    // assignedTo is only checked for null, so any non-null value
                                    // replaces the stored one.
                                    if (subAndRetailerResult.getAssignedTo() != null) {
                                        retailerRealm.setAssignedTo(subAndRetailerResult.getAssignedTo());
                                    }

                                    PhoneNumber retailerPhoneNumber;
                                    PhoneRealm phoneRealm;
                                    if (subAndRetailerResult.getPhoneNumber() != null) {
                                        retailerPhoneNumber = subAndRetailerResult.getPhoneNumber();
                                        // Phone rows are matched by id. A stored phone is updated
                                        // in place, and a missing one is created with its id set.
                                        phoneRealm = realm.where(PhoneRealm.class).equalTo("id", retailerPhoneNumber.getId()).findFirst();
                                        if (phoneRealm == null) {
                                            phoneRealm = realm.createObject(PhoneRealm.class);
                                            phoneRealm.setId(retailerPhoneNumber.getId());
                                        }

                                        if (Validator.blankCheck(retailerPhoneNumber.getPhone())) {
                                            phoneRealm.setPhone(retailerPhoneNumber.getPhone());
                                        }

                                        if (Validator.blankCheck(retailerPhoneNumber.getOwner())) {
                                            phoneRealm.setOwner(retailerPhoneNumber.getOwner());
                                        }

                                        // The link is set even when both phone fields were blank,
                                        // so the retailer always points at this phone row.
                                        retailerRealm.setPhoneRealm(phoneRealm);
                                    }

                                    Address retailerAddress;
                                    if (subAndRetailerResult.getAddress() != null) {
                                        retailerAddress = subAndRetailerResult.getAddress();
                                        // Address rows are looked up and created by id in the same
                                        // way as phones.
                                        AddressRealm addressRealm = realm.where(AddressRealm.class).equalTo("id", retailerAddress.getId()).findFirst();
                                        if (addressRealm == null) {
                                            addressRealm = realm.createObject(AddressRealm.class);
                                            addressRealm.setId(retailerAddress.getId());
                                        }

                                        if (Validator.blankCheck(retailerAddress.getStreet())) {
                                            addressRealm.setStreet(retailerAddress.getStreet());
                                        }

                                        // District and upazila are derived only when the address
                                        // has a geography. Without one, the address keeps whatever
                                        // district and upazila links it already had.
                                        if (retailerAddress.getGeography() != null) {
                                            addressRealm.setGeography(retailerAddress.getGeography());
                                            // The district already linked to this address is
                                            // reused, so repeated syncs update it instead of
                                            // creating a new row each time.
                                            DistrictRealm districtRealm = addressRealm.getDistrictRealm();
                                            if (districtRealm == null) {
                                                districtRealm = realm.createObject(DistrictRealm.class);
                                            }

                                            // Chain of lookups: the address geography id gives the
                                            // district name and parent, and that parent id gives
                                            // the upazila name and parent. Example: geography 12
                                            // whose parent is 7 stores the name of geography 12 as
                                            // the district and the name of geography 7 as the
                                            // upazila. A geography not stored yet leaves that name
                                            // and parent as they were.
                                            GeographyRealm districtRealmResults = realm.where(GeographyRealm.class).equalTo("geographyId", Long.valueOf(addressRealm.getGeography())).findFirst();
                                            if (districtRealmResults != null) {
                                                if (Validator.blankCheck(districtRealmResults.getName())) {
                                                    districtRealm.setName(districtRealmResults.getName());
                                                }

                                                districtRealm.setParent(districtRealmResults.getParent());
                                            }
                                            // As with the district, an upazila already linked to
                                            // the address is reused.
                                            UpazilasRealm upazilasRealm = addressRealm.getUpazilasRealm();
                                            if (upazilasRealm == null) {
                                                upazilasRealm = realm.createObject(UpazilasRealm.class);
                                            }

                                            // This uses the district's parent as it stands after
                                            // the step above. If no geography row matched the
                                            // district, that parent is the value stored earlier.
                                            GeographyRealm upazilaRealmResults = realm.where(GeographyRealm.class).equalTo("geographyId", Long.valueOf(districtRealm.getParent())).findFirst();
                                            if (upazilaRealmResults != null) {
                                                if (Validator.blankCheck(upazilaRealmResults.getName())) {
                                                    upazilasRealm.setName(upazilaRealmResults.getName());
                                                }

                                                upazilasRealm.setParent(upazilaRealmResults.getParent());
                                            }
                                            // The links are set on every pass, which also attaches
                                            // any district or upazila row created just above.
                                            addressRealm.setDistrictRealm(districtRealm);
                                            addressRealm.setUpazilasRealm(upazilasRealm);
                                        }

                                        retailerRealm.setAddressRealm(addressRealm);
                                    }

                                    // A non-blank relative image path is joined to a fixed host to
                                    // form a full address. Otherwise the marker string broken_link
                                    // is stored, replacing any earlier image.
                                    if (subAndRetailerResult.getImage() != null && Validator.blankCheck(subAndRetailerResult.getImage().getRelativeUrl())) {
                                        retailerRealm.setImage("https://retail-app.example" + subAndRetailerResult.getImage().getRelativeUrl());
                                    } else {
                                        retailerRealm.setImage("broken_link");
                                    }

                                    // The server's approval becomes the active flag. It and the
                                    // two dates are copied with no null or blank check.
                                    retailerRealm.setActive(subAndRetailerResult.getApproved());
                                    retailerRealm.setDateCreated(subAndRetailerResult.getDateCreated());
                                    retailerRealm.setLastUpdated(subAndRetailerResult.getLastUpdated());
                                    realm.commitTransaction();
                                } catch (Exception retailerException) {
                                    // Cancelling rolls back every write made for this retailer,
                                    // including its phone, address, district and upazila rows.
                                    retailerException.printStackTrace();
                                    realm.cancelTransaction();
                                    trigger = false;
                                }
                            }
                        } catch (Exception exp) {
                            // Errors raised outside the per-retailer try are only printed and do
                            // not change trigger.
                            exp.printStackTrace();
                        } finally {
                            realm.close();

                        }
                    }

                    // The decision comes after the whole page. true continues paging or reports
                    // success; false stops and reports a database save failure.
                    if (trigger) {
                        successCallBack();

                    } else {
                        failureCallBack(RetailerGetApiCallHandler.class.getSimpleName() + context1.getString(R.string.database_save_fail_msg));
                    }
                } else {
                    failureCallBack(context1.getString(R.string.api_failure_txt) + "\t" + RetailerGetApiCallHandler.class.getSimpleName());
                }

            }

            @Override
            public void onFailure(retrofit2.Call<Retailers> call, Throwable t) {
                ApiErrorHandler.handleError(context1, t, retrofitErrorResponse);
            }

            private void successCallBack() {
                // Keep paging until the server reports no further page.
                if (nextUrl != null) {
                    // The next page is requested through the shared instance with the original
                    // context, callback and timestamp.
                    singleton.callAPI(context1, callback1, date);
                } else if (callback1 != null) {
                    try {
                        // If reporting with the instance throws, the report is sent again with the
                        // class name in its place.
                        callback1.successOnApiCall("Success " + RetailerGetApiCallHandler.class.getSimpleName(), singleton);
                    } catch (Exception e) {
                        callback1.successOnApiCall("Success " + RetailerGetApiCallHandler.class.getSimpleName(), RetailerGetApiCallHandler.class.getSimpleName());
                    }
                }

            }

            private void failureCallBack(String errorMessage) {
                // A failed page ends the run, so the next one starts again from the first page.
                nextUrl = null;
                if (callback1 != null) {
                    try {
                        // failureCallBack falls back to the class name in the same way when
                        // reporting with the instance throws.
                        callback1.failureOnApiCall(errorMessage, singleton);
                    } catch (Exception e) {
                        callback1.failureOnApiCall(errorMessage, "RetailerGetApiCallHandler");
                    }
                }

            }
        });
    }
}
