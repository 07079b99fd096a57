/*
 * Shows one delivered transaction under the invoice title: its date, its breakdown lines in a list
 * and their summed total. FragmentTransactionList opens it through newInstance with the
 * transaction's tsync id and order time, and onCreate reads them back. onCreateView inflates the
 * layout, opens Realm and wires an adapter over an empty list. onResume or awake then calls
 * initList, which looks the transaction up by tsync id, and setUpList either feeds the adapter or
 * swaps the list for the empty text.
 */
package com.dalrovex.foodex.feature_modules.transaction_history.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidhive.info.materialdesign.utility.FragmentNested;

import com.dalrovex.foodex.R;
import com.dalrovex.foodex.feature_modules.order.realm_db.TransactionBreakdownRealm;
import com.dalrovex.foodex.feature_modules.order.realm_db.TransactionRealm;
import com.dalrovex.foodex.feature_modules.transaction_history.adapter.TransactionDetailsListViewAdapter;
import com.dalrovex.foodex.realm_db.RealmUtility;
import com.dalrovex.foodex.utility.ProductUtility;
import com.dalrovex.foodex.utility.date_time.DateTime;
import com.dalrovex.foodex.utility.recyclerview_utility.DividerItemDecoration;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransactionDetailsList extends FragmentNested {

    View mView;
    Context mContext;
    Long orderTime;
    String secCompletedOrderTsyncId;
    RecyclerView rvTransactinListDetails;
    TransactionDetailsListViewAdapter transactionDetailsListViewAdapter;
    TextView tvEmptyText, tvtransactionFor, tvTransactionDate, tvTransactionTotal;
    List<TransactionBreakdownRealm> transactionBreakdownRealmList;
    Realm realm;

    public static FragmentTransactionDetailsList newInstance(String tsyncId, long orderTime) {
        FragmentTransactionDetailsList fragment = new FragmentTransactionDetailsList();
        Bundle args = new Bundle();
        // The key named breakdown_LIST carries the tsync id, not a list, and onCreate must read it
        // back with the same key.
        args.putString("breakdown_LIST", tsyncId);
        args.putLong("orderTime", orderTime);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            secCompletedOrderTsyncId = getArguments().getString("breakdown_LIST");
            orderTime = getArguments().getLong("orderTime");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.transaction_details_list, container, false);

        mContext = getActivity();
        // Realm is opened here when the view is created, and initList reopens it if it has since
        // been closed.
        if (realm == null){
            realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
        }
        // Starts empty so the adapter built in initView has a list before initList runs in
        // onResume.
        transactionBreakdownRealmList = new ArrayList<>();
        setTitle();
        initView();
        return mView;
    }

    //init view
    private void initView(){
        rvTransactinListDetails = (RecyclerView) bindView(R.id.transactionDetailsList);
        tvEmptyText = (TextView) bindView(R.id.tv_empty_text);
        tvtransactionFor = (TextView) bindView(R.id.transactionFor);
        tvTransactionDate = (TextView) bindView(R.id.transactionDate);
        tvTransactionTotal = (TextView) bindView(R.id.transaction_total_amount);
        tvtransactionFor.setText(getString(R.string.trans_details_for));
        // Needs the arguments from newInstance, because orderTime is a Long and is unboxed here.
        // The pattern gives a two-digit day, a short month name, a two-digit year and a 12-hour
        // time with an AM or PM marker.
        tvTransactionDate.setText(new DateTime(orderTime).getDateString("dd-MMM-yy hh:mm a"));
        setUpRecyclerViewforListDetails();
    }

    //find view
    private View bindView(int id) {
        return mView.findViewById(id);
    }

    //title set
    private void setTitle() {
        setTitle(getString(R.string.invoice));
    }

    // setting recyclerview for list details
    private void setUpRecyclerViewforListDetails() {
        rvTransactinListDetails.setHasFixedSize(true);
        rvTransactinListDetails.setLayoutManager(new LinearLayoutManager(mContext));
        rvTransactinListDetails.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        rvTransactinListDetails.setItemAnimator(new DefaultItemAnimator());
        transactionDetailsListViewAdapter = new TransactionDetailsListViewAdapter(mContext,transactionBreakdownRealmList);
        rvTransactinListDetails.setAdapter(transactionDetailsListViewAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data loads here rather than in onCreateView, so each return to this screen queries Realm
        // again.
        initList();
    }

    // resume
    @Override
    public void awake() {
        // Restores the title and reloads the same way onResume does.
        setTitle();
        initList();
    }

    // hide
    @Override
    public void hide() {

    }

    // on back press
    @Override
    public void onBackPressed() {

    }

    // reload
    @Override
    public void reload() {

    }


    private void initList() {
        if(realm == null || realm.isClosed()){
            realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
        }
        // findFirst returns null when no transaction has this tsync_id, and only the first match
        // is used if several do.
        TransactionRealm transactionRealm = realm.where(TransactionRealm.class).equalTo("tsync_id", secCompletedOrderTsyncId).findFirst();
        // A transaction removed meanwhile, e.g. by a sync, leaves the list empty. With an empty
        // breakdown, the list and the total text keep whatever they showed before.
        if (transactionRealm == null) {
            transactionBreakdownRealmList = new ArrayList<>();
        } else if (transactionRealm.getBreakdown().size() > 0){
            transactionBreakdownRealmList = transactionRealm.getBreakdown();
            double total = 0;
            for (TransactionBreakdownRealm transactionBreakdownRealm : transactionRealm.getBreakdown()){
                // Totals are stored as strings and summed as doubles. For lines of 120.5 and 79.5
                // the sum is 200.0, which convertDoubleToString formats after the currency sign. A
                // total that is not a number makes parseDouble throw NumberFormatException.
                total += Double.parseDouble(transactionBreakdownRealm.getTotal());
            }
            tvTransactionTotal.setText(getString(R.string.currency_sign) +" " + ProductUtility.convertDoubleToString(total));
        }
        setUpList();
    }

    private void setUpList() {
        // The adapter is updated only when there are rows. Otherwise the list is hidden, so its
        // old rows never show behind the empty text.
        if (transactionBreakdownRealmList.size() > 0){
            transactionDetailsListViewAdapter.updateData(transactionBreakdownRealmList);
            transactionDetailsListViewAdapter.notifyDataSetChanged();
            rvTransactinListDetails.setVisibility(View.VISIBLE);
            tvEmptyText.setVisibility(View.GONE);
        }else {
            rvTransactinListDetails.setVisibility(View.GONE);
            tvEmptyText.setVisibility(View.VISIBLE);
        }
    }
}
