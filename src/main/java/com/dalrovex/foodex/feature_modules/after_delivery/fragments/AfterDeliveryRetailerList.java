/*
 * Lists the retailers that have at least one non-deleted "SecondaryCompletedOrder" transaction and
 * lets the user search them by name; tapping one opens AfterDeliveryOrder for that retailer.
 * initList takes one transaction per client, looks up each client's RetailerRealm and records its
 * code in to_client, which filter later uses to limit name searches to the same retailers. Typing
 * filters on each change, clearing the box reloads the full list, and setUpList pushes whichever
 * list is current into the adapter.
 */
package com.dalrovex.foodex.feature_modules.after_delivery.fragments;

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
import com.dalrovex.foodex.feature_modules.after_delivery.adapter.AfterDeliveryRetailerListAdapter;
import com.dalrovex.foodex.feature_modules.customers.realm_db.RetailerRealm;
import com.dalrovex.foodex.feature_modules.order.realm_db.TransactionRealm;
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
import java.util.Arrays;
import java.util.List;

public class AfterDeliveryRetailerList extends FragmentNested implements RecyclerTouchListener.ClickListener, View.OnClickListener {

    private Realm realm;
    private Filter itemFilter;
    private long routeId;
    View mView;
    RecyclerView rvRetailer;
    private TextView emptyView;
    List<RetailerRealm> retailerRealmList;
    Context mContext;
    PopAlertDialog alertDialog;
    AfterDeliveryRetailerListAdapter retailerAdapter;
    private ImageView ivSearch;
    private EditText etSearch;
    /**
     * Retailer codes gathered by initList; filter restricts its query to these codes, and
     * searching is skipped while the array is empty.
     */
    String[] to_client = {};
    private static final String ARG_ROUTE_ID = "routeId";

    public AfterDeliveryRetailerList() {
    }


    /**
     * Only the route id is kept from the model, stored in the arguments so it survives fragment
     * recreation.
     */
    public static AfterDeliveryRetailerList newInstance(RouteModel routeModel) {
        AfterDeliveryRetailerList creationRetailerFragment = new AfterDeliveryRetailerList();
        Bundle args = new Bundle();
        args.putLong(ARG_ROUTE_ID, routeModel.getRouteId());
        creationRetailerFragment.setArguments(args);
        return creationRetailerFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            routeId = getArguments().getLong(ARG_ROUTE_ID);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_retailer_list, container, false);
        mContext = getActivity();
        alertDialog = PopAlertDialog.createAlert(getActivity().getSupportFragmentManager());
        if (realm == null) {
            realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
        }
        // Starts with an empty list so the adapter created in setUpRecyclerView has one before
        // initList runs.
        retailerRealmList = new ArrayList<>();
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
        etSearch.addTextChangedListener(textWatcher);
        setUpRecyclerView();
    }

    private void setUpRecyclerView() {
        rvRetailer.setHasFixedSize(true);
        rvRetailer.setLayoutManager(new LinearLayoutManager(mContext));
        rvRetailer.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        // Row taps arrive through RecyclerTouchListener at onClick(View, int).
        rvRetailer.addOnItemTouchListener(new RecyclerTouchListener(mContext, rvRetailer, this));
        rvRetailer.setItemAnimator(new DefaultItemAnimator());
        retailerAdapter = new AfterDeliveryRetailerListAdapter(mContext, retailerRealmList);
        rvRetailer.setAdapter(retailerAdapter);
    }

    private View bindView(int id) {
        return mView.findViewById(id);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from Realm each time the fragment resumes.
        initList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void awake() {
        setTitle(getString(R.string.customer_create_title));
        // When this nested fragment is shown again, the title is reset and the list reloaded, as
        // in onResume.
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
        if (realm == null || realm.isClosed()) {
            realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
        }
        retailerRealmList = new ArrayList<>();

        // distinct on "to_client" yields one transaction per client, so each retailer is added at
        // most once.
        RealmResults<TransactionRealm> transactionRealms = realm.where(TransactionRealm.class)
                .equalTo("transactionLocalType", "SecondaryCompletedOrder")
                .equalTo("deleted", false).distinct("to_client");

        // Sized to the number of distinct clients; codes are written from index 0, and only for
        // clients with a matching RetailerRealm.
        to_client = Arrays.copyOf(to_client, transactionRealms.size());
        int index = 0;
        for (TransactionRealm transactionRealm : transactionRealms) {
            RetailerRealm retailerRealm = realm.where(RetailerRealm.class)
                    .equalTo("retailerId", transactionRealm.getTo_client()).findFirst();

            if (retailerRealm != null) {
                to_client[index++] = retailerRealm.getCode();
                retailerRealmList.add(retailerRealm);
            }
        }
        setUpList();
    }

    private void setUpList() {
        // Makes the window resize for the soft keyboard so the list stays reachable while
        // searching.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // With rows, the adapter gets the current list and a full refresh; with none, only the
        // empty text shows.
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

    @Override
    public void onClick(View view, int position) {

        // getItem may return null, in which case the tap is ignored.
        RetailerRealm retailerRealm = retailerAdapter.getItem(position);
        if (retailerRealm != null) {
            gotoFragment(AfterDeliveryOrder.newInstance(retailerRealm));
        }
    }

    @Override
    public void onLongClick(View view, int position) {

    }

    /**
     * Search runs on each keystroke; emptying the field restores the unfiltered list.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (to_client.length > 0) {
                retailerRealmList = filter(s.toString());
                setUpList();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Clearing the text hides the keyboard and rebuilds the full list and to_client
            // through initList.
            if (s.length() == 0) {
                Utilities.hideKeyBoard(mContext, etSearch);
                initList();
            }
        }
    };

    /**
     * Matches retailers whose code is in to_client and whose name contains the input, ignoring
     * case, sorted by name ascending; input "mar" matches both "Mart One" and "Omar Store". It
     * also assigns and shows the results itself, then returns a second run of the same query to
     * the caller.
     */
    private RealmResults<RetailerRealm> filter(String searchInput) {

        RealmQuery<RetailerRealm> query =
                realm.where(RetailerRealm.class).in("code", to_client);
        query = query.contains("name", searchInput, Case.INSENSITIVE);

        retailerRealmList = query.findAllSorted("name", Sort.ASCENDING);
        setUpList();
        return query.findAllSorted("name", Sort.ASCENDING);
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == ivSearch.getId()) {
            // Only text that Validator.blankCheck accepts is searched; otherwise an input-required
            // alert is shown.
            if (Validator.blankCheck(etSearch.getText().toString())) {
                if (to_client.length > 0) {
                    retailerRealmList = filter(etSearch.getText().toString());
                    setUpList();
                }
            } else {
                alertDialog.showSimpleAlert(getString(R.string.alert_title),
                        getString(R.string.input_required_text), null);
            }
        }
    }
}
