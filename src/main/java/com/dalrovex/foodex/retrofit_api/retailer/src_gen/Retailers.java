package com.dalrovex.foodex.retrofit_api.retailer.src_gen;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of GET /api/foodex-retailers/.
 */
public class Retailers {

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
