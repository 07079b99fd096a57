/*
 * Accessor pairs for a distributor with long id, assignment and date fields, a name, and a list of
 * retailers.
 */
package io.realm;

import com.dalrovex.foodex.feature_modules.customers.realm_db.RetailerRealm;

public interface DistributorRealmRealmProxyInterface {
    long realmGet$distributorId();
    void realmSet$distributorId(long value);
    String realmGet$name();
    void realmSet$name(String value);
    long realmGet$assignedTo();
    void realmSet$assignedTo(long value);
    long realmGet$dateCreated();
    void realmSet$dateCreated(long value);
    long realmGet$lastUpdated();
    void realmSet$lastUpdated(long value);
    /**
     * This is a to-many link, so the same RetailerRealm row can sit in several distributors'
     * lists.
     */
    RealmList<RetailerRealm> realmGet$retailerRealms();
    void realmSet$retailerRealms(RealmList<RetailerRealm> value);
}
