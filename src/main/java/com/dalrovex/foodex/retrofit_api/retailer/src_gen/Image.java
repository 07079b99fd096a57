/*
 * Gson model of the image object nested in a retailer record, holding its numeric id and path as
 * parsed, with read-only getters.
 */
package com.dalrovex.foodex.retrofit_api.retailer.src_gen;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The retailer's profile image; relativeUrl is a path on the image host.
 */
public class Image {

    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("relative_url")
    @Expose
    private String relativeUrl;

    public long getId() {
        return id;
    }

    public String getRelativeUrl() {
        return relativeUrl;
    }
}
