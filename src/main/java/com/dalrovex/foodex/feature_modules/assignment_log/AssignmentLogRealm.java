/*
 * Realm model of one assignment log entry, filled straight from the server's JSON by
 * createOrUpdateAllFromJson. The field names equal the JSON keys. The primary key is not sent by
 * the server: the caller builds it with getPrimaryKey from object_key, model_name and relation and
 * puts it into each JSON object before the upsert. Logs with the same three values therefore
 * replace each other.
 */
package com.dalrovex.foodex.feature_modules.assignment_log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class AssignmentLogRealm extends RealmObject {
    /**
     * Column names for queries; each equals the matching field name.
     */
    public static final String COLUMN_MODEL = "model_name";
    public static final String COLUMN_RELATION = "relation";
    public static final String COLUMN_OBJECT_KEY = "object_key";
    public static final String COLUMN_LAST_UPDATED = "last_updated";


    @Expose
    @SerializedName("model_name")
    private String model_name;
    @Expose
    @SerializedName("relation")
    private String relation;
    @Expose
    @SerializedName("object_key")
    private long object_key;
    @Expose
    @SerializedName("current_related_key")
    private long current_related_key;
    @Expose
    @SerializedName("previous_related_key")
    private long previous_related_key;
    @Expose
    @SerializedName("last_updated")
    private long last_updated;
    @Expose
    @SerializedName("date_created")
    private long date_created;


    /**
     * Must be set before an upsert, because Realm requires a primary key value; getPrimaryKey
     * builds it.
     */
    @PrimaryKey
    private String compound_key;

    /**
     * Joins the three parts with dashes, e.g. 7, "route", "owner" gives "7-route-owner". A null
     * objectKey becomes "null" through string concatenation.
     */
    public static String getPrimaryKey(Long objectKey, String model_name, String relation) {

        return objectKey + "-" + model_name + "-" + relation;
    }

    public String getModel_name() {
        return model_name;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public long getObject_key() {
        return object_key;
    }

    public void setObject_key(long object_key) {
        this.object_key = object_key;
    }

    public long getCurrent_related_key() {
        return current_related_key;
    }

    public void setCurrent_related_key(long current_related_key) {
        this.current_related_key = current_related_key;
    }

    public long getPrevious_related_key() {
        return previous_related_key;
    }

    public void setPrevious_related_key(long previous_related_key) {
        this.previous_related_key = previous_related_key;
    }

    public long getDate_created() {
        return date_created;
    }

    public void setDate_created(long date_created) {
        this.date_created = date_created;
    }


    public String getCompound_key() {
        return compound_key;
    }

    public void setCompound_key(String compound_key) {
        this.compound_key = compound_key;
    }

    public long getLast_updated() {
        return last_updated;
    }

    public void setLast_updated(long last_updated) {
        this.last_updated = last_updated;
    }
}
