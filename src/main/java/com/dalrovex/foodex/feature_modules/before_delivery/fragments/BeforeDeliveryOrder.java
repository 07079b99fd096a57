/*
 * Shows one retailer's pending secondary orders from Realm and lets the user tick, delete or
 * complete them. newInstance puts the retailer into the arguments. initList then loads that
 * retailer's non-deleted "SecondaryPendingOrder" transactions and copies each order's tick state
 * into checkedOrder. It also writes each order's total quantity and retailer name. setUpList feeds
 * the adapter, or leaves the screen when nothing remains. Delete and confirm act on ticked orders
 * after a dialog; confirm also checks stock and stamps the last location fix. Each change
 * refreshes notification menus, starts InstantSync and reloads the list.
 */
package com.dalrovex.foodex.feature_modules.before_delivery.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidhive.info.materialdesign.utility.FragmentNested;

import com.dalrovex.base.location.LocationFinder;
import com.dalrovex.base.location.LocationListener;
import com.dalrovex.base.utility.Validator;
import com.dalrovex.foodex.R;
import com.dalrovex.foodex.feature_modules.before_delivery.adapter.BeforeDeliveryOrderAdapter;
import com.dalrovex.foodex.feature_modules.before_delivery.adapter.RowItemClick;
import com.dalrovex.foodex.feature_modules.customers.realm_db.RetailerRealm;
import com.dalrovex.foodex.feature_modules.inventory_list.realm_db.InventoryProductRealm;
import com.dalrovex.foodex.feature_modules.order.realm_db.LocationRealm;
import com.dalrovex.foodex.feature_modules.order.realm_db.TransactionBreakdownRealm;
import com.dalrovex.foodex.feature_modules.order.realm_db.TransactionRealm;
import com.dalrovex.foodex.popup.CommonDialog;
import com.dalrovex.foodex.popup.PopAlertDialog;
import com.dalrovex.foodex.popup.SimpleAlert;
import com.dalrovex.foodex.realm_db.RealmUtility;
import com.dalrovex.foodex.sync.InstantSync;
import com.dalrovex.foodex.utility.NotificationManager;
import com.dalrovex.foodex.utility.Utilities;
import com.dalrovex.foodex.utility.recyclerview_utility.DividerItemDecoration;
import com.zenrador.smartlocationlibrary.LocationInfo;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BeforeDeliveryOrder extends FragmentNested implements View.OnClickListener, RowItemClick, LocationListener {


    View mView;
    Context mContext;
    private ImageView ivConfirm, ivDeleteIcon;
    private TextView emptyView;
    RecyclerView rvRetailer;
    PopAlertDialog alertDialog;
    /**
     * Opened in onCreateView and closed in onDestroyView; every method that touches the database
     * first reopens it if it is null or closed.
     */
    private Realm realm;
    /**
     * Holds the query results from initList and later requeries; it is still null when
     * setUpRecyclerView first builds the adapter.
     */
    List<TransactionRealm> transactionRealmList;
    BeforeDeliveryOrderAdapter beforeDeliveryOrderAdapter;
    /**
     * Only a scratch value: initList overwrites it for each order before storing it on that order.
     */
    private long total;
    /**
     * Maps tsync_id to the tick state of each listed order; rebuilt on every initList, and delete
     * and confirm act only on entries that are true.
     */
    Map<String, Boolean> checkedOrder;

    private String rerailerCode;
    private long retailerId;
    private String retailerName;

    /**
     * Passing the retailer through arguments lets retailerId, name and code survive the fragment
     * being recreated.
     */
    public static BeforeDeliveryOrder newInstance(RetailerRealm retailer) {
        BeforeDeliveryOrder fragmentChild = new BeforeDeliveryOrder();
        Bundle args = new Bundle();
        args.putLong("retailerId", retailer.getRetailerId());
        args.putString("retailerName", retailer.getName());
        args.putString("retailerCode", retailer.getCode());
        fragmentChild.setArguments(args);
        return fragmentChild;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments retailerId stays 0, so the order queries match to_client 0.
        if (getArguments() != null) {
            retailerId = getArguments().getLong("retailerId");
            retailerName = getArguments().getString("retailerName");
            rerailerCode = getArguments().getString("retailerCode");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_before_delivery_order, container, false);
        mContext = getActivity();
        alertDialog = PopAlertDialog.createAlert(getActivity().getSupportFragmentManager());
        if (realm == null) {
            realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
        }
        // The fragment is its own listener; onResume asks for updates and onLocationUpdate keeps
        // the latest fix for completeTransaction.
        locationFinder = new LocationFinder(mContext, this);
        setTitle(getString(R.string.customer_create_title));
        initView();
        return mView;
    }

    private void initView() {
        rvRetailer = (RecyclerView) bindView(R.id.rv_before_delivery);
        emptyView = (TextView) bindView(R.id.tv_empty_text);
        ivDeleteIcon = (ImageView) bindView(R.id.buttonSearch1);
        ivDeleteIcon.setImageResource(R.drawable.ic_delete);
        ivDeleteIcon.setOnClickListener(this);
        ivConfirm = (ImageView) bindView(R.id.buttonNewClient);
        ivConfirm.setImageResource(R.drawable.ic_select);
        ivConfirm.setOnClickListener(this);
        setUpRecyclerView();
    }

    private void setUpRecyclerView() {
        rvRetailer.setHasFixedSize(true);
        rvRetailer.setLayoutManager(new LinearLayoutManager(mContext));
        rvRetailer.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        rvRetailer.setItemAnimator(new DefaultItemAnimator());
        // On first creation the list is null here; real data reaches the adapter through
        // updateData in setUpList after onResume runs initList.
        beforeDeliveryOrderAdapter = new BeforeDeliveryOrderAdapter(mContext, transactionRealmList);
        beforeDeliveryOrderAdapter.setRowItemClickListener(this);
        rvRetailer.setAdapter(beforeDeliveryOrderAdapter);
    }

    private View bindView(int viewID) {
        return mView.findViewById(viewID);
    }

    LocationFinder locationFinder;
    LocationInfo locationInfo;


    @Override
    public void onResume() {
        super.onResume();

        if (locationFinder != null) {
            // Asks for a fresh fix each time the fragment resumes, so a completed order gets a
            // position as recent as possible.
            locationFinder.callLocationUpdate(Utilities.DESIRED_ACCURACY);
        }
        // The list is rebuilt from Realm on every resume, so it reflects the database rather than
        // the last shown state.
        initList();
        updateItemStatus();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Opened in onCreateView; the methods that use it later reopen it if closed.
        realm.close();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops location updates that the LocationFinder was set up to deliver in onCreateView.
        if (locationFinder != null)
            locationFinder.unregisterReceiver();
    }


    /**
     * Reloads the list like onResume, but without requesting location or refreshing the
     * notification menus.
     */
    @Override
    public void awake() {
        setTitle(getString(R.string.customer_create_title));
        initList();

    }

    @Override
    public void hide() {

    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void reload() {

    }

    private void initList() {

        // Reopened here because onDestroyView may have closed the instance while the fragment
        // object lived on.
        if (realm == null || realm.isClosed()) {
            realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
        }

        transactionRealmList = new ArrayList<>();

        // Pending orders for this retailer only; deleted ones are filtered out because deletion
        // only flags rows.
        transactionRealmList = realm.where(TransactionRealm.class)
                .equalTo("to_client", retailerId)
                .equalTo("transactionLocalType", "SecondaryPendingOrder")
                .equalTo("deleted", false)
                .findAll();
        checkedOrder = new HashMap<String, Boolean>();

        for (TransactionRealm tr : transactionRealmList) {
            // The tick state comes from the stored isChecked flag, so ticks persist across reloads
            // and screen changes.
            checkedOrder.put(tr.getTsync_id(), tr.isChecked());
            // Realm's sum over the breakdown rows: lines with total_items 3 and 5 give 8; an empty
            // breakdown gives 0.
            total = tr.getBreakdown().sum("total_items").longValue();
            RetailerRealm retailerRealm = realm.where(RetailerRealm.class).equalTo("retailerId", tr.getTo_client()).findFirst();
            try {
                // One write transaction per order, so a failure cancels only that order's update
                // and the loop continues.
                realm.beginTransaction();
                tr.setTotal_quantity(total);
                // The retailer name is copied only when a retailer with that id exists and
                // Validator.blankCheck accepts its name.
                if (retailerRealm != null && Validator.blankCheck(retailerRealm.getName()))
                    tr.setRetailer_name(retailerRealm.getName());

                realm.commitTransaction();
            } catch (Exception e) {
                e.printStackTrace();
                realm.cancelTransaction();
            }

        }
        setUpList();

    }

    private void setUpList() {
        // Applied on every refresh of the list.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (transactionRealmList.size() > 0) {
            beforeDeliveryOrderAdapter.updateData(transactionRealmList);
            beforeDeliveryOrderAdapter.notifyDataSetChanged();
            rvRetailer.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            rvRetailer.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);

            // When no pending order remains, for example after the last one is deleted or
            // completed, the screen closes itself.
            goBack();
        }
    }

    @Override
    public void onClick(View view) {

        // Two separate checks compare the clicked view's id with each button's id.
        if (view.getId() == ivDeleteIcon.getId()) {
            deleteAllOrder();
        }
        if (view.getId() == ivConfirm.getId()) {
            // Counts the true values in checkedOrder; confirming needs at least one ticked order,
            // otherwise a plain alert is shown.
            if (Collections.frequency(checkedOrder.values(), true) > 0) {
                showConfirmMessage();

            } else {

                alertDialog.showSimpleAlert(getString(R.string.alert_title), getString(R.string.alert_item_select_message), new SimpleAlert.SimpleAlertListener() {
                    @Override
                    public void onClickGreen() {
                    }
                });
            }
        }

    }

    /**
     * Acts only on ticked orders; with none ticked it shows the same alert as confirm.
     */
    private void deleteAllOrder() {
        if (Collections.frequency(checkedOrder.values(), true) > 0) {
            alertDialog.showCommonDialog(getString(R.string.alert_title), getString(R.string.delete_all_message), new CommonDialog.CommonDialogListener() {
                @Override
                public void onClickWhite() {

                }

                @Override
                public void onClickGreen() {
                    deleteConfirm();
                }
            });

        } else {

            alertDialog.showSimpleAlert(getString(R.string.alert_title), getString(R.string.alert_item_select_message), new SimpleAlert.SimpleAlertListener() {
                @Override
                public void onClickGreen() {
                }
            });
        }
    }

    /**
     * Runs only after the user accepts the delete dialog.
     */
    private void deleteConfirm() {
        if (realm == null || realm.isClosed()) {
            realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
        }
        Set<String> keys = checkedOrder.keySet();
        Iterator<String> i = keys.iterator();
        String key;
        while (i.hasNext()) {
            key = i.next();
            Boolean checked = checkedOrder.get(key);
            if (checked) {

                // Besides the tsync_id, the stored row must still be a pending order with id above
                // 0 and isChecked true, so the database flag must agree with the map entry.
                RealmResults<TransactionRealm> DeletedList = realm.where(TransactionRealm.class)
                        .equalTo("transactionLocalType", "SecondaryPendingOrder")
                        .equalTo("tsync_id", key)
                        .greaterThan("id", 0)
                        .equalTo("isChecked", true)
                        .findAll();
                for (final TransactionRealm obToDelete : DeletedList) {
                    if (obToDelete != null) {
                        try {
                            realm.beginTransaction();
                            // Flags instead of removing: the row stays in Realm marked complete
                            // and deleted with sync cleared, and the requery below drops it
                            // because it filters on deleted false.
                            obToDelete.setComplete(true);
                            obToDelete.setSync(false);
                            obToDelete.setDeleted(true);
                            realm.commitTransaction();
                        } catch (Exception e) {
                            e.printStackTrace();
                            realm.cancelTransaction();
                        }

                    }


                }
            }
        }
        // Menus, sync and the list are refreshed once after all writes, not per order.
        updateItemStatus();
        InstantSync instantSync = new InstantSync(mContext);
        instantSync.startSync();

        transactionRealmList = realm.where(TransactionRealm.class)
                .equalTo("to_client", retailerId)
                .equalTo("transactionLocalType", "SecondaryPendingOrder")
                .equalTo("deleted", false)
                .findAll();
        setUpList();

    }

    private void showConfirmMessage() {

        // Only the green button completes orders; the white one just closes the dialog.
        alertDialog.showCommonDialog(getString(R.string.move_to_aftetr_title), getString(R.string.move_to_after_message), new CommonDialog.CommonDialogListener() {
            @Override
            public void onClickWhite() {

            }

            @Override
            public void onClickGreen() {
                completeTransaction();
            }
        });

    }

    /**
     * For every ticked order, only those passing stockCheck are completed; the others stay pending
     * and trigger one alert at the end.
     */
    private void completeTransaction() {
        {
            if (realm == null || realm.isClosed()) {
                realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
            }
            boolean isStatusOk = true;
            Set<String> keys = checkedOrder.keySet();
            Iterator<String> i = keys.iterator();
            String key;
            while (i.hasNext()) {
                key = i.next();
                Boolean checked = checkedOrder.get(key);
                if (checked) {

                    RealmResults<TransactionRealm> transactionsToComplete = realm.where(TransactionRealm.class)
                            .equalTo("transactionLocalType", "SecondaryPendingOrder")
                            .equalTo("tsync_id", key)
                            .greaterThan("id", 0)
                            .equalTo("isChecked", true)
                            .findAll();

                    for (TransactionRealm transactionRealm : transactionsToComplete) {


                        if (stockCheck(transactionRealm.getBreakdown())) {
                            if (transactionRealm != null) {
                                try {
                                    realm.beginTransaction();
                                    // Without any fix received yet, the order keeps its stored
                                    // location values.
                                    if (locationInfo != null) {
                                        LocationRealm location = transactionRealm.getLocation();
                                        location.setLatitude("" + locationInfo.lastLat);
                                        location.setLongitude("" + locationInfo.lastLong);
                                        location.setAccuracy(String.valueOf(locationInfo.lastAccuracy));
                                        transactionRealm.setLocation(location);
                                    }
                                    transactionRealm.setSync(false);
                                    transactionRealm.setComplete(true);
                                    transactionRealm.setOrder_time(System.currentTimeMillis());
                                    // Changing the type to "SecondaryCompletedOrder" removes the
                                    // order from the pending query used just below.
                                    transactionRealm.setTransactionLocalType("SecondaryCompletedOrder");
                                    realm.commitTransaction();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    realm.cancelTransaction();
                                }
                            }
                        } else {
                            // An order that fails the stock check is left unchanged.
                            isStatusOk = false;
                        }
                    }
                }
            }
            updateItemStatus();
            InstantSync instantSync = new InstantSync(mContext);
            instantSync.startSync();

            transactionRealmList = realm.where(TransactionRealm.class)
                    .equalTo("to_client", retailerId)
                    .equalTo("transactionLocalType", "SecondaryPendingOrder")
                    .equalTo("deleted", false)
                    .findAll();
            setUpList();

            if (!isStatusOk) {
                // The alert appears after the list refresh, so any completed orders are already
                // gone from the list.
                alertDialog.showSimpleAlert(getString(R.string.alert_title), getString(R.string.product_stock_check_message), new SimpleAlert.SimpleAlertListener() {
                    @Override
                    public void onClickGreen() {

                    }
                });

            }
        }

    }

    /**
     * True only if the breakdown sums above 0 and every line has an InventoryProductRealm for its
     * product with stock at least its total_items. Needs of 4 and 10 against stock 5 and 8 give
     * true for the first line, then false and a break on the second. An empty or all-zero
     * breakdown returns false because isOk starts false.
     */
    private boolean stockCheck(RealmList<TransactionBreakdownRealm> breakdown) {
        boolean isOk = false;
        InventoryProductRealm invItem;
        if (realm == null || realm.isClosed()) {
            realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
        }

        if (breakdown.sum("total_items").longValue() > 0) {

            for (TransactionBreakdownRealm tb : breakdown) {
                invItem =
                        realm.where(InventoryProductRealm.class).equalTo("product", tb.getProduct()).findFirst();
                // A product with no inventory entry fails the whole order.
                if (invItem != null) {
                    if (invItem.getStock() >= tb.getTotal_items())
                        isOk = true;

                    else {
                        isOk = false;
                        break;
                    }

                } else {
                    isOk = false;
                    break;
                }
            }
        }
        return isOk;
    }

    /**
     * Deletes one order from its row after a confirm dialog, but only when the row reports
     * isChecked true; otherwise accepting does nothing.
     */
    @Override
    public void onDeletedClicked(final boolean isChecked, final String tsyncId) {
        alertDialog.showCommonDialog(getString(R.string.alert_title), getString(R.string.delete_single_message), new CommonDialog.CommonDialogListener() {
            @Override
            public void onClickWhite() {

            }

            @Override
            public void onClickGreen() {
                if (isChecked) {
                    try {
                        if (realm == null || realm.isClosed()) {
                            realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
                        }
                        // Looks up by tsync_id alone and takes the first match, then flags it the
                        // same way deleteConfirm does.
                        TransactionRealm tr = realm.where(TransactionRealm.class).equalTo("tsync_id", tsyncId).findFirst();
                        realm.beginTransaction();
                        // The transaction is opened and committed even when no row matches, which
                        // then writes nothing.
                        if (tr != null) {
                            tr.setComplete(true);
                            tr.setDeleted(true);
                            tr.setSync(false);
                        }
                        realm.commitTransaction();
                        updateItemStatus();
                        InstantSync instantSync = new InstantSync(mContext);
                        instantSync.startSync();

                        transactionRealmList = realm.where(TransactionRealm.class)
                                .equalTo("to_client", retailerId)
                                .equalTo("transactionLocalType", "SecondaryPendingOrder")
                                .equalTo("deleted", false)
                                .findAll();
                        setUpList();
                    } catch (Exception e) {
                        e.printStackTrace();
                        realm.cancelTransaction();
                    }
                }
            }
        });
    }

    /**
     * Keeps the map and the database in step: the map is updated only for tsync_ids it already
     * holds, while the stored isChecked flag is written for any matching row.
     */
    @Override
    public void onCheckboxClicked(final boolean isChecked, final String tsyncId) {
        if (tsyncId != null) {
            if (realm == null || realm.isClosed()) {
                realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
            }
            Set<String> keys = checkedOrder.keySet();
            Iterator<String> i = keys.iterator();
            String key;
            while (i.hasNext()) {
                key = i.next();
                if (key.equals(tsyncId)) {
                    // Replacing the value of an existing key is not a structural change, so the
                    // keySet iteration can continue without ConcurrentModificationException.
                    checkedOrder.put(key, isChecked);
                }
            }
            TransactionRealm tr = realm.where(TransactionRealm.class).equalTo("tsync_id", tsyncId).findFirst();
            if (tr != null) {
                try {
                    realm.beginTransaction();
                    // Persisting the tick is what lets initList restore it and lets the delete and
                    // confirm queries find it.
                    tr.setChecked(isChecked);
                    realm.commitTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                    realm.cancelTransaction();
                }
            }
        }

    }

    private void updateItemStatus() {
        // Both the "AD" and "BD" menu entries are refreshed, since completing or deleting orders
        // changes the set of pending orders.
        NotificationManager.updateNotificationMenu(getActivity(), "AD");
        NotificationManager.updateNotificationMenu(getActivity(), "BD");
    }

    @Override
    public void goNextFragment(String tsync_id) {
        // Opens the details screen for the order whose row was tapped.
        gotoFragment(BeforeDeliveryOrderDetails.newInstance(tsync_id));
    }

    @Override
    public void onLocationUpdate(LocationInfo info) {
        // A fix arriving after the fragment is detached is ignored; completeTransaction uses
        // whatever was last stored.
        if (isAdded()) {
            locationInfo = info;
        }
    }

    @Override
    public void checkOffline(boolean isOffline) {
        // Only the offline case shows an alert; coming back online does nothing here.
        if (isOffline) {
            alertDialog.showSimpleAlert(getString(R.string.alert_title), getString(R.string.alert_message), new SimpleAlert.SimpleAlertListener() {
                @Override
                public void onClickGreen() {

                }
            });
        }

    }
}
