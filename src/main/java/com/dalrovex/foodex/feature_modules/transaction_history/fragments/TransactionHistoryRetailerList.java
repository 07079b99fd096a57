/*
 * Lists the retailers on one route that have delivered secondary orders, lets the user narrow them
 * by name, and opens a retailer's transaction list on tap. newInstance keeps only the route id,
 * and onCreate reads it back. onCreateView inflates the layout, creates the alert and Realm, and
 * wires the search box and RecyclerView. onResume and awake run initList, which rebuilds both
 * retailerRealmList and the retailerCodes array. Searches from the text watcher or the search
 * button then call filter, which queries within those codes, and every path ends in setUpList.
 */
package com.dalrovex.foodex.feature_modules.transaction_history.fragments;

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
import com.dalrovex.foodex.feature_modules.customers.realm_db.RetailerRealm;
import com.dalrovex.foodex.feature_modules.order.realm_db.TransactionRealm;
import com.dalrovex.foodex.feature_modules.transaction_history.adapter.TransactionHistoryRetailerListAdapter;
import com.dalrovex.foodex.feature_modules.transaction_history.adapter.model.RouteModel;
import com.dalrovex.foodex.popup.PopAlertDialog;
import com.dalrovex.foodex.realm_db.RealmUtility;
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

public class TransactionHistoryRetailerList extends FragmentNested implements RecyclerTouchListener.ClickListener, View.OnClickListener {

    View mView;
    Context mContext;
    private long routeId;
    private TextView emptyView;
    PopAlertDialog alertDialog;
    RecyclerView rvRetailer;
    TransactionHistoryRetailerListAdapter retailerAdapter;
    private EditText etSearch;
    private ImageView ivSearch;
    private Filter itemFilter;
    private Realm realm;
    /**
     * initList fills this with the codes of the listed retailers, and filter limits its query to
     * these codes.
     */
    String[] retailerCodes;

    List<RetailerRealm> retailerRealmList;

