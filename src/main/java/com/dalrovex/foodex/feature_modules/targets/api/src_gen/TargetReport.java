/*
 * A Gson reply wrapper: isSuccess reports the server's flag, and getData returns the per-month
 * tables, or null when the key is absent.
 */
package com.dalrovex.foodex.feature_modules.targets.api.src_gen;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of GET /api/target-achieved/: one Data per month.
 */
public class TargetReport {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("data")
    @Expose
    private List<Data> data;

    public boolean isSuccess() {
        return success;
    }

    public List<Data> getData() {
        return data;
    }
}
