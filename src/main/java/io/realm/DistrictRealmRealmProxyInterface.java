/*
 * Accessor pairs for a district row: a long id and parent, several descriptive strings, three
 * status booleans, two long date fields, and reference_id and key strings.
 */
package io.realm;

public interface DistrictRealmRealmProxyInterface {
    long realmGet$district_id();
    void realmSet$district_id(long value);
    String realmGet$type();
    void realmSet$type(String value);
    String realmGet$code();
    void realmSet$code(String value);
    String realmGet$context();
    void realmSet$context(String value);
    String realmGet$name();
    void realmSet$name(String value);
    String realmGet$shortName();
    void realmSet$shortName(String value);
    String realmGet$shortCode();
    void realmSet$shortCode(String value);
    /**
     * Parent is a bare long, not a link, so finding the parent row takes a query, and an unset
     * parent reads as 0 because a primitive cannot hold null.
     */
    long realmGet$parent();
    void realmSet$parent(long value);
    /**
     * The is_deleted, is_active and is_locked flags are independent booleans, and nothing here
     * prevents any combination of them.
     */
    boolean realmGet$is_deleted();
    void realmSet$is_deleted(boolean value);
    boolean realmGet$is_active();
    void realmSet$is_active(boolean value);
    long realmGet$last_updated();
    void realmSet$last_updated(long value);
    long realmGet$date_created();
    void realmSet$date_created(long value);
    boolean realmGet$is_locked();
    void realmSet$is_locked(boolean value);
    String realmGet$reference_id();
    void realmSet$reference_id(String value);
    String realmGet$key();
    void realmSet$key(String value);
}
