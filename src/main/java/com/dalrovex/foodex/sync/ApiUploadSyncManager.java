/*
 * Uploads locally saved, not-yet-synced Realm records to the server in nine fixed stages, run one
 * record at a time, and reports one final outcome to a caller-supplied listener. callAPI opens a
 * Realm, resets the stage counter and calls nextSyncCall. That method queries the records for the
 * current stage, stores their count in index and hands them to a stage-specific upload method.
 * Each upload method walks index down, sending one record per call and calling itself again from
 * the per-record callback. When the records run out it calls successOnApiCall, which advances to
 * the next stage, until the default branch reports completion.
 */
package com.dalrovex.foodex.sync;

import android.content.Context;

import com.dalrovex.base.retrofit.APICallHandler;
import com.dalrovex.base.retrofit.APIClientResponse;
import com.dalrovex.base.utility.Print;
import com.dalrovex.base.utility.Validator;
import com.dalrovex.foodex.feature_modules.before_delivery.api.DeleteOrderPostApiHandler;
import com.dalrovex.foodex.feature_modules.before_delivery.api.DeliveryOrderPostApiHandler;
import com.dalrovex.foodex.feature_modules.customers.api.visited_retailers.VisitedRetailerPostApiHandler;
import com.dalrovex.foodex.feature_modules.customers.realm_db.VisitedRetailerRealm;
import com.dalrovex.foodex.feature_modules.inventory_list.api.damaged_product.DamagedProductPostApiHandler;
import com.dalrovex.foodex.feature_modules.inventory_list.realm_db.DamagedProductRealm;
import com.dalrovex.foodex.feature_modules.new_customer.api.upload.RetailerPostApiCallHandler;
import com.dalrovex.foodex.feature_modules.new_customer.api.upload.upload_src_gen.Address;
import com.dalrovex.foodex.feature_modules.new_customer.api.upload.upload_src_gen.Image;
import com.dalrovex.foodex.feature_modules.new_customer.api.upload.upload_src_gen.Location;
import com.dalrovex.foodex.feature_modules.new_customer.api.upload.upload_src_gen.PhoneNumber;
import com.dalrovex.foodex.feature_modules.new_customer.api.upload.upload_src_gen.UploadNewRetailer;
import com.dalrovex.foodex.feature_modules.new_customer.realm_db.RegistrationInfoRealm;
import com.dalrovex.foodex.feature_modules.order.api.upload_order.NewOrderPostApiHandler;
import com.dalrovex.foodex.feature_modules.order.realm_db.TransactionRealm;
import com.dalrovex.foodex.feature_modules.view_incoming_product.api.Upload_products.IncomingProductsPostApiHandler;
import com.dalrovex.foodex.feature_modules.view_incoming_product.realm_db.IncomingProductsRealm;
import com.dalrovex.foodex.realm_db.RealmUtility;
import com.dalrovex.foodex.realm_db.general_tables.ImageCommentRealm;
import com.dalrovex.foodex.retrofit_api.upload.put_image.ImagePutApiCallHandler;
import com.dalrovex.foodex.retrofit_api.upload.put_image.src_gen.PutImage;
import com.dalrovex.foodex.utility.Utilities;
import com.dalrovex.foodex.utility.views.ImageUtility;

import io.realm.Realm;
import io.realm.RealmResults;

public class ApiUploadSyncManager extends APICallHandler<Object> implements APIClientResponse {

