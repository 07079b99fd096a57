/*
 * Gson model of one retailer, with phone, address and image parsed into their own nested objects.
 * Each field is bound to its JSON key by @SerializedName and only read through getters. assignedTo
 * is boxed so null survives; id, timestamps and approved are primitives, so a missing key gives 0
 * or false. A nested object whose key is null or absent stays null, so callers check
 * getPhoneNumber, getAddress and getImage before calling into them.
 */
package com.dalrovex.foodex.retrofit_api.retailer.src_gen;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One retailer; also the reply of POST /api/retailers/ and PUT /api/retailers/{id}/.
 * assignedTo is the route id.
 */
public class Result {

    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("tsync_id")
    @Expose
    private String tsyncId;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("reference_id")
    @Expose
    private String referenceId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("remark")
    @Expose
    private String remark;
    @SerializedName("assigned_to")
    @Expose
    private Long assignedTo;
    @SerializedName("phone_number")
    @Expose
    private PhoneNumber phoneNumber;
    @SerializedName("address")
    @Expose
    private Address address;
    @SerializedName("image")
    @Expose
    private Image image;
    @SerializedName("approved")
    @Expose
    private boolean approved;
    @SerializedName("date_created")
    @Expose
    private long dateCreated;
    @SerializedName("last_updated")
    @Expose
    private long lastUpdated;

    public long getId() {
        return id;
    }

    public String getTsyncId() {
        return tsyncId;
    }

    public String getCode() {
        return code;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Null when the JSON gives null or omits the key; unboxing it into a long without a check
     * throws NullPointerException.
     */
    public Long getAssignedTo() {
        return assignedTo;
    }

    public PhoneNumber getPhoneNumber() {
        return phoneNumber;
    }

    public Address getAddress() {
        return address;
    }

    public Image getImage() {
        return image;
    }

    public boolean getApproved() {
        return approved;
    }

    public long getDateCreated() {
        return dateCreated;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }
}
