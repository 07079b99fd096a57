/*
 * Lists the routes stored in Realm together with their distributor names, and opens a route's
 * retailer list when a row is tapped. initList rebuilds the list from Realm on every onResume and
 * awake and hands it to the adapter through setUpList. The adapter is created in onCreateView,
 * before any rows are loaded. A route is shown only when its parent client is non-zero and a
 * matching DistributorRealm exists.
 */
package com.dalrovex.foodex.feature_modules.customers.fragments;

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
import android.widget.TextView;

import androidhive.info.materialdesign.utility.FragmentNested;

import com.dalrovex.foodex.R;
import com.dalrovex.foodex.feature_modules.customers.adapters.RouteModel;
import com.dalrovex.foodex.feature_modules.customers.adapters.route.RouteListItemAdapter;
import com.dalrovex.foodex.popup.PopAlertDialog;
import com.dalrovex.foodex.realm_db.RealmUtility;
import com.dalrovex.foodex.realm_db.distributor.DistributorRealm;
import com.dalrovex.foodex.realm_db.route.RouteRealm;
import com.dalrovex.foodex.utility.recyclerview_utility.DividerItemDecoration;
import com.dalrovex.foodex.utility.recyclerview_utility.RecyclerTouchListener;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;

public class RouteList extends FragmentNested implements RecyclerTouchListener.ClickListener, View.OnClickListener {
    Context mContext;
    View mView;

    private RouteListItemAdapter routeAdapter;
    PopAlertDialog alertDialog;
    private Realm realm;
    private TextView emptyView;
    RecyclerView rvRoute;
    private ArrayList<RouteModel> routeList;
    /**
     * routeId, routeName and distributorName are copied from the tapped row only to be passed on
     * to LocalRetailerList.
     */
    private long routeId, distributorId;
    private String routeName, distributorName;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.route_listview, container, false);
        mContext = getActivity();
        alertDialog = PopAlertDialog.createAlert(getActivity().getSupportFragmentManager());
        if (realm == null)
            realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));

        setTitle(getString(R.string.route_title));
        initView();
        return mView;
    }

    private void initView() {
        rvRoute = (RecyclerView) bindView(R.id.route_recycler_view);
        emptyView = (TextView) bindView(R.id.tv_empty_text);
        setUpRecyclerView();
    }

    private void setUpRecyclerView() {
        rvRoute.setHasFixedSize(true);
        rvRoute.setLayoutManager(new LinearLayoutManager(mContext));
        rvRoute.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));

        // RecyclerTouchListener reports taps and long presses with the row position to
        // onClick(View, int) and onLongClick.
        rvRoute.addOnItemTouchListener(new RecyclerTouchListener(mContext, rvRoute, this));

        rvRoute.setItemAnimator(new DefaultItemAnimator());
        // routeList is not built yet at this point; rows reach the adapter later through
        // updateData in setUpList.
        routeAdapter = new RouteListItemAdapter(routeList);
        rvRoute.setAdapter(routeAdapter);
    }

    private View bindView(int id) {
        return mView.findViewById(id);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on every resume picks up routes or distributors synced while another screen
        // was open.
        initList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void awake() {
        setTitle(getString(R.string.route_title));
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
        // A new list is built on each load, so rows from an earlier load do not carry over.
        routeList = new ArrayList<>();
        // Routes are sorted by name ascending, and the filtering below keeps that order.
        RealmResults<RouteRealm> routeRealms = realm.where(RouteRealm.class)
                .findAllSorted("name", Sort.ASCENDING);

        if (routeRealms.size() > 0) {
            for (RouteRealm routeItem : routeRealms) {
                // Routes with parent client 0 are skipped, and so are routes whose distributor id
                // has no DistributorRealm row.
                if (routeItem.getParentClient() != 0) {
                    DistributorRealm distRealmResult = realm.where(DistributorRealm.class)
                            .equalTo("distributorId", routeItem.getParentClient())
                            .findFirst();

                    if (distRealmResult != null) {
                        routeList.add(new RouteModel(distRealmResult.getDistributorId(),
                                routeItem.getRouteId(), distRealmResult.getName(),
                                routeItem.getName()));
                    }
                }
            }
        }
        setUpList();
    }

    private void setUpList() {

        // The window is set to resize for the soft keyboard on every refresh.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_ADJUST_RESIZE);

        // When the list is empty, only the views' visibility changes; the adapter is not updated
        // and keeps its previous rows while hidden.
        if (routeList.size() > 0) {
            routeAdapter.updateData(routeList);
            routeAdapter.notifyDataSetChanged(); // notify adapter
            rvRoute.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            rvRoute.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onClick(View view, int position) {
        // The position refers to the adapter's current data; a null row means the tap does
        // nothing.
        RouteModel itemRoute = routeAdapter.getRouteItem(position);
        if (itemRoute != null) {
            routeId = itemRoute.getRouteId();
            routeName = itemRoute.getRouteName();
            distributorName = itemRoute.getDistributorName();

            // Only the route id and the two names are passed on; the distributor id is not.
            gotoFragment(LocalRetailerList.newInstance(routeId, routeName, distributorName));
        }
    }

    @Override
    public void onLongClick(View view, int position) {

    }
}
