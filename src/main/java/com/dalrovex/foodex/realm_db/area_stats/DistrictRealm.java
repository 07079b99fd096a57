/*
 * A Realm model of a district record. Realm stores every field, but only district_id, name and
 * parent have accessors here, and district_id can only be written.
 */
package com.dalrovex.foodex.realm_db.area_stats;

import io.realm.RealmObject;

/**
 * The district of an address; parent is the id of its GeographyRealm parent.
 */
public class DistrictRealm extends RealmObject {
    private long district_id;
    private String type;
    private String code;
    private String context;
    private String name;
    private String shortName;
    private String shortCode;
    private long parent;
    private boolean is_deleted;
    private boolean is_active;
    private long last_updated;
    private long date_created;
    private boolean is_locked;
    private String reference_id;
    private String key;

    public void setDistrict_id(long district_id) {
        this.district_id = district_id;
    }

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
}
