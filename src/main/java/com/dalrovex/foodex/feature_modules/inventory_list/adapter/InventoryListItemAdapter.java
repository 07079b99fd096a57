/*
 * Binds inventory items to list rows, showing each product's name, description, stock count and
 * image. The adapter reads its own list field through overridden getCount and getItem, so
 * updateData changes what every row method sees without touching ArrayAdapter's stored list, and
 * it does not notify the list view itself. Rows are recycled: on the first inflation a holder of
 * the four child views is stored in the view's tag, and later calls read it back instead of
 * looking the views up again.
 */
package com.dalrovex.foodex.feature_modules.inventory_list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrovex.foodex.R;
import com.dalrovex.foodex.utility.views.ImageUtility;

import java.util.ArrayList;
import java.util.List;

public class InventoryListItemAdapter extends ArrayAdapter<InventoryListItem> {



    /**
     * Used to obtain the layout inflater and passed to ImageUtility for every image load.
     */
    private Context mContext;
    /**
     * Backing list for getCount, getItem and getView; it is replaced wholesale by updateData.
     */
    ArrayList<InventoryListItem> inventoryListItems;
    public InventoryListItemAdapter(Context context, int resource, List<InventoryListItem> objects) {
        super(context, resource, objects);
        mContext = context;
        // The cast requires the caller to pass an ArrayList; any other List implementation throws
        // ClassCastException here.
        this.inventoryListItems = (ArrayList<InventoryListItem>) objects;
    }

    @Override
    public int getCount() {
        // The count comes from this field, so after updateData it follows the new list even though
        // the superclass still holds the original one.
        return inventoryListItems.size();
    }

    @Override
    public InventoryListItem getItem(int position) {
        return inventoryListItems.get(position);
    }

    /**
     * Replaces the list that getCount, getItem and getView read.
     */
    public void updateData(ArrayList<InventoryListItem> productInfoArrayList) {
        this.inventoryListItems = productInfoArrayList;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A fresh holder is built on every call, but it is discarded in favour of the tagged
        // holder whenever a recycled view is supplied.
        ItemHolder holder = new ItemHolder();
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            v = inflater.inflate(R.layout.inventory_list_item, null);

            holder.tvProductName = (TextView) v.findViewById(R.id.tv_product_name);
            holder.tvProductDescription = (TextView) v.findViewById(R.id.tv_product_description);
            holder.tvProductQuantity = (TextView) v.findViewById(R.id.tv_product_qty);
            holder.ivProduct = (ImageView) v.findViewById(R.id.iv_product);

            // Keeping the holder in the tag lets later calls for this view skip the four
            // findViewById lookups.
            v.setTag(holder);
        } else {
            holder = (ItemHolder) v.getTag();
        }
        if (inventoryListItems.size() > 0) {

            InventoryListItem pItem = getItem(position);

            if (pItem != null) {
                // Text is written only when blankCheck passes; otherwise the text view keeps
                // whatever a recycled row last showed.
                if (com.dalrovex.base.utility.Validator.blankCheck(pItem.getProductName())) {
                    if (pItem.getProductName().length() > 16) {
                        holder.tvProductName.setText(pItem.getProductName());
                    } else {
                        holder.tvProductName.setText(pItem.getProductName());
                    }
                }

                if (com.dalrovex.base.utility.Validator.blankCheck(pItem.getProductDescription())) {

                    if (pItem.getProductDescription().length() > 16) {
                        holder.tvProductDescription.setText(pItem.getProductDescription());
                    } else {
                        holder.tvProductDescription.setText(pItem.getProductDescription());
                    }
                }

                // Stock is always written, converted with String.valueOf, so a stock of 12 shows
                // as "12".
                holder.tvProductQuantity.setText(String.valueOf(pItem.getStock()));

                // The image path is joined to a fixed host prefix only when it passes blankCheck
                // and is not the literal "broken_link"; otherwise an empty URL is passed, with the
                // launcher drawable as the fallback argument.
                if (com.dalrovex.base.utility.Validator.blankCheck(pItem.getProductImage()) && !"broken_link".equals(pItem.getProductImage())) {
                    // The path is appended with no separator, so a path such as "/media/a.png"
                    // must carry its own leading slash.
                    ImageUtility.loadProduct(mContext, "https://app.example" + pItem.getProductImage(), holder.ivProduct, R.drawable.ic_launcher);
                } else {
                    ImageUtility.loadProduct(mContext, "", holder.ivProduct, R.drawable.ic_launcher);
                }
            }
        } else {
            // Reached only when the backing list is empty: the name view shows the unavailable
            // text and the image gets an empty URL.
            holder.tvProductName.setText(R.string.item_unavailable);
            ImageUtility.loadProduct(mContext, "", holder.ivProduct, R.drawable.ic_launcher);

        }


        return v;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }




    /**
     * Caches the row's child views so they are looked up once per inflated view.
     */
    private static class ItemHolder {
        public TextView tvProductName, tvProductDescription, tvProductQuantity;
        public ImageView ivProduct;
    }
}
