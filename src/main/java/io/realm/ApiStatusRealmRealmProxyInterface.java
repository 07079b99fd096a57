/*
 * Accessor pairs for a record that ties an API title to a boolean flag, a long id and two long
 * timestamps.
 */
package io.realm;

public interface ApiStatusRealmRealmProxyInterface {
    String realmGet$apiTitle();
    void realmSet$apiTitle(String value);
    boolean realmGet$flag();
    void realmSet$flag(boolean value);
    long realmGet$timestamp();
    void realmSet$timestamp(long value);
    long realmGet$id();
    void realmSet$id(long value);
    long realmGet$timestampUpdate();
    void realmSet$timestampUpdate(long value);
}
