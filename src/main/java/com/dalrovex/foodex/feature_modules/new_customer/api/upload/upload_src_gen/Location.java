/*
 * Carries a retailer's coordinates as strings in a write-only request part. A field that is never
 * set stays null, and Gson by default leaves null fields out of the JSON.
 */
package com.dalrovex.foodex.feature_modules.new_customer.api.upload.upload_src_gen;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Where a new retailer was registered.
 */
public class Location {

    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
