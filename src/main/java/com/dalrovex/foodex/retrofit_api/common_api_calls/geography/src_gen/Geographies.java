package com.dalrovex.foodex.retrofit_api.common_api_calls.geography.src_gen;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of GET /api/geography/.
 */
public class Geographies {

    @SerializedName("count")
    @Expose
    private Long count;
    @SerializedName("next")
    @Expose
    private String next;
    @SerializedName("results")
    @Expose
    private List<Result> results;

    public Long getCount() {
        return count;
    }

    public String getNext() {
        return next;
    }

    public List<Result> getResults() {
        return results;
    }
}
