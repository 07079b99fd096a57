/*
 * The same three String coordinate fields as the id-keyed location, but without an id field.
 */
package io.realm;

public interface LocationsRealmRealmProxyInterface {
    String realmGet$latitude();
    void realmSet$latitude(String value);
    String realmGet$longitude();
    void realmSet$longitude(String value);
    String realmGet$accuracy();
    void realmSet$accuracy(String value);
}
