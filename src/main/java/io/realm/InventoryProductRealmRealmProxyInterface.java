/*
 * Accessor pairs for an inventory entry: code, tsync_id, referenceId and type strings, with id,
 * product, stock, assignment and dates as nullable Long.
 */
package io.realm;

public interface InventoryProductRealmRealmProxyInterface {
    String realmGet$code();
    void realmSet$code(String value);
    Long realmGet$id();
    void realmSet$id(Long value);
    String realmGet$tsync_id();
    void realmSet$tsync_id(String value);
    String realmGet$referenceId();
    void realmSet$referenceId(String value);
    Long realmGet$product();
    void realmSet$product(Long value);
    Long realmGet$stock();
    void realmSet$stock(Long value);
    Long realmGet$date_created();
    void realmSet$date_created(Long value);
    Long realmGet$last_updated();
    void realmSet$last_updated(Long value);
    /**
     * assigned_to and stock are boxed Long, so reading them into a long throws on null unless the
     * null case is checked first.
     */
    Long realmGet$assigned_to();
    void realmSet$assigned_to(Long value);
    String realmGet$type();
    void realmSet$type(String value);
}
