/*
 * A Realm-stored header for one incoming product transaction, parsed from JSON through Gson. It
 * holds the transaction code, the time, the totals kept as text, status, unit, client and invoice
 * ids. It owns a list of IncomingProductBreakdown lines, one per product received. The record is
 * keyed locally by tsync_id rather than by the server id. Two local boolean flags record whether
 * the entry is complete and whether it has been synced, and the column constants let queries
 * filter on them.
 */
package com.dalrovex.foodex.feature_modules.view_incoming_product.realm_db;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class IncomingProductsRealm extends RealmObject {

    /**
     * Field names for Realm string queries. COMPLETE and SYNC name the local flags, so queries can
     * select records by those states. Each value must stay equal to its Java field name, or
     * queries fail at run time.
     */
    public static final String INVENTORY_COLUMN_CODE = "code";
    public static final String INVENTORY_COLUMN_TSYNC_ID = "tsync_id";
    public static final String INCOMING_PRODUCT_COLUMN_LAST_UPDATED = "last_updated";
    public static final String COMPLETE = "complete";
    public static final String SYNC = "sync";
    /**
     * The server id is boxed and is not the primary key. It can be null, and Realm does not keep
     * it unique, so a lookup that must find exactly one record should use tsync_id.
     */
    @SerializedName("id")
    @Expose
    private Long id;
    /**
     * Primary key of the stored record. Saving another record with the same tsync_id fails on a
     * plain insert, or replaces the stored one on an insert-or-update call.
     */
    @SerializedName("tsync_id")
    @Expose
    @PrimaryKey
    private String tsync_id;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("transaction_time")
    @Expose
    private Long transaction_time;
    /**
     * Totals and discounts are strings exactly as received, so callers must parse them before
     * doing any arithmetic.
     */
    @SerializedName("sub_total")
    @Expose
    private String sub_total;
    @SerializedName("total")
    @Expose
    private String total;
    @SerializedName("discount")
    @Expose
    private String discount;
    @SerializedName("gross_discount")
    @Expose
    private String gross_discount;
    @SerializedName("status")
    @Expose
    private Long status;
    @SerializedName("infrastructure_unit")
    @Expose
    private Long infrastructure_unit;
    @SerializedName("client")
    @Expose
    private Long client;
    @SerializedName("date_created")
    @Expose
    private Long date_created;
    @SerializedName("last_updated")
    @Expose
    private Long last_updated;
    @SerializedName("invoice")
    @Expose
    private Long invoice;
    /**
     * Child lines read from the JSON breakdown array. Copying this object into Realm also stores
     * each IncomingProductBreakdown in the list, and each of those is keyed by its own id.
     */
    @SerializedName("breakdown")
    @Expose
    private RealmList<IncomingProductBreakdown> breakdown;
    // Local state flags; not exposed to serialization.
    private boolean complete;
    private boolean sync;


    /**
     * Starts with no breakdown list and both flags false. On an unmanaged object, getBreakdown
     * therefore returns null until setBreakdown is called, so callers must check for null or
     * assign a RealmList before adding lines.
     */
    public IncomingProductsRealm() {
        this.breakdown = null;
        this.complete = false;
        this.sync = false;

    }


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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Long getTransaction_time() {
        return transaction_time;
    }

    public void setTransaction_time(Long transaction_time) {
        this.transaction_time = transaction_time;
    }

    public String getSub_total() {
        return sub_total;
    }

    public void setSub_total(String sub_total) {
        this.sub_total = sub_total;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public RealmList<IncomingProductBreakdown> getBreakdown() {
        return breakdown;
    }

    public void setBreakdown(RealmList<IncomingProductBreakdown> breakdown) {
        this.breakdown = breakdown;
    }

    public String getGross_discount() {
        return gross_discount;
    }

    public void setGross_discount(String gross_discount) {
        this.gross_discount = gross_discount;
    }

    public Long getStatus() {
        return status;
    }

    public void setStatus(Long status) {
        this.status = status;
    }

    public Long getInfrastructure_unit() {
        return infrastructure_unit;
    }

    public void setInfrastructure_unit(Long infrastructure_unit) {
        this.infrastructure_unit = infrastructure_unit;
    }

    public Long getClient() {
        return client;
    }

    public void setClient(Long client) {
        this.client = client;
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

    public Long getInvoice() {
        return invoice;
    }

    public void setInvoice(Long invoice) {
        this.invoice = invoice;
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
