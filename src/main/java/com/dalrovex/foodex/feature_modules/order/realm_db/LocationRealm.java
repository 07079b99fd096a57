/*
 * Realm-stored location record that Gson can also fill from JSON, using the keys given in
 * @SerializedName.
 */
package com.dalrovex.foodex.feature_modules.order.realm_db;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class LocationRealm extends RealmObject {
    /**
     * Realm primary key, so a second object with the same id cannot be inserted as new, only
     * updated.
     */
    @SerializedName("id")
    @Expose
    @PrimaryKey
    private long id;
    /**
     * Coordinates and accuracy are kept as text, so any numeric use must parse them first.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    @SerializedName("accuracy")
    @Expose
    private String accuracy;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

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

    public String getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

}
