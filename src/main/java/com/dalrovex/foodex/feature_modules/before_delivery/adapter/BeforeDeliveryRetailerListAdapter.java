/*
 * Shows a list of retailers (RetailerRealm), one row each with a bold "Name:" and "Code:" label
 * followed by the value. Rows have no click handling, and updateData swaps the list and redraws
 * every row.
 */
package com.dalrovex.foodex.feature_modules.before_delivery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrovex.base.utility.Validator;
import com.dalrovex.foodex.R;
import com.dalrovex.foodex.feature_modules.customers.realm_db.RetailerRealm;

import java.util.Collections;
import java.util.List;

public class BeforeDeliveryRetailerListAdapter extends RecyclerView.Adapter<BeforeDeliveryRetailerListAdapter.ItemViewHolder> {

    /**
     * Replaced by the constructor and updateData; it must stay non-null because getItemCount calls
     * size on it.
     */
    List<RetailerRealm> data = Collections.emptyList();
    Context mContext;

    public BeforeDeliveryRetailerListAdapter(Context hContext, List<RetailerRealm> data) {
        this.mContext = hContext;
        this.data = data;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.retailer_list_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        final RetailerRealm currentItem = getItem(position);

        if (currentItem != null) {
            if (Validator.blankCheck(currentItem.getName())) {
                // Html.fromHtml makes only the label bold, e.g. "Name:" in bold before the
                // retailer's name.
                holder.retailerName.setText(Html.fromHtml("<b>Name: </b>"+currentItem.getName()));
            }
            if (Validator.blankCheck(currentItem.getName())) {
                holder.retailerCode.setText(Html.fromHtml("<b>Code: </b>"+currentItem.getCode()));
            }
        }
    }

    /**
     * Looks up the name and code views once when the view is created.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView retailerName;
        public TextView retailerCode;

        public ItemViewHolder(View itemView) {
            super(itemView);
            retailerName = (TextView) itemView.findViewById(R.id.retailer_name);
            retailerCode = (TextView) itemView.findViewById(R.id.retailer_code);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public RetailerRealm getItem(int position) {
        return data.get(position);
    }

    /**
     * Replaces the whole list and redraws every row.
     */
    public void updateData(List<RetailerRealm> realmResults) {
        this.data = realmResults;
        notifyDataSetChanged();
    }
}
