/*
 * Accessor pairs for a geography row with id, name, code, type, parent and a level reference.
 */
package io.realm;

public interface GeographyRealmRealmProxyInterface {
    long realmGet$geographyId();
    void realmSet$geographyId(long value);
    String realmGet$name();
    void realmSet$name(String value);
    String realmGet$code();
    void realmSet$code(String value);
    long realmGet$lastUpdated();
    void realmSet$lastUpdated(long value);
    /**
     * Only geographyLevel is a boxed Long, so unlike parent it can be null; compare it with
     * equals, because == compares the boxes rather than the values.
     */
    Long realmGet$geographyLevel();
    void realmSet$geographyLevel(Long value);
    long realmGet$parent();
    void realmSet$parent(long value);
    String realmGet$geographyType();
    void realmSet$geographyType(String value);
}
