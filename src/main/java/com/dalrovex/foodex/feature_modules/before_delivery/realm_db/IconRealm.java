/*
 * Realm stores all six fields; code reads back only relative_url, through its getter.
 */
package com.dalrovex.foodex.feature_modules.before_delivery.realm_db;

import io.realm.RealmObject;

/**
 * A product's picture; relative_url is appended to the server address. It comes only nested in a
 * product's JSON, and without a primary key each import stores a new one.
 */
public class IconRealm extends RealmObject {
    private Integer id;
    private String name;
    private String description;
    private String file;
    private String relative_url;
    private String tsync_id;

    public String getRelative_url() {
        return relative_url;
    }
}
