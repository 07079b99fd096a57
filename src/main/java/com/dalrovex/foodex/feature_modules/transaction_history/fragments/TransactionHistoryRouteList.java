/*
 * Lists the routes that have delivered secondary orders, each with its distributor's name, and
 * opens that route's retailer list when a row is tapped. On every onResume and awake, initList
 * queries non-deleted "SecondaryDeliveredOrder" transactions, one per distinct client. For each
 * client it finds the matching retailer, then the routes that retailer is assigned to. It keeps
 * only routes whose parent distributor exists locally, adding each route id once. setUpList then
 * either hands the resulting RouteModel list to the adapter or shows the empty-text view instead.
 * One Realm instance is opened in onCreateView and is reused by every query in initList.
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
import com.dalrovex.foodex.feature_modules.transaction_history.adapter.TransactionHistoryRouteListAdapter;
import com.dalrovex.foodex.feature_modules.transaction_history.adapter.model.RouteModel;
import com.dalrovex.foodex.realm_db.RealmUtility;
import com.dalrovex.foodex.realm_db.distributor.DistributorRealm;
import com.dalrovex.foodex.realm_db.route.RouteRealm;
import com.dalrovex.foodex.utility.recyclerview_utility.DividerItemDecoration;
import com.dalrovex.foodex.utility.recyclerview_utility.RecyclerTouchListener;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;

public class TransactionHistoryRouteList extends FragmentNested implements
        RecyclerTouchListener.ClickListener, View.OnClickListener {
    RecyclerView rvRoute;
    private TransactionHistoryRouteListAdapter routeAdapter;
    /**
     * Replaced by a new list on each initList call, so stale rows never pile up across refreshes.
     */
    private ArrayList<RouteModel> routeList;
    Context mContext;
    View mView;
    /**
     * Opened in onCreateView and reopened by initList whenever it is null or has been closed.
     */
    private Realm realm;
    private TextView emptyView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.route_listview, container, false);
        mContext = getActivity();
        if (realm == null) {
            realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
        }
        setTitle(getString(R.string.route_title));
        // initView reads views through mView, so it must run after the layout is inflated above.
        initView();
        return mView;
    }

    private void initView() {
        rvRoute = (RecyclerView) bindView(R.id.route_recycler_view);
        emptyView=(TextView)bindView(R.id.tv_empty_text) ;
        setUpRecyclerView();
    }

    private void setUpRecyclerView() {
        rvRoute.setHasFixedSize(true);
        rvRoute.setLayoutManager(new LinearLayoutManager(mContext));
        rvRoute.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        // The touch listener routes taps back to onClick(View, int) and long presses to
        // onLongClick.
        rvRoute.addOnItemTouchListener(new RecyclerTouchListener(mContext, rvRoute, this));
        rvRoute.setItemAnimator(new DefaultItemAnimator());
        // Rows arrive later: setUpList passes each freshly built list to the adapter through
        // updateData.
        routeAdapter = new TransactionHistoryRouteListAdapter(routeList);
        rvRoute.setAdapter(routeAdapter);
    }

    private View bindView(int id) {
        return mView.findViewById(id);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on every resume picks up orders delivered while the fragment was in the
        // background.
        initList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void awake() {
        setTitle(getString(R.string.route_title));
        // Does the same refresh as onResume, after restoring the title.
        initList();
    }

    @Override
    public void hide() {

    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void reload() {
    }

    private void initList() {
        // This guards against the instance from onCreateView having been closed before a later
        // refresh.
        if (realm == null || realm.isClosed()) {
            realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
        }
        routeList = new ArrayList<>();
        // distinct("to_client") yields one transaction per client, so a client with many delivered
        // orders is looked up only once.
        RealmResults<TransactionRealm> transactionRealms=realm.where(TransactionRealm.class)
                .equalTo("transactionLocalType", "SecondaryDeliveredOrder")
                .equalTo("deleted", false).distinct("to_client");

        for (TransactionRealm transactionRealm:transactionRealms) {
            RetailerRealm retailerRealm=realm.where(RetailerRealm.class)
                    .equalTo("retailerId",transactionRealm.getTo_client()).findFirst();
            // A client with no RetailerRealm record contributes no routes.
            if (retailerRealm!=null) {

                // The routes come from the retailer's assignedTo value and are ordered by name.
                // The final list therefore follows the order of the retailers, then route names
                // within each.
                RealmResults<RouteRealm> routeRealms=realm.where(RouteRealm.class).equalTo("routeId", retailerRealm.getAssignedTo()).findAllSorted("name", Sort.ASCENDING);


                if (routeRealms.size() > 0) {
                    for (RouteRealm routeItem : routeRealms) {
                        // A parent client of 0 means no distributor, so such routes are dropped.
                        // So are routes whose distributor is not stored locally.
                        if (routeItem.getParentClient() != 0) {
                            DistributorRealm distRealmResult = realm.where(DistributorRealm.class).equalTo("distributorId", routeItem.getParentClient()).findFirst();
                            if (distRealmResult != null) {
                                // Several retailers can share a route. For example, if retailers A
                                // and B are both assigned route 7, only the first one seen adds a
                                // row.
                                if (searchRoute(routeList, routeItem.getRouteId())) {
                                    routeList.add(new RouteModel(routeItem.getRouteId(), distRealmResult.getName(), routeItem.getName()));
                                }
                            }
                        }
                    }
                }
            }
        }

        setUpList();
    }

    /**
     * Returns true when no entry has routeId, including when the list is empty, and false at the
     * first match. This is a linear scan on each call.
     */
    private boolean searchRoute(ArrayList<RouteModel> routeList, long routeId) {
        if (routeList.size() > 0) {
            for (int i = 0; i < routeList.size(); i++) {
                if (routeList.get(i).getRouteId() == routeId) {
                    return false;
                }
            }
        }

        return true;
    }

    private void setUpList() {
        // An empty result hides the RecyclerView and leaves the adapter's previous data untouched.
        if (routeList.size() > 0) {
            routeAdapter.updateData(routeList);
            routeAdapter.notifyDataSetChanged();
            rvRoute.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            rvRoute.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onClick(View view, int position) {
        RouteModel itemRoute = routeAdapter.getRouteItem(position);
        // The adapter may return null for a position; the tap is then ignored.
        if (itemRoute != null) {
            gotoFragment(TransactionHistoryRetailerList.newInstance(itemRoute));
        }
    }

    @Override
    public void onLongClick(View view, int position) {
    }

}
