/*
 * A Realm model of a distributor. Callers write distributorId, name, assignedTo and the two times
 * through setters, and can read back only distributorId and name.
 */
package com.dalrovex.foodex.realm_db.distributor;

import com.dalrovex.foodex.feature_modules.customers.realm_db.RetailerRealm;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * A distributor, found by distributorId (no primary key: the handler looks it up before creating).
 */
public class DistributorRealm extends RealmObject {
    private long distributorId;
    private String name;
    private long assignedTo;
    private long dateCreated;
    private long lastUpdated;
    /**
     * Has no getter or setter here, so none of these methods reads or fills the linked retailers.
     */
    private RealmList<RetailerRealm> retailerRealms;

    public long getDistributorId() {
        return distributorId;
    }

    public void setDistributorId(long distributorId) {
        this.distributorId = distributorId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAssignedTo(long assignedTo) {
        this.assignedTo = assignedTo;
    }

    public void setDateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }
}
