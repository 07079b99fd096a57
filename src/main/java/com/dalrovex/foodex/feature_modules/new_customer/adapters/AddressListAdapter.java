/*
 * Spinner adapter whose count and items come from a swappable list rather than from ArrayAdapter's
 * own storage.
 */
package com.dalrovex.foodex.feature_modules.new_customer.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Spinner adapter for AddressModel items, each drawn by ArrayAdapter from the given layout with its
 * toString(). setItems swaps the shown list without touching the list given to the constructor,
 * so a full list can be filtered again later.
 */
public class AddressListAdapter extends ArrayAdapter<AddressModel> {

    /**
     * The list the adapter reports from; getCount and getItem read it instead of ArrayAdapter's
     * own list.
     */
    private ArrayList<AddressModel> items;

    public AddressListAdapter(Context context, int resource, ArrayList<AddressModel> items) {
        // ArrayAdapter keeps the constructor's list for itself, while the overrides below answer
        // from items.
        super(context, resource, items);
        this.items = items;
    }

    public void setItems(ArrayList<AddressModel> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AddressModel getItem(int position) {
        // position must be below the current list's size, or get throws.
        return items.get(position);
    }
}
