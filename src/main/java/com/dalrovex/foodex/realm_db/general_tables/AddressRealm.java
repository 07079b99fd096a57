/*
 * A Realm model of a customer address that links to DistrictRealm and UpazilasRealm objects and
 * stores the geography as a plain id. Street, the two links and geography can be read and written,
 * while id can only be written.
 */
package com.dalrovex.foodex.realm_db.general_tables;

import com.dalrovex.foodex.realm_db.area_stats.DistrictRealm;
import com.dalrovex.foodex.realm_db.area_stats.UpazilasRealm;

import io.realm.RealmObject;

/**
 * A customer's address. geography is the id of its GeographyRealm; district and upazila are
 * linked objects and may be null.
 */
public class AddressRealm extends RealmObject {
    private long id;
    private String street;
    private String code;
    /**
     * code and locationRealm have no accessors here, so none of these methods reads or writes
     * them.
     */
    private LocationsRealm locationRealm;
    private DistrictRealm districtRealm;
    private UpazilasRealm upazilasRealm;
    /**
     * A plain long rather than a link, so it reads 0 when never set, and Realm does not check that
     * the matching GeographyRealm exists.
     */
    private long geography;

    public void setId(long id) {
        this.id = id;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public DistrictRealm getDistrictRealm() {
        return districtRealm;
    }

    public void setDistrictRealm(DistrictRealm districtRealm) {
        this.districtRealm = districtRealm;
    }

    public UpazilasRealm getUpazilasRealm() {
        return upazilasRealm;
    }

    public void setUpazilasRealm(UpazilasRealm upazilasRealm) {
        this.upazilasRealm = upazilasRealm;
    }

    public long getGeography() {
        return geography;
    }

    public void setGeography(long geography) {
        this.geography = geography;
    }
}
