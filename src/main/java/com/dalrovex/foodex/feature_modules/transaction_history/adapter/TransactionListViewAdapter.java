/*
 * Lists past transactions in a RecyclerView, one row per order with its time, order code and
 * amount. The amount is not stored on the transaction: each bind sums the totals of the order's
 * breakdown items, and an order with no items shows zero. The list comes from the constructor or
 * updateData and is read on every bind.
 */
package com.dalrovex.foodex.feature_modules.transaction_history.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrovex.base.utility.Validator;
import com.dalrovex.foodex.R;
import com.dalrovex.foodex.feature_modules.order.realm_db.TransactionBreakdownRealm;
import com.dalrovex.foodex.feature_modules.order.realm_db.TransactionRealm;
import com.dalrovex.foodex.utility.ProductUtility;
import com.dalrovex.foodex.utility.date_time.DateTime;

import java.util.Collections;
import java.util.List;

public class TransactionListViewAdapter extends RecyclerView.Adapter<TransactionListViewAdapter.ItemViewHolder> {

    List<TransactionRealm> data = Collections.emptyList();

    public TransactionListViewAdapter(List<TransactionRealm> data) {
        this.data = data;
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.transaction_list_item, parent, false);

        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        TransactionRealm item = getItem(position);

        if (item != null) {

            // Setting date
            if(Validator.blankCheck(String.valueOf(item.getLast_updated())))
                holder.date.setText(new DateTime(item.getOrder_time()).getDateString("dd-MMM-yy hh:mm a"));

            // Setting order id
            if(Validator.blankCheck(item.getCode()))
                holder.order_code.setText(item.getCode());

            // Setting taka
            if(item.getBreakdown().size() > 0) {
                // Sums in a double; for example item totals "120.5" and "79.5" give 200.0, which
                // ProductUtility then formats. A total that is not a number makes parseDouble
                // throw.
                double taka = 0;
                for(TransactionBreakdownRealm transactionBreakdownRealm : item.getBreakdown()) {
                    taka = taka + Double.parseDouble(transactionBreakdownRealm.getTotal());
                }

                // An order with an empty breakdown never reaches this line; it shows 0 below.
                holder.taka.setText(ProductUtility.convertDoubleToString(taka));
            } else {
                holder.taka.setText(ProductUtility.convertDoubleToString(0));
            }
        }
    }

    /**
     * Returns the record at that index directly; RecyclerView asks only for positions below
     * getItemCount.
     */
    public TransactionRealm getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Inner holder for the row's date, order code and amount views, found once when the row is
     * inflated.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView date;
        TextView order_code;
        TextView taka;

        public ItemViewHolder(View itemView) {
            super(itemView);
            date = (TextView) itemView.findViewById(R.id.txtDateTime);
            order_code = (TextView) itemView.findViewById(R.id.txtOrderId);
            taka = (TextView) itemView.findViewById(R.id.txtTk);
        }
    }

    /**
     * Replaces the whole list and rebinds all rows, so every amount is summed again from its
     * breakdown.
     */
    public void updateData(List<TransactionRealm> realmResults){
        this.data = realmResults;

        notifyDataSetChanged();
    }
}
