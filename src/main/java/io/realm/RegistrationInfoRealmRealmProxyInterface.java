/*
 * Accessor pairs for a registration record: long numeric fields, tsyncId, a full name and
 * comments, two status booleans, links to location, address, phone and profile image, and
 * distributor and route names.
 */
package io.realm;

import com.dalrovex.foodex.realm_db.general_tables.AddressRealm;
import com.dalrovex.foodex.realm_db.general_tables.ImageCommentRealm;
import com.dalrovex.foodex.realm_db.general_tables.LocationsRealm;
import com.dalrovex.foodex.realm_db.general_tables.PhoneRealm;

public interface RegistrationInfoRealmRealmProxyInterface {
    long realmGet$pk();
    void realmSet$pk(long value);
    long realmGet$serverId();
    void realmSet$serverId(long value);
    String realmGet$tsyncId();
    void realmSet$tsyncId(String value);
    long realmGet$assignedTo();
    void realmSet$assignedTo(long value);
    String realmGet$fullName();
    void realmSet$fullName(String value);
    String realmGet$comments();
    void realmSet$comments(String value);
    boolean realmGet$complete();
    void realmSet$complete(boolean value);
    boolean realmGet$sync();
    void realmSet$sync(boolean value);
    /**
     * Location, address, phone and profile image are each to-one links to a separate row; setting
     * one to null clears only the link and leaves the linked row stored.
     */
    LocationsRealm realmGet$locationRealm();
    void realmSet$locationRealm(LocationsRealm value);
    AddressRealm realmGet$addressRealm();
    void realmSet$addressRealm(AddressRealm value);
    PhoneRealm realmGet$phoneRealm();
    void realmSet$phoneRealm(PhoneRealm value);
    ImageCommentRealm realmGet$profileImage();
    void realmSet$profileImage(ImageCommentRealm value);
    /**
     * distributorName and routeName are plain Strings, not links, so they keep whatever text was
     * written even if the named record later changes.
     */
    String realmGet$distributorName();
    void realmSet$distributorName(String value);
    String realmGet$routeName();
    void realmSet$routeName(String value);
}
