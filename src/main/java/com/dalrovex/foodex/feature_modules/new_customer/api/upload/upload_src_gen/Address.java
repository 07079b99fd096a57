/*
 * Holds the address part of a retailer upload as a Gson model. Each field is read and written
 * under the JSON key named in its @SerializedName, and @Expose marks it for a Gson instance set up
 * to honour that annotation.
 */
package com.dalrovex.foodex.feature_modules.new_customer.api.upload.upload_src_gen;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Address {

    @SerializedName("geography")
    @Expose
    private Long geography;
    @SerializedName("street")
    @Expose
    private String street;
    @SerializedName("location")
    @Expose
    private Location location;

    /**
     * No args constructor for use in serialization
     * 
     */
    public Address() {
    }

    /**
     * Sets all three fields directly without checks, and null is accepted for each.
     */
    public Address(Long geography, String street, Location location) {
        super();
        this.geography = geography;
        this.street = street;
        this.location = location;
    }

    public Long getGeography() {
        return geography;
    }

    public void setGeography(Long geography) {
        this.geography = geography;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

}
