/*
 * Realm-persisted retailer record holding its identifiers, name, image, comments, active flag,
 * timestamps, assigned value, and linked address and phone objects, with string constants for
 * building queries against its columns. Callers create or load an instance and change it through
 * the setters; on a managed instance those setters write through to Realm, so they must run inside
 * a write transaction.
 */
package com.dalrovex.foodex.feature_modules.customers.realm_db;

import com.dalrovex.foodex.realm_db.general_tables.AddressRealm;
import com.dalrovex.foodex.realm_db.general_tables.PhoneRealm;

import io.realm.RealmObject;

public class RetailerRealm extends RealmObject {


    private long retailerId;
    private String code;
    private long serverId;
    private String tsyncId;
    private String referenceId;
    private String image;
    private String name;
    private String comments;
    private boolean isActive;
    private long dateCreated;
    private long lastUpdated;
    /**
     * Address and phone are stored as links to rows in their own Realm tables and stay null until
     * set.
     */
    private AddressRealm addressRealm;
    private PhoneRealm phoneRealm;
    private long assignedTo;

    /**
     * Setting isActive to false matches the Java default, so a newly built retailer reads as
     * inactive until setActive(true) is called.
     */
    public RetailerRealm() {
        isActive = false;
    }



    public long getAssignedTo() {
        return assignedTo;
    }

    public void setAssignedTo(long assignedTo) {
        this.assignedTo = assignedTo;
    }

    public long getRetailerId() {
        return retailerId;
    }

    public void setRetailerId(long retailerId) {
        this.retailerId = retailerId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public String getTsyncId() {
        return tsyncId;
    }

    public void setTsyncId(String tsyncId) {
        this.tsyncId = tsyncId;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    /**
     * The argument is stored in name, the column that COLUMN_NAME refers to.
     */
    public void setName(String fullName) {
        this.name = fullName;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public long getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public AddressRealm getAddressRealm() {
        return addressRealm;
    }

    public void setAddressRealm(AddressRealm addressRealm) {
        this.addressRealm = addressRealm;
    }

    public PhoneRealm getPhoneRealm() {
        return phoneRealm;
    }

    public void setPhoneRealm(PhoneRealm phoneRealm) {
        this.phoneRealm = phoneRealm;
    }

    /**
     * Except for the two phone constants, each constant here equals a field name in this class, so
     * a query such as equalTo(COLUMN_ID, id) targets that field. If a field is renamed without
     * updating its constant, those queries fail at runtime.
     */
    public static final String COLUMN_ID = "retailerId";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_CODE = "code";
    public static final String COLUMN_SERVER_ID = "serverId";
    public static final String COLUMN_RETAILER_LAST_UPDATED = "lastUpdated";
    public static final String COLUMN_TSYNC_ID = "tsyncId";
    public static final String COLUMN_PHONE_OWNER = "phoneNumber";
    public static final String COLUMN_PHONE = "phoneNumber";
    public static final String COLUMN_ASSIGNED_TO = "assignedTo";

}
