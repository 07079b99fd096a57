/*
 * Gson model of one distributor in the distributors list reply. Each field is bound to its JSON
 * key by @SerializedName and only read through getters; an absent key leaves a number at 0 and
 * name at null.
 */
package com.dalrovex.foodex.retrofit_api.common_api_calls.distributors.src_gen;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One distributor.
 */
public class Result {

    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("assigned_to")
    @Expose
    private long assignedTo;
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

    public long getAssignedTo() {
        return assignedTo;
    }

    public long getDateCreated() {
        return dateCreated;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }
}
