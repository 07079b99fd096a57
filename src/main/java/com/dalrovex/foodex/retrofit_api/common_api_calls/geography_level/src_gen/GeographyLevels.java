package com.dalrovex.foodex.retrofit_api.common_api_calls.geography_level.src_gen;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of GET /api/geography-level/ (not paged).
 */
public class GeographyLevels {

    @SerializedName("count")
    @Expose
    private Long count;
    @SerializedName("results")
    @Expose
    private List<Result> results;

    public Long getCount() {
        return count;
    }

    public List<Result> getResults() {
        return results;
    }
}
