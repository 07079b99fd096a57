/*
 * Shows one retailer's stored transactions of local type "SecondaryCompletedOrder" as a checkable
 * list and, after a confirm dialog, moves the checked ones to "SecondaryDeliveredOrder". Each
 * reload on resume or awake re-queries Realm, rebuilds a map from tsync id to checked state, and
 * writes a total quantity and retailer name onto each row. Checkbox callbacks update both that map
 * and the stored row. Confirming checks and deducts inventory stock for each checked order, stamps
 * it with the latest location fix from the finder, then starts a sync and redraws the list. An
 * empty list navigates back.
 */
package com.dalrovex.foodex.feature_modules.after_delivery.fragments;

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
import com.dalrovex.foodex.feature_modules.after_delivery.adapter.AfterDeliveryOrderAdapter;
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

public class AfterDeliveryOrder extends FragmentNested implements View.OnClickListener, RowItemClick, LocationListener {
    /**
     * Bundle key under which newInstance stores the retailer id and onCreate reads it back.
     */
    private static final String ARG_PARAM_RETAILER = "retailerId";
    /**
     * Stays 0 when the fragment has no arguments, so the list query then matches rows whose
     * to_client is 0.
     */
    private long retailerId;
    private Realm realm;
    PopAlertDialog alertDialog;
    Context mContext;
    RecyclerView rvRetailer;
    private TextView emptyView;
    List<TransactionRealm> transactionRealmList;
    AfterDeliveryOrderAdapter afterDeliveryOrderAdapter;
    private ImageView ivConfirm;
    /**
     * Maps each listed transaction's tsync id to its checked state; it is rebuilt from the stored
     * flags on every initList and only existing keys are updated by checkbox clicks.
     */
    Map<String, Boolean> checkedOrder;

    /**
     * Reused for each row inside initList's loop as that row's summed item count.
     */
    private long total;
    LocationFinder locationFinder;
    /**
     * Latest location fix, null until the first update arrives; completeTransaction copies it onto
     * delivered orders only when it is set.
     */
    LocationInfo locationInfo;
    View mView;

    /**
     * Only the retailer id goes into the arguments, so the fragment reloads all its data from
     * Realm rather than holding the passed object.
     */
    public static AfterDeliveryOrder newInstance(RetailerRealm retailerRealm) {
        AfterDeliveryOrder fragment = new AfterDeliveryOrder();
        Bundle args = new Bundle();
        args.putLong(ARG_PARAM_RETAILER, retailerRealm.getRetailerId());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            retailerId = getArguments().getLong(ARG_PARAM_RETAILER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_after_delivery_order, container, false);
        mContext = getActivity();
        // Realm is opened only if no instance is held yet; initList and the other methods reopen
        // it if it was closed.
        alertDialog = PopAlertDialog.createAlert(getActivity().getSupportFragmentManager());

        if (realm == null)
            realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
        setTitle(getString(R.string.customer_create_title));
        // The finder reports back through onLocationUpdate; updates are requested in onResume, not
        // here.
        locationFinder = new LocationFinder(mContext, this);
        initView();
        return mView;
    }

    private void initView() {
        rvRetailer = (RecyclerView) bindView(R.id.rv_before_delivery);
        emptyView = (TextView) bindView(R.id.tv_empty_text);
        ivConfirm = (ImageView) bindView(R.id.buttonNewClient);
        ivConfirm.setOnClickListener(this);
        setUpRecyclerView();
    }

    private void setUpRecyclerView() {
        rvRetailer.setHasFixedSize(true);
        rvRetailer.setLayoutManager(new LinearLayoutManager(mContext));
        rvRetailer.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        rvRetailer.setItemAnimator(new DefaultItemAnimator());
        // transactionRealmList is not yet loaded at this point; setUpList later hands the query
        // result to the adapter through updateData.
        afterDeliveryOrderAdapter = new AfterDeliveryOrderAdapter(mContext, transactionRealmList);
        afterDeliveryOrderAdapter.setRowItemClickListener(this);
        rvRetailer.setAdapter(afterDeliveryOrderAdapter);
    }

