/*
 * Lists the retailers that have at least one non-deleted pending secondary order, lets the user
 * search them by name, and opens BeforeDeliveryOrder for a tapped retailer. initList takes the
 * distinct to_client values of those orders, looks each retailer up by id, keeps the found ones in
 * retailerRealmList and their codes in to_client. Searching limits RetailerRealm to those codes
 * and matches the name without regard to case, sorted by name. Typing filters live, emptying the
 * field hides the keyboard and reloads the full list, and the search icon filters only when
 * Validator.blankCheck accepts the input.
 */
package com.dalrovex.foodex.feature_modules.before_delivery.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidhive.info.materialdesign.utility.FragmentNested;

import com.dalrovex.base.utility.Validator;
import com.dalrovex.foodex.R;
import com.dalrovex.foodex.feature_modules.before_delivery.adapter.BeforeDeliveryRetailerListAdapter;
import com.dalrovex.foodex.feature_modules.customers.realm_db.RetailerRealm;
import com.dalrovex.foodex.feature_modules.order.realm_db.TransactionRealm;
import com.dalrovex.foodex.popup.PopAlertDialog;
import com.dalrovex.foodex.realm_db.RealmUtility;
import com.dalrovex.foodex.utility.NotificationManager;
import com.dalrovex.foodex.utility.Utilities;
import com.dalrovex.foodex.utility.recyclerview_utility.DividerItemDecoration;
import com.dalrovex.foodex.utility.recyclerview_utility.RecyclerTouchListener;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class BeforeDeliveryRetailerList extends FragmentNested implements RecyclerTouchListener.ClickListener, View.OnClickListener {

    //init view with class reference
    Context mContext;
    RecyclerView rvRetailer;
    BeforeDeliveryRetailerListAdapter retailerAdapter;
    /**
     * Holds either the plain ArrayList built by initList or the RealmResults returned by filter.
     */
    List<RetailerRealm> retailerRealmList;
    View mView;
    private TextView emptyView;
    private Realm realm;
    private ImageView ivSearch;
    private EditText etSearch;
    //Filter Class
    private Filter itemFilter;
    PopAlertDialog alertDialog;
    /**
     * Codes of the retailers found by initList, used as the allowed set for searches; empty before
     * the first load, which makes both search paths do nothing.
     */
    String[] to_client = {};

    public static BeforeDeliveryRetailerList newInstance() {
        BeforeDeliveryRetailerList fragment = new BeforeDeliveryRetailerList();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //init view
        mView = inflater.inflate(R.layout.fragment_retailer_list, container, false);
        mContext = getActivity();

        ///init alert dialog
        alertDialog = PopAlertDialog.createAlert(getActivity().getSupportFragmentManager());

        //create realm instance
        if (realm == null)
            realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
        //set screen title
        setTitle(getString(R.string.customer_create_title));
        initView();

        return mView;
    }

    private void initView() {
        //Recyclerview
        rvRetailer = (RecyclerView) bindView(R.id.retailer_recycler_view);
        emptyView = (TextView) bindView(R.id.tv_empty_text);
        ivSearch = (ImageView) bindView(R.id.buttonSearch);
        ivSearch.setOnClickListener(this);
        etSearch = (EditText) bindView(R.id.et_search);
        etSearch.setOnClickListener(this);
        etSearch.addTextChangedListener(textWatcher);
        setUpRecyclerView();

    }

    private void setUpRecyclerView() {

        rvRetailer.setHasFixedSize(true);
        rvRetailer.setLayoutManager(new LinearLayoutManager(mContext));
        rvRetailer.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        // Routes row taps to onClick(View, int) and long presses to onLongClick.
        rvRetailer.addOnItemTouchListener(new RecyclerTouchListener(mContext, rvRetailer, this));
        rvRetailer.setItemAnimator(new DefaultItemAnimator());
        // retailerRealmList is still null on first creation; rows arrive later through updateData
        // in setUpList.
        retailerAdapter = new BeforeDeliveryRetailerListAdapter(mContext, retailerRealmList);
        rvRetailer.setAdapter(retailerAdapter);

    }

    private View bindView(int id) {
        return mView.findViewById(id);
    }

    /**
     * Reloads the retailer list and refreshes the "BD" notification menu each time the screen
     * returns to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        //init code for initializing list data

        initList();
        updateItemStatus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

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
        if (realm == null || realm.isClosed())
            realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
        retailerRealmList = new ArrayList<>();

        // distinct("to_client") yields one order per retailer id, so a retailer with several
        // pending orders is listed once.
        RealmResults<TransactionRealm> transactionRealms = realm.where(TransactionRealm.class)
                .equalTo("transactionLocalType", "SecondaryPendingOrder")
                .equalTo("deleted", false)
                .distinct("to_client");

        // Sized to the number of distinct clients, but index only advances for retailers that are
        // found.
        to_client = new String[transactionRealms.size()];
        int index = 0;

        for (TransactionRealm transactionRealm : transactionRealms) {

            // to_client holds the retailer id as a string; Long.valueOf converts it for the
            // retailerId match.
            RetailerRealm retailerRealm = realm.where(RetailerRealm.class)
                    .equalTo("retailerId", Long.valueOf(transactionRealm.getTo_client()))
                    .findFirst();

            if (retailerRealm != null) {
                to_client[index++] = retailerRealm.getCode();
                retailerRealmList.add(retailerRealm);
            }
        }
        setUpList();
    }

    /*show and hide recyclerview and other data views*/
    private void setUpList() {
        // Resize mode lets the list shrink above the keyboard while searching.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (retailerRealmList.size() > 0) {
            retailerAdapter.updateData(retailerRealmList);
            retailerAdapter.notifyDataSetChanged();
            rvRetailer.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            rvRetailer.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

    }

    /*search the realm object by name*/
    private RealmResults<RetailerRealm> filter(String searchInput) {

        RealmQuery<RetailerRealm> query = realm.where(RetailerRealm.class)
                .in("code", to_client);

        //search name
        query = query.contains("name", searchInput, Case.INSENSITIVE);

        retailerRealmList = query.findAllSorted("name", Sort.ASCENDING);
        setUpList();

        return query.findAllSorted("name", Sort.ASCENDING);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ivSearch.getId()) {

            // Filters only when blankCheck accepts the text; otherwise an input-required alert is
            // shown.
            if (Validator.blankCheck(etSearch.getText().toString())) {
                if (to_client.length > 0) {
                    retailerRealmList = filter(etSearch.getText().toString());
                    setUpList();
                }
            } else alertDialog.showSimpleAlert(getString(R.string.alert_title), getString(R.string.input_required_text), null);
        }
    }

    @Override
    public void onClick(View view, int position) {
        // The row comes from the adapter, so position matches what is on screen even after
        // filtering.
        RetailerRealm retailerRealm = retailerAdapter.getItem(position);
        if (retailerRealm != null) {
            //goto detail fragment
            gotoFragment(BeforeDeliveryOrder.newInstance(retailerRealm));
        }
    }

    @Override
    public void onLongClick(View view, int position) {

    }

    //Filter Start
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every keystroke re-runs the name search against the retailers found by initList.
            if (to_client.length > 0) {
                retailerRealmList = filter(s.toString());
                setUpList();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // An emptied field hides the keyboard and rebuilds the full list from Realm.
            if (s.length() == 0) {
                Utilities.hideKeyBoard(mContext, etSearch);
                initList();
            }
        }
    };

    /**
     * Refreshes the notification menu entry for the "BD" tag.
     */
    private void updateItemStatus() {
        NotificationManager.updateNotificationMenu(getActivity(), "BD");
    }

}
