/*
 * Builds a new RealmConfiguration on every call, so the per-user store name is recomputed each
 * time through Utilities.getDBName. The default config uses Realm's default file name.
 */
package com.dalrovex.foodex.realm_db;

import android.content.Context;

import com.dalrovex.foodex.utility.Utilities;

import io.realm.RealmConfiguration;

/**
 * The two Realm stores of the app. Each user's data lives in a store of its own, named by
 * Utilities.getDBName from the user name saved at login; the logins themselves (UserRealm) live in
 * the default store, shared by every user of the device.
 */
public class RealmUtility {

    public static RealmConfiguration getRealmConfig(Context context) {
        return new RealmConfiguration.Builder().name(Utilities.getDBName(context)).build();
    }

    public static RealmConfiguration getDefaultConfig() {
        return new RealmConfiguration.Builder().build();
    }
}
