/*
 * Realm row holding one location as three strings; values are stored exactly as the caller passes
 * them, with no parsing or range check, so whatever number format the caller picks reaches the
 * store unchanged.
 */
package com.dalrovex.foodex.realm_db.general_tables;

import io.realm.RealmObject;

/**
 * Coordinates of a new customer's address, kept as strings.
 */
public class LocationsRealm extends RealmObject {
    private String latitude;
    private String longitude;
    private String accuracy;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }
}
