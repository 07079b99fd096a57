/*
 * Accessor pairs for a product category with a nullable Integer id, name and code strings, and a
 * nullable Long last_updated.
 */
package io.realm;

public interface ProductsCategoryRealmRealmProxyInterface {
    Integer realmGet$id();
    void realmSet$id(Integer value);
    String realmGet$name();
    void realmSet$name(String value);
    String realmGet$code();
    void realmSet$code(String value);
    Long realmGet$last_updated();
    void realmSet$last_updated(Long value);
}