    /**
     * Message strings sent to the listener: COMPLETED and ALREADY_RUNNING arrive through
     * successOnApiCall, FAILED through failureOnApiCall.
     */
    public static final String API_UPLOAD_SYNC_COMPLETED = "ApiSyncManager.API_UPLOAD_SYNC_COMPLETED";
    public static final String API_UPLOAD_SYNC_NOTCOMPLETED = "ApiSyncManager.API_UPLOAD_SYNC_NOTCOMPLETED";
    public static final String API_UPLOAD_SYNC_ALREADY_RUNNING = "ApiSyncManager.API_UPLOAD_SYNC_ALREADY_RUNNING";
    public static final String API_UPLOAD_SYNC_FAILED = "ApiSyncManager.API_UPLOAD_SYNC_FAILED";
    /**
     * Guard that lets one sync run at a time; set in callAPI and cleared by the default branch of
     * nextSyncCall or by failureOnApiCall.
     */
    private static volatile boolean _isSyncing = false;
    private final String[] APICALLS = {"postProgressReport"};
    /**
     * The only instance, created eagerly; the private constructor and getInstance keep every
     * caller on this shared state.
     */
    private static final ApiUploadSyncManager singleton = new ApiUploadSyncManager();
    /**
     * Position of the next record to send within the current stage's query results; reset to the
     * result count at the start of each stage and decremented before each send, so records go out
     * from last to first.
     */
    int index = 0;
    /**
     * Stage number driving nextSyncCall; stages 0 to 8 upload data, and any higher value ends the
     * run.
     */
    private volatile int currentApiCallNumber = 0;
    /**
     * Listener of the run in progress; it receives only the final outcome, never per-record
     * results.
     */
    private volatile APIClientResponse callback = null;
    private Context context;
    /**
     * Opened in callAPI for each run, then used by every stage query and by the copyFromRealm
     * calls in the upload methods.
     */
    private Realm realm = null;

    private ApiUploadSyncManager() {
    }

    public static ApiUploadSyncManager getInstance() {
        return singleton;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return new CloneNotSupportedException();
    }

    @Override
    public void failureOnApiCall(String message, Object data) {

        // Clearing the flag first makes a late successOnApiCall a no-op, so the stage chain stops
        // here and a new callAPI can start over from stage 0.
        _isSyncing = false;
        if (callback != null)
            callback.failureOnApiCall(API_UPLOAD_SYNC_FAILED, this);
    }

    @Override
    public void failureOnNetworkConnection(String message, Object data) {
        // A lost connection during a stage-level failure ends the run the same way as an API
        // failure.
        failureOnApiCall(message, data);
    }

    @Override
    public void successOnApiCall(String message, Object data) {
        // Advances only while a run is active, so a success arriving after a failure does not
        // restart the stage chain.
        if (_isSyncing)
            nextSyncCall(++currentApiCallNumber);

    }

    @Override
    public void callAPI(Context appContext, APIClientResponse responseCallBackListener, Object object) {
        // Cheap check without the lock; the synchronized block below repeats it so two callers
        // racing past this point cannot both start a run.
        if (_isSyncing) {
            Print.e(this, "Upload Sync Already Running");
            if (responseCallBackListener != null)
                responseCallBackListener.successOnApiCall(API_UPLOAD_SYNC_ALREADY_RUNNING, this);
            return;
        }
        // Inside the lock the check and the set happen together, so exactly one caller wins and
        // later callers get ALREADY_RUNNING.
        synchronized (this) {
            if (_isSyncing) {
                Print.e(this, "Sync Already Running");
                if (responseCallBackListener != null)
                    responseCallBackListener.successOnApiCall(API_UPLOAD_SYNC_ALREADY_RUNNING, this);
                return;
            }
            // A rejected caller is told through successOnApiCall rather than failureOnApiCall, so
            // callers must check the message to tell this case from completion.
            _isSyncing = true;
        }

        // Set only after the lock is won, so a rejected caller never replaces the listener, context
        // or Realm of the running sync.
        context = appContext;
        realm = Realm.getInstance(RealmUtility.getRealmConfig(appContext));
        callback = responseCallBackListener;
        currentApiCallNumber = 0;    //Start call from the beginning
        // Stage 0 is started on the caller's thread; later stages start from whichever thread
        // delivers the handler callbacks.
        nextSyncCall(currentApiCallNumber);
    }

    /**
     * Returns the length of APICALLS, which holds one entry.
     */
    public int getTotalAPICalls() {
        return APICALLS.length;
    }

    public int getCompletedAPICalls() {
        // Counts stages finished in the current run; it reads 0 right after callAPI and rises by
        // one each time a stage's records are exhausted.
        return currentApiCallNumber;
    }


