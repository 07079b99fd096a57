package com.dalrovex.foodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.dalrovex.foodex.feature_modules.customers.realm_db.VisitedRetailerRealm;
import com.dalrovex.foodex.realm_db.RealmUtility;
import com.dalrovex.foodex.sliding_menu.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Callable;

import io.realm.Realm;

/** Job 12 of the notes: location fixes reach the receivers and the screens that stamp them. */
public class LocationJobTest extends JobTest {

    @Test
    public void fixReachesReceiversAndTheVisitIsStampedWithIt() {
        MainActivity main = loginAndSync();
        SyncJobTest.openRetailerDetails(main, "Mirpur Route", "Karim Store");

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.8103);
        fix.setLongitude(90.4125);
        fix.setAccuracy(8);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();
        assertFalse(ShadowLog.getLogsForTag("Loc Broad Receiver").isEmpty());

        main.findViewById(R.id.btn_visited).performClick();
        final Realm realm = Realm.getInstance(RealmUtility.getRealmConfig(app));
        waitFor("visit stored", new Callable<Boolean>() {
            public Boolean call() {
                return realm.where(VisitedRetailerRealm.class).count() == 1;
            }
        });
        VisitedRetailerRealm visit = realm.where(VisitedRetailerRealm.class).findFirst();
        assertEquals(String.valueOf(23.8103f), visit.getLocation().getLatitude());
        assertEquals(String.valueOf(90.4125f), visit.getLocation().getLongitude());
    }
}
