/*
 * Process-wide store for login, sync and storage settings, kept in the app's default
 * SharedPreferences. One eagerly built instance, reached through getInstance, holds a single
 * shared editor. Every setter puts one key through that editor and commits synchronously. Every
 * getter reads straight from the preferences with a fixed default. Passwords are never stored as
 * given: setPassword saves a salted PBKDF2 string, and checkPassword derives it again from the
 * stored salt to compare.
 */
package com.dalrovex.base.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.dalrovex.foodex.utility.FoodexApplicaiton;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class CommonSettings {

    /**
     * Created when the class is first loaded, so FoodexApplicaiton.getAppContext must already
     * return a usable context by then.
     */
    private static final CommonSettings singleton = new CommonSettings();

    //region keys of shared preference
    private String KEY_USER_NAME = "com.progmaatic.KEY_USER_NAME";
    private String KEY_LOGIN_NAME = "com.progmaatic.KEY_LOGIN_NAME";
    private String KEY_PASSWORD = "com.progmaatic.KEY_PASSWORD";
    private String KEY_LAST_LOGIN_TIME = "com.progmaatic.KEY_LAST_LOGIN_TIME";
    private String KEY_LOGIN_TOKEN = "com.progmaatic.KEY_LOGIN_TOKEN";
    private String KEY_AUTO_SYNC = "com.progmaatic.KEY_AUTO_SYNC";
    private String KEY_LAST_KNOWN_ACTIVITY = "com.progmaatic.KEY_LAST_KNOWN_ACTIVITY";
    private String KEY_USER_CODE = "com.progmaatic.KEY_USER_CODE";
    private String KEY_FRIST_SYNC = "com.progmaatic.KEY_FRIST_SYNC";
    private String KEY_SD_CARD_STATE = "com.progmaatic.KEY_SD_CARD_STATE";
    private String KEY_STORAGE_ROOT_PATH = "com.progmaatic.KEY_STORAGE_ROOT_PATH";
    private String KEY_USER_ID = "com.progmaatic.KEY_USER_ID";
    //endregion

    private SharedPreferences _prefs;
    /**
     * One editor is shared by all setters; each setter puts a single value and commits at once, so
     * no change waits for a later call.
     */
    private SharedPreferences.Editor _editor;

    private CommonSettings() {
        Context ctx = FoodexApplicaiton.getAppContext();
        _prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        _editor = _prefs.edit();
    }

    public static CommonSettings getInstance() {
        return singleton;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return new CloneNotSupportedException();
    }

    public boolean getAutoSyncSetting() {
        // Defaults to true, so auto sync counts as on until a false is saved.
        return _prefs.getBoolean(KEY_AUTO_SYNC, true);
    }

    public void setAutoSyncSetting(boolean value) {
        _editor.putBoolean(KEY_AUTO_SYNC, value);
        _editor.commit();
    }

    public String getLoginName() {
        return _prefs.getString(KEY_LOGIN_NAME, null);
    }

    public void setLoginName(String value) {
        _editor.putString(KEY_LOGIN_NAME, value);
        _editor.commit();
    }

    public String getUserName() {
        return _prefs.getString(KEY_USER_NAME, null);
    }

    public void setUserName(String value) {
        _editor.putString(KEY_USER_NAME, value);
        _editor.commit();
    }

    /**
     * The salted hash that setPassword saved, never the password itself; see checkPassword.
     */
    public String getPassword() {
        return _prefs.getString(KEY_PASSWORD, null);
    }

    public void setPassword(String value) {
        // Saves the salted hash, so getPassword afterwards returns "salt:hash" and a typed
        // password must be compared through checkPassword; a null value throws, because hashing
        // calls password.toCharArray().
        _editor.putString(KEY_PASSWORD, hashPassword(value));
        _editor.commit();
    }

    /**
     * A PBKDF2 hash of the password with a new random salt, as "salt:hash" in Base64.
     */
    public static String hashPassword(String password) {
        // Sixteen fresh random bytes per call, so hashing the same password twice gives two
        // different strings.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        return hashPassword(password, salt);
    }

    /**
     * Whether the password gives the stored "salt:hash" again.
     */
    public static boolean checkPassword(String password, String stored) {
        // A null value (nothing saved) or one without a colon cannot carry a salt, so it is
        // rejected before any decoding.
        if (stored == null || stored.indexOf(':') < 0)
            return false;
        // The text before the first colon is the Base64 salt; reusing it makes hashing
        // deterministic, so the whole "salt:hash" string can be compared for equality.
        byte[] salt = Base64.decode(stored.substring(0, stored.indexOf(':')), Base64.NO_WRAP);
        return stored.equals(hashPassword(password, salt));
    }

    private static String hashPassword(String password, byte[] salt) {
        try {
            // PBKDF2 with HMAC-SHA1, 10000 iterations and a 256-bit key; changing any of these
            // makes every hash already stored fail checkPassword.
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            byte[] hash = factory.generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            // NO_WRAP keeps both parts free of line breaks, and the Base64 alphabet has no colon,
            // so the first colon always splits salt from hash.
            return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Algorithm errors become an unchecked exception, so setPassword and checkPassword
            // callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    public Long getLastLoginTime() {
        return _prefs.getLong(KEY_LAST_LOGIN_TIME, 0L);
    }

    /**
     * putLong takes a primitive, so passing null here throws on unboxing.
     */
    public void setLastLoginTime(Long value) {
        _editor.putLong(KEY_LAST_LOGIN_TIME, value);
        _editor.commit();
    }

    public String getLoginToken() {
        return _prefs.getString(KEY_LOGIN_TOKEN, null);
    }

    public void setLoginToken(String value) {
        _editor.putString(KEY_LOGIN_TOKEN, value);
        _editor.commit();
    }

    public void setLastKnownActivity(String classname) {
        _editor.putString(KEY_LAST_KNOWN_ACTIVITY, classname);
        _editor.commit();
    }

    public String getLastKnownActivity() {
        return _prefs.getString(KEY_LAST_KNOWN_ACTIVITY, null);
    }

    public void setUserCode(String value) {
        _editor.putString(KEY_USER_CODE, value);
        _editor.commit();
    }

    public String getUserCodes() {
        return _prefs.getString(KEY_USER_CODE, null);
    }

    public void setFirstSync(boolean value) {
        _editor.putBoolean(KEY_FRIST_SYNC, value);
        _editor.commit();
    }

    public boolean getFirstSync() {
        // Defaults to true, so a first sync counts as pending until setFirstSync(false) is saved.
        return _prefs.getBoolean(KEY_FRIST_SYNC, true);
    }

    public void setSDCardState(boolean value) {
        _editor.putBoolean(KEY_SD_CARD_STATE, value);
        _editor.commit();
    }

    public boolean getSDCardState() {
        return _prefs.getBoolean(KEY_SD_CARD_STATE, true);
    }

    public String getStorageRootPath() {
        return _prefs.getString(KEY_STORAGE_ROOT_PATH, null);
    }

    public void setStorageRootPath(String value) {
        _editor.putString(KEY_STORAGE_ROOT_PATH, value);
        _editor.commit();
    }

    public void setUserID(long user_id) {
        _editor.putLong(KEY_USER_ID, user_id);
        _editor.commit();
    }

    public long getUserID() {
        // 0 means no user id has been saved.
        return _prefs.getLong(KEY_USER_ID, 0);
    }
}