    /**
     * Picks the query and upload method for the given stage; each case must set index to the
     * result size before calling its upload method, because the upload methods count down from
     * that value.
     */
    private void nextSyncCall(int nextApiCallNumber) {
        switch (nextApiCallNumber) {
            //Start APICalls
            case 0:
                // New retailer registrations that are marked complete but not yet synced.
                RealmResults<RegistrationInfoRealm> realmResults = realm.where(RegistrationInfoRealm.class).
                        equalTo("complete", true)
                        .equalTo("sync", false).
                                findAll();

                index = realmResults.size();
                uploadNewRetailer(realmResults);

                break;

            case 1:
                RealmResults<VisitedRetailerRealm> visitedRetailerRealmRealms = realm.where(VisitedRetailerRealm.class).
                        equalTo("complete", true)
                        .equalTo("sync", false).
                                findAll();
                index = visitedRetailerRealmRealms.size();
                uploadVisitedRetailers(visitedRetailerRealmRealms);
                break;

            case 2:

                RealmResults<DamagedProductRealm> damagedProductRealms = realm.where(DamagedProductRealm.class).
                        equalTo("complete", true)
                        .equalTo("sync", false).
                                findAll();
                index = damagedProductRealms.size();
                uploadDamageProductData(damagedProductRealms);
                break;


            // Only images whose record already carries a server id above 0 are sent, since that id
            // is handed to ImagePutApiCallHandler.serverId.
            case 3:
                RealmResults<ImageCommentRealm> imageRealmResults = realm.where(ImageCommentRealm.class).
                            equalTo("complete", true).
                        greaterThan("serverId", 0).
                            equalTo("sync", false).
                            findAll();
                    index = imageRealmResults.size();
                    uploadImage(imageRealmResults);
                    break;

            case 4:
                // New orders: complete, unsynced, not deleted pending orders whose id is still 0,
                // meaning they have no server id.
                RealmResults<TransactionRealm> transactionRealmRealmResults = realm.where(TransactionRealm.class).
                        equalTo("type", "SecondaryPendingOrder")
                        .equalTo("complete", true)
                        .equalTo("sync", false)
                        .equalTo("id",0)
                        .equalTo("deleted",false)
                        .findAll();

                index = transactionRealmRealmResults.size();
                uploadNewOrder(transactionRealmRealmResults);

                break;

          case 5:

                // Pending orders that already have a server id, are not deleted and are checked;
                // sent through the same delivery upload as stage 6.
                RealmResults<TransactionRealm> transactionRealmRealmResultsComplete = realm.where(TransactionRealm.class).
                        equalTo("type", "SecondaryPendingOrder")
                        .equalTo("complete", true)
                        .equalTo("sync", false).greaterThan("id",0)
                        .equalTo("deleted",false)
                        .equalTo("isChecked",true)
                        .findAll();

                index = transactionRealmRealmResultsComplete.size();
                uploadDeliveryOrder(transactionRealmRealmResultsComplete);

                break;

            case 6:

                // Completed orders flagged by completeOrderSync rather than sync, with a server
                // id, not deleted and checked.
                RealmResults<TransactionRealm> transactionRealmsDelivered = realm.where(TransactionRealm.class).
                        equalTo("type", "SecondaryCompletedOrder")
                        .equalTo("completeOrderSync", true)
                        .greaterThan("id",0)
                        .equalTo("deleted",false)
                        .equalTo("isChecked",true)
                        .findAll();

                index = transactionRealmsDelivered.size();
                uploadDeliveryOrder(transactionRealmsDelivered);
                break;

            case 7:

                // Orders marked deleted that have a server id, so there is a server-side record
                // the delete call can refer to.
                RealmResults<TransactionRealm> deleteOrder = realm.where(TransactionRealm.class).
                        equalTo("complete", true)
                        .equalTo("sync", false).
                                greaterThan("id",0)
                        .equalTo("deleted",true)
                        .findAll();

                index = deleteOrder.size();
                uploadDeletedOrder(deleteOrder);
                break;

            case 8:

                // Incoming product records that are complete, unsynced and already have a server
                // id.
                RealmResults<IncomingProductsRealm> incomingProductsRealms = realm.where(IncomingProductsRealm.class).
                        equalTo("complete", true)
                        .equalTo("sync", false).
                                greaterThan("id",0)
                        .findAll();

                index = incomingProductsRealms.size();
                incomingProductsPost(incomingProductsRealms);
                break;

            default:
                // Reached when currentApiCallNumber passes 8; clearing the flag before notifying
                // lets the listener start a new run from its callback.
                _isSyncing = false;
                if (callback != null)
                    callback.successOnApiCall(API_UPLOAD_SYNC_COMPLETED, this);
                break;
        }
    }

