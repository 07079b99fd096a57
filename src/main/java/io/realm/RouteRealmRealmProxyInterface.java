/*
 * Accessor pairs for a route: a long routeId, name and type strings, a long parentClient id and
 * two long date fields, all numbers non-null.
 */
package io.realm;

public interface RouteRealmRealmProxyInterface {
    long realmGet$routeId();
    void realmSet$routeId(long value);
    String realmGet$name();
    void realmSet$name(String value);
    String realmGet$type();
    void realmSet$type(String value);
    long realmGet$parentClient();
    void realmSet$parentClient(long value);
    long realmGet$dateCreated();
    void realmSet$dateCreated(long value);
    long realmGet$lastUpdated();
    void realmSet$lastUpdated(long value);
}
