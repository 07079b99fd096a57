/*
 * Adapts a list of ProductInfo to a grid, recycling cell views and filling each one through
 * showProduct. ProductListAdapter calls the same showProduct for its rows, so both screens render
 * a product the same way. The adapter holds the caller's list reference and reads whatever that
 * list holds whenever the grid asks for counts or views.
 */
package com.dalrovex.foodex.feature_modules.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrovex.base.utility.Validator;
import com.dalrovex.foodex.R;
import com.dalrovex.foodex.feature_modules.order.ProductInfo;
import com.dalrovex.foodex.utility.views.ImageUtility;

import java.util.ArrayList;

/**
 * Grid of products for one category page: image, name and DP price per cell.
 */
public class ProductGridAdapter extends BaseAdapter {

    /**
     * Must not be null, since getCount, getItem and getItemId call it directly.
     */
    private ArrayList<ProductInfo> gridItemList;
    private Context mContext;

    public ProductGridAdapter(ArrayList<ProductInfo> gridItemList, Context context) {
        this.gridItemList = gridItemList;
        this.mContext = context;
    }

    /**
     * Swaps the list reference; call notifyDataSetChanged afterwards.
     */
    public void setGridItemList(ArrayList<ProductInfo> gridItemList) {
        this.gridItemList = gridItemList;
    }

    @Override
    public int getCount() {
        return gridItemList.size();
    }

    @Override
    public ProductInfo getItem(int position) {
        return gridItemList.get(position);
    }

    /**
     * The product id serves as the item id, so two entries for the same product report the same
     * id.
     */
    @Override
    public long getItemId(int position) {
        return gridItemList.get(position).getProduct_id();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A cell is inflated only when the grid offers no recycled view. showProduct sets the
        // name, the price and the image load on every call, so a recycled cell takes all three
        // from its new product.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.order_product_grid_item, parent, false);
        }
        showProduct(mContext, convertView, getItem(position));
        return convertView;
    }

    /**
     * Fills a product cell or row: name, DP price and image.
     */
    static void showProduct(Context context, View view, ProductInfo item) {
        ((TextView) view.findViewById(R.id.product_name)).setText(item.getProduct_name());
        ((TextView) view.findViewById(R.id.product_price)).setText(String.format("%s %s",
                context.getString(R.string.currency_sign), item.getProduct_price_dp()));
        ImageView productImage = (ImageView) view.findViewById(R.id.product_image);
        // The stored image path is relative and is appended to the host, as for inventory rows.
        if (Validator.blankCheck(item.getProduct_image()) && !ImageUtility.BROKEN_LINK.equals(item.getProduct_image())) {
            ImageUtility.loadProduct(context, "https://app.example" + item.getProduct_image(), productImage, R.drawable.ic_launcher);
        } else {
            ImageUtility.loadProduct(context, "", productImage, R.drawable.ic_launcher);
        }
    }
}
