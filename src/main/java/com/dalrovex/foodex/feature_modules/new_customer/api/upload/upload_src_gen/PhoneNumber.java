/*
 * Pairs a phone string with an owner string in a write-only request part. The caller sets the
 * values, and only Gson reads them when the body is serialized.
 */
package com.dalrovex.foodex.feature_modules.new_customer.api.upload.upload_src_gen;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Phone of a new retailer.
 */
public class PhoneNumber {

    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("owner")
    @Expose
    private String owner;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }
}
