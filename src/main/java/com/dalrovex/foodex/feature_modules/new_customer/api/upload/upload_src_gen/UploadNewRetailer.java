/*
 * A request body for creating or updating a retailer, filled through setters and turned into JSON
 * by Gson. The nested PhoneNumber, Image and Address objects become nested JSON objects under
 * phone_number, image and address. Nothing in Java reads the fields back.
 */
package com.dalrovex.foodex.feature_modules.new_customer.api.upload.upload_src_gen;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of POST /api/retailers/ and PUT /api/retailers/{id}/; assignedTo is the route id.
 */
public class UploadNewRetailer {

    @SerializedName("tsync_id")
    @Expose
    private String tsyncId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("remark")
    @Expose
    private String remark;
    @SerializedName("phone_number")
    @Expose
    private PhoneNumber phoneNumber;
    /**
     * This is a boxed Long, so leaving it unset gives null, which Gson by default leaves out
     * instead of sending 0.
     */
    @SerializedName("assigned_to")
    @Expose
    private Long assignedTo;
    @SerializedName("image")
    @Expose
    private Image image;
    @SerializedName("address")
    @Expose
    private Address address;

    public void setTsyncId(String tsyncId) {
        this.tsyncId = tsyncId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setPhoneNumber(PhoneNumber phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setAssignedTo(Long assignedTo) {
        this.assignedTo = assignedTo;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public void setAddress(Address address) {
        this.address = address;
    }
}
