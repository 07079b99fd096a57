/*
 * Set only in the constructor and read through getters; unitPrice stays text, so formatting or
 * summing it needs a parse.
 */
package com.dalrovex.foodex.feature_modules.customers.model.last_transaction;

/**
 * One line of a past transaction: quantity, product name and unit price as stored (text).
 */
public class TransactionBreakdownInfo {

    /**
     * The line total is not stored; it is quantity times the parsed unitPrice.
     */
    private long quantity;
    private String name;
    private String unitPrice;

    public TransactionBreakdownInfo(long quantity, String name, String unitPrice) {
        this.quantity = quantity;
        this.name = name;
        this.unitPrice = unitPrice;
    }

    public long getQuantity() {
        return quantity;
    }

    public String getName() {
        return name;
    }

    public String getUnitPrice() {
        return unitPrice;
    }
}
