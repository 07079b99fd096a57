/*
 * Represents one new-customer registration as a Realm-persisted object. It holds scalar
 * identifiers, two status flags, two name strings, and links to profile image, address, location
 * and phone objects. Callers read and write it only through plain getters and setters. The COLUMN_
 * constants give four field names as strings for building Realm queries.
 */
package com.dalrovex.foodex.feature_modules.new_customer.realm_db;

import com.dalrovex.foodex.realm_db.general_tables.AddressRealm;
import com.dalrovex.foodex.realm_db.general_tables.ImageCommentRealm;
import com.dalrovex.foodex.realm_db.general_tables.LocationsRealm;
import com.dalrovex.foodex.realm_db.general_tables.PhoneRealm;

import io.realm.RealmObject;

public class RegistrationInfoRealm extends RealmObject{
    private long pk;
    private String tsyncId;
    private String fullName;
    private String comments;
    private long assignedTo;
    private long serverId;
    /**
     * Set through setComplete and queried by name through COLUMN_COMPLETE.
     */
    private boolean complete;
    /**
     * Set through setSync and queried by name through COLUMN_SYNC.
     */
    private boolean sync;
    /**
     * Realm stores these four fields as links to other RealmObjects rather than copies, and each
     * link stays null until a setter assigns it.
     */
    private ImageCommentRealm profileImage;
    private AddressRealm addressRealm;
    private LocationsRealm locationRealm;
    private PhoneRealm phoneRealm;
    private String distributorName;
    private String routeName;

    public long getPk() {
        return pk;
    }

    public void setPk(long pk) {
        this.pk = pk;
    }

    public String getTsyncId() {
        return tsyncId;
    }

    public void setTsyncId(String tsyncId) {
        this.tsyncId = tsyncId;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public long getAssignedTo() {
        return assignedTo;
    }

    public void setAssignedTo(long assignedTo) {
        this.assignedTo = assignedTo;
    }

    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public boolean isSync() {
        return sync;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }

    public ImageCommentRealm getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(ImageCommentRealm profileImage) {
        this.profileImage = profileImage;
    }

    public AddressRealm getAddressRealm() {
        return addressRealm;
    }

    public void setAddressRealm(AddressRealm addressRealm) {
        this.addressRealm = addressRealm;
    }

    public LocationsRealm getLocationRealm() {
        return locationRealm;
    }

    public void setLocationRealm(LocationsRealm locationRealm) {
        this.locationRealm = locationRealm;
    }

    public PhoneRealm getPhoneRealm() {
        return phoneRealm;
    }

    public void setPhoneRealm(PhoneRealm phoneRealm) {
        this.phoneRealm = phoneRealm;
    }

    public String getDistributorName() {
        return distributorName;
    }

    public void setDistributorName(String distributorName) {
        this.distributorName = distributorName;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    /**
     * Realm queries match fields by name, so each value must equal its field's name exactly. If
     * pk, tsyncId, complete or sync is renamed, the matching constant has to change too, or
     * queries that use it fail at runtime.
     */
    public static final String COLUMN_PK = "pk";
    public static final String COLUMN_TSYNC = "tsyncId";
    public static final String COLUMN_COMPLETE = "complete";
    public static final String COLUMN_SYNC = "sync";
}
