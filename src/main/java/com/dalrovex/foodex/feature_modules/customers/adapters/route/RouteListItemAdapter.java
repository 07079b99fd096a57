/*
 * Lists RouteModel entries in a RecyclerView, showing a route name and a distributor name in each
 * row. The adapter keeps the list it is given, reads it by position for count and binding, and
 * replaces it in updateData with a full refresh. The row views are looked up once per holder and
 * reused on each bind.
 */
package com.dalrovex.foodex.feature_modules.customers.adapters.route;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrovex.base.utility.Validator;
import com.dalrovex.foodex.R;
import com.dalrovex.foodex.feature_modules.customers.adapters.RouteModel;

import java.util.ArrayList;

public class RouteListItemAdapter extends RecyclerView.Adapter<RouteListItemAdapter.ItemViewHolder> {

    private ArrayList<RouteModel> routeItem;
    Context mContext;

    /**
     * The list is kept as passed in, so the caller's later edits to it appear only after a notify
     * such as the one in updateData.
     */
    public RouteListItemAdapter(ArrayList<RouteModel> routeData) {
        this.routeItem = routeData;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.route_list_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        RouteModel modelItem = getRouteItem(position);
        if (modelItem != null) {

            // Each name is set only when blankCheck passes. A two-argument RouteModel has a null
            // distributor name, which clears the name a recycled row showed.
            if (Validator.blankCheck(modelItem.getDistributorName())) {
                holder.distributorName.setText(modelItem.getDistributorName());
            } else {
                holder.distributorName.setText("");
            }
            // Unlike the distributor name, the route name has no else branch, so a blank route
            // name leaves the text from the row's previous binding.
            if (Validator.blankCheck(modelItem.getRouteName())) {
                holder.routeName.setText(modelItem.getRouteName());
            }

        }
    }

    @Override
    public int getItemCount() {
        return routeItem.size();
    }

    public RouteModel getRouteItem(int position) {
        return routeItem.get(position);
    }

    /**
     * Swaps in the new list and redraws every row.
     */
    public void updateData(ArrayList<RouteModel> routeData) {
        this.routeItem = routeData;
        notifyDataSetChanged();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {


        public TextView routeName;
        public TextView distributorName;

        public ItemViewHolder(View view) {
            super(view);

            // Looked up once when the holder is created; onBindViewHolder reuses these references
            // for every position.
            routeName = (TextView) view.findViewById(R.id.route_Name);
            distributorName = (TextView) view.findViewById(R.id.distributor_Name);

        }
    }

}
