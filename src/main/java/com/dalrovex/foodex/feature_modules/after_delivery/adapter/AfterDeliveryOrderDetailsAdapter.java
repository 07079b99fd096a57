/*
 * Shows the line items of one order, one TransactionBreakdownRealm per row, using the
 * before-delivery details row layout. Each row shows the product image, name, description, unit
 * price, quantity and line total. A field is written only when its value passes
 * Validator.blankCheck. Taps on the quantity and on the delete icon go to the RowClick listener as
 * the row's adapter position. setRowItemClickListener must be called before the user can tap,
 * because the handlers use the listener without a null check.
 */
package com.dalrovex.foodex.feature_modules.after_delivery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrovex.base.utility.Validator;
import com.dalrovex.foodex.R;
import com.dalrovex.foodex.feature_modules.before_delivery.adapter.RowClick;
import com.dalrovex.foodex.feature_modules.order.realm_db.TransactionBreakdownRealm;
import com.dalrovex.foodex.utility.views.ImageUtility;

import java.util.Collections;
import java.util.List;

public class AfterDeliveryOrderDetailsAdapter extends RecyclerView.Adapter<AfterDeliveryOrderDetailsAdapter.ItemViewHolder> {

    /**
     * Starts empty; the constructor and updateData replace it with the caller's list as given.
     */
    List<TransactionBreakdownRealm> data = Collections.emptyList();
    Context mContext;
    RowClick rowClick;

    public AfterDeliveryOrderDetailsAdapter(Context context, List<TransactionBreakdownRealm> objectRealmList) {
        this.mContext = context;
        this.data = objectRealmList;
    }

    public void setRowItemClickListener(RowClick rowItemClickListener) {
        this.rowClick = rowItemClickListener;
    }

    /**
     * Static holder that looks up each view once, when the row is inflated, so binding only sets
     * content.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView name;
        public TextView description;
        public TextView price;
        public TextView amount;
        public TextView quantity;
        public ImageView ivDelete;

        public ItemViewHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.ivImage);
            this.name = view.findViewById(R.id.txtName);
            this.description = view.findViewById(R.id.txtdescription);
            this.price = view.findViewById(R.id.txtPrice);
            this.amount = view.findViewById(R.id.txtTotal);
            this.quantity = view.findViewById(R.id.txtQuantity);
            this.ivDelete = view.findViewById(R.id.ivDelete);

        }
    }

    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_before_delivery_order_details_item, parent, false);
        return new ItemViewHolder(view);
    }

    public void onBindViewHolder(ItemViewHolder holder, final int position) {

        final TransactionBreakdownRealm item = getItem(position);


        if (item != null) {

            if (Validator.blankCheck(item.getProduct_image())) {
                ImageUtility.loadProduct(mContext, item.getProduct_image(), holder.imageView, R.drawable.ic_launcher);
            }

            if (Validator.blankCheck(item.getProduct_name())) {
                holder.name.setText(item.getProduct_name());
            }

            if (Validator.blankCheck(item.getProduct_desc())) {
                holder.description.setText(item.getProduct_desc());
            }

            if (Validator.blankCheck(item.getUnit_price())) {
                // Every ".00" is removed before the currency prefix is added: "250.00" shows as
                // "Tk. 250", while "250.50" stays "Tk. 250.50".
                String priceStr = item.getUnit_price();
                priceStr = priceStr.replace(".00", "");
                holder.price.setText("Tk. " + priceStr);
            }

            if (Validator.blankCheck(String.valueOf(item.getTotal_items()))) {
                holder.quantity.setText(String.valueOf(item.getTotal_items()));
            }

            // position is the final parameter captured at bind time. Because updateData calls
            // notifyDataSetChanged and the rows are rebound, the captured value follows the new
            // list.
            holder.quantity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rowClick.onQuantityUpdate(position);
                }
            });

            if (Validator.blankCheck(item.getTotal())) {
                String amountStr = item.getTotal();
                // Uses the same ".00" trimming as the unit price, but shows the total without the
                // "Tk. " prefix: "500.00" becomes "500".
                amountStr = amountStr.replace(".00", "");
                holder.amount.setText(amountStr);
            }

            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rowClick.onDeletedClicked(position);
                }
            });


        }
    }


    public int getItemCount() {
        return data.size();
    }


    /**
     * Delegates to List.get, so callers must pass an index below getItemCount().
     */
    public TransactionBreakdownRealm getItem(int pos) {
        return data.get(pos);
    }


    /**
     * Replaces the list and calls notifyDataSetChanged, so every visible row is rebound, including
     * the positions that its click handlers capture.
     */
    public void updateData(List<TransactionBreakdownRealm> realmResults) {
        this.data = realmResults;
        notifyDataSetChanged();
    }
}
