/*
 * Realm row recording one login on the device: user id, name, password, last login time and
 * whether the session is marked logged in. Name and password can be read back; id, login time and
 * status are only set here. With no primary key, writing another row for the same name adds a
 * second row instead of replacing the first.
 */
package com.dalrovex.foodex.realm_db.general_tables;

import io.realm.RealmObject;

/**
 * One row per user who has logged in on this device. It lives in the default store
 * (RealmUtility.getDefaultConfig), apart from each user's own data. There is no primary key.
 */
public class UserRealm extends RealmObject {
    private long uId;
    private String uname;
    private String upassword;
    private long last_login;
    private boolean login_status;

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getUpassword() {
        return upassword;
    }

    public void setUpassword(String upassword) {
        this.upassword = upassword;
    }

    public void setLast_login(long last_login) {
        this.last_login = last_login;
    }

    public void setLogin_status(boolean login_status) {
        this.login_status = login_status;
    }

    public void setuId(long uId) {
        this.uId = uId;
    }
}
