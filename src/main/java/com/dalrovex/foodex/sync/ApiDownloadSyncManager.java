/*
 * Drives a one-at-a-time download of every pending data set listed in the ApiStatusRealm table.
 * callAPI claims the shared sync flag, loads the rows whose flag is false and starts the first
 * one. Each feature handler reports back through successOnApiCall, which starts the next row, so
 * the downloads run strictly in sequence. When no further row can be started, the rows finished so
 * far get their new timestamp promoted and are flagged done. A failure hands off to
 * resetApiStatus, and each outcome reaches the listener, when one is given, as one of the status
 * strings below.
 */
package com.dalrovex.foodex.sync;

import android.content.Context;

import com.dalrovex.base.retrofit.APICallHandler;
import com.dalrovex.base.retrofit.APIClientResponse;
import com.dalrovex.base.utility.Print;
import com.dalrovex.foodex.feature_modules.assignment_log.AssignmentLogGetApiHandler;
import com.dalrovex.foodex.feature_modules.before_delivery.api.ProductsCategoryGetApiHandler;
import com.dalrovex.foodex.feature_modules.before_delivery.api.ProductsGetApiHandler;
import com.dalrovex.foodex.feature_modules.inventory_list.api.client_inventories.ClientInventoryGetApiHandler;
import com.dalrovex.foodex.feature_modules.news.api.NewsGetApiHandler;
import com.dalrovex.foodex.feature_modules.order.SecondaryOrderGetApiHandler;
import com.dalrovex.foodex.feature_modules.targets.api.TargetReportGetApiHandler;
import com.dalrovex.foodex.feature_modules.view_incoming_product.api.IncomingProductsGetApiHandler;
import com.dalrovex.foodex.realm_db.RealmUtility;
import com.dalrovex.foodex.realm_db.general_tables.ApiStatusRealm;
import com.dalrovex.foodex.retrofit_api.common_api_calls.distributors.DistributorGetApiCallHandler;
import com.dalrovex.foodex.retrofit_api.common_api_calls.geography.GeographyApiCallHandler;
import com.dalrovex.foodex.retrofit_api.common_api_calls.geography_level.GeographyLevelApiCallHandler;
import com.dalrovex.foodex.retrofit_api.common_api_calls.routes.RouteApiCallHandler;
import com.dalrovex.foodex.retrofit_api.retailer.RetailerGetApiCallHandler;
import com.dalrovex.foodex.retrofit_api.status.src_gen.AssignmentLog;
import com.dalrovex.foodex.retrofit_api.status.src_gen.Clientinventory;
import com.dalrovex.foodex.retrofit_api.status.src_gen.Distributor;
import com.dalrovex.foodex.retrofit_api.status.src_gen.Geography;
import com.dalrovex.foodex.retrofit_api.status.src_gen.Geographylevel;
import com.dalrovex.foodex.retrofit_api.status.src_gen.IncomingInventory;
import com.dalrovex.foodex.retrofit_api.status.src_gen.News;
import com.dalrovex.foodex.retrofit_api.status.src_gen.Product;
import com.dalrovex.foodex.retrofit_api.status.src_gen.ProductCategory;
import com.dalrovex.foodex.retrofit_api.status.src_gen.Retailer;
import com.dalrovex.foodex.retrofit_api.status.src_gen.Route;
import com.dalrovex.foodex.retrofit_api.status.src_gen.SecondaryOrder;
import com.dalrovex.foodex.retrofit_api.status.src_gen.TargetAchieved;
import com.dalrovex.foodex.utility.TinyDB;
import com.dalrovex.foodex.utility.Utilities;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Iterator;
import java.util.List;

public class ApiDownloadSyncManager extends APICallHandler<Object> implements APIClientResponse {

    /**
     * Status strings passed as msg to the listener's successOnApiCall; failure is reported through
     * that success method too, so listeners must tell outcomes apart by this text.
     */
    public static final String API_DOWNLOAD_SYNC_FAILED = "ApiSyncManager.API_DOWNLOAD_SYNC_FAILED";
    public static final String API_DOWNLOAD_SYNC_COMPLETED = "ApiSyncManager.API_DOWNLOAD_SYNC_COMPLETED";
    public static final String API_DOWNLOAD_SYNC_ALREADY_RUNNING = "ApiSyncManager.API_DOWNLOAD_SYNC_ALREADY_RUNNING";
    /**
     * Sent after each download that is followed by another, as a progress tick; the last one of a
     * run is COMPLETED instead.
     */
    public static final String API_DOWNLOAD_SYNC_NOTCOMPLETED = "ApiSyncManager.API_DOWNLOAD_SYNC_NOTCOMPLETED";

