/*
 * Gson model shared by every per-table status class, read through two getters. A missing deleted
 * key leaves the list null, not empty, so callers check it before iterating.
 */
package com.dalrovex.foodex.retrofit_api.status.src_gen;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Status of one table in Data: its last change time and the ids deleted on the server.
 * Each table has its own subclass; the simple class name is its ApiStatusRealm title.
 */
public class TableStatus {

    @SerializedName("last_updated")
    @Expose
    private long lastUpdated;
    @SerializedName("deleted")
    @Expose
    private List<Long> deleted;

    public long getLastUpdated() {
        return lastUpdated;
    }

    public List<Long> getDeleted() {
        return deleted;
    }
}
