/*
 * Accessor pairs for a location with a long id and with latitude, longitude and accuracy held as
 * Strings.
 */
package io.realm;

public interface LocationRealmRealmProxyInterface {
    long realmGet$id();
    void realmSet$id(long value);
    String realmGet$latitude();
    void realmSet$latitude(String value);
    String realmGet$longitude();
    void realmSet$longitude(String value);
    String realmGet$accuracy();
    void realmSet$accuracy(String value);
}