    /**
     * Sends one registration per call and re-enters itself from both callbacks, so with 3 results
     * the calls use index 2, 1, 0 and the fourth call finds -1 and moves to the next stage.
     */
    private void uploadNewRetailer(final RealmResults<RegistrationInfoRealm> realmResults) {
        Print.e("sync", index);
        // Decremented before the bounds check, so an empty stage has index 0 and becomes -1 on its
        // first call, ending the stage at once.
        index--;
        try {
            // Ending a stage calls this class's own successOnApiCall, which moves the run to the
            // next stage.
            if (realmResults == null || realmResults.size() == 0 || index < 0) {
                successOnApiCall("UploadRetailers", ApiUploadSyncManager.this);
                return;
            }

            // The managed Realm object is read directly here, unlike the other stages, which send
            // a detached copy.
            final RegistrationInfoRealm registrationInfoRealmData = realmResults.get(index);
            UploadNewRetailer uploadNewRetailer = new UploadNewRetailer();
            uploadNewRetailer.setTsyncId(registrationInfoRealmData.getTsyncId());
            uploadNewRetailer.setName(registrationInfoRealmData.getFullName());
            uploadNewRetailer.setRemark(registrationInfoRealmData.getComments());

            // A phone entry is added only when the record has a phone; each of its fields is
            // copied only when Validator.blankCheck accepts it, and the owner is lower-cased.
            if (registrationInfoRealmData.getPhoneRealm() != null) {

                PhoneNumber phoneNumber = new PhoneNumber();
                if (Validator.blankCheck(registrationInfoRealmData.getPhoneRealm().getPhone()))
                    phoneNumber.setPhone(registrationInfoRealmData.getPhoneRealm().getPhone());
                if (Validator.blankCheck(registrationInfoRealmData.getPhoneRealm().getOwner()))
                    phoneNumber.setOwner(registrationInfoRealmData.getPhoneRealm().getOwner().toLowerCase());
                uploadNewRetailer.setPhoneNumber(phoneNumber);
            }

            uploadNewRetailer.setAssignedTo(registrationInfoRealmData.getAssignedTo());

            // Only the image's tsync id is attached, and only while that image is still unsynced;
            // the image data itself is sent by stage 3.
            if (registrationInfoRealmData.getProfileImage() != null && Validator.blankCheck(registrationInfoRealmData.getProfileImage().getTsyncId()) && !registrationInfoRealmData.getProfileImage().isSync()) {
                Image image = new Image();
                image.setTsyncId(registrationInfoRealmData.getProfileImage().getTsyncId());
                uploadNewRetailer.setImage(image);
            }

            // The location is nested inside the address, so a record with a location but no
            // address is sent without a location.
            if (registrationInfoRealmData.getAddressRealm() != null) {
                Address address = new Address();
                if(registrationInfoRealmData.getAddressRealm().getStreet() != null) {
                    address.setStreet(registrationInfoRealmData.getAddressRealm().getStreet());
                }
                address.setGeography(registrationInfoRealmData.getAddressRealm().getGeography());

                if (registrationInfoRealmData.getLocationRealm() != null) {

                    Location location = new Location();
                    if (Validator.blankCheck(registrationInfoRealmData.getLocationRealm().getLatitude()))
                        location.setLatitude(registrationInfoRealmData.getLocationRealm().getLatitude());
                    if (Validator.blankCheck(registrationInfoRealmData.getLocationRealm().getLongitude()))
                        location.setLongitude(registrationInfoRealmData.getLocationRealm().getLongitude());
                    address.setLocation(location);
                }
                uploadNewRetailer.setAddress(address);
            }
            // The handler receives these ids through static fields rather than the request object,
            // so they must be set right before callAPI; sending one record at a time keeps them
            // from being overwritten mid-call.
            Utilities.TEMP_ID = registrationInfoRealmData.getPk();
            Utilities.TEMP_TSYNC_ID = registrationInfoRealmData.getTsyncId();
            RetailerPostApiCallHandler.serverPk = registrationInfoRealmData.getServerId();
            // The anonymous listener belongs to this one record: failure and success both continue
            // with the next record, so one failed upload does not stop the stage.
            RetailerPostApiCallHandler.getInstance().callAPI(context, new APIClientResponse() {

                @Override
                public void failureOnApiCall(String message, Object data) {
                    uploadNewRetailer(realmResults);
                }

                @Override
                public void failureOnNetworkConnection(String message, Object data) {
                    // Calls the anonymous listener's own failureOnApiCall, not the manager's, so a
                    // network failure on one record also just skips to the next record.
                    failureOnApiCall(message, data);
                }

                @Override
                public void successOnApiCall(String message, Object data) {
                    uploadNewRetailer(realmResults);
                }
            }, uploadNewRetailer);

        } catch (Exception e) {
            e.printStackTrace();
            // An exception while building or sending a record ends the whole run, not just the
            // stage, and reports API_UPLOAD_SYNC_FAILED.
            failureOnApiCall("UploadNewRetailer", ApiUploadSyncManager.this);
        }
    }


