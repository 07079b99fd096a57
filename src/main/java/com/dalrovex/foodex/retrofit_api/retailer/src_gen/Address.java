/*
 * Gson model of the address nested in a retailer record: its id, street text and a geography id
 * kept as Long so a JSON null is kept instead of becoming 0.
 */
package com.dalrovex.foodex.retrofit_api.retailer.src_gen;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The retailer's address; geography is the upazila's geography id and may be null.
 */
public class Address {

    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("street")
    @Expose
    private String street;
    @SerializedName("geography")
    @Expose
    private Long geography;

    public long getId() {
        return id;
    }

    public String getStreet() {
        return street;
    }

    public Long getGeography() {
        return geography;
    }
}
