/*
 * Realm stores both fields, but the class offers no accessors for them.
 */
package com.dalrovex.foodex.realm_db.distributor;

import io.realm.RealmObject;

/**
 * Coordinates of a distributor's address, kept as strings.
 */
public class LocationDistributor extends RealmObject {
    private String latitude;
    private String longitude;
}