    /**
     * This method upload the Visited Retailer Details
     */
    private void uploadVisitedRetailers(final RealmResults<VisitedRetailerRealm> realmResults) {
        Print.e("sync", index);
        index--;
        try {
            if (realmResults == null || realmResults.size() == 0 || index < 0) {
                successOnApiCall("uploadVisitedRetailer", ApiUploadSyncManager.this);
                return;
            }

            // copyFromRealm detaches the record, so the handler gets a standalone object it can
            // read on any thread.
            VisitedRetailerRealm visitedRetailerRealm = realm.copyFromRealm(realmResults.get(index));

            // A null id is sent as 0, the same value the queries use for records without a server
            // id.
            VisitedRetailerPostApiHandler.server_pk = ((visitedRetailerRealm.getId() != null) ? visitedRetailerRealm.getId().longValue() : 0L);
            Utilities.TEMP_TSYNC_ID = visitedRetailerRealm.getTsync_id();

            // Same pattern as the retailer stage: both callbacks move on to the next record with
            // the same results and the shared index.
            VisitedRetailerPostApiHandler.getInstance().callAPI(context, new APIClientResponse() {
                @Override
                public void failureOnApiCall(String message, Object data) {
                    uploadVisitedRetailers(realmResults);
                }

                @Override
                public void failureOnNetworkConnection(String message, Object data) {
                    failureOnApiCall(message, data);
                }

                @Override
                public void successOnApiCall(String message, Object data) {
                    uploadVisitedRetailers(realmResults);
                }
            }, visitedRetailerRealm);

        } catch (Exception e) {
            e.printStackTrace();
            failureOnApiCall("uploadVisitedRetailer", ApiUploadSyncManager.this);
        }
    }


    /***
     * This method upload the damage product data
     * @param realmResults
     */
    private void uploadDamageProductData(final RealmResults<DamagedProductRealm> realmResults) {
        Print.e("sync", index);
        index--;
        try {
            if (realmResults == null || realmResults.size() == 0 || index < 0) {
                successOnApiCall("uploadDamageProductData", ApiUploadSyncManager.this);
                return;
            }

            // A detached copy is sent, and its id is passed through the handler's static server_pk
            // with 0 standing for no id.
            DamagedProductRealm damagedProductRealm = realm.copyFromRealm(realmResults.get(index));

            DamagedProductPostApiHandler.server_pk = ((damagedProductRealm.getId() != null) ? damagedProductRealm.getId().longValue() : 0L);
            Utilities.TEMP_TSYNC_ID = damagedProductRealm.getTsync_id();

            DamagedProductPostApiHandler.getInstance().callAPI(context, new APIClientResponse() {
                @Override
                public void failureOnApiCall(String message, Object data) {
                    uploadDamageProductData(realmResults);
                }

                @Override
                public void failureOnNetworkConnection(String message, Object data) {
                    failureOnApiCall(message, data);
                }

                @Override
                public void successOnApiCall(String message, Object data) {
                    uploadDamageProductData(realmResults);
                }
            }, damagedProductRealm);

        } catch (Exception e) {
            e.printStackTrace();
            failureOnApiCall("uploadDamageProductData", ApiUploadSyncManager.this);
        }
    }


