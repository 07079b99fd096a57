/*
 * Drawer item for transaction history: it inflates the shared parent layout, sets its
 * fpa_container as the child-fragment host, and opens TransactionHistoryRouteList there as the
 * starting screen.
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
import com.dalrovex.foodex.feature_modules.transaction_history.fragments.TransactionHistoryRouteList;

public class TransactionHistory extends NavDrawerItem {

    /**
     * Android recreates fragments through this public no-argument constructor; the argument-taking
     * constructor below is kept only with its lint warning suppressed.
     */
    public TransactionHistory() {
    }

    @SuppressLint("ValidFragment")
    public TransactionHistory(Activity context, boolean showNotify, String title, int selectorImageView, int textSize, int textColor, Divider... params) {
        super(context, showNotify, title, selectorImageView, textSize, textColor, params);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.parent_layout, container, false);
        initialize(R.id.fpa_container);
        addFragment(new TransactionHistoryRouteList());

        return mView;
    }
}
