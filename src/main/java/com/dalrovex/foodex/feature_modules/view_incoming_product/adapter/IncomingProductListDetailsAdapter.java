/*
 * Lists the breakdown lines of an incoming product, joining each line to its ProductsRealm by
 * product id to get a name, description and icon. Lines whose status is not 2 are editable. Their
 * received quantity is highlighted, and tapping it opens a quantity dialog whose OK writes
 * edit_Stock_received inside a Realm transaction. Lines with status 2 are shown plain with no
 * listener. One Realm instance serves all binds: it is opened on the first bind and closed in
 * onDetachedFromRecyclerView. The context must be an AppCompatActivity, because it is cast to
 * reach the support fragment manager.
 */
package com.dalrovex.foodex.feature_modules.view_incoming_product.adapter;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrovex.base.utility.Validator;
import com.dalrovex.foodex.R;
import com.dalrovex.foodex.feature_modules.before_delivery.realm_db.ProductsRealm;
import com.dalrovex.foodex.feature_modules.view_incoming_product.realm_db.IncomingProductBreakdown;
import com.dalrovex.foodex.popup.PopAlertDialog;
import com.dalrovex.foodex.popup.QuantityDialog;
import com.dalrovex.foodex.realm_db.RealmUtility;
import com.dalrovex.foodex.utility.views.ImageUtility;

import io.realm.Realm;

import java.util.Collections;
import java.util.List;

public class IncomingProductListDetailsAdapter extends RecyclerView.Adapter<IncomingProductListDetailsAdapter.ItemViewHolder> {
    Context mContext;
    List<IncomingProductBreakdown> data = Collections.emptyList();
    /**
     * Replaced on every bind, so any row's click shows the dialog created by the most recent bind.
     */
    PopAlertDialog alertDialog;
    Realm realm;

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView product_name;
        public TextView product_unit;
        public TextView product_desc;
        public TextView product_received_unit;
        public ImageView product_image;
        public LinearLayout recLayout;


        public ItemViewHolder(View itemView) {
            super(itemView);
            product_name = (TextView) itemView.findViewById(R.id.product_name);
            product_unit = (TextView) itemView.findViewById(R.id.product_unit);
            product_desc = (TextView) itemView.findViewById(R.id.product_description);
            product_received_unit = (TextView) itemView.findViewById(R.id.received_quantity);
            product_image = (ImageView) itemView.findViewById(R.id.product_image);
            recLayout = (LinearLayout) itemView.findViewById(R.id.recLayout);
        }
    }

    public IncomingProductListDetailsAdapter(Context context, List<IncomingProductBreakdown> data) {
        mContext = context;
        this.data = data;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.f_incoming_product_details, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        final IncomingProductBreakdown item = getItem(position);
        if (item != null) {

            // Opened lazily on first bind and reused for the product lookups and for the write in
            // the dialog callback; closed when the adapter leaves its list.
            if (realm == null) {
                realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
            }
            // The cast throws ClassCastException if the adapter was built with a context other
            // than an AppCompatActivity.
            alertDialog = PopAlertDialog.createAlert(
                    ((AppCompatActivity) mContext).getSupportFragmentManager());

            // The line's product field is matched against ProductsRealm ids.
            ProductsRealm productsRealm = realm.where(ProductsRealm.class).equalTo("id", item.getProduct()).findFirst();
            if (Validator.blankCheck(productsRealm.getName())) {
                holder.product_name.setText(productsRealm.getName());
            }
            if (Validator.blankCheck(productsRealm.getDescription())) {
                holder.product_desc.setText(productsRealm.getDescription());
            }
            if (Validator.blankCheck(String.valueOf(item.getQuantity()))) {
                holder.product_unit.setText(String.valueOf(item.getQuantity()));
            }
            if (Validator.blankCheck(productsRealm.getIcon().getRelative_url())) {
                // The icon's relative path is appended to the server base address before loading.
                ImageUtility.loadProduct(mContext, "https://app-server.example" + productsRealm.getIcon().getRelative_url(), holder.product_image, R.drawable.ic_launcher);
            }


            // Status 2 marks a read-only line; every other status can be edited.
            if(item.getStatus()!=2){
                // A saved edit above zero takes precedence. Otherwise the outstanding amount is
                // shown, for example quantity 10 with stock_received 4 gives 6. An edit of 0
                // counts as no edit.
                if(item.getEdit_Stock_received()>0){
                    holder.product_received_unit.setText(String.valueOf(item.getEdit_Stock_received()));
                }else{
                    holder.product_received_unit.setText(String.valueOf(item.getQuantity()-item.getStock_received()));
                }
                holder.recLayout.setBackgroundColor(mContext.getResources().getColor(R.color.black_semi_transparent));
                holder.product_received_unit.setTextColor(mContext.getResources().getColor(android.R.color.white));
                holder.product_received_unit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is prefilled with the outstanding amount, even when an edit
                        // has already been saved.
                        alertDialog.showQuantityDialog(mContext.getString(R.string.product_quantity_title),
                                mContext.getString(R.string.incoming_product_dialog_message),
                                String.valueOf(item.getQuantity()-item.getStock_received()),
                                mContext.getString(R.string.receive_quantity),
                                new QuantityDialog.QuantityDialogListener() {
                                    @Override
                                    public void onClickOk(String updateQuantity) {
                                        // A managed Realm object may only be changed inside a
                                        // write transaction. Long.parseLong throws
                                        // NumberFormatException for text that is not a whole
                                        // number.
                                        realm.beginTransaction();
                                        item.setEdit_Stock_received(Long.parseLong(updateQuantity));
                                        realm.commitTransaction();
                                        // The row's text is updated directly rather than through
                                        // notifyItemChanged.
                                        holder.product_received_unit.setText(updateQuantity);
                                    }

                                    @Override
                                    public void onClickCancel() {

                                    }
                                });
                    }
                });
            }else{
                // Color 0 is fully transparent, which clears the highlight a recycled editable
                // holder may carry.
                holder.recLayout.setBackgroundColor(0);
                holder.product_received_unit.setTextColor(mContext.getResources().getColor(android.R.color.black));
                // A recycled holder may come from an editable row.
                holder.product_received_unit.setText("");
                // Removes the click listener a recycled editable holder may still have.
                holder.product_received_unit.setOnClickListener(null);
            }
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Opened again on the next bind.
        if (realm != null) {
            // Nulling the field makes the next onBindViewHolder open a fresh instance.
            realm.close();
            realm = null;
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public IncomingProductBreakdown getItem(int position) {
        return data.get(position);
    }

    public void updateData(List<IncomingProductBreakdown> realmResults) {
        // The new list reference replaces the old one, and every row is rebound.
        this.data = realmResults;
        notifyDataSetChanged();
    }
}
