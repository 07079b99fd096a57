/*
 * Gson wrapper whose only field is the data object; getData returns null when the reply lacks that
 * key.
 */
package com.dalrovex.foodex.retrofit_api.status.src_gen;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of GET /api/status/: the per-table status block.
 */
public class UpdateStatus {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }
}
