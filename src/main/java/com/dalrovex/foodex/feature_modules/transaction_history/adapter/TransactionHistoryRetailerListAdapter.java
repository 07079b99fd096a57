/*
 * Lists retailers in a RecyclerView, each row showing a bold-labelled name and code built as HTML
 * and rendered through Html.fromHtml. The adapter keeps the list it is given by reference;
 * updateData replaces it and triggers a full rebind of the visible rows.
 */
package com.dalrovex.foodex.feature_modules.transaction_history.adapter;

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

public class TransactionHistoryRetailerListAdapter extends  RecyclerView.Adapter<TransactionHistoryRetailerListAdapter.ItemViewHolder> {

    Context mContext;
    List<RetailerRealm> data = Collections.emptyList();

    public TransactionHistoryRetailerListAdapter(Context context, List<RetailerRealm> data){
        mContext = context;
        this.data = data;
    }

    /**
     * Static, so holders keep no reference to the adapter; each one caches the two TextViews of
     * retailer_list_item.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView retailerName, retailerCode;

        public ItemViewHolder(View itemView) {
            super(itemView);
            retailerName = (TextView) itemView.findViewById(R.id.retailer_name);
            retailerCode = (TextView) itemView.findViewById(R.id.retailer_code);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.retailer_list_item, parent, false);

        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        RetailerRealm item = getItem(position);

        if (item != null) {
            // Setting name
            if (Validator.blankCheck(item.getName()))
                holder.retailerName.setText(Html.fromHtml("<b>Name: </b>" + item.getName()));

            // Name and code are checked separately, so a missing code does not stop the name from
            // showing, and the reverse.
            if (Validator.blankCheck(item.getCode())) {
                holder.retailerCode.setText(Html.fromHtml("<b>Code: </b>" + item.getCode()));
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Indexes straight into the list; a position outside 0 to size minus one throws, which
     * RecyclerView avoids by asking only below getItemCount.
     */
    public RetailerRealm getItem(int position) {
        return data.get(position);
    }

    public void updateData(List<RetailerRealm> realmResults){
        this.data = realmResults;

        notifyDataSetChanged();
    }
}
