/*
 * Accessor pairs for a geography level: a long id, name, code, a long level and a long parent,
 * plus two long date fields, with every number primitive and so never null.
 */
package io.realm;

public interface GeographyLevelRealmRealmProxyInterface {
    long realmGet$geoLevelId();
    void realmSet$geoLevelId(long value);
    String realmGet$name();
    void realmSet$name(String value);
    String realmGet$code();
    void realmSet$code(String value);
    long realmGet$level();
    void realmSet$level(long value);
    long realmGet$parent();
    void realmSet$parent(long value);
    long realmGet$dateCreated();
    void realmSet$dateCreated(long value);
    long realmGet$lastUpdated();
    void realmSet$lastUpdated(long value);
}
