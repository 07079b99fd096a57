/*
 * Realm-stored record of one geography entry, holding its id, code, type, level, name, parent id
 * and last-updated time, with plain getters and setters. Query code filters through the COLUMN_
 * string constants, which must equal the field names. COLUMN_TYPE and COLUMN_GEOGRAPHY_TYPE both
 * name the same geographyType field, so either constant selects it.
 */
package com.dalrovex.foodex.realm_db.geography;

import io.realm.RealmObject;
import io.realm.annotations.Index;

public class GeographyRealm extends RealmObject {

    public static final String COLUMN_ID = "geographyId";
    public static final String COLUMN_TYPE = "geographyType";
    public static final String COLUMN_LEVEL = "geographyLevel";
    public static final String COLUMN_PARENT = "parent";
    public static final String COLUMN_GEOGRAPHY_TYPE = "geographyType";
    public static final String COLUMN_GEOGRAPHY_LAST_UPDATED = "lastUpdated";
    public static final String COLUMN_GEOGRAPHY_NMAE = "name";

    @Index
    private long geographyId;
    private String code;
    /**
     * Type, level and name are all indexed, which speeds equality filters on these fields.
     */
    @Index
    private String geographyType;
    @Index
    private Long geographyLevel;
    @Index
    private String name;
    /**
     * Parent is a plain long id, not a link; resolving it means querying again by geographyId.
     */
    private long parent;
    private long lastUpdated;


    public long getGeographyId() {
        return geographyId;
    }

    public void setGeographyId(long geographyId) {
        this.geographyId = geographyId;
    }


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getGeographyType() {
        return geographyType;
    }

    public void setGeographyType(String geographyType) {
        this.geographyType = geographyType;
    }

    public Long getGeographyLevel() {
        return geographyLevel;
    }

    public void setGeographyLevel(Long geographyLevel) {
        this.geographyLevel = geographyLevel;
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
}
