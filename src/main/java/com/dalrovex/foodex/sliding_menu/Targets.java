/*
 * Drawer item that shows the target report: it inflates the shared parent layout, makes its
 * fpa_container the host for child fragments, and places a FragmentTargetReport there as the first
 * screen.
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
import com.dalrovex.foodex.feature_modules.targets.fragments.FragmentTargetReport;

public class Targets extends NavDrawerItem {

    /**
     * The public no-argument constructor lets Android recreate this fragment; the constructor
     * below needs the lint suppression because it takes arguments.
     */
    public Targets() {
    }

    @SuppressLint("ValidFragment")
    public Targets(Activity context, boolean showNotify, String title, int selectorImageView, int textSize, int textColor, Divider... params) {
        super(context, showNotify, title, selectorImageView, textSize, textColor, params);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.parent_layout, container, false);
        initialize(R.id.fpa_container);
        addFragment(new FragmentTargetReport());

        return mView;
    }
}
