/*
 * Shows retailer records in a RecyclerView, one row each. A row shows the name and code with bold
 * labels and turns grey when the retailer is inactive. Count and binding read the held list
 * directly by position; updateData swaps that list and redraws every row.
 */
package com.dalrovex.foodex.feature_modules.customers.adapters.retailer;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrovex.base.utility.Validator;
import com.dalrovex.foodex.R;
import com.dalrovex.foodex.feature_modules.customers.realm_db.RetailerRealm;
import com.dalrovex.foodex.utility.Utilities;

import java.util.Collections;
import java.util.List;

public class RetailerListItemAdapter extends RecyclerView.Adapter<RetailerListItemAdapter.ItemViewHolder> {

    /**
     * The empty list is only an initial value; the constructor overwrites it with whatever list it
     * is given.
     */
    List<RetailerRealm> data = Collections.emptyList();
    Context mContext;

    public RetailerListItemAdapter(Context context, List<RetailerRealm> data) {
        this.mContext = context;
        this.data = data;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.retailer_list_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        RetailerRealm item = getItem(position);
        if (item != null) {

            // The name is set only when it is not blank, so a recycled row may keep an earlier
            // retailer's name. The code line below is always set.
            if (Validator.blankCheck(item.getName())) {
                holder.retailerName.setText(Html.fromHtml("<b>Name: </b>" + item.getName()));
            }
            // The code is joined into the HTML text as it is, so any markup characters in it are
            // parsed by Html.fromHtml.
            holder.retailerCode.setText(Html.fromHtml("<b>Code: </b>" + item.getCode()));
            // Both branches set a background, so a recycled row never keeps the grey of an
            // inactive retailer.
            if (!item.isActive()) {
                holder.itemHolder.setBackgroundColor(Utilities.getColor(mContext, R.color.app_grey_color));
            } else {
                holder.itemHolder.setBackgroundColor(Color.TRANSPARENT);
            }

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
     * Replaces the list and redraws all rows, with no item-level change notifications.
     */
    public void updateData(List<RetailerRealm> realmResults) {
        this.data = realmResults;
        notifyDataSetChanged();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {


        public TextView retailerName;
        public TextView retailerCode;
        RelativeLayout itemHolder;

        public ItemViewHolder(View view) {
            super(view);


            retailerName = (TextView) view.findViewById(R.id.retailer_name);
            retailerCode = (TextView) view.findViewById(R.id.retailer_code);
            itemHolder = (RelativeLayout) view.findViewById(R.id.layoutRetailerListItem);


        }
    }

}
