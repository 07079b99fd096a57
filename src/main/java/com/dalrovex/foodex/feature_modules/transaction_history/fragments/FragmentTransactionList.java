/*
 * Lists one retailer's delivered secondary-order transactions, newest first, and opens the details
 * screen for a tapped row. TransactionHistoryRetailerList builds it through newInstance from a
 * RetailerRealm, and only the id and name travel in the arguments. onCreateView inflates the
 * layout, opens Realm and sets up the RecyclerView with an empty list and a touch listener.
 * onResume and awake call initList, which queries Realm and hands the results to setUpList.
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
import com.dalrovex.foodex.feature_modules.customers.realm_db.RetailerRealm;
import com.dalrovex.foodex.feature_modules.order.realm_db.TransactionRealm;
import com.dalrovex.foodex.feature_modules.transaction_history.adapter.TransactionListViewAdapter;
import com.dalrovex.foodex.realm_db.RealmUtility;
import com.dalrovex.foodex.utility.recyclerview_utility.DividerItemDecoration;
import com.dalrovex.foodex.utility.recyclerview_utility.RecyclerTouchListener;

import io.realm.Realm;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransactionList extends FragmentNested implements RecyclerTouchListener.ClickListener, View.OnClickListener{

    View mView;
    Context mContext;
    Long retailer_id;
    String retailer_name;
    RecyclerView rvTransactinList;
    TransactionListViewAdapter transactionListViewAdapter;
    TextView tvEmptyText, tvTransactionListTitle;
    List<TransactionRealm> transactionRealmList;
    Realm realm;


    public static FragmentTransactionList newInstance(RetailerRealm retailerRealm) {
        FragmentTransactionList fragment = new FragmentTransactionList();
        Bundle args = new Bundle();
        // Only primitives go into the Bundle, so the fragment keeps no reference to the
        // RetailerRealm object.
        args.putLong("retailerId", retailerRealm.getRetailerId());
        args.putString("retailerName", retailerRealm.getName());
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            retailer_id = getArguments().getLong("retailerId");
            retailer_name = getArguments().getString("retailerName");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.transaction_list, container, false);

        mContext = getActivity();
        if (realm == null){
            realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
        }
        transactionRealmList = new ArrayList<>();
        setTitle();
        initView();
        return mView;
    }

    //init view
    private void initView(){
        rvTransactinList = (RecyclerView) bindView(R.id.transactionList);
        tvEmptyText = (TextView) bindView(R.id.no_item_txt);
        tvTransactionListTitle = (TextView) bindView(R.id.transTitle);
        // The header reads as the trans_list_of text, a space, then the retailer name from the
        // arguments.
        tvTransactionListTitle.setText(getString(R.string.trans_list_of) +" " + retailer_name);
        setUpRecyclerViewforList();
    }

    //find view
    private View bindView(int id) {
        return mView.findViewById(id);
    }

    //title set
    private void setTitle() {
        setTitle(getString(R.string.transaction_list));
    }

    // setting recyclerview for list
    private void setUpRecyclerViewforList() {
        rvTransactinList.setHasFixedSize(true);
        rvTransactinList.setLayoutManager(new LinearLayoutManager(mContext));
        rvTransactinList.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        // This fragment is passed as the ClickListener, so row taps reach onClick(View, int) with
        // the row position.
        rvTransactinList.addOnItemTouchListener(new RecyclerTouchListener(mContext, rvTransactinList, this));
        rvTransactinList.setItemAnimator(new DefaultItemAnimator());
        // Built over the empty list from onCreateView, and initList later supplies the real data
        // through updateData.
        transactionListViewAdapter = new TransactionListViewAdapter(transactionRealmList);
        rvTransactinList.setAdapter(transactionListViewAdapter);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Queries again on every resume, so a transaction delivered meanwhile appears without
        // recreating the view.
        initList();
    }

    // resume
    @Override
    public void awake() {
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
        // Keeps transactions whose to_client equals the retailer id and whose transactionLocalType
        // is SecondaryDeliveredOrder. Sorting by order_time descending puts the latest order
        // first.
        transactionRealmList = realm.where(TransactionRealm.class).equalTo("to_client", retailer_id).equalTo("transactionLocalType", "SecondaryDeliveredOrder").findAllSorted("order_time", Sort.DESCENDING);
        setUpList();
    }

    private void setUpList() {
        // With no matches the adapter keeps its earlier data, but the list is hidden and
        // no_item_txt is shown instead.
        if (transactionRealmList.size() > 0){
            transactionListViewAdapter.updateData(transactionRealmList);
            transactionListViewAdapter.notifyDataSetChanged();
            rvTransactinList.setVisibility(View.VISIBLE);
            tvEmptyText.setVisibility(View.GONE);
        }else {
            rvTransactinList.setVisibility(View.GONE);
            tvEmptyText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view, int position) {
        // A null item is ignored instead of opening a details screen with nothing to look up.
        final TransactionRealm transactionRealm = transactionListViewAdapter.getItem(position);
        if (transactionRealm != null) {
            // The details screen gets the tsync id to find the transaction again and the order
            // time to print as its date.
            gotoFragment(FragmentTransactionDetailsList.newInstance(transactionRealm.getTsync_id(), transactionRealm.getOrder_time()));
        }
    }

    @Override
    public void onLongClick(View view, int position) {

    }
}
