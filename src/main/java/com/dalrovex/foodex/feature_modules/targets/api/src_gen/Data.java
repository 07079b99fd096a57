/*
 * A read-only Gson model of one month's target table; its fields come only from the reply and are
 * exposed through getters.
 */
package com.dalrovex.foodex.feature_modules.targets.api.src_gen;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The target table of one month: a header row and rows of cells.
 */
public class Data {

    @SerializedName("headers")
    @Expose
    private List<String> headers;
    /**
     * Each inner list is one row of cell strings, and nothing here ties its length to the length
     * of headers.
     */
    @SerializedName("targets")
    @Expose
    private List<List<String>> targets;
    @SerializedName("month")
    @Expose
    private String month;
    /**
     * If absent from the reply it stays 0, while absent lists and strings stay null.
     */
    @SerializedName("last_updated")
    @Expose
    private long lastUpdated;
    @SerializedName("target_for")
    @Expose
    private String targetFor;

    public List<String> getHeaders() {
        return headers;
    }

    public List<List<String>> getTargets() {
        return targets;
    }

    public String getMonth() {
        return month;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public String getTargetFor() {
        return targetFor;
    }
}
