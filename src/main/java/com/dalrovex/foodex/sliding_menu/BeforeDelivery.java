/*
 * Navigation-drawer entry for the before-delivery section. It inflates the shared parent layout,
 * hands its container id to the base class, and adds a new BeforeDeliveryRetailerList fragment.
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
import com.dalrovex.foodex.feature_modules.before_delivery.fragments.BeforeDeliveryRetailerList;

public class BeforeDelivery extends NavDrawerItem {

    public BeforeDelivery() {
        super();
    }


    /**
     * The ValidFragment lint warning is suppressed because this constructor takes arguments. The
     * no-argument constructor above is kept.
     */
    @SuppressLint("ValidFragment")
    public BeforeDelivery(Activity context, boolean showNotify, String title, int selectorImageView, int textSize, int textColor, Divider... params) {
        super(context, showNotify, title, selectorImageView, textSize, textColor, params);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView;
        mView = inflater.inflate(R.layout.parent_layout, container, false);
        // The container id comes from parent_layout, which was inflated on the previous line, and
        // is set before the fragment is added.
        initialize(R.id.fpa_container);

        // A fresh retailer list instance is created on each onCreateView call.
        addFragment(new BeforeDeliveryRetailerList());
        return mView;
    }

}
