/*
 * Accessor pairs for a phone record: a long id, phone, owner and code strings, and a long creation
 * date.
 */
package io.realm;

public interface PhoneRealmRealmProxyInterface {
    long realmGet$id();
    void realmSet$id(long value);
    String realmGet$phone();
    void realmSet$phone(String value);
    String realmGet$owner();
    void realmSet$owner(String value);
    String realmGet$code();
    void realmSet$code(String value);
    long realmGet$dateCreated();
    void realmSet$dateCreated(long value);
}
