/*
 * Adapts ProductInfo to rows of a search result list. It overrides count and item lookup to read
 * its own list field, and hands the filling of each row to ProductGridAdapter.showProduct so rows
 * match the grid cells.
 */
package com.dalrovex.foodex.feature_modules.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dalrovex.foodex.R;
import com.dalrovex.foodex.feature_modules.order.ProductInfo;

import java.util.ArrayList;

/**
 * Rows of the product search result on the order screens: image, name and DP price. The layout
 * resource given to the constructor is not used; every row uses order_product_list_item.
 */
public class ProductListAdapter extends ArrayAdapter<ProductInfo> {

    private Context mContext;
    private ArrayList<ProductInfo> productInfoList;

    public ProductListAdapter(Context context, int resource, ArrayList<ProductInfo> productInfoList) {
        // ArrayAdapter keeps the constructor's list as its own backing list. Because getCount and
        // getItem read productInfoList, after updateData the ArrayAdapter's own add, remove, clear
        // and filtering still act on the old list, not on the list being shown.
        super(context, resource, productInfoList);
        this.mContext = context;
        this.productInfoList = productInfoList;
    }

    /**
     * Swaps the list reference; call notifyDataSetChanged afterwards.
     */
    public void updateData(ArrayList<ProductInfo> productInfoList) {
        this.productInfoList = productInfoList;
    }

    @Override
    public int getCount() {
        return productInfoList.size();
    }

    @Override
    public ProductInfo getItem(int position) {
        return productInfoList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.order_product_list_item, parent, false);
        }
        ProductGridAdapter.showProduct(mContext, convertView, getItem(position));
        return convertView;
    }
}
