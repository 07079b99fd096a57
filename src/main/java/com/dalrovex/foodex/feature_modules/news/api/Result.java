/*
 * A read-only model of one news item, filled only by Gson from the reply and exposed through
 * getters.
 */
package com.dalrovex.foodex.feature_modules.news.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One news item, shown between startTime and endTime (epoch ms).
 */
public class Result {

    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("details")
    @Expose
    private String details;
    /**
     * A missing start_time or end_time leaves the primitive at 0 rather than null, so callers
     * cannot tell an absent time from epoch 0.
     */
    @SerializedName("start_time")
    @Expose
    private long startTime;
    @SerializedName("end_time")
    @Expose
    private long endTime;
    @SerializedName("last_updated")
    @Expose
    private long lastUpdated;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDetails() {
        return details;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }
}
