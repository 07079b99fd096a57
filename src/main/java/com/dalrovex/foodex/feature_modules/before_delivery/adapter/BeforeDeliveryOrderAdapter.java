/*
 * Shows a list of orders (TransactionRealm), one row each with retailer name, order time, total
 * quantity and a selection checkbox. Row, delete and checkbox taps are passed to a RowItemClick
 * listener by the order's tsync id. The listener must be set with setRowItemClickListener before
 * any tap, because the click handlers call it without a null check. Only orders with a positive id
 * can stay ticked. Ticking any other order is undone, and the listener is told through
 * checkOffline.
 */
package com.dalrovex.foodex.feature_modules.before_delivery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrovex.base.utility.Validator;
import com.dalrovex.foodex.R;
import com.dalrovex.foodex.feature_modules.order.realm_db.TransactionRealm;
import com.dalrovex.foodex.popup.PopAlertDialog;
import com.dalrovex.foodex.utility.date_time.DateTime;

import java.util.Collections;
import java.util.List;

public class BeforeDeliveryOrderAdapter extends RecyclerView.Adapter<BeforeDeliveryOrderAdapter.ItemViewHolder> {

    /**
     * Replaced by the constructor and updateData; it must stay non-null because getItemCount calls
     * size on it.
     */
    List<TransactionRealm> data = Collections.emptyList();
    Context mContext;
    RowItemClick rowItemClicklistener;
    PopAlertDialog alertDialog;



    public BeforeDeliveryOrderAdapter(Context mContext, List<TransactionRealm> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_before_delivery_order_item, parent, false);
        return new ItemViewHolder(view);
    }

    public void setRowItemClickListener(RowItemClick rowItemClicklistener){
        this.rowItemClicklistener = rowItemClicklistener;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        final TransactionRealm currentItem = getItem(position);

        if (currentItem != null) {
            // The text is cleared in the else branch so that a recycled row does not keep the
            // previous retailer's name.
            if (Validator.blankCheck(currentItem.getRetailer_name())) {
                holder.retailerName.setText(currentItem.getRetailer_name());
            } else {
                holder.retailerName.setText("");
            }
            if (Validator.blankCheck(String.valueOf(currentItem.getLast_updated()))) {
                DateTime dateTime = new DateTime(currentItem.getOrder_time());
                // The order time is formatted as two-digit day, short month, two-digit year and
                // 12-hour time with AM/PM.
                holder.date.setText(dateTime.getDateString("dd-MMM-yy hh:mm a"));
            }
            if (Validator.blankCheck(String.valueOf(currentItem.getTotal_quantity()))) {
                // The label is bold through Html, e.g. a total of 5 shows "Qty:" in bold followed
                // by 5.
                holder.quantity.setText(Html.fromHtml("<b>Qty: </b>"+String.valueOf(currentItem.getTotal_quantity())));
            }
            // Restored from the model on every bind, since recycled rows would otherwise keep an
            // earlier row's tick.
            holder.checkBox.setChecked(currentItem.isChecked());

            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rowItemClicklistener.goNextFragment(currentItem.getTsync_id());
                }
            });

            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rowItemClicklistener.onDeletedClicked(true,currentItem.getTsync_id());
                }
            });

            // By the time onClick runs, Android has already toggled the box, so isChecked is the
            // new state. The adapter does not write this state into currentItem, so the listener
            // has to update the model for the tick to survive the next bind.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only orders already synced to the server (id > 0) can be selected
                    if (currentItem.getId() > 0) {
                        if(holder.checkBox.isChecked()){
                            holder.checkBox.setChecked(true);
                            rowItemClicklistener.onCheckboxClicked(true,currentItem.getTsync_id());
                        }else{
                            holder.checkBox.setChecked(false);
                            rowItemClicklistener.onCheckboxClicked(false,currentItem.getTsync_id());
                        }
                    }else{
                        // The tick just made is undone, the listener is told the order is
                        // unselected, and checkOffline(true) signals the attempt.
                        holder.checkBox.setChecked(false);
                        rowItemClicklistener.onCheckboxClicked(false,currentItem.getTsync_id());
                        rowItemClicklistener.checkOffline(true);
                    }
                }
            });
        }
    }



    /**
     * Looks up the row's views once at creation so that binding does not search the layout again.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView retailerName;
        public TextView date;
        public TextView quantity;
        public CheckBox checkBox;
        public ImageView delete;
        public LinearLayout linearLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            retailerName = (TextView) itemView.findViewById(R.id.tvName);
            date = (TextView) itemView.findViewById(R.id.tvDate);
            quantity = (TextView) itemView.findViewById(R.id.tvQuantity);
            checkBox = (CheckBox) itemView.findViewById(R.id.check);
            delete = (ImageView) itemView.findViewById(R.id.delete);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.layout_des);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * No bounds check; positions come from RecyclerView within getItemCount.
     */
    public TransactionRealm getItem(int position) {
        return data.get(position);
    }

    /**
     * Swaps in the new list and redraws every row; this also refreshes the tsync ids captured by
     * the click handlers.
     */
    public void updateData(List<TransactionRealm> realmResults) {
        this.data = realmResults;
        notifyDataSetChanged();
    }
}
