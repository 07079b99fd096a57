/*
 * A Realm model of an upazila record with the same field set as DistrictRealm. Only name, parent
 * and the write-only upazila_id have accessors, and Realm keeps the other fields without any code
 * here touching them.
 */
package com.dalrovex.foodex.realm_db.area_stats;

import io.realm.RealmObject;

/**
 * The upazila of an address; parent is the id of its district.
 */
public class UpazilasRealm extends RealmObject {
    private long date_created;
    private String code;
    private String key;
    private boolean is_deleted;
    private String context;
    private long last_updated;
    private String name;
    private long parent;
    private String type;
    private String shortName;
    private String shortCode;
    private String reference_id;
    private boolean is_locked;
    private boolean is_active;
    /**
     * This is not a primary key, so Realm allows several rows with the same upazila_id.
     */
    private long upazila_id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getParent() {
        return parent;
    }

    public void setParent(long parent) {
        this.parent = parent;
    }

    public void setUpazila_id(long upazila_id) {
        this.upazila_id = upazila_id;
    }
}
