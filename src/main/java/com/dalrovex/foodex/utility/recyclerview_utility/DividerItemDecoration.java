/*
 * Subclass adding nothing: the constructor hands context and orientation straight to the support
 * library class, which does all measuring and drawing.
 */
package com.dalrovex.foodex.utility.recyclerview_utility;

import android.content.Context;

/**
 * A line of the theme's list divider between the rows of a RecyclerView.
 *
 * @see android.support.v7.widget.DividerItemDecoration orientation 1 is VERTICAL, 0 HORIZONTAL
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
