// Stands in for com.inqbarna:tablefixheaders' BaseTableAdapter (served by no registry); written
// from this app's callers: the cells a TableFixHeaders shows, row -1 / column -1 being the headers.
package com.inqbarna.tablefixheaders.adapters;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * This stub has none of the library's getWidth, getHeight or view-type methods, because
 * TableFixHeaders here measures the cells instead.
 */
public abstract class BaseTableAdapter {

    private final DataSetObservable observable = new DataSetObservable();

    /** Data rows, not counting the header row -1. */
    public abstract int getRowCount();

    /** Data columns, not counting the first column -1. */
    public abstract int getColumnCount();

    public abstract View getView(int row, int column, View convertView, ViewGroup parent);

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }
}
