/*
 * Thin typed layer over the default SharedPreferences of the given context. Every put opens an
 * editor and calls apply, so the new value is readable at once while the disk write happens in the
 * background. The user methods take their key from the caller; the class itself fixes only
 * APP_DIR_NAME.
 */
package com.dalrovex.foodex.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Small key-value store on the app's default SharedPreferences.
 */
public class TinyDB {

    /**
     * Key of the app's folder path, written by FileIO.CreateDirFolder.
     */
    public static final String APP_DIR_NAME = "app_dir_name";

    private final SharedPreferences preferences;

    public TinyDB(Context context) {
        // The default file is tied to the package, so instances built from different contexts read
        // and write the same values.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    //region strings
    /**
     * Null when nothing is stored under the key (putString with null removes the value).
     */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        // apply rather than commit: the calling thread never waits for the disk, and a failed
        // write is not reported.
        preferences.edit().putString(key, value).apply();
    }
    //endregion

    //region booleans
    /**
     * False when nothing is stored under the key.
     */
    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
    //endregion

    //region users
    /**
     * The logged-in user's name; empty when none is stored.
     */
    public String getUserName(String key) {
        return preferences.getString(key, "");
    }

    public void putUserName(String key, String userName) {
        preferences.edit().putString(key, userName).apply();
    }

    /**
     * The user of the previous session; empty when none is stored.
     */
    public String getLastLoggedUser(String key) {
        return preferences.getString(key, "");
    }

    public void putLastLoggedUser(String key, String userName) {
        preferences.edit().putString(key, userName).apply();
    }
    //endregion
}
