/*
 * Checks that a simulated GPS fix reaches the app's location receivers and the visit record, that
 * LocationFinder passes only accurate fixes to its listener and releases its receiver when its
 * screen closes, and that ConfigureParameter.parseConfigurationXML reports a failed read. Fixes go
 * through the shadow LocationManager with GPS enabled by JobTest, and idle() delivers them.
 * Receivers are counted in the shadow application's list of registered receivers.
 */
package com.dalrovex.foodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.dalrovex.base.location.LocationFinder;
import com.dalrovex.base.location.LocationListener;
import com.dalrovex.foodex.feature_modules.customers.realm_db.VisitedRetailerRealm;
import com.dalrovex.foodex.realm_db.RealmUtility;
import com.dalrovex.foodex.sliding_menu.MainActivity;
import com.zenrador.smartlocationlibrary.ConfigureParameter;
import com.zenrador.smartlocationlibrary.LocationInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import io.realm.Realm;

/** Job 12 of the notes: location fixes reach the receivers and the screens that stamp them; the location settings file. */
public class LocationJobTest extends JobTest {

    @Test
    public void fixReachesReceiversAndTheVisitIsStampedWithIt() {
        MainActivity main = loginAndSync();
        // Opens the retailer details screen through SyncJobTest's helper; that screen is where the
        // Visited button below is found.
        SyncJobTest.openRetailerDetails(main, "Mirpur Route", "Karim Store");

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.8103);
        fix.setLongitude(90.4125);
        fix.setAccuracy(8);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();
        // A fix counts as received when anything is logged under the receiver's tag.
        assertFalse(ShadowLog.getLogsForTag("Loc Broad Receiver").isEmpty());

        main.findViewById(R.id.btn_visited).performClick();
        final Realm realm = Realm.getInstance(RealmUtility.getRealmConfig(app));
        waitFor("visit stored", new Callable<Boolean>() {
            public Boolean call() {
                return realm.where(VisitedRetailerRealm.class).count() == 1;
            }
        });
        VisitedRetailerRealm visit = realm.where(VisitedRetailerRealm.class).findFirst();
        // The expected text is built from a float, so the stored coordinate went through float
        // precision before being written as a string.
        assertEquals(String.valueOf(23.8103f), visit.getLocation().getLatitude());
        assertEquals(String.valueOf(90.4125f), visit.getLocation().getLongitude());
    }

    private static int finderReceivers() {
        int count = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            // Matches by name prefix, so LocationFinder and any of its nested or anonymous
            // receiver classes are counted.
            count += wrapper.broadcastReceiver.getClass().getName().startsWith(LocationFinder.class.getName()) ? 1 : 0;
        }
        return count;
    }

    private static void fix(float accuracy) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.8103);
        fix.setLongitude(90.4125);
        fix.setAccuracy(accuracy);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // idle() delivers the fix to registered receivers before the caller checks.
        idle();
    }

    @Test
    public void onlyAFixWithinTheAccuracyReachesTheScreenAndNoScreenNeedsAListener() {
        MainActivity main = loginAndSync();
        final List<Integer> accuracies = new ArrayList<>();
        new LocationFinder(main, new LocationListener() {
            public void onLocationUpdate(LocationInfo info) {
                accuracies.add(info.lastAccuracy);
            }
        });
        // A finder with a null listener is created beside the other, so a fix reaching it must not
        // throw.
        new LocationFinder(main, null);
        fix(500);
        // An accuracy of 500 m is rejected, so the listener gets nothing.
        assertEquals(new ArrayList<Integer>(), accuracies);
        fix(8);
        // The 8 m fix passes and reports accuracy 8, and it arrives only once even though two
        // finders are registered.
        assertEquals(Arrays.asList(8), accuracies);
    }

    @Test
    public void closingTheScreenReleasesItsLocationReceiver() {
        MainActivity main = loginAndSync();
        SyncJobTest.openRetailerDetails(main, "Mirpur Route", "Karim Store");
        // The retailer details screen registers exactly one finder receiver.
        assertEquals(1, finderReceivers());
        main.onBackPressed();
        idle();
        // Pressing back closes that screen, and its receiver is unregistered.
        assertEquals(0, finderReceivers());
    }

    @Test
    public void aReadErrorInTheConfigurationIsReportedAsAFailure() {
        InputStream failsOnce = new InputStream() {
            // A small well-formed document, so the read error below is the only thing that can
            // make parsing fail.
            final InputStream xml = new ByteArrayInputStream("<config><unused>1</unused></config>".getBytes());
            boolean failed;

            public int read() throws IOException {
                fail();
                return xml.read();
            }

            public int read(byte[] b, int off, int len) throws IOException {
                fail();
                return xml.read(b, off, len);
            }

            private void fail() throws IOException {
                // Reads go through until every byte has been returned; the first read after that
                // throws, and later reads return end of stream.
                if (xml.available() == 0 && !failed) {
                    failed = true;
                    throw new IOException("storage read failed");
                }
            }
        };
        // The parser has to turn the IOException into a false result rather than throw it.
        assertFalse(ConfigureParameter.parseConfigurationXML(failsOnce));
    }
}