    /**
     * This method upload the New Order Data
     * @param realmResults
     */
    private void uploadNewOrder(final RealmResults< TransactionRealm > realmResults) {
        // Processes new orders from the last result to the first, one network call at a time,
        // advancing the stage once index drops below zero.
        Print.e("sync", index);
        index--;
        try {
            if (realmResults == null || realmResults.size() == 0 || index < 0) {
                successOnApiCall("uploadNewOrderData", ApiUploadSyncManager.this);
                return;
            }

            // Only the tsync id is handed over statically; the order itself is passed as the
            // request object.
            TransactionRealm transactionRealm = realm.copyFromRealm(realmResults.get(index));
            Utilities.TEMP_TSYNC_ID = transactionRealm.getTsync_id();

            NewOrderPostApiHandler.getInstance().callAPI(context, new APIClientResponse() {
                @Override
                public void failureOnApiCall(String message, Object data) {
                    uploadNewOrder(realmResults);
                }

                @Override
                public void failureOnNetworkConnection(String message, Object data) {
                    failureOnApiCall(message, data);
                }

                @Override
                public void successOnApiCall(String message, Object data) {
                    uploadNewOrder(realmResults);
                }
            }, transactionRealm);

        } catch (Exception e) {
            e.printStackTrace();
            failureOnApiCall("uploadNewOrderData", ApiUploadSyncManager.this);
        }
    }

    /**
     * This method upload delivery order Data
     * @param realmResults
     */
    private void uploadDeliveryOrder(final RealmResults<TransactionRealm> realmResults) {
        Print.e("sync", index);
        // Serves both stage 5 and stage 6; nextSyncCall resets index before each, so the two
        // stages do not share a position.
        index--;
        try {
            if (realmResults == null || realmResults.size() == 0 || index < 0) {
                successOnApiCall("uploadDeleveryOrderData", ApiUploadSyncManager.this);
                return;
            }

            TransactionRealm transactionRealm = realm.copyFromRealm(realmResults.get(index));
            Utilities.TEMP_TSYNC_ID = transactionRealm.getTsync_id();
            // TEMP_ID carries the order's server id, which the stage queries guarantee is above 0
            // for both delivery stages.
            Utilities.TEMP_ID = transactionRealm.getId();

            DeliveryOrderPostApiHandler.getInstance().callAPI(context, new APIClientResponse() {
                @Override
                public void failureOnApiCall(String message, Object data) {
                    uploadDeliveryOrder(realmResults);
                }

                @Override
                public void failureOnNetworkConnection(String message, Object data) {
                    failureOnApiCall(message, data);
                }

                @Override
                public void successOnApiCall(String message, Object data) {
                    uploadDeliveryOrder(realmResults);
                }

            }, transactionRealm);

        } catch (Exception e) {
            e.printStackTrace();
            failureOnApiCall("uploadDeleveryOrderData", ApiUploadSyncManager.this);
        }

    }

    /**
     * This method upload deleted order data
     * @param realmResults
     */
    private void uploadDeletedOrder(final RealmResults<TransactionRealm> realmResults) {
        Print.e("sync", index);
        index--;
        try {
            if (realmResults == null || realmResults.size() == 0 || index < 0) {
                successOnApiCall("uploaDeletedOrderData", ApiUploadSyncManager.this);
                return;
            }

            // Deleted orders are detached and sent with both their tsync id and server id set in
            // Utilities before the call.
            TransactionRealm transactionRealm = realm.copyFromRealm(realmResults.get(index));
            Utilities.TEMP_TSYNC_ID = transactionRealm.getTsync_id();
            Utilities.TEMP_ID = transactionRealm.getId();

            // A failed delete continues with the next record like any other stage; the run ends
            // only on an exception or when all stages are done.
            DeleteOrderPostApiHandler.getInstance().callAPI(context, new APIClientResponse() {
                @Override
                public void failureOnApiCall(String message, Object data) {
                    uploadDeletedOrder(realmResults);
                }

                @Override
                public void failureOnNetworkConnection(String message, Object data) {
                    failureOnApiCall(message, data);
                }

                @Override
                public void successOnApiCall(String message, Object data) {
                    uploadDeletedOrder(realmResults);
                }

            }, transactionRealm);

        } catch (Exception e) {
            e.printStackTrace();
            failureOnApiCall("uploaDeletedOrderData", ApiUploadSyncManager.this);
        }

    }


