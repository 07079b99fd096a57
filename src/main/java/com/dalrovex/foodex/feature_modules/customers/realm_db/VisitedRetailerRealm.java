/*
 * Realm-stored record of a visit, keyed by tsync_id, which Gson can also read from or write to
 * JSON under the snake_case names given by @SerializedName. Besides the visit time, code, type,
 * client value and location, it carries timestamps plus success and message fields. It also has
 * two local flags, complete and sync, that carry no Gson annotations.
 */
package com.dalrovex.foodex.feature_modules.customers.realm_db;

import com.dalrovex.foodex.feature_modules.order.realm_db.LocationRealm;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public
class VisitedRetailerRealm extends RealmObject {


    /**
     * Realm uses the Java field names as column names, and here those names match the JSON keys.
     * Each constant can therefore be used in queries such as equalTo(COLUMN_VISITED_CLIENT_SYNC,
     * false).
     */
    public static final String COLUMN_VISITED_CLIENT_TSYNC_ID = "tsync_id";
    public static final String COLUMN_VISITED_CLIENT_ID = "id";
    public static final String COLUMN_VISITED_CLIENT_LAST_UPDATED = "last_updated";
    public static final String COLUMN_VISITED_CLIENT_SYNC = "sync";
    public static final String COLUMN_VISITED_CLIENT_COMPLETE = "complete";


    /**
     * As the primary key, tsync_id allows at most one stored visit per value. A plain insert with
     * an existing key throws, while copyToRealmOrUpdate or insertOrUpdate replaces the stored row.
     */
    @PrimaryKey
    @SerializedName("tsync_id")
    @Expose
    private String tsync_id;
    /**
     * Boxed types let id and the other Long and Boolean fields stay null when the JSON lacks the
     * key, so an absent value stays distinct from zero or false.
     */
    @SerializedName("id")
    @Expose
    private Long id;
    @SerializedName("visit_time")
    @Expose
    private Long visit_time;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("client")
    @Expose
    private Long client;
    /**
     * Stored as a link to a LocationRealm row, and parsed from the nested location object in JSON.
     */
    @SerializedName("location")
    @Expose
    private LocationRealm location;
    @SerializedName("last_updated")
    @Expose
    private Long last_updated;
    @SerializedName("date_created")
    @Expose
    private Long date_created;
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private String message;
    private boolean complete;
    private boolean sync;

    public String getTsync_id() {
        return tsync_id;
    }

    public void setTsync_id(String tsync_id) {
        this.tsync_id = tsync_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getVisit_time() {
        return visit_time;
    }

    public void setVisit_time(Long visit_time) {
        this.visit_time = visit_time;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getClient() {
        return client;
    }

    public void setClient(Long client) {
        this.client = client;
    }

    public LocationRealm getLocation() {
        return location;
    }

    public void setLocation(LocationRealm location) {
        this.location = location;
    }

    public Long getLast_updated() {
        return last_updated;
    }

    public void setLast_updated(Long last_updated) {
        this.last_updated = last_updated;
    }

    public Long getDate_created() {
        return date_created;
    }

    public void setDate_created(Long date_created) {
        this.date_created = date_created;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public boolean isSync() {
        return sync;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }
}
