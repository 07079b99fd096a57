/*
 * Accessor pairs for a retailer: code, name, comments, image and id strings, long ids and dates,
 * an active flag, and links to a phone row and an address row.
 */
package io.realm;

import com.dalrovex.foodex.realm_db.general_tables.AddressRealm;
import com.dalrovex.foodex.realm_db.general_tables.PhoneRealm;

public interface RetailerRealmRealmProxyInterface {
    String realmGet$code();
    void realmSet$code(String value);
    long realmGet$retailerId();
    void realmSet$retailerId(long value);
    long realmGet$assignedTo();
    void realmSet$assignedTo(long value);
    String realmGet$name();
    void realmSet$name(String value);
    /**
     * phoneRealm and addressRealm are to-one links, whereas tsyncId and referenceId point to other
     * records only by string.
     */
    PhoneRealm realmGet$phoneRealm();
    void realmSet$phoneRealm(PhoneRealm value);
    AddressRealm realmGet$addressRealm();
    void realmSet$addressRealm(AddressRealm value);
    String realmGet$comments();
    void realmSet$comments(String value);
    String realmGet$tsyncId();
    void realmSet$tsyncId(String value);
    String realmGet$referenceId();
    void realmSet$referenceId(String value);
    long realmGet$dateCreated();
    void realmSet$dateCreated(long value);
    long realmGet$lastUpdated();
    void realmSet$lastUpdated(long value);
    /**
     * isActive is primitive, so it reads false when unset and can never be null.
     */
    boolean realmGet$isActive();
    void realmSet$isActive(boolean value);
    long realmGet$serverId();
    void realmSet$serverId(long value);
    String realmGet$image();
    void realmSet$image(String value);
}
