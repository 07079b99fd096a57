/*
 * A Realm-stored record for one product line of an incoming delivery: the product id, the
 * quantity, the prices, the opening, closing and received stock counts, timestamps, a status and a
 * special flag. Gson maps JSON keys onto fields through @SerializedName. The fields without
 * @Expose hold data that is only set locally, through setters after parsing, when Gson is built to
 * require @Expose. The string constants give field names for Realm queries.
 */
package com.dalrovex.foodex.feature_modules.view_incoming_product.realm_db;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class IncomingProductBreakdown extends RealmObject {
    /**
     * Realm field names used in string-based queries. Each must match the Java field name exactly,
     * so renaming product_name, id or tsync_id without updating these breaks queries at run time,
     * not at compile time.
     */
    public static final String COLUMN_NAME = "product_name";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TSYNC_ID = "tsync_id";

    /**
     * Primary key, so Realm keeps at most one breakdown per id. Storing a second object with an id
     * already present fails on a plain insert, or replaces the stored row on an insert-or-update
     * call.
     */
    @SerializedName("id")
    @Expose
    @PrimaryKey
    private Long id;
    @SerializedName("product")
    @Expose
    private Long product;
    @SerializedName("quantity")
    @Expose
    private Long quantity;
    /**
     * Money values are kept as the strings read from JSON rather than as numbers. Any sum or
     * comparison on unit_price, sub_total, total or discount has to parse them first and handle
     * null or malformed text.
     */
    @SerializedName("unit_price")
    @Expose
    private String unit_price;
    @SerializedName("sub_total")
    @Expose
    private String sub_total;
    @SerializedName("total")
    @Expose
    private String total;
    @SerializedName("discount")
    @Expose
    private String discount;
    /**
     * The stock counts are boxed Long, so each stays null when the JSON omits its key. Unboxing
     * one straight into a long then throws NullPointerException.
     */
    @SerializedName("opening_stock")
    @Expose
    private Long opening_stock;
    @SerializedName("closing_stock")
    @Expose
    private Long closing_stock;
    @SerializedName("stock_received")
    @Expose
    private Long stock_received;
    @SerializedName("date_created")
    @Expose
    private Long date_created;
    @SerializedName("last_updated")
    @Expose
    private Long last_updated;
    @SerializedName("status")
    @Expose
    private Long status;
    @SerializedName("special")
    @Expose
    private Boolean special;

    private String tsync_id;

    private String product_name;
    private String product_description;
    /**
     * Primitive long, unlike the boxed stock fields, so it reads 0 rather than null until
     * setEdit_Stock_received is called.
     */
    private long edit_Stock_received;

    public Long getId() {
        return id;
    }
    public String getTsync_id() {
        return tsync_id;
    }

    public void setTsync_id(String tsync_id) {
        this.tsync_id = tsync_id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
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

    public Long getOpening_stock() {
        return opening_stock;
    }

    public void setOpening_stock(Long opening_stock) {
        this.opening_stock = opening_stock;
    }

    public Long getClosing_stock() {
        return closing_stock;
    }

    public void setClosing_stock(Long closing_stock) {
        this.closing_stock = closing_stock;
    }

    public Long getStock_received() {
        return stock_received;
    }

    public void setStock_received(Long stock_received) {
        this.stock_received = stock_received;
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

    public Long getStatus() {
        return status;
    }

    public void setStatus(Long status) {
        this.status = status;
    }

    public Boolean getSpecial() {
        return special;
    }

    public void setSpecial(Boolean special) {
        this.special = special;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_description() {
        return product_description;
    }

    public void setProduct_description(String product_description) {
        this.product_description = product_description;
    }

    public long getEdit_Stock_received() {
        return edit_Stock_received;
    }

    public void setEdit_Stock_received(long edit_Stock_received) {
        this.edit_Stock_received = edit_Stock_received;
    }
}
