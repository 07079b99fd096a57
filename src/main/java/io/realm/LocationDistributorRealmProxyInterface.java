/*
 * Accessor pairs for a latitude and longitude, both held as Strings.
 */
package io.realm;

public interface LocationDistributorRealmProxyInterface {
    String realmGet$latitude();
    void realmSet$latitude(String value);
    String realmGet$longitude();
    void realmSet$longitude(String value);
}
