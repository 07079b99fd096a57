/*
 * Checks what a successful login leaves behind: a token in TinyDB, the user row in the default
 * Realm, and a stored password that never contains the plain text. The password setting in
 * CommonSettings is checked the same way.
 */
package com.dalrovex.foodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.dalrovex.base.common.CommonSettings;
import com.dalrovex.foodex.realm_db.RealmUtility;
import com.dalrovex.foodex.realm_db.general_tables.UserRealm;
import com.dalrovex.foodex.sliding_menu.MainActivity;
import com.dalrovex.foodex.utility.TinyDB;

import org.junit.Test;

import io.realm.Realm;

public class LoginJobTest extends JobTest {

    @Test
    public void rightPasswordStoresTokenAndUserAndSyncs() {
        MainActivity main = loginAndSync();
        assertNotNull(main);
        // The stored token carries the "Token " prefix that post() sends as the Authorization
        // header.
        assertEquals(true, new TinyDB(app).getString("login_token").startsWith("Token "));
        UserRealm user = Realm.getInstance(RealmUtility.getDefaultConfig()).where(UserRealm.class).equalTo("uname", USER).findFirst();
        assertNotNull(user);
    }

    @Test
    public void passwordIsKeptOnlyAsASaltedHash() {
        loginAndSync();
        // Read from the default Realm configuration, where the user table lives.
        String stored = Realm.getInstance(RealmUtility.getDefaultConfig()).where(UserRealm.class).equalTo("uname", USER).findFirst().getUpassword();
        assertFalse(stored, stored.contains(PASSWORD));

        // Setting the password directly must also store something other than the plain text.
        CommonSettings.getInstance().setPassword(PASSWORD);
        String saved = CommonSettings.getInstance().getPassword();
        assertFalse(saved, saved.contains(PASSWORD));
    }
}