    /**
     * Eagerly created single instance; together with the private constructor it keeps all sync
     * state in one object.
     */
    private final static ApiDownloadSyncManager singleton = new ApiDownloadSyncManager();

    /**
     * Static and volatile so the unlocked check in callAPI sees a sync started on another thread;
     * set under the lock in callAPI and cleared on completion or failure.
     */
    private static volatile boolean _isSyncing = false;
    /**
     * _totalAPICalls is the number of pending rows found at start and _completedAPICalls counts
     * handler successes; they feed the progress getters and decide how many rows are promoted at
     * the end.
     */
    private volatile int _totalAPICalls = 0;
    private volatile int _completedAPICalls = 0;
    /**
     * Listener of the sync in progress, replaced only by a callAPI that wins the lock.
     */
    private volatile APIClientResponse callback;

    /**
     * Rows are only flagged after the iterator stops yielding, so indexes 0 to _completedAPICalls
     * - 1 still name the downloaded rows when promotion starts.
     */
    private volatile List<ApiStatusRealm> apisToCall;
    private volatile Iterator<ApiStatusRealm> apisToCallIterator;
    /**
     * context, realm and tinyDB are set per run in callAPI and reused by nextAPICall and
     * resetApiStatus.
     */
    private Context context;
    Realm realm = null;
    TinyDB tinyDB;

    private ApiDownloadSyncManager() {
    }

    public static ApiDownloadSyncManager getInstance() {
        return singleton;
    }

    /**
     * Refuses copies so the sync state is never split across two objects.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    @Override
    public void failureOnApiCall(String msg, Object sender) {
        // The listener is told before _isSyncing is cleared, so a new callAPI is still rejected
        // while the rows are being reset.
        Print.e(this, "FAILED TO DOWNLOAD SYNC : " + msg);

        // Resets every row still flagged false, not only the sender's, because rows downloaded
        // earlier in this run are not marked synced until the end.
        resetApiStatus(sender, false);
        if (this.callback != null) {
            this.callback.successOnApiCall(API_DOWNLOAD_SYNC_FAILED, this);
        }
        _isSyncing = false;
    }


    @Override
    public void failureOnNetworkConnection(String msg, Object sender) {
        // Network errors take the same path as API errors.
        failureOnApiCall(msg, sender);
    }

    @Override
    public void successOnApiCall(String msg, Object sender) {
        // Bumped before nextAPICall so it equals the number of rows finished. Example with pending
        // rows News, Route, Product: after News it is 1 and Route starts (NOTCOMPLETED); after
        // Product it is 3, nothing starts, rows 2, 1, 0 are promoted and COMPLETED is sent.
        _completedAPICalls = _completedAPICalls + 1;
        Print.e(this, "Sync " + _completedAPICalls + " out of " + _totalAPICalls);
        if (nextAPICall() == false) {
            // Promote the new timestamps of the rows downloaded so far and mark them synced; rows
            // after a title that matches no branch, or a handler that threw, stay pending. Walked
            // backwards, as a synced row drops out of the live query result.
            for (int i = _completedAPICalls - 1; i >= 0; i--) {
                // Each row gets its own transaction, so a failure on one row is cancelled alone
                // and the loop goes on to the rest.
                try {
                    realm.beginTransaction();
                    apisToCall.get(i).setTimestamp(apisToCall.get(i).getTimestampUpdate());
                    apisToCall.get(i).setFlag(true);
                    realm.commitTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                    realm.cancelTransaction();
                }
            }
            // The handler's own message is replaced; the listener only sees the status string.
            msg = API_DOWNLOAD_SYNC_COMPLETED;
            _isSyncing = false;
        } else {
            msg = API_DOWNLOAD_SYNC_NOTCOMPLETED;
        }

        if (this.callback != null) {
            this.callback.successOnApiCall(msg, this);
        }
    }


    @Override
    public void callAPI(Context context, final APIClientResponse callback, Object arg0) {
        // Fast path without the lock; the check is repeated inside synchronized because two
        // callers can both pass this one.
        if (_isSyncing) {
            Print.e(this, "Download Sync Already Running");
            if (callback != null) {
                callback.successOnApiCall(API_DOWNLOAD_SYNC_ALREADY_RUNNING, this);
            }
        } else {
            synchronized (this) {
                if (_isSyncing) {
                    Print.e(this, "Sync Already Running");
                    if (callback != null) {
                        callback.successOnApiCall(API_DOWNLOAD_SYNC_ALREADY_RUNNING, this);
                    }
                    return;
                }
                _isSyncing = true;
            }

            // Assigned only after winning the lock, so a rejected caller never replaces the
            // listener, context or Realm of the running sync.
            this.context = context;
            // A Realm instance is tied to the thread that opened it, so the later transactions in
            // successOnApiCall and resetApiStatus expect the handler callbacks on this thread.
            realm = Realm.getInstance(RealmUtility.getRealmConfig(context));
            tinyDB = new TinyDB(context);
            this.callback = callback;

            // Rows with flag false are the data sets still to download; each row's stored
            // timestamp is what its handler receives.
            apisToCall = realm.where(ApiStatusRealm.class).equalTo("flag", false).findAll();
            apisToCallIterator = apisToCall.iterator();

            this._totalAPICalls = apisToCall.size();
            this._completedAPICalls = 0;
            // Nothing started means either no row is pending or the first row's title matches no
            // handler; COMPLETED is reported at once and no row is promoted.
            if (nextAPICall() == false) {
                if (callback != null) {
                    callback.successOnApiCall(API_DOWNLOAD_SYNC_COMPLETED, this);
                }
                _isSyncing = false;
            }

        }
    }

    /**
     * Title of the row now downloading, since _completedAPICalls indexes the row after the last
     * success; null once every counted row has succeeded.
     */
    public String getAPITitle() {
        return this._completedAPICalls < this._totalAPICalls ? apisToCall.get(_completedAPICalls).getApiTitle() : null;
    }

