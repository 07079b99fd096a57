/*
 * Realm model holding the inventory stock for one product, filled from JSON by Gson through
 * @Expose and @SerializedName. product is the primary key, so there is at most one row per product
 * id. ProductListFragment relies on this when it looks a row up by product with findFirst. The
 * constants give the field names used in Realm queries.
 */
package com.dalrovex.foodex.feature_modules.inventory_list.realm_db;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class InventoryProductRealm extends RealmObject {

    /**
     * Each value must equal its Java field name for Realm queries to work; stock, code,
     * referenceId and date_created have no constant.
     */
    public static final String INVENTORY_COLUMN_PRODUCT = "product";
    public static final String INVENTORY_COLUMN_ID = "id";
    public static final String INVENTORY_COLUMN_TYPE = "type";
    public static final String INVENTORY_COLUMN_TSYNC_ID = "tsync_id";
    public static final String INVENTORY_COLUMN_LAST_UPDATED = "last_updated";
    public static final String INVENTORY_COLUMN_ASSIGNED_TO = "assigned_to";

    /**
     * id is not the key here, so it may be null or repeat across rows.
     */
    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("code")
    private String code;

    /**
     * The JSON name is "reference_id", but the Java field, and so the Realm field name used in
     * queries, is referenceId.
     */
    @Expose
    @SerializedName("reference_id")
    private String referenceId;

    @Expose
    @SerializedName("assigned_to")
    private Long assigned_to;

    /**
     * Boxed and possibly null; ProductListFragment passes it to InventoryListItem unchanged.
     */
    @Expose
    @SerializedName("stock")
    private Long stock;

    /**
     * Keying on product means that saving a second row for the same product with
     * copyToRealmOrUpdate replaces the first.
     */
    @Expose
    @SerializedName("product")
    @PrimaryKey
    private Long product;

    @Expose
    @SerializedName("date_created")
    private Long date_created;

    @Expose
    @SerializedName("last_updated")
    private Long last_updated;

    /**
     * Unlike in DamagedProductRealm, tsync_id is an ordinary field here and does not need to be
     * unique.
     */
    @Expose
    @SerializedName("tsync_id")
    private String tsync_id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTsync_id() {
        return tsync_id;
    }

    public void setTsync_id(String tsync_id) {
        this.tsync_id = tsync_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public Long getAssigned_to() {
        return assigned_to;
    }

    public void setAssigned_to(Long assigned_to) {
        this.assigned_to = assigned_to;
    }

    public Long getStock() {
        return stock;
    }

    public void setStock(Long stock) {
        this.stock = stock;
    }

    public Long getProduct() {
        return product;
    }

    public void setProduct(Long product) {
        this.product = product;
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
}
