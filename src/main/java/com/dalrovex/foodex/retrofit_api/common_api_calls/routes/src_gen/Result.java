/*
 * Gson model of one route in the routes list reply. Fields map to JSON keys by @SerializedName and
 * are all primitive or String, so a missing key, parent_client included, reads back as 0 rather
 * than null.
 */
package com.dalrovex.foodex.retrofit_api.common_api_calls.routes.src_gen;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One route; parentClient is the distributor id.
 */
public class Result {

    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("parent_client")
    @Expose
    private long parentClient;
    @SerializedName("date_created")
    @Expose
    private long dateCreated;
    @SerializedName("last_updated")
    @Expose
    private long lastUpdated;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getParentClient() {
        return parentClient;
    }

    public long getDateCreated() {
        return dateCreated;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }
}
