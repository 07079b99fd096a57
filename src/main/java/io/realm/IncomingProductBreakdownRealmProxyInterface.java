/*
 * Accessor pairs for one product line of an incoming shipment: product id and names, nullable Long
 * quantities and stock figures, price strings, a special flag, a status and two date fields.
 */
package io.realm;

public interface IncomingProductBreakdownRealmProxyInterface {
    Long realmGet$id();
    void realmSet$id(Long value);
    Long realmGet$product();
    void realmSet$product(Long value);
    String realmGet$product_name();
    void realmSet$product_name(String value);
    String realmGet$product_description();
    void realmSet$product_description(String value);
    String realmGet$tsync_id();
    void realmSet$tsync_id(String value);
    Long realmGet$quantity();
    void realmSet$quantity(Long value);
    /**
     * The unit_price, total, sub_total and discount fields are Strings, so arithmetic needs
     * parsing first, for example "12.50" into a BigDecimal, and a null or blank value fails to
     * parse.
     */
    String realmGet$unit_price();
    void realmSet$unit_price(String value);
    String realmGet$total();
    void realmSet$total(String value);
    String realmGet$sub_total();
    void realmSet$sub_total(String value);
    String realmGet$discount();
    void realmSet$discount(String value);
    Long realmGet$date_created();
    void realmSet$date_created(Long value);
    Long realmGet$last_updated();
    void realmSet$last_updated(Long value);
    Boolean realmGet$special();
    void realmSet$special(Boolean value);
    Long realmGet$status();
    void realmSet$status(Long value);
    Long realmGet$closing_stock();
    void realmSet$closing_stock(Long value);
    Long realmGet$stock_received();
    void realmSet$stock_received(Long value);
    /**
     * edit_Stock_received is a primitive long while the other stock counts are boxed Long, so it
     * reads 0 when unset and cannot be null.
     */
    long realmGet$edit_Stock_received();
    void realmSet$edit_Stock_received(long value);
    Long realmGet$opening_stock();
    void realmSet$opening_stock(Long value);
}
