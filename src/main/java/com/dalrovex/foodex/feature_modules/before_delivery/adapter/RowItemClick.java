/*
 * Callbacks from the order list, keyed by order tsync id; checkOffline reports a tick on an order
 * without a positive id.
 */
package com.dalrovex.foodex.feature_modules.before_delivery.adapter;

public interface RowItemClick {
    void goNextFragment(String id);
    void onCheckboxClicked(boolean status, String id);
    void onDeletedClicked(boolean status, String id);
    void checkOffline(boolean status);
}
