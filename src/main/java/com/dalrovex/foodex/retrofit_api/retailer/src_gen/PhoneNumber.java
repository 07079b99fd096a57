/*
 * Gson model of the phone_number object nested in a retailer record: server id, number and owner
 * name; a missing id reads as 0 and missing strings as null.
 */
package com.dalrovex.foodex.retrofit_api.retailer.src_gen;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The retailer's phone.
 */
public class PhoneNumber {

    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("owner")
    @Expose
    private String owner;

    public long getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getOwner() {
        return owner;
    }
}
