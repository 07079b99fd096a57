/*
 * Shows the breakdown lines of one order (TransactionBreakdownRealm): product image, name,
 * description, unit price, quantity and line total. Taps on the quantity or the delete icon are
 * passed to a RowClick listener by adapter position. The listener must be set with
 * setRowItemClickListener before any tap, because the handlers call it without a null check.
 */
package com.dalrovex.foodex.feature_modules.before_delivery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrovex.base.utility.Validator;
import com.dalrovex.foodex.R;
import com.dalrovex.foodex.feature_modules.order.realm_db.TransactionBreakdownRealm;
import com.dalrovex.foodex.utility.views.ImageUtility;

import java.util.Collections;
import java.util.List;

public class BeforeDeliveryOrderDetailsAdapter extends RecyclerView.Adapter<BeforeDeliveryOrderDetailsAdapter.ItemViewHolder> {

    List<TransactionBreakdownRealm> data = Collections.emptyList();
    Context mContext;
    RowClick rowClick;

    public BeforeDeliveryOrderDetailsAdapter(Context mContext, List<TransactionBreakdownRealm> data) {
        this.mContext = mContext;
        this.data = data;
    }

    public void setRowItemClickListener(RowClick rowItemClickListener){
        this.rowClick = rowItemClickListener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_before_delivery_order_details_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        final TransactionBreakdownRealm currentItem = getItem(position);

        if (currentItem != null) {
            if (Validator.blankCheck(currentItem.getProduct_image())) {
                // The image is loaded only when the product has an image value, with ic_launcher
                // passed to loadProduct as the fallback drawable.
                ImageUtility.loadProduct(mContext, currentItem.getProduct_image(), holder.imageView, R.drawable.ic_launcher);
            }
            if (Validator.blankCheck(currentItem.getProduct_name())) {
                holder.name.setText(currentItem.getProduct_name());
            }
            if (Validator.blankCheck(currentItem.getProduct_desc())) {
                holder.description.setText(currentItem.getProduct_desc());
            }
            if (Validator.blankCheck(currentItem.getUnit_price())) {
                // Drops ".00" for whole amounts, e.g. "120.00" shows "Tk. 120", while "120.50"
                // stays as it is.
                holder.price.setText("Tk. " +currentItem.getUnit_price().replace(".00",""));
            }
            if (Validator.blankCheck(String.valueOf(currentItem.getTotal_items()))) {
                holder.quantity.setText(String.valueOf(currentItem.getTotal_items()));
            }
            holder.quantity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the position captured when the row was bound; updateData rebinds all
                    // rows, so positions are current again after a list change.
                    rowClick.onQuantityUpdate(position);
                }
            });
            if (Validator.blankCheck(currentItem.getTotal())){
                // The line total gets no currency prefix, unlike the unit price, and whole amounts
                // lose ".00" the same way.
                holder.amount.setText(currentItem.getTotal().replace(".00",""));
            }
            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rowClick.onDeletedClicked(position);
                }
            });
        }
    }


    /**
     * Static holder that looks up the row's views once when the view is created.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView name;
        public TextView description;
        public TextView price;
        public TextView amount;
        public TextView quantity;
        public ImageView ivDelete;

        public ItemViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.ivImage);
            name = (TextView) itemView.findViewById(R.id.txtName);
            description = (TextView) itemView.findViewById(R.id.txtdescription);
            price = (TextView) itemView.findViewById(R.id.txtPrice);
            amount = (TextView) itemView.findViewById(R.id.txtTotal);
            quantity = (TextView) itemView.findViewById(R.id.txtQuantity);
            ivDelete = (ImageView) itemView.findViewById(R.id.ivDelete);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public TransactionBreakdownRealm getItem(int position) {
        return data.get(position);
    }

    /**
     * Replaces the list and redraws every row, which also refreshes the positions used by the
     * click handlers.
     */
    public void updateData(List<TransactionBreakdownRealm> realmResults) {
        this.data = realmResults;
        notifyDataSetChanged();
    }
}
