package com.dalrovex.foodex.feature_modules.news.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of GET /api/news/.
 */
public class Alerts {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("next")
    @Expose
    private String next;
    @SerializedName("results")
    @Expose
    private List<Result> results;

    public boolean getSuccess() {
        return success;
    }

    public String getNext() {
        return next;
    }

    public List<Result> getResults() {
        return results;
    }
}
