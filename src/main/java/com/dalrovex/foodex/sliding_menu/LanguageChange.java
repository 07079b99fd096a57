/*
 * Drawer entry that shows no screen of its own. Its work happens in awake, which sets the title
 * and opens a language-choice dialog. The dialog is built from two string arrays: one holds the
 * displayed labels, the other the matching language tags. The other lifecycle overrides only
 * delegate to the base class.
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
import com.dalrovex.foodex.utility.language.LanguageChangeListener;
import com.dalrovex.foodex.utility.language.LanguageChangeTool;

public class LanguageChange extends NavDrawerItem {
    public LanguageChange() {
        super();
    }

    @SuppressLint("ValidFragment")
    public LanguageChange(Activity context, boolean showNotify, String title, int selectorImageView, int textSize, int textColor, Divider... params) {
        super(context, showNotify, title, selectorImageView, textSize, textColor, params);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns no view, since this entry only opens a dialog from awake.
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void fire() {
        super.fire();
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void awake() {
        super.awake();
        // The title is set before the dialog opens, so it is in place while the dialog is shown.
        setTitle(getString(R.string.language_change_title));
        try {
            // The two arrays are passed in the same order, so position i in lang_dialog_items
            // corresponds to position i in lang_items_tag.
            LanguageChangeTool.showLanguageChangeDialog(getActivity(), getResources().getStringArray(R.array.lang_dialog_items), getResources().getStringArray(R.array.lang_items_tag), new LanguageChangeListener() {
                // Both callbacks are empty, so picking or skipping a language triggers nothing
                // further here.
                @Override
                public void onChangedLangage(String code) {
                }

                @Override
                public void noLanguageChange() {

                }
            });
        } catch (Exception exp) {
            // Failures from the resource lookups or the dialog are only printed, so awake returns
            // normally instead of throwing.
            exp.printStackTrace();
        }

    }

    @Override
    public void reload() {
        super.reload();
    }
}
