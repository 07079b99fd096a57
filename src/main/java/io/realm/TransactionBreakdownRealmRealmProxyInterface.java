/*
 * Accessor pairs for one product line of a transaction: long ids and counts, product name,
 * description and image strings, a list_id string, and price figures kept as strings.
 */
package io.realm;

public interface TransactionBreakdownRealmRealmProxyInterface {
    long realmGet$id();
    void realmSet$id(long value);
    String realmGet$list_id();
    void realmSet$list_id(String value);
    long realmGet$updated_on();
    void realmSet$updated_on(long value);
    long realmGet$product();
    void realmSet$product(long value);
    String realmGet$product_image();
    void realmSet$product_image(String value);
    String realmGet$product_name();
    void realmSet$product_name(String value);
    String realmGet$product_desc();
    void realmSet$product_desc(String value);
    /**
     * The count is split into packets and loose items; for example, 25 items at 12 per packet
     * could be 2 packets and 1 loose, though nothing here enforces that the fields agree.
     */
    long realmGet$total_items();
    void realmSet$total_items(long value);
    long realmGet$items_per_packet();
    void realmSet$items_per_packet(long value);
    long realmGet$loose_items();
    void realmSet$loose_items(long value);
    long realmGet$number_of_packet();
    void realmSet$number_of_packet(long value);
    /**
     * discount, total, sub_total and unit_price are Strings and must be parsed before any
     * arithmetic.
     */
    String realmGet$discount();
    void realmSet$discount(String value);
    String realmGet$total();
    void realmSet$total(String value);
    String realmGet$sub_total();
    void realmSet$sub_total(String value);
    String realmGet$unit_price();
    void realmSet$unit_price(String value);
}
