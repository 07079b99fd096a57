/*
 * Shows incoming product records in the retailer_list_item layout. Its two text views are reused
 * for a bold "Code:" line and a bold "Date:" line. Data comes from the constructor or from
 * updateData. Both store the caller's list reference without copying it, and updateData redraws
 * every row.
 */
package com.dalrovex.foodex.feature_modules.view_incoming_product.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrovex.base.utility.Validator;
import com.dalrovex.foodex.R;
import com.dalrovex.foodex.feature_modules.view_incoming_product.realm_db.IncomingProductsRealm;
import com.dalrovex.foodex.utility.date_time.DateTime;

import java.util.Collections;
import java.util.List;

public class IncomingProductListAdapter extends RecyclerView.Adapter<IncomingProductListAdapter.ItemViewHolder> {
    Context mContext;
    /**
     * This holds the empty list until the constructor or updateData assigns the caller's list.
     */
    List<IncomingProductsRealm> data = Collections.emptyList();


    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Shows the record's code, while retailerCode shows its date.
         */
        public TextView retailerName;
        public TextView retailerCode;


        public ItemViewHolder(View itemView) {
            super(itemView);
                retailerName               = (TextView) itemView.findViewById(R.id.retailer_name);
                retailerCode               = (TextView) itemView.findViewById(R.id.retailer_code);

        }
    }
    public IncomingProductListAdapter(Context context, List<IncomingProductsRealm> data) {
            mContext=context;
        this.data = data;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.retailer_list_item, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {

        IncomingProductsRealm item = getItem(position);
        if (item != null) {
            // The code line is set only when Validator.blankCheck accepts the code.
            if(Validator.blankCheck(item.getCode())){
                holder.retailerName.setText(Html.fromHtml("<b>Code: </b>"+item.getCode()));
            }
            if(Validator.blankCheck(String.valueOf(item.getDate_created()))){
                // The shown date is last_updated, formatted as day, short month, two-digit year
                // and a 12-hour time with an AM/PM marker.
                holder.retailerCode.setText(Html.fromHtml("<b>Date: </b>"+new DateTime(item.getLast_updated()).getDateString("dd-MMM-yy hh:mm a")));
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public IncomingProductsRealm getItem(int position) {
        return data.get(position);
    }

    /**
     * notifyDataSetChanged rebinds every visible row against the new list.
     */
    public void updateData(List<IncomingProductsRealm> realmResults) {
        this.data = realmResults;
        notifyDataSetChanged();
    }
}
