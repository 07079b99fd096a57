/*
 * Holds one order transaction as a Realm record that Gson can also fill from JSON, with the
 * annotated fields mapped to the server's JSON keys and the later fields keeping device-side state
 * such as the deleted, complete, sync, checked and new-order flags. Records are unique by tsync_id
 * and are indexed by to_client for lookups by recipient. The COLUMN constants supply the field
 * names that Realm's string-based queries need. On a managed instance, every setter must run
 * inside a Realm write transaction.
 */
package com.dalrovex.foodex.feature_modules.order.realm_db;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

public class TransactionRealm extends RealmObject {
    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("code")
    @Expose
    private String code;
    /**
     * Realm's primary key, so two stored transactions can never share a tsync_id; queries by it
     * use SECONDARY_ORDER_COLUMN_TSYNC_ID.
     */
    @SerializedName("tsync_id")
    @Expose
    @PrimaryKey
    private String tsync_id;
    @SerializedName("reference_id")
    @Expose
    private String reference_id;
    @SerializedName("from_client")
    @Expose
    private long from_client;
    /**
     * Indexed so that equality lookups through COLUMN_TO_CLIENT are faster, at the cost of
     * slightly slower writes.
     */
    @SerializedName("to_client")
    @Expose
    @Index
    private long to_client;
    @SerializedName("location")
    @Expose
    private LocationRealm location;
    @SerializedName("date_created")
    @Expose
    private long date_created;
    @SerializedName("last_updated")
    @Expose
    private long last_updated;
    @SerializedName("created_by")
    @Expose
    private long created_by;
    @SerializedName("last_updated_by")
    @Expose
    private long last_updated_by;
    @SerializedName("order_time")
    @Expose
    private long order_time;

    /**
     * Child line items held as a Realm list; it stays null on a new unmanaged object until
     * setBreakdown is called, so anyone reading getBreakdown must handle null.
     */
    @SerializedName("breakdown")
    @Expose
    private RealmList<TransactionBreakdownRealm> breakdown;
    /**
     * This field and those below carry no Gson annotations; they hold state kept on the device and
     * are queried through the COLUMN constants.
     */
    private String transactionLocalType;
    private boolean deleted = false;
    private boolean complete = false;
    private boolean sync = false;
    /**
     * The field is named isChecked, so its Realm column is "isChecked" (COLUMN_CHECKED), not
     * "checked" as the accessor names might suggest.
     */
    private boolean isChecked;
    private String retailer_name;
    private long total_quantity;
    private boolean newOrder;
    private boolean completeOrderSync;
    private boolean pendingOrderSync;

    /**
     * Realm resolves these strings against field names when a query runs, so each must equal its
     * field's name exactly; renaming a field without its constant makes queries fail at runtime
     * instead of at compile time.
     */
    public static final String COLUMN_CHECKED = "isChecked";
    public static final String SECONDARY_ORDER_COLUMN_TSYNC_ID = "tsync_id";
    public static final String SECONDARY_ORDER_COLUMN_SERVER_ID = "id";
    public static final String COLUMN_TO_CLIENT = "to_client";
    public static final String COLUMN_ORDER_SYNC = "sync";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_ORDER_DELETE = "deleted";
    public static final String COLUMN_COMPLETE = "complete";
    public static final String COLUMN_ORDER_TIME = "order_time";
    public static final String COLUMN_LOCAL_TYPE = "transactionLocalType";
    public static final String COLUMN_DATE_CREATED = "date_created";
    public static final String COLUMN_LAST_UPATED = "last_updated";
    public static final String COLUMN_NEW_ORDER = "newOrder";
    public static final String COLUMN_COMPLETE_ORDER_SYNC = "completeOrderSync";
    public static final String COLUMN_PENDING_ORDER_SYNC = "pendingOrderSync";


    /**
     * Starts a new unmanaged record as checked and new, with no breakdown and every sync, delete
     * and complete flag false; the false assignments repeat the field initializers, so changing a
     * default means changing it in both places.
     */
    public TransactionRealm() {
        this.breakdown = null;
        this.deleted = false;
        this.complete = false;
        this.sync = false;
        this.pendingOrderSync = false;
        this.completeOrderSync = false;
        this.isChecked = true;
        this.newOrder = true;
    }


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public String getTsync_id() {
        return tsync_id;
    }

    public void setTsync_id(String tsync_id) {
        this.tsync_id = tsync_id;
    }

    public String getReference_id() {
        return reference_id;
    }

    public void setReference_id(String reference_id) {
        this.reference_id = reference_id;
    }

    public long getFrom_client() {
        return from_client;
    }

    public void setFrom_client(long from_client) {
        this.from_client = from_client;
    }

    public long getTo_client() {
        return to_client;
    }

    public void setTo_client(long to_client) {
        this.to_client = to_client;
    }

    public long getDate_created() {
        return date_created;
    }

    public void setDate_created(long date_created) {
        this.date_created = date_created;
    }

    public long getLast_updated() {
        return last_updated;
    }

    public void setLast_updated(long last_updated) {
        this.last_updated = last_updated;
    }

    public long getCreated_by() {
        return created_by;
    }

    public void setCreated_by(long created_by) {
        this.created_by = created_by;
    }

    public long getLast_updated_by() {
        return last_updated_by;
    }

    public void setLast_updated_by(long last_updated_by) {
        this.last_updated_by = last_updated_by;
    }

    public LocationRealm getLocation() {
        return location;
    }

    public void setLocation(LocationRealm location) {
        this.location = location;
    }

    public RealmList<TransactionBreakdownRealm> getBreakdown() {
        return breakdown;
    }

    public void setBreakdown(RealmList<TransactionBreakdownRealm> breakdown) {
        this.breakdown = breakdown;
    }

    public String getTransactionLocalType() {
        return transactionLocalType;
    }

    public void setTransactionLocalType(String transactionLocalType) {
        this.transactionLocalType = transactionLocalType;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    /**
     * Backs COLUMN_ORDER_SYNC and starts false, so a new record reads as unsynced until
     * setSync(true) is called.
     */
    public boolean isSync() {
        return sync;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }

    public long getOrder_time() {
        return order_time;
    }

    public void setOrder_time(long order_time) {
        this.order_time = order_time;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getRetailer_name() {
        return retailer_name;
    }


    public void setRetailer_name(String retailer_name) {
        this.retailer_name = retailer_name;
    }

    public long getTotal_quantity() {
        return total_quantity;
    }

    /**
     * Stored exactly as given; nothing here derives it from breakdown, so it has to be set
     * alongside breakdown to stay in step with it.
     */
    public void setTotal_quantity(long total_quantity) {
        this.total_quantity = total_quantity;
    }

    public boolean isNewOrder() {
        return newOrder;
    }

    /**
     * A new record starts as true from the constructor; passing false here changes which records
     * match queries on COLUMN_NEW_ORDER.
     */
    public void setNewOrder(boolean newOrder) {
        this.newOrder = newOrder;
    }

    public boolean isCompleteOrderSync() {
        return completeOrderSync;
    }

    /**
     * Backs COLUMN_COMPLETE_ORDER_SYNC and, like the other sync flags, starts false on a new
     * record.
     */
    public void setCompleteOrderSync(boolean completeOrderSync) {
        this.completeOrderSync = completeOrderSync;
    }


}
