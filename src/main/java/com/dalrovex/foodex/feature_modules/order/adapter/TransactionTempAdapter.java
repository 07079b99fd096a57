/*
 * Adapts the order's TransactionBreakdownRealm lines to list rows. For each row it shows the item
 * count, opens the user's Realm to turn the product id into a name, closes the Realm again, and
 * formats the line total as currency. The list is held by reference and swapped through
 * updateList, and item ids come from each line's own id.
 */
package com.dalrovex.foodex.feature_modules.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrovex.foodex.R;
import com.dalrovex.foodex.feature_modules.before_delivery.realm_db.ProductsRealm;
import com.dalrovex.foodex.feature_modules.order.realm_db.TransactionBreakdownRealm;
import com.dalrovex.foodex.realm_db.RealmUtility;
import com.dalrovex.foodex.utility.DataFormatter;
import com.dalrovex.foodex.utility.ProductUtility;

import io.realm.Realm;

import java.util.List;

/**
 * Lines of the order being taken: quantity, product name (looked up by product id) and line total.
 */
public class TransactionTempAdapter extends BaseAdapter {

    private List<TransactionBreakdownRealm> transactionList;
    private Context mContext;

    public TransactionTempAdapter(List<TransactionBreakdownRealm> transactionList, Context context) {
        this.transactionList = transactionList;
        this.mContext = context;
    }

    /**
     * Swaps the list reference; call notifyDataSetChanged afterwards.
     */
    public void updateList(List<TransactionBreakdownRealm> transactionList) {
        this.transactionList = transactionList;
    }

    @Override
    public int getCount() {
        return transactionList.size();
    }

    @Override
    public TransactionBreakdownRealm getItem(int position) {
        return transactionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return transactionList.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.transaction_details_item, parent, false);
        }
        TransactionBreakdownRealm item = getItem(position);
        TextView txtQuantity = (TextView) convertView.findViewById(R.id.txtQuantity);
        TextView txtDetails = (TextView) convertView.findViewById(R.id.txtDetails);
        TextView txtTk = (TextView) convertView.findViewById(R.id.txtTk);

        txtQuantity.setText(String.valueOf(item.getTotal_items()));
        // A Realm is opened and closed for every row drawn, so each getView pays for one open and
        // one query. The name is read inside the try so it is copied to the TextView before the
        // close invalidates the object.
        Realm realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
        try {
            ProductsRealm productsRealm = realm.where(ProductsRealm.class)
                    .equalTo("id", Long.valueOf(item.getProduct()))
                    .findFirst();
            // When no product matches, the raw product id is shown instead of a name; for example,
            // a missing product 42 shows as 42.
            txtDetails.setText(productsRealm != null ? productsRealm.getName() : String.valueOf(item.getProduct()));
        } finally {
            realm.close();
        }
        // ProductUtility.convertStringToDouble parses the stored total and DataFormatter.format
        // formats it. The result is then prefixed with the currency sign and a space.
        txtTk.setText(String.format("%s %s", mContext.getString(R.string.currency_sign),
                DataFormatter.format(ProductUtility.convertStringToDouble(item.getTotal()))));
        return convertView;
    }
}