    public static TransactionHistoryRetailerList newInstance(RouteModel routeModel) {
        TransactionHistoryRetailerList fragment = new TransactionHistoryRetailerList();
        Bundle args = new Bundle();
        // Only the route id reaches the fragment; the route and distributor names in RouteModel
        // are not passed.
        args.putLong("routeId", routeModel.getRouteId());
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            routeId = getArguments().getLong("routeId");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_retailer_list, container, false);
        mContext = getActivity();
        alertDialog = PopAlertDialog.createAlert(getActivity().getSupportFragmentManager());
        if (realm == null){
            realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
        }
        setTitle(getString(R.string.customer_create_title));
        initView();
        return mView;
    }

    private void initView() {
        rvRetailer = (RecyclerView) bindView(R.id.retailer_recycler_view);
        emptyView = (TextView) bindView(R.id.tv_empty_text);
        ivSearch = (ImageView) bindView(R.id.buttonSearch);
        ivSearch.setOnClickListener(this);
        etSearch = (EditText) bindView(R.id.et_search);
        etSearch.setOnClickListener(this);
        // Each edit to the search text filters the list again through textWatcher.
        etSearch.addTextChangedListener(textWatcher);
        setUpRecyclerView();
    }

    private void setUpRecyclerView() {
        rvRetailer.setHasFixedSize(true);
        rvRetailer.setLayoutManager(new LinearLayoutManager(mContext));
        rvRetailer.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        rvRetailer.addOnItemTouchListener(new RecyclerTouchListener(mContext, rvRetailer, this));
        rvRetailer.setItemAnimator(new DefaultItemAnimator());
        // retailerRealmList is still unset at this point, and initList assigns it later and passes
        // it to the adapter through updateData.
        retailerAdapter = new TransactionHistoryRetailerListAdapter(mContext, retailerRealmList);
        rvRetailer.setAdapter(retailerAdapter);
    }

    private View bindView(int id) {
        return mView.findViewById(id);
    }


    @Override
    public void onResume() {
        super.onResume();
        initList();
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


    // collects the route's retailers that have delivered secondary orders, remembering their codes for search
    private void initList() {
        if(realm == null || realm.isClosed()){
            realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
        }
        // distinct on to_client leaves one transaction per client, so a retailer with many
        // delivered orders appears once. Deleted transactions are left out.
        RealmResults<TransactionRealm> transactionRealms = realm.where(TransactionRealm.class).equalTo("transactionLocalType", "SecondaryDeliveredOrder").equalTo("deleted", false).distinct("to_client");
        // Sized for every distinct client, but only clients on this route get a code. With 5
        // clients of which 3 are on the route, the first 3 slots hold codes and the last 2 stay
        // null.
        retailerCodes = new String[transactionRealms.size()];
        int i =0;
        retailerRealmList = new ArrayList<>();
        for (TransactionRealm transactionRealm : transactionRealms){
            // Keeps a client only if a retailer with that id is assigned to this route, and skips
            // clients with no such retailer.
            RetailerRealm retailerRealm = realm.where(RetailerRealm.class).equalTo("retailerId", transactionRealm.getTo_client()).equalTo("assignedTo", routeId).findFirst();
            if (retailerRealm != null) {
                retailerCodes[i++] = retailerRealm.getCode();
                retailerRealmList.add(retailerRealm);
            }
        }
        setUpList();
    }


    private void setUpList() {
        // Set on every refresh, so the window resizes to make room for the keyboard while the user
        // searches.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // An empty result, whether from the route or a search, hides the list and shows the empty
        // text, while the adapter keeps its older rows.
        if (retailerRealmList.size() > 0){
            retailerAdapter.updateData(retailerRealmList);
            retailerAdapter.notifyDataSetChanged();
            rvRetailer.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }else {
            rvRetailer.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View view, int position) {
        final RetailerRealm retailer = retailerAdapter.getItem(position);
        if (retailer != null) {
            // FragmentTransactionList receives the whole retailer and takes its id and name for
            // its own query and header.
            gotoFragment(FragmentTransactionList.newInstance(retailer));
        }
    }

    @Override
    public void onLongClick(View view, int position) {

    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every keystroke, so each character typed starts a new Realm query over the
            // collected codes.
            retailerRealmList = filter(s.toString());
            setUpList();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the box hides the keyboard and rebuilds the full route list, because the
            // filtered results had replaced retailerRealmList.
            if (s.length() == 0) {
                Utilities.hideKeyBoard(mContext, etSearch);
                initList();
            }
        }
    };

    /**
     * Case-insensitive substring match on name, limited to the codes collected by initList, sorted
     * by name A to Z. It needs initList to have run first, because retailerCodes is filled there.
     */
    private RealmResults<RetailerRealm> filter(String searchInput) {

        // For example, with Corner Mart and Smart Shop among the codes, searching mART matches
        // both because case is ignored, and Corner Mart comes first.
        RealmQuery<RetailerRealm> where = realm.where(RetailerRealm.class).in("code", retailerCodes);
        where = where.contains("name", searchInput, Case.INSENSITIVE);
        retailerRealmList = where.findAllSorted("name", Sort.ASCENDING);
        setUpList();
        return where.findAllSorted("name", Sort.ASCENDING);
    }

    @Override
    public void onClick(View view) {
        // Only the search icon is handled; taps on the text box also arrive here but do nothing.
        if (view.getId() == ivSearch.getId()) {
            // When Validator.blankCheck accepts the text the list is filtered. Otherwise an alert
            // asks for input and no query runs.
            if (Validator.blankCheck(etSearch.getText().toString())) {
                retailerRealmList = filter(etSearch.getText().toString());
                setUpList();
            } else {
                alertDialog.showSimpleAlert(getString(R.string.alert_title), getString(R.string.input_required_text), null);
            }
        }
    }
}
