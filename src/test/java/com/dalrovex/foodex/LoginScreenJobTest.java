/*
 * Drives LoginActivity end to end against the shared BackendServer that JobTest provides, checking
 * the form's own checks, the server's refusal text and what the device keeps for logging in
 * without a network. Each test logs in through the login helper, and loggedIn then takes the
 * started MainActivity intent off the queue, so a later loggedIn on the same activity looks at the
 * next start. Going offline clears the shadowed active network, after which only users already
 * stored on the device can get in.
 */
package com.dalrovex.foodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.dalrovex.base.activity.LoginActivity;
import com.dalrovex.foodex.realm_db.RealmUtility;
import com.dalrovex.foodex.realm_db.general_tables.UserRealm;
import com.dalrovex.foodex.sliding_menu.MainActivity;
import com.dalrovex.foodex.standin.BackendServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import io.realm.Realm;

/** The login screen's checks, the server's refusal, the offline login, a changed password and the pre-filled last user. */
public class LoginScreenJobTest extends JobTest {

    private void loggedIn(final LoginActivity login) {
        // Polls with peek, which leaves the intent queued, so the poll itself does not use up the
        // start that the assertion below takes.
        waitFor("MainActivity", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(login).peekNextStartedActivity() != null;
            }
        });
        // getNextStartedActivity removes the intent, so calling loggedIn again on the same
        // activity needs a new start.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    private void offline() {
        // A null active network is what the app reads as no connection; it stays that way for the
        // rest of the test.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void blankNameOrPasswordShowsItsToastAndSendsNothing() {
        LoginActivity login = login("", PASSWORD);
        assertEquals(app.getString(R.string.tst_user_name_blank), ShadowToast.getTextOfLatestToast());
        login = login(USER, "");
        assertEquals(app.getString(R.string.tst_pass_blank), ShadowToast.getTextOfLatestToast());
        // Neither blank field gets as far as a progress dialog or a started screen.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheServersFailure() {
        final LoginActivity login = login(USER, "wrong");
        waitFor("refusal", new Callable<Boolean>() {
            public Boolean call() {
                return "Unable to log in with provided credentials.".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void offlineKnownUserLogsInFromTheStoredRowAndUnknownIsRefused() {
        loggedIn(login(USER, PASSWORD));
        offline();
        // A fresh login screen is built after the online login stored the user, so the last user
        // name is expected to be in the form already.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(USER, text(login, R.id.et_user_name));
        // the stored password is not put back into the form: the user types it
        assertEquals("", text(login, R.id.et_password));
        ((EditText) login.findViewById(R.id.et_password)).setText(PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        loggedIn(login);

        // A user never seen online has no stored row, so offline the login is refused with the
        // lost-connection toast and no screen starts.
        login = login("stranger", PASSWORD);
        assertEquals(app.getString(R.string.tst_connection_lost), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void changedPasswordReplacesTheStoredRowAndTheOldOneNoLongerLogsInOffline() throws Exception {
        loggedIn(login(USER, PASSWORD));
        // Changes USER's password inside the server's private users map by reflection, as if it
        // had been changed somewhere else.
        Field users = BackendServer.class.getDeclaredField("users");
        users.setAccessible(true);
        ((Map<String, JsonObject>) users.get(server)).get(USER).addProperty("password", "foodex456");
        loggedIn(login(USER, "foodex456"));
        // The login with the new password must replace the stored row, not add a second one:
        // exactly one row for USER.
        assertEquals(1, Realm.getInstance(RealmUtility.getDefaultConfig()).where(UserRealm.class).equalTo("uname", USER).count());

        offline();
        // Offline, the old password no longer matches the stored row, while the new one still
        // does.
        LoginActivity login = login(USER, PASSWORD);
        assertEquals(app.getString(R.string.tst_connection_lost), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        loggedIn(login(USER, "foodex456"));
    }

    @Test
    public void passwordWithOuterSpacesLogsInOfflineToo() {
        // The spaces at both ends are part of the password: it has to match offline just as it did
        // online, so the stored form and the typed form are compared the same way.
        loggedIn(login("relief", " foodex123 "));
        offline();
        loggedIn(login("relief", " foodex123 "));
    }
}