    public int getTotalAPICalls() {
        return this._totalAPICalls;
    }

    public int getCompletedAPICalls() {
        return this._completedAPICalls;
    }

    // Starts the next pending API download; returns false when none was started.
    private boolean nextAPICall() {
        // Each branch passes the row's stored timestamp and this manager as listener, so the
        // handler's result re-enters successOnApiCall or failureOnApiCall.
        boolean returnValue = false;
        try {
            // An exhausted iterator, a title matching none of the branches, or an exception
            // (including a null title) all give false, which both callers treat as the end of the
            // run.
            if (apisToCallIterator.hasNext()) {
                ApiStatusRealm api = apisToCallIterator.next();

                // Titles are compared with the simple names of the generated status classes, so a
                // row's apiTitle must equal one of those names exactly.
                if (api.getApiTitle().equals(News.class.getSimpleName())) {
                    NewsGetApiHandler.getInstance().callAPI(context, this, api.getTimestamp());
                    Print.e(this, "Download News Data ....");
                    returnValue = true;


                } else if (api.getApiTitle().equals(Geography.class.getSimpleName())) {
                    GeographyApiCallHandler.getInstance().callAPI(context, this, api.getTimestamp());
                    Print.e(this, "Download Geography Data .........");
                    returnValue = true;


                } else if (api.getApiTitle().equals(Geographylevel.class.getSimpleName())) {
                    GeographyLevelApiCallHandler.getInstance().callAPI(context, this, api.getTimestamp());
                    Print.e(this, "Download GeographyLevel Data ........");
                    returnValue = true;

                } else if (api.getApiTitle().equals(Route.class.getSimpleName())) {
                    RouteApiCallHandler.getInstance().callAPI(context, this, api.getTimestamp());
                    Print.e(this, "Download Route Data ...... ");
                    returnValue = true;

                } else if (api.getApiTitle().equals(Distributor.class.getSimpleName())) {
                    DistributorGetApiCallHandler.getInstance().callAPI(context, this, api.getTimestamp());
                    Print.e(this, "Download Distributor Data ...... ");
                    returnValue = true;

                } else if (api.getApiTitle().equals(Retailer.class.getSimpleName())) {
                    RetailerGetApiCallHandler.getInstance().callAPI(context, this, api.getTimestamp());
                    Print.e(this, "Download Retailer Data ...... ");
                    returnValue = true;

                } else if (api.getApiTitle().equals(Product.class.getSimpleName())) {
                    ProductsGetApiHandler.getInstance().callAPI(context, this, api.getTimestamp());
                    Print.e(this, "Download Products Data ...... ");
                    returnValue = true;

                } else if (api.getApiTitle().equals(ProductCategory.class.getSimpleName())) {
                    ProductsCategoryGetApiHandler.getInstance().callAPI(context, this, api.getTimestamp());
                    Print.e(this, "Download ProductsCategory Data ...... ");
                    returnValue = true;

                } else if (api.getApiTitle().equals(SecondaryOrder.class.getSimpleName())) {
                    SecondaryOrderGetApiHandler.getInstance().callAPI(context, this, api.getTimestamp());
                    Print.e(this, "Download Secondary Order Data ...... ");
                    returnValue = true;

                } else if (api.getApiTitle().equals(TargetAchieved.class.getSimpleName())) {
                    TargetReportGetApiHandler.getInstance().callAPI(context, this, api.getTimestamp());
                    Print.e(this, "Download Target Achieved  Data ...... ");
                    returnValue = true;

                } else if (api.getApiTitle().equals(Clientinventory.class.getSimpleName())) {
                    ClientInventoryGetApiHandler.getInstance().callAPI(context, this, api.getTimestamp());
                    Print.e(this, "Download Client Inventory  Data ...... ");
                    returnValue = true;

                } else if (api.getApiTitle().equals(IncomingInventory.class.getSimpleName())) {
                    IncomingProductsGetApiHandler.getInstance().callAPI(context, this, api.getTimestamp());
                    Print.e(this, "Download Incoming Inventory  Data ...... ");
                    returnValue = true;

                } else if (api.getApiTitle().equals(AssignmentLog.class.getSimpleName())) {
                    AssignmentLogGetApiHandler.getInstance().callAPI(context, this, api.getTimestamp());
                    Print.e(this, "Download AssignmentLog Data");
                    returnValue = true;
                }
            }
        } catch (Exception exp) {
            exp.printStackTrace();
            returnValue = false;
        }
        return returnValue;
    }

