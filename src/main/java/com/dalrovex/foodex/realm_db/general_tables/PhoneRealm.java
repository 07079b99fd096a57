/*
 * Realm row for a phone number, its owner's name and a server id. Only id, phone and owner have
 * accessors; code and dateCreated are persisted fields with no getter or setter in this class.
 */
package com.dalrovex.foodex.realm_db.general_tables;

import io.realm.RealmObject;

/**
 * A phone number and its owner's name. id is the server's id (0 until the server has one).
 */
public class PhoneRealm extends RealmObject {
    private long id;
    private String phone;
    private String owner;
    private String code;
    private long dateCreated;

    public void setId(long id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }
}
