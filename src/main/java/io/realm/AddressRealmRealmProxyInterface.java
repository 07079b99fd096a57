/*
 * Declares paired accessors for an address row with an id, a street and a code, plus to-one links
 * to location, district and upazila records.
 */
package io.realm;

import com.dalrovex.foodex.realm_db.area_stats.DistrictRealm;
import com.dalrovex.foodex.realm_db.area_stats.UpazilasRealm;
import com.dalrovex.foodex.realm_db.general_tables.LocationsRealm;

public interface AddressRealmRealmProxyInterface {
    long realmGet$id();
    void realmSet$id(long value);
    String realmGet$street();
    void realmSet$street(String value);
    String realmGet$code();
    void realmSet$code(String value);
    LocationsRealm realmGet$locationRealm();
    void realmSet$locationRealm(LocationsRealm value);
    DistrictRealm realmGet$districtRealm();
    void realmSet$districtRealm(DistrictRealm value);
    UpazilasRealm realmGet$upazilasRealm();
    void realmSet$upazilasRealm(UpazilasRealm value);
    /**
     * Geography is a primitive long, not a Realm link, so it holds a number that is never null and
     * has no linked row to follow.
     */
    long realmGet$geography();
    void realmSet$geography(long value);
}