    private View bindView(int id) {
        return mView.findViewById(id);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Location updates are requested again on each resume, and onDestroy unregisters the
        // finder.
        if (locationFinder != null)
            locationFinder.callLocationUpdate(Utilities.DESIRED_ACCURACY);
        initList();
        // Refreshes the notification menu entry tagged "AD" after the list has been reloaded.
        updateItemStatus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationFinder != null)
            locationFinder.unregisterReceiver();
    }

    /**
     * Reloads the list when this fragment is shown again, without requesting a new location fix.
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

    /**
     * Loads this retailer's non-deleted "SecondaryCompletedOrder" rows and derives per-row display
     * fields before drawing the list.
     */
    private void initList() {
        if (realm == null || realm.isClosed())
            realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
        transactionRealmList = new ArrayList<>();
        transactionRealmList = realm.where(TransactionRealm.class).equalTo("to_client", retailerId).equalTo("transactionLocalType", "SecondaryCompletedOrder").equalTo("deleted", false).findAll();
        checkedOrder = new HashMap<>();
        for (TransactionRealm transactionRealm : transactionRealmList) {
            // The checked state comes from the stored flag, so selections made before a reload
            // survive it.
            checkedOrder.put(transactionRealm.getTsync_id(), transactionRealm.isChecked());
            // Sums total_items over the row's breakdown lines, so lines of 3 and 5 items give a
            // total_quantity of 8.
            total = (Long) transactionRealm.getBreakdown().sum("total_items");
            RetailerRealm retailerRealm = realm.where(RetailerRealm.class).equalTo("retailerId", transactionRealm.getTo_client()).findFirst();
            try {
                // Each row is written in its own Realm transaction; a failure cancels only that
                // row's write and the loop continues.
                realm.beginTransaction();
                transactionRealm.setTotal_quantity(total);
                if (retailerRealm != null && Validator.blankCheck(retailerRealm.getName())) {
                    transactionRealm.setRetailer_name(retailerRealm.getName());
                }
                realm.commitTransaction();
            } catch (Exception e) {
                e.printStackTrace();
                realm.cancelTransaction();
            }
        }
        setUpList();
    }

    private void setUpList() {
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // When no rows remain, for example after every order was delivered, the list is hidden and
        // the fragment goes back on its own.
        if (transactionRealmList.size() > 0) {
            afterDeliveryOrderAdapter.updateData(transactionRealmList);
            afterDeliveryOrderAdapter.notifyDataSetChanged();
            rvRetailer.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            rvRetailer.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            goBack();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ivConfirm.getId()) {
            // Counts the true values in the map, so any single checked order is enough to open the
            // confirm dialog.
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

    private void showConfirmMessage() {
        alertDialog.showCommonDialog(getString(R.string.move_to_aftetr_title),
                getString(R.string.move_to_after_message), new CommonDialog.CommonDialogListener() {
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
     * Runs from the dialog's green button. Any order that fails the stock check keeps its old type
     * and stays listed, and one alert then covers all such orders.
     */
    private void completeTransaction() {
        boolean checkStock = true;
        if (realm == null || realm.isClosed())
            realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
        Iterator<String> keyIterator = checkedOrder.keySet().iterator();
        while (keyIterator.hasNext()) {
            String key = keyIterator.next();
            Boolean value = checkedOrder.get(key);
            if (value) {
                // Re-queries by tsync id and also requires id > 0 and a stored checked flag, so a
                // key that is true in the map but not in Realm is skipped.
                RealmResults<TransactionRealm> transactionRealmRealmResultsComplete = realm.where(TransactionRealm.class).equalTo("transactionLocalType", "SecondaryCompletedOrder").equalTo("tsync_id", key).greaterThan("id", 0).equalTo("isChecked", true).findAll();
                for (TransactionRealm transactionRealm : transactionRealmRealmResultsComplete) {
                    // stockCheck first checks every line and returns false if any is short,
                    // deducting nothing; only then is each line's stock deducted. Products with no
                    // inventory record are neither checked nor deducted.
                    if (stockCheck(transactionRealm.getBreakdown())) {
                        if (transactionRealm != null) {
                            // Stock was already deducted and committed by stockCheck before this
                            // write, so the deduction and the status change are separate Realm
                            // transactions.
                            try {
                                realm.beginTransaction();
                                if (locationInfo != null) {
                                    LocationRealm locationRealm = transactionRealm.getLocation();
                                    // Coordinates are stored as strings, built by concatenation
                                    // from the last fix.
                                    locationRealm.setLatitude("" + locationInfo.lastLat);
                                    locationRealm.setLongitude("" + locationInfo.lastLong);
                                    locationRealm.setAccuracy(String.valueOf(locationInfo.lastAccuracy));
                                    transactionRealm.setLocation(locationRealm);
                                }
                                transactionRealm.setSync(false);
                                transactionRealm.setComplete(true);
                                transactionRealm.setOrder_time(System.currentTimeMillis());
                                // Changing the local type takes the order out of the
                                // "SecondaryCompletedOrder" query, so the re-query below no longer
                                // lists it.
                                transactionRealm.setTransactionLocalType("SecondaryDeliveredOrder");
                                transactionRealm.setCompleteOrderSync(true);
                                realm.commitTransaction();
                            } catch (Exception e) {
                                e.printStackTrace();
                                realm.cancelTransaction();
                            }
                        }
                    } else
                        checkStock = false;
                }
            }
        }
        updateItemStatus();
        // Sync is started once after all checked orders are processed, not per order.
        InstantSync instantSync = new InstantSync(mContext);
        instantSync.startSync();
        // The list is re-queried so setUpList shows only the orders still pending, or goes back if
        // none remain.
        transactionRealmList = realm.where(TransactionRealm.class).equalTo("to_client", retailerId).equalTo("transactionLocalType", "SecondaryCompletedOrder").equalTo("deleted", false).findAll();
        if (!checkStock) {
            alertDialog.showSimpleAlert(getString(R.string.alert_title), getString(R.string.product_stock_check_message), new SimpleAlert.SimpleAlertListener() {
                @Override
                public void onClickGreen() {
                }
            });
        }
        setUpList();
    }

    /**
     * Returns true only after deducting each breakdown line's total_items from the matching
     * product's stock; for example stock 10 with a line of 3 becomes 7, while stock 4 with a line
     * of 5 returns false at once.
     */
    private boolean stockCheck(RealmList<TransactionBreakdownRealm> breakdown) {
        if (realm == null || realm.isClosed())
            realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
        for (TransactionBreakdownRealm transactionBreakdownRealm : breakdown) {
            // Only the first inventory record for the product is compared and later adjusted.
            InventoryProductRealm inventoryProductRealm = realm.where(InventoryProductRealm.class).equalTo("product", transactionBreakdownRealm.getProduct()).findFirst();
            if (inventoryProductRealm != null && inventoryProductRealm.getStock() < transactionBreakdownRealm.getTotal_items()) {
                return false;
            }
        }
        for (TransactionBreakdownRealm transactionBreakdownRealm : breakdown) {
            InventoryProductRealm inventoryProductRealm = realm.where(InventoryProductRealm.class).equalTo("product", transactionBreakdownRealm.getProduct()).findFirst();
            if (inventoryProductRealm != null) {
                // Each product's deduction is committed in its own write transaction.
                realm.beginTransaction();
                inventoryProductRealm.setStock(inventoryProductRealm.getStock() - transactionBreakdownRealm.getTotal_items());
                realm.commitTransaction();
            }
        }

        return true;
    }

    @Override
    public void onDeletedClicked(boolean deleted, String tsync_id) {

    }

    @Override
    public void onCheckboxClicked(boolean ischecked, String tsync_id) {
        if (tsync_id != null) {
            if (!tsync_id.equals("offlineOrder")) {
                if (realm == null || realm.isClosed())
                    realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
                // Only an existing key is overwritten, so an id not loaded by initList is never
                // added to the map.
                Iterator<String> keyIterator = checkedOrder.keySet().iterator();
                while (keyIterator.hasNext()) {
                    String key = keyIterator.next();
                    if (key.equals(tsync_id)) {
                        checkedOrder.put(key, ischecked);
                    }
                }
                TransactionRealm transactionRealm = realm.where(TransactionRealm.class).equalTo("tsync_id", tsync_id).findFirst();
                if (transactionRealm != null) {
                    try {
                        realm.beginTransaction();
                        // Persisting the flag lets initList restore the selection and lets
                        // completeTransaction's isChecked filter match this row.
                        transactionRealm.setChecked(ischecked);
                        realm.commitTransaction();
                    } catch (Exception e) {
                        e.printStackTrace();
                        realm.cancelTransaction();
                    }
                }
            } else {
                alertDialog.showSimpleAlert(getString(R.string.alert_title), getString(R.string.alert_message), new SimpleAlert.SimpleAlertListener() {
                    @Override
                    public void onClickGreen() {
                    }
                });
            }
        }
    }

    private void updateItemStatus() {
        NotificationManager.updateNotificationMenu(getActivity(), "AD");
    }

    /**
     * Opens the detail fragment for the tapped transaction's tsync id.
     */
    @Override
    public void goNextFragment(String tsync_id) {
        gotoFragment(AfterDeliveryOrderDetails.newInstance(tsync_id));
    }

    @Override
    public void checkOffline(boolean status) {
    }

    @Override
    public void onLocationUpdate(LocationInfo locationInfo) {
        // Fixes that arrive while the fragment is detached are dropped, keeping the previous
        // value.
        if (isAdded()) {
            this.locationInfo = locationInfo;
        }
    }
}
