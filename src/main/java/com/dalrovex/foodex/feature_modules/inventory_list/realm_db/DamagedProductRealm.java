/*
 * Realm model for a damaged-product record, mapped to and from JSON by Gson through @Expose and
 * @SerializedName. tsync_id is the primary key, so there is one row per tsync_id. The complete and
 * sync flags have no @Expose, so a Gson set up to require that annotation leaves them out. They
 * act as local bookkeeping only.
 */
package com.dalrovex.foodex.feature_modules.inventory_list.realm_db;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class DamagedProductRealm extends RealmObject {
    /**
     * These strings must equal the Java field names, because Realm queries use field names;
     * renaming a field without its constant breaks those queries.
     */
    public static final String COLUMN_DAMAGED_PRODUCT_TSYNC_ID = "tsync_id";
    public static final String COLUMN_DAMAGED_PRODUCT_ID = "id";
    public static final String COLUMN_DAMAGED_SYNC = "sync";
    public static final String COLUMN_DAMAGED_COMPLETE = "complete";
    /**
     * As the primary key it must be unique: Realm's copyToRealm throws on a duplicate, while
     * copyToRealmOrUpdate overwrites the existing row.
     */
    @Expose
    @SerializedName("tsync_id")
    @PrimaryKey
    private String tsync_id;

    /**
     * Boxed Long, so the value can stay null when the JSON omits it; the same applies to the other
     * Long and Boolean fields.
     */
    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("code")
    private String code;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("client")
    private Long client;

    @Expose
    @SerializedName("product")
    private Long product;

    @Expose
    @SerializedName("quantity")
    private Long quantity;

    @Expose
    @SerializedName("date_created")
    private Long date_created;

    @Expose
    @SerializedName("last_updated")
    private Long last_updated;

    /**
     * success and message are read from the JSON like the other fields and kept on the row.
     */
    @Expose
    @SerializedName("success")
    private Boolean success;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Primitive booleans default to false for new rows and never come from JSON.
     */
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

    public Long getProduct() {
        return product;
    }

    public void setProduct(Long product) {
        this.product = product;
    }

    public Long getQuantity() {
        return quantity;
    }

    public void setQuantity(Long quantity) {
        this.quantity = quantity;
    }

    public Long getDate_created() {
        return date_created;
    }

    public void setDate_created(Long date_created) {
        this.date_created = date_created;
    }

    public Long getLast_updated() {
        return last_updated;
    }

    public void setLast_updated(Long last_updated) {
        this.last_updated = last_updated;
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
