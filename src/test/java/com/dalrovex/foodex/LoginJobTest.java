package com.dalrovex.foodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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
        assertEquals(true, new TinyDB(app).getString("login_token").startsWith("Token "));
        UserRealm user = Realm.getInstance(RealmUtility.getDefaultConfig()).where(UserRealm.class).equalTo("uname", USER).findFirst();
        assertNotNull(user);
    }
}
