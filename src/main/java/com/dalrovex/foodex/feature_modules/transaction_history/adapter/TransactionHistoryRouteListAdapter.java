/*
 * Lists routes with their distributor in a RecyclerView, reading plain RouteModel objects rather
 * than Realm records. Each bind fills the route and distributor names from the model at that
 * position; updateData replaces the backing ArrayList and forces a full rebind.
 */
package com.dalrovex.foodex.feature_modules.transaction_history.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrovex.base.utility.Validator;
import com.dalrovex.foodex.R;
import com.dalrovex.foodex.feature_modules.transaction_history.adapter.model.RouteModel;

import java.util.ArrayList;

public class TransactionHistoryRouteListAdapter extends  RecyclerView.Adapter<TransactionHistoryRouteListAdapter.ItemViewHolder> {

    Context mContext;
    /**
     * Held by reference, so later edits the caller makes to this list show only after a notify
     * call such as the one in updateData.
     */
    private ArrayList<RouteModel> routeItem;

    public TransactionHistoryRouteListAdapter(ArrayList<RouteModel> routeData){
        routeItem = routeData;
    }

    /**
     * Static holder that finds both TextViews of route_list_item once per inflated view.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView routeName, distributorName;

        public ItemViewHolder(View itemView) {
            super(itemView);
            routeName = (TextView) itemView.findViewById(R.id.route_Name);
            distributorName = (TextView) itemView.findViewById(R.id.distributor_Name);


        }
    }

    @Override
    public TransactionHistoryRouteListAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.route_list_item, parent, false);
        return new TransactionHistoryRouteListAdapter.ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TransactionHistoryRouteListAdapter.ItemViewHolder holder, int position) {
        RouteModel modelItem = getRouteItem(position);

        if (modelItem != null) {
            // Setting distributor name
            if (Validator.blankCheck(modelItem.getDistributorName()))
                holder.distributorName.setText(modelItem.getDistributorName());

            // Each name is set only when its own check passes, independent of the other.
            if (Validator.blankCheck(modelItem.getRouteName())) {
                holder.routeName.setText(modelItem.getRouteName());
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list from the constructor or updateData makes this throw, so callers pass an
        // empty list when there are no routes.
        return routeItem.size();
    }

    public RouteModel getRouteItem(int position) {
        return routeItem.get(position);
    }

    public void updateData(ArrayList<RouteModel> routeData){
        routeItem = routeData;

        notifyDataSetChanged();
    }
}
