/*
 * Realm-stored record of one geography level: an indexed numeric id, a code, a name, a numeric
 * level, a parent id and two long timestamps, each read and written through plain getter/setter
 * pairs. The COLUMN_ constants hold field names as strings for query code, so each must match its
 * private field name exactly, because Realm resolves query fields by name.
 */
package com.dalrovex.foodex.realm_db.geography;

import io.realm.RealmObject;
import io.realm.annotations.Index;

public class GeographyLevelRealm extends RealmObject {

    public static final String COLUMN_GEO_LEVEL_ID = "geoLevelId";
    public static final String COLUMN_GEO_LEVEL = "level";
    public static final String COLUMN_GEO_LAVEL_LAST_UPDATED = "lastUpdated";
    public static final String COLUMN_GEO_LAVEL_DATE_CREATED = "dateCreated";
    public static final String COLUMN_GEO_LAVEL_NAME = "name";

    @Index
    private long geoLevelId;
    private String code;
    private String name;
    private long level;
    /**
     * Parent is kept as a bare numeric id rather than a Realm link, so finding the parent level
     * takes a separate query on geoLevelId.
     */
    private long parent;
    private long lastUpdated;
    private long dateCreated;

    public long getGeoLevelId() {
        return geoLevelId;
    }

    public void setGeoLevelId(long geoLevelId) {
        this.geoLevelId = geoLevelId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getLevel() {
        return level;
    }

    public void setLevel(long level) {
        this.level = level;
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

    public long getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public long getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }
}
