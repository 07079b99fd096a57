/*
 * Shows one row per TransactionRealm order, with the retailer name, formatted order time, a
 * quantity with a bold label, and a checkbox. Taps on a row and on its checkbox go to the
 * RowItemClick listener along with the order's tsync id. setRowItemClickListener must be called
 * before the user can tap, because the handlers use the listener without a null check.
 */
package com.dalrovex.foodex.feature_modules.after_delivery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrovex.base.utility.Validator;
import com.dalrovex.foodex.R;
import com.dalrovex.foodex.feature_modules.before_delivery.adapter.RowItemClick;
import com.dalrovex.foodex.feature_modules.order.realm_db.TransactionRealm;
import com.dalrovex.foodex.utility.date_time.DateTime;

import java.util.Collections;
import java.util.List;

public class AfterDeliveryOrderAdapter extends RecyclerView.Adapter<AfterDeliveryOrderAdapter.ItemViewHolder> {

    /**
     * Starts empty, but the constructor and updateData replace it with the caller's list as given.
     */
    List<TransactionRealm> data = Collections.emptyList();
    Context mContext;
    RowItemClick rowItemClicklistener;

    public AfterDeliveryOrderAdapter(Context context, List<TransactionRealm> objectRealmList) {
        this.mContext = context;
        this.data = objectRealmList;
    }

    public AfterDeliveryOrderAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_after_delivery_order_item, parent, false);
        return new ItemViewHolder(view);
    }

    public void setRowItemClickListener(RowItemClick rowItemClickListener) {
        this.rowItemClicklistener = rowItemClickListener;

    }

    public void onBindViewHolder(ItemViewHolder holder, int position) {

        final TransactionRealm item = getItem(position);

        if (item != null) {

            // Each field is written only when Validator.blankCheck accepts its value.
            if (Validator.blankCheck(item.getRetailer_name()))
                holder.retailerName.setText(item.getRetailer_name());

            if (Validator.blankCheck(String.valueOf(item.getLast_updated()))) {
                DateTime dateTime = new DateTime(item.getOrder_time());
                String outputPattern = "dd-MMM-yy hh:mm a";
                holder.date.setText(dateTime.getDateString(outputPattern));
            }

            if (Validator.blankCheck(String.valueOf(item.getTotal_quantity())))
                holder.quantity.setText(Html.fromHtml("<b>" + "Quantity: " + "</b>" + String.valueOf(item.getTotal_quantity())));

            // Orders with a non-positive id are always shown unchecked; only positive ids reflect
            // the stored checked flag.
            if (item.getId() > 0)
                holder.checkBox.setChecked(item.isChecked());
            else
                holder.checkBox.setChecked(false);

            // Listeners are reattached on every bind, so a recycled holder reports the order it
            // currently shows, not one it showed earlier.
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rowItemClicklistener.goNextFragment(item.getTsync_id());
                }
            });

            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if (item.getId() > 0) {

                        // The CheckBox has already toggled itself before onClick runs, so
                        // isChecked is the state the user just chose; that state is re-applied and
                        // reported together with the tsync id.
                        if (holder.checkBox.isChecked()) {
                            holder.checkBox.setChecked(true);
                            rowItemClicklistener.onCheckboxClicked(true, item.getTsync_id());
                        } else {
                            holder.checkBox.setChecked(false);
                            rowItemClicklistener.onCheckboxClicked(false, item.getTsync_id());
                        }
                    } else {
                        // For a non-positive id the tap is undone and reported as unchecked, with
                        // the literal "offlineOrder" in place of a tsync id.
                        holder.checkBox.setChecked(false);
                        rowItemClicklistener.onCheckboxClicked(false, "offlineOrder");
                    }

                }
            });
        }
    }

    public int getItemCount() {
        return data.size();
    }

    /**
     * Delegates to List.get, so an index outside 0 to getItemCount()-1 throws.
     */
    public TransactionRealm getItem(int pos) {
        return data.get(pos);
    }

    /**
     * Looks up the row's views once from fragment_after_delivery_order_item, so binding does not
     * search the view hierarchy again.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView retailerName;
        public TextView date;
        public TextView quantity;
        public CheckBox checkBox;
        public LinearLayout linearLayout;

        public ItemViewHolder(View view) {
            super(view);
            this.retailerName = view.findViewById(R.id.tvName);
            this.date = view.findViewById(R.id.tvDate);
            this.quantity = view.findViewById(R.id.tvQuantity);
            this.checkBox = view.findViewById(R.id.check);
            this.linearLayout = view.findViewById(R.id.layout_des);
        }
    }

    /**
     * Swaps in the new list and calls notifyDataSetChanged, so every visible row is rebound from
     * it.
     */
    public void updateData(List<TransactionRealm> realmResults) {
        this.data = realmResults;
        notifyDataSetChanged();
    }

}
