/*
 * Lists RetailerRealm entries, each row showing the retailer's name and code after bold labels
 * rendered through Html.fromHtml. It only displays data: rows get no click handlers, and the whole
 * list is replaced through updateData.
 */
package com.dalrovex.foodex.feature_modules.after_delivery.adapter;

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

public class AfterDeliveryRetailerListAdapter extends RecyclerView.Adapter<AfterDeliveryRetailerListAdapter.ItemViewHolder> {

    /**
     * Empty by default; the constructor stores the caller's list as given.
     */
    List<RetailerRealm> data = Collections.emptyList();
    Context mContext;

    public AfterDeliveryRetailerListAdapter(Context context, List<RetailerRealm> objectRealmList) {
        this.mContext = context;
        this.data = objectRealmList;
    }

    public AfterDeliveryRetailerListAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.retailer_list_item, parent, false);
        return new ItemViewHolder(view);
    }


    public void onBindViewHolder(ItemViewHolder holder, int position) {

        final RetailerRealm item = getItem(position);

        if (item != null) {

            // A blank name or code leaves that TextView untouched. Otherwise a code such as "R12"
            // appears as a bold "Code: " followed by R12.
            if (Validator.blankCheck(item.getName())) {
                holder.retailerName.setText(Html.fromHtml("<b>" + "Name: " + "</b>" + item.getName()));
            }

            if (Validator.blankCheck(item.getCode())) {
                holder.retailerCode.setText(Html.fromHtml("<b>" + "Code: " + "</b>" + item.getCode()));
            }
        }
    }

    public int getItemCount() {
        return data.size();
    }

    /**
     * Indexes the list directly, so position must be below getItemCount().
     */
    public RetailerRealm getItem(int pos) {
        return data.get(pos);
    }

    /**
     * Caches the two TextViews from retailer_list_item, so each bind only sets text.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView retailerName;
        public TextView retailerCode;

        public ItemViewHolder(View view) {
            super(view);
            this.retailerName = view.findViewById(R.id.retailer_name);
            this.retailerCode = view.findViewById(R.id.retailer_code);
        }
    }

    /**
     * Replaces the list and calls notifyDataSetChanged, so every visible row is rebound from the
     * new data.
     */
    public void updateData(List<RetailerRealm> realmResults) {
        this.data = realmResults;
        notifyDataSetChanged();
    }

}