    /**
     * Undoes pending rows after a failure, choosing between two ways by the FIRST_SYNC boolean in
     * TinyDB.
     */
    private boolean resetApiStatus(Object sender, boolean b) {
        boolean returnValue = false;
        if (sender instanceof GeographyApiCallHandler || sender instanceof GeographyLevelApiCallHandler || sender instanceof ProductsGetApiHandler || !(sender instanceof ProductsCategoryGetApiHandler)) {
        }

        // With FIRST_SYNC set the rows are kept: a row with timestamp T1 and timestampUpdate T2
        // ends with both at T1, so it is downloaded again from T1 next time. Returns true only
        // when there were rows and every rewind committed.
        if (tinyDB.getBoolean(Utilities.FIRST_SYNC)) {
            RealmResults<ApiStatusRealm> apiStatusList = realm.where(ApiStatusRealm.class).equalTo("flag", false).findAll();

            if (apiStatusList.size() > 0) {
                // The flag is not changed here, so the live result keeps its size and forward
                // indexing is stable; the first failing row cancels its transaction and returns
                // false, leaving earlier rows already rewound.
                for (int i = 0; i < apiStatusList.size(); i++) {

                    ApiStatusRealm apiStatusRealm = apiStatusList.get(i);
                    if (apiStatusRealm != null) {
                        try {
                            realm.beginTransaction();
                            apiStatusRealm.setTimestampUpdate(apiStatusRealm.getTimestamp());
                            realm.commitTransaction();
                        } catch (Exception e) {
                            e.printStackTrace();
                            realm.cancelTransaction();
                            return false;
                        }
                    }
                }
                returnValue = true;
            }
        } else {

            // Without FIRST_SYNC the pending rows are deleted in one transaction, so the next
            // callAPI will not find them; true is returned on commit even when the list was empty.
            RealmResults<ApiStatusRealm> apiStatusList = realm.where(ApiStatusRealm.class).equalTo("flag", false).findAll();
            try {
                realm.beginTransaction();
                apiStatusList.deleteAllFromRealm();
                realm.commitTransaction();
                returnValue = true;
            } catch (Exception e) {
                e.printStackTrace();
                realm.cancelTransaction();
            }

        }

        return returnValue;
    }
}
