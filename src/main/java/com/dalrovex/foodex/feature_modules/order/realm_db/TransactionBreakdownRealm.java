/*
 * Realm-stored breakdown line for one product in a transaction: packet count, items per packet,
 * loose items, total item count and the price figures. Alongside these it keeps a list id, an
 * update time and the product's name, description and image. The first block of fields maps to
 * JSON keys through Gson annotations, the later ones have none, and the constants name fields for
 * Realm queries.
 */
package com.dalrovex.foodex.feature_modules.order.realm_db;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class TransactionBreakdownRealm extends RealmObject {

  /**
   * Each string matches a field name below, because Realm queries go by field name; renaming a
   * field without changing its constant makes those queries fail at runtime.
   */
  public static final String BREAKDOWN_ID = "id";
  public static final String COLUMN_LIST_ID = "list_id";
  public static final String COLUMN_TSYNC_ID = "list_id";
  public static final String COLUMN_TOTAL_ITEMS = "total_items";
  public static final String PRODUCT_ID = "product";


  /**
   * Realm primary key, so two breakdown rows can never share an id.
   */
  @SerializedName("id")
  @Expose
  @PrimaryKey
  private long id;
  /**
   * Holds the product's id as a plain number rather than a link to another Realm object, so
   * finding the product itself needs a separate query on that id.
   */
  @SerializedName("product")
  @Expose
  private long product;
  /**
   * Counts are longs, and nothing in this class checks that total_items agrees with the packet and
   * loose counts, so whoever sets them must keep them consistent.
   */
  @SerializedName("number_of_packet")
  @Expose
  private long number_of_packet;
  @SerializedName("items_per_packet")
  @Expose
  private long items_per_packet;
  @SerializedName("loose_items")
  @Expose
  private long loose_items;
  @SerializedName("total_items")
  @Expose
  private long total_items;
  /**
   * Money values are stored as text, so sums or comparisons need parsing, and Realm sorts them by
   * string order rather than by amount.
   */
  @SerializedName("unit_price")
  @Expose
  private String unit_price;
  @SerializedName("sub_total")
  @Expose
  private String sub_total;
  @SerializedName("discount")
  @Expose
  private String discount;
  @SerializedName("total")
  @Expose
  private String total;
  /**
   * These fields carry no Gson annotations: default Gson maps them by field name, while a Gson
   * built with excludeFieldsWithoutExposeAnnotation skips them.
   */
  private String list_id;
  private long updated_on;
  private String product_name;
  private String product_desc;
  private String product_image;

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public long getProduct() {
    return product;
  }

  public void setProduct(long product) {
    this.product = product;
  }

  public long getNumber_of_packet() {
    return number_of_packet;
  }

  public void setNumber_of_packet(long number_of_packet) {
    this.number_of_packet = number_of_packet;
  }

  public long getItems_per_packet() {
    return items_per_packet;
  }

  public void setItems_per_packet(long items_per_packet) {
    this.items_per_packet = items_per_packet;
  }

  public long getLoose_items() {
    return loose_items;
  }

  public void setLoose_items(long loose_items) {
    this.loose_items = loose_items;
  }

  public long getTotal_items() {
    return total_items;
  }

  public void setTotal_items(long total_items) {
    this.total_items = total_items;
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

  public String getDiscount() {
    return discount;
  }

  public void setDiscount(String discount) {
    this.discount = discount;
  }

  public String getTotal() {
    return total;
  }

  public void setTotal(String total) {
    this.total = total;
  }

  public String getList_id() {
    return list_id;
  }

  public void setList_id(String list_id) {
    this.list_id = list_id;
  }

  public long getUpdated_on() {
    return updated_on;
  }

  public void setUpdated_on(long updated_on) {
    this.updated_on = updated_on;
  }

  public String getProduct_name() {
    return product_name;
  }

  public void setProduct_name(String product_name) {
    this.product_name = product_name;
  }

  public String getProduct_desc() {
    return product_desc;
  }

  public void setProduct_desc(String product_desc) {
    this.product_desc = product_desc;
  }

  public String getProduct_image() {
    return product_image;
  }

  public void setProduct_image(String product_image) {
    this.product_image = product_image;
  }
}
