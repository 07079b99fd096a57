/*
 * Provides the drawer entry that shows a route list. Its view inflates a parent layout, and
 * RouteList is placed into that layout's container as a child fragment. The argument constructor
 * passes the drawer's title, icon, text size and color to NavDrawerItem.
 */
package com.dalrovex.foodex.sliding_menu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidhive.info.materialdesign.model.Divider;
import androidhive.info.materialdesign.model.NavDrawerItem;

import com.dalrovex.foodex.R;
import com.dalrovex.foodex.feature_modules.customers.fragments.RouteList;

@SuppressWarnings("ALL")
public class NewCustomers extends NavDrawerItem {

    /**
     * A public no-argument constructor lets the framework recreate the fragment.
     */
    public NewCustomers() {
        super();
    }

    @SuppressLint("ValidFragment")
    public NewCustomers(Activity context, boolean showNotify, String title, int selectorImageView
            , int textSize, int textColor, Divider... params) {
        super(context, showNotify, title, selectorImageView,
                textSize, textColor, params);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.parent_layout, container, false);
        // The container id is given to initialize before addFragment places RouteList.
        initialize(R.id.fpa_container);
        addFragment(new RouteList());
        return mView;
    }

}
