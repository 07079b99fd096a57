/*
 * Realm-stored route record holding a numeric id, name, type, owning client id and two long
 * timestamps, each with a plain getter and setter. The four COLUMN_ constants give the field names
 * used in queries; type and dateCreated have no constant and are named by literal where filtered.
 * No field is indexed or marked as primary key.
 */
package com.dalrovex.foodex.realm_db.route;

import io.realm.RealmObject;

public class RouteRealm extends RealmObject {

    public static final String COLUMN_ROUTE_ID = "routeId";
    public static final String COLUMN_ROUTE_NAME = "name";
    public static final String COLUMN_ROUTE_LAST_UPDATED = "lastUpdated";
    public static final String COLUMN_ROUTE_PARENT_CLIENT = "parentClient";

    private long routeId;
    private String name;
    private String type;
    /**
     * Numeric id of the client this route belongs to, kept as a plain long rather than a Realm
     * link.
     */
    private long parentClient;
    private long dateCreated;
    private long lastUpdated;

    public long getRouteId() {
        return routeId;
    }

    public void setRouteId(long routeId) {
        this.routeId = routeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getParentClient() {
        return parentClient;
    }

    public void setParentClient(long parentClient) {
        this.parentClient = parentClient;
    }

    public long getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }
}
