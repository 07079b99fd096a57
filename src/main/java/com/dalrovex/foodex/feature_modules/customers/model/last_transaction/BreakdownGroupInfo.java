/*
 * Holds one transaction's creation time, its total as text and the breakdown entries under it, all
 * filled and read through plain getters and setters.
 */
package com.dalrovex.foodex.feature_modules.customers.model.last_transaction;

import java.util.ArrayList;

public class BreakdownGroupInfo {

    private long txCreatedTime;
    private String txTotal;
    /**
     * Starts as an empty list, so callers can add entries through the getter before any set call;
     * the setter swaps in a different list object rather than changing the contents of this one.
     */
    private ArrayList<TransactionBreakdownInfo> breakDownItems = new ArrayList<>();

    public long getTxCreatedTime() {
        return txCreatedTime;
    }

    public void setTxCreatedTime(long txCreatedTime) {
        this.txCreatedTime = txCreatedTime;
    }

    public String getTxTotal() {
        return txTotal;
    }

    public void setTxTotal(String txTotal) {
        this.txTotal = txTotal;
    }

    public ArrayList<TransactionBreakdownInfo> getBreakDownItems() {
        return breakDownItems;
    }

    public void setBreakDownItems(ArrayList<TransactionBreakdownInfo> breakDownItems) {
        this.breakDownItems = breakDownItems;
    }
}
