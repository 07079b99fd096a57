/*
 * Shows the line items of one pending secondary order, chosen by the sync id passed in the
 * arguments, and lets the user delete a line or change its quantity. initList reads the order from
 * the local Realm database, copies product name, description and image path onto each line whose
 * product exists, sums the line totals and hands the list to the adapter; setUpList then shows the
 * list or, when it is empty, leaves the screen. The adapter reports delete and quantity taps
 * through RowClick; each confirms through a dialog, writes inside a Realm transaction, rebuilds
 * breakdownRealms and the total, and refreshes the view. The realm field is reopened whenever it
 * is null or closed before a query.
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
import android.widget.Button;
import android.widget.TextView;

import androidhive.info.materialdesign.utility.FragmentNested;

import com.dalrovex.foodex.R;
import com.dalrovex.foodex.feature_modules.before_delivery.adapter.BeforeDeliveryOrderDetailsAdapter;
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

public class BeforeDeliveryOrderDetails extends FragmentNested implements View.OnClickListener, RowClick {

    //init view with class reference
    Context mContext;
    RecyclerView rvOrders;
    BeforeDeliveryOrderDetailsAdapter beforeDeliveryOrderDetailsAdapter;
    /**
     * Lines currently shown; replaced by a new list on every reload, and adapter positions index
     * into it, so it must hold the same order as the adapter's data.
     */
    List<TransactionBreakdownRealm> breakdownRealms;
    View mView;
    private TextView emptyView;
    TextView tv_total;
    PopAlertDialog alertDialog;
    private Realm realm;
    private Button add_more, update_order;
    /**
     * Read from the arguments in onCreate; every order query filters on it together with type
     * "SecondaryPendingOrder".
     */
    String tsync_id;
    /**
     * Sum of getTotal over the listed lines, reset to 0 before each recount and shown in tv_total.
     */
    double total;

    /**
     * Stores the id under "tsync_id", the key onCreate reads back, so it survives the system
     * recreating the fragment from its arguments.
     */
    public static BeforeDeliveryOrderDetails newInstance(String tsync_id) {
        BeforeDeliveryOrderDetails fragment = new BeforeDeliveryOrderDetails();
        Bundle args = new Bundle();
        args.putString("tsync_id", tsync_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only when the fragment was built without newInstance, which leaves
        // tsync_id null.
        if (getArguments() != null) {
            tsync_id = getArguments().getString("tsync_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //init view
        mView = inflater.inflate(R.layout.fragment_before_delivery_order_details, container, false);
        // The activity context set here is what initList and the dialog callbacks later use to
        // open Realm.
        mContext = getActivity();

        ///init alert dialog
        alertDialog = PopAlertDialog.createAlert(getActivity().getSupportFragmentManager());

        //create realm instance
        if (realm == null)
            realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
        //set screen title
        setTitle(getString(R.string.customer_create_title));
        // Binds views and the adapter only; the rows themselves are loaded by onResume.
        initView();

        return mView;
    }

    private void initView() {
        //Recyclerview
        rvOrders = (RecyclerView) bindView(R.id.rv_before_delivery_details);
        emptyView = (TextView) bindView(R.id.tv_empty_text);
        tv_total = (TextView) bindView(R.id.tv_total);
        add_more = (Button) bindView(R.id.btn_next);
        add_more.setText(getString(R.string.add_more));
        add_more.setOnClickListener(this);
        setUpRecyclerView();

    }

    private void setUpRecyclerView() {

        rvOrders.setHasFixedSize(true);
        rvOrders.setLayoutManager(new LinearLayoutManager(mContext));
        rvOrders.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        rvOrders.setItemAnimator(new DefaultItemAnimator());
        // On first creation breakdownRealms is still null here; the adapter gets real rows later
        // through updateData in setUpList.
        beforeDeliveryOrderDetailsAdapter = new BeforeDeliveryOrderDetailsAdapter(mContext, breakdownRealms);
        beforeDeliveryOrderDetailsAdapter.setRowItemClickListener(this);
        rvOrders.setAdapter(beforeDeliveryOrderDetailsAdapter);

    }

    private View bindView(int id) {
        return mView.findViewById(id);
    }

    /**
     * Reloads on every resume so that lines added on the AddMoreProductOrder screen appear on
     * return.
     */
    @Override
    public void onResume() {
        super.onResume();
        //init code for initializing list data

        initList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called when this nested fragment is shown again, so the title and list are refreshed as in
     * onResume.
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
     * Builds the shown list and total from Realm, enriching each line with its product's details.
     */
    private void initList() {
        if (realm == null || realm.isClosed())
            realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
        breakdownRealms = new ArrayList<>();

        TransactionRealm transactionRealms = realm.where(TransactionRealm.class)
                .equalTo("type", "SecondaryPendingOrder")
                .equalTo("tsync_id", tsync_id)
                .findFirst();

        total = 0;

        for (TransactionBreakdownRealm transactionBreakdownRealm : transactionRealms.getBreakdown()) {

            // The line keeps the product id as a string; Long.valueOf turns it into the numeric
            // key, and a non-numeric value throws NumberFormatException.
            ProductsRealm productsRealm = realm.where(ProductsRealm.class)
                    .equalTo("id", Long.valueOf(transactionBreakdownRealm.getProduct()))
                    .findFirst();

            // Lines whose product is not in the products table are left out of both the list and
            // the total; for lines totalling "10.0" and "5.5" with the second product missing,
            // total ends at 10.0.
            if (productsRealm != null) {

                // The line is a managed Realm object, so setting its product fields must happen
                // inside a transaction, and the values are saved to the database.
                realm.beginTransaction();
                total = total + Double.parseDouble(transactionBreakdownRealm.getTotal());
                transactionBreakdownRealm.setProduct_name(productsRealm.getName());
                transactionBreakdownRealm.setProduct_desc(productsRealm.getDescription());
                // The image path is the product icon's relative URL prefixed with a fixed host.
                transactionBreakdownRealm.setProduct_image("https://app.example" + productsRealm.getIcon().getRelative_url());
                realm.commitTransaction();

                breakdownRealms.add(transactionBreakdownRealm);
            }
        }
        // String.valueOf on a double prints, for example, 15.5 as "15.5" and 20 as "20.0".
        tv_total.setText(String.valueOf(total));
        setUpList();
    }

    /*show and hide recyclerview and other data views*/
    private void setUpList() {
        // An empty list calls goBack, so removing the last line also closes this screen.
        if (breakdownRealms.size() > 0) {
            beforeDeliveryOrderDetailsAdapter.updateData(breakdownRealms);
            beforeDeliveryOrderDetailsAdapter.notifyDataSetChanged();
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
        if (view.getId() == add_more.getId()) {
            //goto add more orders
            gotoFragment(AddMoreProductOrder.newInstance(tsync_id));
        }
    }

    /**
     * Only the green button of the confirmation dialog acts; the white one just closes it.
     */
    @Override
    public void onDeletedClicked(int position) {
        alertDialog.showCommonDialog(getString(R.string.alert_title), getString(R.string.delete_single_message), new CommonDialog.CommonDialogListener() {
            @Override
            public void onClickWhite() {

            }

            @Override
            public void onClickGreen() {
                try {
                    if (realm == null || realm.isClosed())
                        realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
                    // The deleted=false filter means a line is removed only while its order is
                    // still active.
                    TransactionRealm transactionRealms = realm.where(TransactionRealm.class)
                            .equalTo("type", "SecondaryPendingOrder")
                            .equalTo("tsync_id", tsync_id)
                            .equalTo("deleted", false)
                            .findFirst();

                    if (transactionRealms != null) {
                        realm.beginTransaction();
                        // position is the row's index in breakdownRealms, the lines listed.
                        breakdownRealms.get(position).deleteFromRealm();
                        realm.commitTransaction();
                    }

                    // Queried again after the commit so the breakdown no longer holds the removed
                    // line.
                    TransactionRealm transactionRealm = realm.where(TransactionRealm.class)
                            .equalTo("type", "SecondaryPendingOrder")
                            .equalTo("tsync_id", tsync_id)
                            .equalTo("deleted", false)
                            .findFirst();

                    breakdownRealms = new ArrayList<>();
                    total = 0;

                    // Unlike initList, every remaining line is listed and summed here, without
                    // checking the products table.
                    if (transactionRealm.getBreakdown().size() > 0) {

                        for (TransactionBreakdownRealm transactionBreakdownRealm : transactionRealm.getBreakdown()) {
                            total = total + Double.parseDouble(transactionBreakdownRealm.getTotal());
                            breakdownRealms.add(transactionBreakdownRealm);
                        }
                        tv_total.setText(String.valueOf((total)));
                    } else {

                        // With no lines left the order is flagged complete, unsynced and deleted,
                        // the menu badge is refreshed and a sync is started; the list stays empty,
                        // so setUpList goes back.
                        realm.beginTransaction();
                        transactionRealm.setComplete(true);
                        transactionRealm.setSync(false);
                        transactionRealm.setDeleted(true);
                        realm.commitTransaction();
                        updateItemStatus();
                        InstantSync instantSync = new InstantSync(mContext);
                        instantSync.startSync();
                    }
                    setUpList();
                } catch (Exception e) {
                    e.printStackTrace();
                    realm.cancelTransaction();
                }
            }
        });
    }

    /**
     * Refreshes the notification menu entry for the "BD" tag after this screen changes order data.
     */
    private void updateItemStatus() {
        NotificationManager.updateNotificationMenu(getActivity(), "BD");
    }

    /**
     * position is the tapped row, used to pick the line in breakdownRealms after the user enters a
     * new quantity.
     */
    @Override
    public void onQuantityUpdate(final int position) {
        alertDialog.showQuantityDialog(getString(R.string.product_quantity_title), getString(R.string.incoming_product_dialog_message), null, getString(R.string.receive_quantity), new QuantityDialog.QuantityDialogListener() {
            @Override
            public void onClickCancel() {

            }

            @Override
            public void onClickOk(String updateQuantity) {

                if (realm == null || realm.isClosed())
                    realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));

                TransactionRealm transactionRealm = realm.where(TransactionRealm.class)
                        .equalTo("type", "SecondaryPendingOrder")
                        .equalTo("tsync_id", tsync_id)
                        .equalTo("deleted", false)
                        .findFirst();

                if (transactionRealm != null) {
                    realm.beginTransaction();
                    // The entered text is parsed as a long, so a non-numeric entry throws
                    // NumberFormatException.
                    breakdownRealms.get(position).setTotal_items(Long.parseLong(updateQuantity));
                    double quantity = Long.parseLong(updateQuantity);
                    // Line total is unit price times quantity; unit price "2.5" with quantity "4"
                    // gives "10.0", stored as both total and sub_total.
                    String total = String.valueOf(Double.parseDouble(breakdownRealms.get(position).getUnit_price()) * quantity);
                    breakdownRealms.get(position).setTotal(total);
                    breakdownRealms.get(position).setSub_total(total);
                    realm.commitTransaction();
                }

                // Re-read after the commit so the total below counts the new line values.
                TransactionRealm transactionRealms = realm.where(TransactionRealm.class)
                        .equalTo("type", "SecondaryPendingOrder")
                        .equalTo("tsync_id", tsync_id)
                        .equalTo("deleted", false)
                        .findFirst();

                // Every line of the order is listed and summed again, the same way as after a
                // delete.
                breakdownRealms = new ArrayList<>();
                total = 0;

                for (TransactionBreakdownRealm transactionBreakdownRealm : transactionRealms.getBreakdown()) {
                    total = total + Double.parseDouble(transactionBreakdownRealm.getTotal());
                    breakdownRealms.add(transactionBreakdownRealm);
                }
                tv_total.setText(String.valueOf((total)));
                setUpList();
            }
        });
    }
}
