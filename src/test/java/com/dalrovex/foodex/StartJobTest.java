/*
 * Robolectric tests that run the app's start-up again and assert on its side effects: the storage
 * folder and its stored name, a registered location listener, a Crashlytics log line and an empty
 * user table. They also drive the login screen through the GPS and permission checks, exercise
 * FileIO's write, append and read helpers, and rebuild PopAlertDialog fragments after an activity
 * recreation. Each test uses the app object and the idle, waitFor and login helpers inherited from
 * JobTest, and checks only what the Android shadows record.
 */
package com.dalrovex.foodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.dalrovex.base.activity.LoginActivity;
import com.dalrovex.base.common.CommonSettings;
import com.dalrovex.base.utility.FileIO;
import com.dalrovex.foodex.popup.PopAlertDialog;
import com.dalrovex.foodex.realm_db.RealmUtility;
import com.dalrovex.foodex.realm_db.general_tables.UserRealm;
import com.dalrovex.foodex.utility.TinyDB;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

import io.realm.Realm;

/** Start-up of the process, its storage, the permission / GPS gate in front of the login and the popups shown again after a restart. */
public class StartJobTest extends JobTest {

    @Test
    public void processStartMakesStorageStartsLocationCrashReportsAndRealm() {
        // The system starts the process again, now with the permissions granted.
        app.onCreate();
        idle();
        // The folder is the storage root joined with the package name, so it must exist as a
        // directory once start-up has run.
        assertTrue(new File(CommonSettings.getInstance().getStorageRootPath(), app.getPackageName()).isDirectory());
        assertFalse(new TinyDB(app).getString(TinyDB.APP_DIR_NAME).isEmpty());
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // A non-empty listener list means start-up asked for location updates; an empty list fails
        // even if the listener would be added later.
        assertFalse(shadowOf(locations).getLocationUpdateListeners().isEmpty());
        boolean identified = false;
        // Every line under the Crashlytics tag is scanned, and |= keeps identified true once any
        // line matches, so neither the count nor the order of log lines matters.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Crashlytics")) {
            identified |= item.msg.startsWith("user identifier: device_IMEI");
        }
        assertTrue(identified);
        // A count of zero shows that the default realm opens and that start-up itself stores no
        // user.
        assertEquals(0, Realm.getInstance(RealmUtility.getDefaultConfig()).where(UserRealm.class).count());
    }

    @Test
    public void gpsOffOpensLocationSettingsAndLoginGoesOnWhenItIsOn() {
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is switched off before login, so the login screen must send the user to the system
        // settings instead of going on.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        final LoginActivity login = login(USER, PASSWORD);
        // The settings screen is started for a result, so the test takes that request and later
        // answers it with receiveResult.
        ShadowActivity.IntentForResult settings = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());

        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // GPS is enabled before the result is delivered, so the result handler finds it on; in the
        // opposite order it would see GPS still off.
        shadowOf(login).receiveResult(settings.intent, Activity.RESULT_OK, null);
        // Login goes on asynchronously, so the test waits until the login screen has started its
        // next activity.
        waitFor("login", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(login).peekNextStartedActivity() != null;
            }
        });
    }

    @Test
    public void locationNotGrantedAsksForIt() {
        // Both location permissions are denied so that opening the screen has to ask for them.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Opening the screen asks; the user says no, is told why they are needed, and is asked again.
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        // Robolectric records a permission request as an activity started for a result, with the
        // permission names stored under this extra.
        String[] names = asked.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // The request must hold fine location and phone calls in this order; coarse location is
        // not part of it.
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE), Arrays.asList(names));
        // The denial is built by hand: the results array runs parallel to names, with one
        // PERMISSION_DENIED for each requested name.
        Intent denied = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(login).receiveResult(asked.intent, Activity.RESULT_OK, denied);
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message)).getText().toString();
        // The pattern accepts the two names in either order, so only the set of names is checked,
        // not their order.
        assertTrue(message, message.matches("Please allow these permissions: (Location,Phone calls|Phone calls,Location)"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Confirming the explanation must ask again, and the first permission in that new request
        // is fine location.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(login).getLastRequestedPermission().requestedPermissions[0]);
        // Login does not go on without it.
        login.findViewById(R.id.btn_login).performClick();
        // No progress dialog after tapping login means the login did not start while the
        // permission is still missing.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    @Test
    public void appendKeepsWhatTheFileHadAndAFailedWriteGivesNoPath() {
        // writeToFile followed by appendToFile must read back as a plain concatenation: "first;" +
        // "second" gives "first;second", with no separator added.
        FileIO.writeToFile(new StringBuilder("first;"), "notes.txt");
        FileIO.appendToFile(new StringBuilder("second"), "notes.txt");
        assertEquals("first;second", FileIO.readFromFile("notes.txt").toString());
        // The folder does not exist, so the write fails and writeToFile returns null instead of a
        // path.
        assertNull(FileIO.writeToFile(new byte[]{1, 2}, "no-such-folder" + File.separator + "photo.jpg"));
    }

    /** The system rebuilds a shown dialog after a rotation, without the listener its screen gave it. */
    @Test
    public void dialogsRebuiltAfterARotationCloseOnATap() {
        // buttons[i % 2] picks cancel on even runs and next on odd runs; runs 0 and 1 show the
        // common dialog and runs 2 and 3 the quantity dialog, so each kind is closed by both
        // buttons (run 3 is quantity with next).
        int[] buttons = {R.id.btn_cancel, R.id.btn_next};
        for (int i = 0; i < 4; i++) {
            // A fresh activity is built on every run, so no dialog is carried over from the run
            // before.
            ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
            PopAlertDialog popup = PopAlertDialog.createAlert(controller.get().getSupportFragmentManager());
            if (i < 2) {
                popup.showCommonDialog("Delete", "Delete this product?", null);
            } else {
                popup.showQuantityDialog("Quantity", "How many?", null, "Too many", null);
            }
            idle();
            // recreate destroys and rebuilds the activity; the fragment manager restores the
            // dialog under its tag, but without listeners (the ones passed were null anyway).
            controller.recreate();
            idle();
            DialogFragment rebuilt = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag(PopAlertDialog.POP_UP_DIALOG);
            // The quantity dialogs get a value of 3 before the tap, so the next button has input
            // to act on.
            if (i >= 2) {
                ((TextView) rebuilt.getDialog().findViewById(R.id.et_update_quantity)).setText("3");
            }
            rebuilt.getDialog().findViewById(buttons[i % 2]).performClick();
            idle();
            // The tag no longer being found means the tap dismissed the rebuilt dialog even though
            // it had no listener.
            assertNull(controller.get().getSupportFragmentManager().findFragmentByTag(PopAlertDialog.POP_UP_DIALOG));
        }
    }
}
