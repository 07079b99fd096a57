/*
 * Shows the line items of one transaction in a RecyclerView, each row giving the quantity, the
 * product name and the amount. The product name is not on the item; it is looked up in the local
 * Realm product table by the item's product id, through a Realm instance the adapter opens on
 * first need and keeps for later rows. The list passed in, or later to updateData, is held by
 * reference and read on every bind.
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
import com.dalrovex.foodex.feature_modules.before_delivery.realm_db.ProductsRealm;
import com.dalrovex.foodex.feature_modules.order.realm_db.TransactionBreakdownRealm;
import com.dalrovex.foodex.realm_db.RealmUtility;
import com.dalrovex.foodex.utility.ProductUtility;

import io.realm.Realm;

import java.util.Collections;
import java.util.List;

public class TransactionDetailsListViewAdapter extends RecyclerView.Adapter<TransactionDetailsListViewAdapter.ItemViewHolder> {

    List<TransactionBreakdownRealm> data = Collections.emptyList();
    Context mContext;
    /**
     * Opened lazily in onBindViewHolder, reopened when null or closed, then reused for every later
     * product lookup.
     */
    Realm realm;

    public TransactionDetailsListViewAdapter(Context context, List<TransactionBreakdownRealm> data) {
        this.data = data;
        mContext = context;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.transaction_details_item, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        TransactionBreakdownRealm item = getItem(position);

        if (item != null) {
            // Setting quantity
            if(Validator.blankCheck(String.valueOf(item.getTotal_items())))
                holder.txtQuantity.setText(String.valueOf(item.getTotal_items()));

            // Finds out the corresponding  product name and sets on textview
            if(Validator.blankCheck(String.valueOf(item.getProduct()))) {
                // A closed Realm cannot be queried, so the instance is rebuilt from the app's
                // Realm config before the lookup below.
                if(realm == null || realm.isClosed()) {
                    realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
                }
                // Looks up the product by its id so the row shows the product name rather than the
                // number; a product missing from the local table leaves the name blank.
                ProductsRealm productsRealm = realm.where(ProductsRealm.class)
                        .equalTo("id", Long.valueOf(item.getProduct()))
                        .findFirst();
                holder.txtDetails.setText(productsRealm != null ? productsRealm.getName() : "");
            }

            if(Validator.blankCheck(item.getTotal())) {
                // parseDouble throws on text that is not a number, so the total must be numeric
                // once it passes the check; for example "250.5" becomes 250.5 and is formatted by
                // ProductUtility after the Tk prefix.
                double taka = Double.parseDouble(item.getTotal());
                holder.txtTk.setText( Html.fromHtml("<b>Tk</b>") + " " + ProductUtility.convertDoubleToString(taka) );
            }
        }
    }

    public TransactionBreakdownRealm getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the three TextViews once per inflated row so binding does not repeat findViewById.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView txtQuantity;
        public TextView txtDetails;
        public TextView txtTk;

        public ItemViewHolder(View itemView) {
            super(itemView);
            txtQuantity = (TextView) itemView.findViewById(R.id.txtQuantity);
            txtDetails = (TextView) itemView.findViewById(R.id.txtDetails);
            txtTk = (TextView) itemView.findViewById(R.id.txtTk);
        }
    }

    /**
     * Swaps in the new list and rebinds every row, with no diffing between old and new data.
     */
    public void updateData(List<TransactionBreakdownRealm> realmResults){
        this.data = realmResults;

        notifyDataSetChanged();
    }
}
