/*
 * Callbacks from the order details list: delete, or change quantity, at a row position.
 */
package com.dalrovex.foodex.feature_modules.before_delivery.adapter;

public interface RowClick {
    void onDeletedClicked(int position);
    void onQuantityUpdate(int position);

}
