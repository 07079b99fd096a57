/*
 * Shows the lines of one completed order, found by its sync id among non-deleted
 * "SecondaryCompletedOrder" transactions, with a running total, and lets the user delete a line or
 * change its quantity. initList reads the order from Realm on resume and on awake, fills each
 * line's display fields from the matching product, sums the line totals and passes the list to the
 * adapter through setUpList. The delete and quantity dialogs write to Realm, then rebuild
 * breakdownRealms and the total from the stored transaction in the same way, so the screen shows
 * what the database holds. When no lines remain, setUpList leaves the screen through goBack.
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
import android.widget.Button;
import android.widget.TextView;

import androidhive.info.materialdesign.utility.FragmentNested;

import com.dalrovex.foodex.R;
import com.dalrovex.foodex.feature_modules.after_delivery.adapter.AfterDeliveryOrderDetailsAdapter;
import com.dalrovex.foodex.feature_modules.before_delivery.adapter.RowClick;
import com.dalrovex.foodex.feature_modules.before_delivery.realm_db.ProductsRealm;
import com.dalrovex.foodex.feature_modules.order.realm_db.TransactionBreakdownRealm;
import com.dalrovex.foodex.feature_modules.order.realm_db.TransactionRealm;
import com.dalrovex.foodex.popup.CommonDialog;
import com.dalrovex.foodex.popup.PopAlertDialog;
import com.dalrovex.foodex.popup.QuantityDialog;
import com.dalrovex.foodex.realm_db.RealmUtility;
import com.dalrovex.foodex.sync.InstantSync;
import com.dalrovex.foodex.utility.NotificationManager;
import com.dalrovex.foodex.utility.recyclerview_utility.DividerItemDecoration;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class AfterDeliveryOrderDetails extends FragmentNested implements View.OnClickListener, RowClick {

    /**
     * Opened lazily here, and reopened by initList and both dialog handlers when it is null or
     * closed; every read and write in this class goes through it.
     */
    private Realm realm;
    View mView;
    private Button btn_continue;
    RecyclerView rvOrders;
    private TextView emptyView, tv_total;
    /**
     * Bundle key under which newInstance stores the sync id that onCreate reads back into
     * tsync_id.
     */
    private static final String ARG_TRANS_SYNC_ID = "tsync_id";
    String tsync_id;
    Context mContext;
    PopAlertDialog alertDialog;
    /**
     * Sum of the listed lines' totals, reset to zero and rebuilt on each reload; lines totalling
     * "10.0" and "5.5" give 15.5, shown as "15.5".
     */
    double total;
    /**
     * Rows given to the adapter; the dialog callbacks index into it by the position the adapter
     * reports, so it has to match what the adapter shows.
     */
    List<TransactionBreakdownRealm> breakdownRealms;

    AfterDeliveryOrderDetailsAdapter afterDeliveryOrderDetailsAdapter;

    public AfterDeliveryOrderDetails() {
    }


    /**
     * The sync id goes into the arguments rather than a field so it survives recreation of the
     * fragment.
     */
    public static AfterDeliveryOrderDetails newInstance(String tsync_id) {
        AfterDeliveryOrderDetails afterDeliveryOrderDetails = new AfterDeliveryOrderDetails();
        Bundle args = new Bundle();
        args.putString(ARG_TRANS_SYNC_ID, tsync_id);
        afterDeliveryOrderDetails.setArguments(args);
        return afterDeliveryOrderDetails;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tsync_id = getArguments().getString(ARG_TRANS_SYNC_ID);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_after_delivery_order_details, container, false);
        mContext = getActivity();
        // Built once per view; both row dialogs are shown through it.
        alertDialog = PopAlertDialog.createAlert(getActivity().getSupportFragmentManager());
        if (realm == null) {
            realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
        }

        setTitle(getString(R.string.customer_create_title));
        initView();

        return mView;
    }

    private void initView() {
        rvOrders = (RecyclerView) bindView(R.id.rv_before_delivery_details);
        emptyView = (TextView) bindView(R.id.tv_empty_text);
        btn_continue = (Button) bindView(R.id.btn_next);
        btn_continue.setOnClickListener(this);
        tv_total = (TextView) bindView(R.id.tv_total);

        setUpRecyclerView();
    }

    private void setUpRecyclerView() {
        rvOrders.setHasFixedSize(true);
        rvOrders.setLayoutManager(new LinearLayoutManager(mContext));
        rvOrders.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        rvOrders.setItemAnimator(new DefaultItemAnimator());
        // breakdownRealms has not been assigned yet on first creation; the rows reach the adapter
        // later through initList and setUpList's updateData.
        afterDeliveryOrderDetailsAdapter = new AfterDeliveryOrderDetailsAdapter(mContext, breakdownRealms);
        // Delete and quantity taps on rows come back to onDeletedClicked and onQuantityUpdate.
        afterDeliveryOrderDetailsAdapter.setRowItemClickListener(this);
        rvOrders.setAdapter(afterDeliveryOrderDetailsAdapter);
    }

    private View bindView(int id) {
        return mView.findViewById(id);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume picks up changes made while the fragment was in the background.
        initList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void awake() {
        // When this nested fragment is shown again, the title is reset and the list reloaded, as
        // in onResume.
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
     * Rebuilds breakdownRealms and total from the stored order, so it needs only tsync_id and the
     * views bound in initView.
     */
    private void initList() {
        if (realm == null || realm.isClosed()) {
            realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
        }
        breakdownRealms = new ArrayList<>();

        // Only the first non-deleted transaction with this sync id and the completed-order type is
        // used.
        TransactionRealm transactionRealms = realm.where(TransactionRealm.class)
                .equalTo("transactionLocalType", "SecondaryCompletedOrder")
                .equalTo("tsync_id", tsync_id).equalTo("deleted", false)
                .findFirst();

        total = 0;
        for (TransactionBreakdownRealm transactionBreakdownRealm : transactionRealms.getBreakdown()) {
            ProductsRealm productsRealm = realm.where(ProductsRealm.class)
                    .equalTo("id", transactionBreakdownRealm.getProduct())
                    .findFirst();
            // Lines whose product id has no ProductsRealm row are left out of both the list and
            // the total.
            if (productsRealm != null) {
                // Each line gets its own write transaction because fields of a managed Realm
                // object can only be set inside one; the name, description and image copied here
                // are what the adapter displays.
                realm.beginTransaction();
                // getTotal is a string; Double.parseDouble throws NumberFormatException if it is
                // not numeric.
                total += Double.parseDouble(transactionBreakdownRealm.getTotal());
                transactionBreakdownRealm.setProduct_name(productsRealm.getName());
                transactionBreakdownRealm.setProduct_desc(productsRealm.getDescription());
                // The image address is a fixed host prefix joined with the product icon's relative
                // URL.
                transactionBreakdownRealm.setProduct_image("https://media.example" + productsRealm.getIcon().getRelative_url());
                realm.commitTransaction();

                breakdownRealms.add(transactionBreakdownRealm);
            }
        }

        tv_total.setText(String.valueOf(total));
        setUpList();
    }

    private void setUpList() {

        // With rows, the adapter gets the new list and a full refresh; with none, the empty text
        // shows and the fragment leaves via goBack, which is how the screen closes after its last
        // line is deleted.
        if (breakdownRealms.size() > 0) {
            afterDeliveryOrderDetailsAdapter.updateData(breakdownRealms);
            afterDeliveryOrderDetailsAdapter.notifyDataSetChanged();
            rvOrders.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            rvOrders.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            goBack();
        }
    }

    @Override
    public void onClick(View view) {

        // The continue button only returns to the previous screen; edits are already committed
        // when they are made.
        if (view.getId() == btn_continue.getId()) {
            goBack();
        }
    }

    /**
     * Asks for confirmation first, and only the green button acts. position is the row's index in
     * breakdownRealms, the lines listed.
     */
    @Override
    public void onDeletedClicked(int position) {

        alertDialog.showCommonDialog(getString(R.string.alert_title), getString(R.string.delete_single_message),
                new CommonDialog.CommonDialogListener() {

                    @Override
                    public void onClickWhite() {

                    }

                    @Override
                    public void onClickGreen() {
                        // The order lookup gates the delete: the line is removed only while its
                        // order still exists, and the order is then read again so the list and
                        // total come from what remains.
                        try {
                            if (realm == null || realm.isClosed()) {
                                realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
                            }

                            TransactionRealm transactionRealms = realm.where(TransactionRealm.class)
                                    .equalTo("transactionLocalType", "SecondaryCompletedOrder")
                                    .equalTo("tsync_id", tsync_id).equalTo("deleted", false)
                                    .findFirst();

                            if (transactionRealms != null) {
                                realm.beginTransaction();
                                // deleteFromRealm removes the managed breakdown object itself, so
                                // it also drops out of the order's breakdown list.
                                breakdownRealms.get(position).deleteFromRealm();
                                realm.commitTransaction();
                            }

                            transactionRealms = realm.where(TransactionRealm.class)
                                    .equalTo("transactionLocalType", "SecondaryCompletedOrder")
                                    .equalTo("tsync_id", tsync_id).equalTo("deleted", false)
                                    .findFirst();

                            breakdownRealms = new ArrayList<>();

                            total = 0;
                            // Remaining lines are summed without a product lookup, since initList
                            // already wrote their display fields.
                            if (transactionRealms.getBreakdown().size() > 0) {
                                for (TransactionBreakdownRealm transactionBreakdownRealm : transactionRealms.getBreakdown()) {

                                    total += Double.parseDouble(transactionBreakdownRealm.getTotal());

                                    breakdownRealms.add(transactionBreakdownRealm);
                                }
                                tv_total.setText(String.valueOf(total));
                            } else {

                                // Deleting the last line retires the whole order: it is flagged
                                // deleted and complete and marked unsynced, the notification menu
                                // is refreshed, and a sync is started.
                                realm.beginTransaction();
                                transactionRealms.setDeleted(true);
                                transactionRealms.setComplete(true);
                                transactionRealms.setSync(false);
                                realm.commitTransaction();

                                updateItemStatus();

                                InstantSync instantSync = new InstantSync(mContext);
                                instantSync.startSync();
                            }

                            // With an empty list this call shows the empty text and goes back.
                            setUpList();

                        } catch (Exception e) {

                            // Any failure, such as a non-numeric total, is printed and
                            // cancelTransaction is called to roll back a write left open.
                            e.printStackTrace();
                            realm.cancelTransaction();
                        }

                    }

                });
    }

    private void updateItemStatus() {
        // Refreshes the notification menu under the "AD" key after an order is removed.
        NotificationManager.updateNotificationMenu(getActivity(), "AD");
    }

    @Override
    public void onQuantityUpdate(int position) {

        // The entered quantity comes back as a string in onClickOk; cancelling changes nothing.
        alertDialog.showQuantityDialog(getString(R.string.product_quantity_title),
                getString(R.string.incoming_product_dialog_message), null, getString(R.string.receive_quantity),
                new QuantityDialog.QuantityDialogListener() {
                    @Override
                    public void onClickCancel() {
                    }

                    @Override
                    public void onClickOk(String updateQuantity) {

                        if (realm == null || realm.isClosed()) {
                            realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
                        }

                        TransactionRealm transactionRealm = realm.where(TransactionRealm.class)
                                .equalTo("transactionLocalType", "SecondaryCompletedOrder")
                                .equalTo("tsync_id", tsync_id).equalTo("deleted", false)
                                .findFirst();

                        // Long.parseLong throws NumberFormatException for blank or non-numeric
                        // input.
                        if (transactionRealm != null) {
                            realm.beginTransaction();

                            breakdownRealms.get(position)
                                    .setTotal_items(Long.parseLong(updateQuantity));

                            // The new line total is unit price times quantity and is stored as
                            // both total and sub_total; unit price "2.5" with quantity "4" gives
                            // "10.0".
                            double quantity = Long.parseLong(updateQuantity);
                            String total = String.valueOf(Double.parseDouble(breakdownRealms.get(position).getUnit_price())
                                    * quantity);

                            breakdownRealms.get(position).setTotal(total);
                            breakdownRealms.get(position).setSub_total(total);

                            realm.commitTransaction();
                        }

                        // The order is read again so the list and total are rebuilt from stored
                        // values, including the line just changed.
                        TransactionRealm transactionRealms = realm.where(TransactionRealm.class)
                                .equalTo("transactionLocalType", "SecondaryCompletedOrder")
                                .equalTo("tsync_id", tsync_id)
                                .equalTo("deleted", false)
                                .findFirst();

                        breakdownRealms = new ArrayList<>();

                        total = 0;
                        for (TransactionBreakdownRealm transactionBreakdownRealm : transactionRealms.getBreakdown()) {

                            total += Double.parseDouble(transactionBreakdownRealm.getTotal());
                            breakdownRealms.add(transactionBreakdownRealm);
                        }
                        tv_total.setText(String.valueOf(total));

                        setUpList();
                    }
                });
    }
}
