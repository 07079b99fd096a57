/*
 * Declares paired realmGet$ and realmSet$ accessors for an address record: a street string plus
 * to-one links to a location and a district.
 */
package io.realm;

import com.dalrovex.foodex.realm_db.area_stats.DistrictRealm;
import com.dalrovex.foodex.realm_db.distributor.LocationDistributor;

public interface AddressDistributorRealmProxyInterface {
    String realmGet$street();
    void realmSet$street(String value);
    LocationDistributor realmGet$locationDistributor();
    void realmSet$locationDistributor(LocationDistributor value);
    DistrictRealm realmGet$districtRealm();
    void realmSet$districtRealm(DistrictRealm value);
}