    /**
     * This method upload the incoming products
     * @param realmResults
     */
    private void incomingProductsPost(final RealmResults< IncomingProductsRealm > realmResults) {
        Print.e("sync", index);
        index--;
        try {
            if (realmResults == null || realmResults.size() == 0 || index < 0) {
                successOnApiCall("uploadIncomingProductsData", ApiUploadSyncManager.this);
                return;
            }

            // Incoming product records follow the same detach, set statics, send and recurse cycle
            // as the order stages.
            IncomingProductsRealm incomingProductsRealm = realm.copyFromRealm(realmResults.get(index));
            Utilities.TEMP_TSYNC_ID = incomingProductsRealm.getTsync_id();
            Utilities.TEMP_ID = incomingProductsRealm.getId();

            IncomingProductsPostApiHandler.getInstance().callAPI(context, new APIClientResponse() {
                @Override
                public void failureOnApiCall(String message, Object data) {
                    incomingProductsPost(realmResults);
                }

                @Override
                public void failureOnNetworkConnection(String message, Object data) {
                    failureOnApiCall(message, data);
                }

                @Override
                public void successOnApiCall(String message, Object data) {
                    incomingProductsPost(realmResults);
                }

            }, incomingProductsRealm);

        } catch (Exception e) {
            e.printStackTrace();
            failureOnApiCall("uploadIncomingProductsData", ApiUploadSyncManager.this);
        }

    }

    /**
     * Uploads image content for records that already have a server id, reading each image file
     * from disk.
     */
    private void uploadImage(final RealmResults<ImageCommentRealm> realmResults) {

       Print.e("sync", index);
        index--;
        try {

            if (realmResults == null || realmResults.size() == 0 || index < 0) {
                successOnApiCall("uploadImage", ApiUploadSyncManager.this);
                return;
            }

            // Like the retailer stage, this reads the managed record without copying it, since
            // only its file path and server id are needed.
            ImageCommentRealm imageCommentRealm = realmResults.get(index);
            PutImage putImage = new PutImage();

            // The file is read and encoded only when the path passes blankCheck; an empty encoding
            // leaves the base64 field unset.
            if (Validator.blankCheck(imageCommentRealm.getFilePath())) {
                String imageString = ImageUtility.getBase64Image(imageCommentRealm.getFilePath());
                if (Validator.blankCheck(imageString))
                    putImage.setBase64Data(imageString);
            }

            // The call is made only if the description or the base64 data passes blankCheck;
            // otherwise the else branch skips straight to the next image without a network call.
            if (Validator.blankCheck(putImage.getDescription()) || Validator.blankCheck(putImage.getBase64Data())) {
                ImagePutApiCallHandler.serverId = imageCommentRealm.getServerId();
                // The server id goes through the handler's static field, so it must be set on the
                // line above before callAPI runs.
                ImagePutApiCallHandler.getInstance().callAPI(context, new APIClientResponse() {
                    @Override
                    public void failureOnApiCall(String message, Object data) {
                        uploadImage(realmResults);
                    }

                    @Override
                    public void failureOnNetworkConnection(String message, Object data) {
                        failureOnApiCall(message, data);
                    }

                    @Override
                    public void successOnApiCall(String message, Object data) {
                        uploadImage(realmResults);
                    }
                }, putImage);
            } else {
                // Nothing to send for this image, move on to the next one
                uploadImage(realmResults);
            }
        } catch (Exception e) {
            e.printStackTrace();
            failureOnApiCall("uploadImage", ApiUploadSyncManager.this);
        }
    }
}
