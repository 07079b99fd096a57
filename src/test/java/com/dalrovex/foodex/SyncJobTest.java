/*
 * Robolectric tests for the app's data sync against the test server inherited from JobTest: the
 * Sync drawer item, the alarm-driven SyncService, InstantSync and ApiUploadSyncManager uploads,
 * and the server deletions that the status call reports. Each test starts from loginAndSync,
 * changes local Realm rows or posts records straight to the server over HTTP, starts a sync, then
 * uses waitFor with a condition until the expected rows exist on both sides. Helpers read the sync
 * guards by reflection, find rows in the visible RecyclerViews, and close the failure alert so the
 * next sync can run. tapSync resets the recorded toasts, so every toast check only sees the run
 * started after the last tap.
 */
package com.dalrovex.foodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrovex.foodex.feature_modules.before_delivery.realm_db.ProductsCategoryRealm;
import com.dalrovex.foodex.feature_modules.before_delivery.realm_db.ProductsRealm;
import com.dalrovex.foodex.feature_modules.customers.realm_db.RetailerRealm;
import com.dalrovex.foodex.feature_modules.customers.realm_db.VisitedRetailerRealm;
import com.dalrovex.foodex.feature_modules.inventory_list.realm_db.InventoryProductRealm;
import com.dalrovex.foodex.feature_modules.news.realm_db.NewsRealm;
import com.dalrovex.foodex.feature_modules.order.realm_db.TransactionRealm;
import com.dalrovex.foodex.feature_modules.view_incoming_product.realm_db.IncomingProductsRealm;
import com.dalrovex.foodex.popup.SimpleAlert;
import com.dalrovex.foodex.realm_db.RealmUtility;
import com.dalrovex.foodex.realm_db.distributor.DistributorRealm;
import com.dalrovex.foodex.realm_db.general_tables.ApiStatusRealm;
import com.dalrovex.foodex.realm_db.geography.GeographyLevelRealm;
import com.dalrovex.foodex.realm_db.geography.GeographyRealm;
import com.dalrovex.foodex.realm_db.route.RouteRealm;
import com.dalrovex.foodex.sliding_menu.MainActivity;
import com.dalrovex.foodex.sync.ApiUploadSyncManager;
import com.dalrovex.foodex.sync.InstantSync;
import com.dalrovex.foodex.sync.SyncService;
import com.dalrovex.foodex.utility.TinyDB;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import io.realm.Realm;
import io.realm.RealmObject;

/** Jobs 7, 8, 9 (deletions) and 11 of the notes: manual sync, background sync, server deletions, instant upload. */
public class SyncJobTest extends JobTest {

    /**
     * Drawer positions: SYNC_ITEM is passed to tapDrawer, and VIEW_INCOMING_ITEM is read back
     * through drawerItem to check its counter.
     */
    private static final int SYNC_ITEM = 8;
    private static final int VIEW_INCOMING_ITEM = 6;

    //region job 1: the Sync drawer item
    @Test
    public void syncItemUploadsLocalChangesThenDownloadsAndRefreshesCounters() {
        final MainActivity main = loginAndSync();
        // After the first sync one incoming delivery is waiting, so the counter starts at 1 and
        // must drop to 0 at the end.
        assertEquals(1, drawerItem(main, VIEW_INCOMING_ITEM).getCount());
        // Local changes as the screens leave them: a visit, an approved pending order, a received delivery.
        Realm realm = realm();
        // All three local changes are made in one transaction, so the sync sees them together.
        realm.beginTransaction();
        // The visit's primary key is the string passed here; client 41 is the retailer whose visit
        // the server must receive.
        VisitedRetailerRealm visit = realm.createObject(VisitedRetailerRealm.class, "test-visit-1");
        visit.setClient(41L);
        visit.setVisit_time(System.currentTimeMillis());
        visit.setComplete(true);
        // Order 161 is marked complete, not synced and checked, the state that the upload picks
        // up; findFirst is assumed to find the downloaded order.
        TransactionRealm order = realm.where(TransactionRealm.class).equalTo("id", 161L).findFirst();
        order.setComplete(true);
        order.setSync(false);
        order.setChecked(true);
        // Delivery 141 is marked complete, so the sync handles it and the later download removes
        // it locally.
        realm.where(IncomingProductsRealm.class).equalTo("id", 141L).findFirst().setComplete(true);
        realm.commitTransaction();

        tapSync(main);
        // The latest dialog right after the tap must be the progress dialog; the cast fails if any
        // other dialog was shown last.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        waitForToast(main.getString(R.string.sync_success_message));

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // On the server: exactly one visit row, order 161 now typed SecondaryCompletedOrder, and
        // no incoming-inventories rows left.
        assertEquals(1, server.rows("visit-client").size());
        assertEquals("SecondaryCompletedOrder", serverRow("secondary-orders", 161).get("type").getAsString());
        assertTrue(server.rows("incoming-inventories").isEmpty());
        // The download brought the approved order back and applied the delivery's deletion.
        assertEquals("SecondaryCompletedOrder", realm.where(TransactionRealm.class).equalTo("id", 161L).findFirst().getType());
        // A null result shows that the download applied the server's deletion of delivery 141,
        // which in turn cleared the drawer counter.
        assertNull(realm.where(IncomingProductsRealm.class).equalTo("id", 141L).findFirst());
        assertEquals(0, drawerItem(main, VIEW_INCOMING_ITEM).getCount());
    }

    @Test
    public void syncFailuresShowTheFailureAlertNotTheSuccessMessage() throws Exception {
        final MainActivity main = loginAndSync();
        // The valid token is saved so it can be restored after the rejected-token run.
        String token = new TinyDB(app).getString("login_token");

        // A rejected token (401).
        new TinyDB(app).putString("login_token", "Token revoked");
        tapSync(main);
        waitForFailureAlert(main);
        // The real token is put back so the next two runs authenticate and fail for other reasons.
        new TinyDB(app).putString("login_token", token);

        // A table the app cannot read: the download fails after the status call succeeded.
        JsonObject route = new JsonObject();
        route.addProperty("name", "Broken Route");
        // A non-numeric parent_client cannot be parsed into the route table, so the download fails
        // after the status call has succeeded.
        route.addProperty("parent_client", "not a number");
        post("routes", route, token);
        tapSync(main);
        waitForFailureAlert(main);

        // The server is down.
        server.stop();
        tapSync(main);
        waitForFailureAlert(main);
        // tapSync reset the toasts before the last run, so this only proves that the server-down
        // run showed no success toast.
        assertFalse(ShadowToast.showedToast(main.getString(R.string.sync_success_message)));
    }
    //endregion

    //region job 2: background sync
    @Test
    public void alarmTicksUploadThenDownloadEachTime() throws Exception {
        MainActivity main = loginAndSync();
        // MainActivity started SyncService; Robolectric records started services without running
        // them, so the test builds the service from that same intent.
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(SyncService.class.getName(), service.getComponent().getClassName());
        // startCommand(0, 1) passes flags 0 and startId 1; handling the command is what schedules
        // the repeating alarm.
        Robolectric.buildService(SyncService.class, service).create().startCommand(0, 1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The interval is 30 * 60000 = 1,800,000 ms, that is 30 minutes, with an RTC_WAKEUP alarm.
        assertEquals(30 * 60000L, alarm.getIntervalMs());

        // Two ticks prove that every firing uploads and downloads again, not only the first one.
        for (int tick = 1; tick <= 2; tick++) {
            addVisit("tick-visit-" + tick);
            JsonObject news = new JsonObject();
            news.addProperty("name", "News " + tick);
            news.addProperty("details", "Sent between ticks");
            news.addProperty("start_time", 0L);
            // A zero start and a far-future end keep the news item current when it is downloaded.
            news.addProperty("end_time", Long.MAX_VALUE / 2);
            // The server answers the POST with the stored record, whose id is used to find the
            // news item locally after the tick.
            final long newsId = post("news", news, new TinyDB(app).getString("login_token")).get("id").getAsLong();

            // send() fires the alarm's PendingIntent just as the alarm would.
            alarm.operation.send();
            // After tick n exactly n visits are on the server, because each tick adds one; the
            // copy is final so the anonymous Callable can read it.
            final int visits = tick;
            waitFor("tick " + tick + ": upload, status and download", new Callable<Boolean>() {
                public Boolean call() {
                    return server.rows("visit-client").size() == visits
                            && realm().where(NewsRealm.class).equalTo("id", newsId).findFirst() != null;
                }
            });
        }
    }
    //endregion

    //region job 3: instant upload after a visit
    @Test
    public void visitReachesServerWithoutManualSync() {
        MainActivity main = loginAndSync();
        // Karim Store on Mirpur Route is the retailer with client id 41, which the uploaded visit
        // row must carry.
        openRetailerDetails(main, "Mirpur Route", "Karim Store");
        // Only the visited button is tapped, with no manual sync, so any upload must come from the
        // instant sync.
        main.findViewById(R.id.btn_visited).performClick();
        waitFor("visit upload", new Callable<Boolean>() {
            public Boolean call() {
                return server.rows("visit-client").size() == 1;
            }
        });
        assertEquals(41L, server.rows("visit-client").get(0).get("client").getAsLong());
        // The local visit is marked synced only after the upload has returned, so this second wait
        // can end after the first.
        waitFor("visit marked synced", new Callable<Boolean>() {
            public Boolean call() {
                return realm().where(VisitedRetailerRealm.class).equalTo("sync", true).count() == 1;
            }
        });
    }

    @Test
    public void instantSyncRunsAgainAfterAStartWithoutNetworkAndKeepsItsGuardWhileUploading() throws Exception {
        loginAndSync();
        // The current network is kept so it can be restored after the offline start.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        final InstantSync instant = new InstantSync(app);
        // With no active network the first startSync has nothing to upload over; it must not leave
        // its guard set, or later starts would be skipped.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        instant.startSync();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        addVisit("instant-visit-1");
        instant.startSync();
        // A null owner reads the static _isSyncing field of ApiUploadSyncManager, which is true
        // once an upload is running.
        assertTrue("upload started once the network is back", running(ApiUploadSyncManager.class, null));
        instant.startSync();
        // A third start during the upload must not clear the InstantSync instance's guard, which
        // stays true until the upload ends.
        assertTrue("a start while it uploads leaves the guard set", running(InstantSync.class, instant));
        waitFor("visit upload", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The guard must be cleared once the visit has reached the server, otherwise no
                // later instant sync could start.
                return server.rows("visit-client").size() == 1 && !running(InstantSync.class, instant);
            }
        });
    }

    @Test
    public void uploadStartedWithoutListenerRunsEveryStepAndEnds() {
        loginAndSync();
        addVisit("unheard-visit-1");
        // The upload is started with a null listener; the test waits for every step to run and for
        // the static guard to clear, with nothing to report to.
        ApiUploadSyncManager.getInstance().callAPI(app, null, null);
        waitFor("visit upload and the end of the upload", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return server.rows("visit-client").size() == 1 && !running(ApiUploadSyncManager.class, null);
            }
        });
    }
    //endregion

    //region job 1 (continued): tables the download did not reach
    @Test
    public void downloadMarksSyncedOnlyTheTablesItFetched() throws Exception {
        MainActivity main = loginAndSync();
        JsonObject news = new JsonObject();
        news.addProperty("name", "Price list");
        news.addProperty("details", "New prices from Monday");
        news.addProperty("start_time", 0L);
        news.addProperty("end_time", Long.MAX_VALUE / 2);
        // A news record is posted so that this run has one table, News, to download and mark.
        final long newsId = post("news", news, new TinyDB(app).getString("login_token")).get("id").getAsLong();
        // A pending status row under a name this version has no download for, as an earlier version left it.
        Realm realm = realm();
        realm.beginTransaction();
        // The Geography status row is renamed and flagged pending, as if an earlier version had
        // left a table name that this version has no download for.
        ApiStatusRealm geography = realm.where(ApiStatusRealm.class).equalTo("apiTitle", "Geography").findFirst();
        geography.setApiTitle("Geographies");
        geography.setFlag(false);
        realm.commitTransaction();

        tapSync(main);
        waitForToast(main.getString(R.string.sync_success_message));
        assertNotNull(realm.where(NewsRealm.class).equalTo("id", newsId).findFirst());
        // Exactly one News status row is flagged true, because the download fetched that table.
        assertEquals(1, realm.where(ApiStatusRealm.class).equalTo("apiTitle", "News").equalTo("flag", true).count());
        // The status call listed Geography again; the run stopped before fetching it, so it stays pending.
        assertEquals(1, realm.where(ApiStatusRealm.class).equalTo("apiTitle", "Geography").equalTo("flag", false).count());
    }
    //endregion

    //region job 4: server deletions
    @Test
    public void statusDeletionsRemoveLocalRowsOfEveryHandledTable() {
        MainActivity main = loginAndSync();
        // Each row holds the server table, the record id, the Realm class and the field that holds
        // that id locally, as used by find and server.delete.
        Object[][] deletions = {
                {"geography", 35L, GeographyRealm.class, "geographyId"},
                {"geography-level", 4L, GeographyLevelRealm.class, "geoLevelId"},
                {"routes", 22L, RouteRealm.class, "routeId"},
                {"distributors", 11L, DistributorRealm.class, "distributorId"},
                {"foodex-retailers", 42L, RetailerRealm.class, "retailerId"},
                {"products", 92L, ProductsRealm.class, "id"},
                {"categories", 82L, ProductsCategoryRealm.class, "id"},
                {"secondary-orders", 163L, TransactionRealm.class, "id"},
                {"client-inventories", 132L, InventoryProductRealm.class, "id"},
                {"incoming-inventories", 141L, IncomingProductsRealm.class, "id"}};
        for (Object[] d : deletions) {
            // Every record must be present locally first; otherwise the later assertNull would
            // pass without any deletion having been applied.
            assertNotNull(d[0] + " downloaded", find(d));
            // server.delete returns true only when the record existed, so a wrong id fails here
            // rather than later.
            assertTrue(server.delete((String) d[0], (Long) d[1]));
        }
        tapSync(main);
        waitForToast(main.getString(R.string.sync_success_message));
        for (Object[] d : deletions) {
            assertNull(d[0] + " deleted locally", find(d));
        }
        // Route 21 is still stored after route 22 was deleted, so deletions only remove the ids
        // that the server reported.
        assertNotNull(realm().where(RouteRealm.class).equalTo("routeId", 21L).findFirst());
    }
    //endregion

    //region helpers
    private Realm realm() {
        // Each call opens an instance with the app's Realm configuration, so the tests always read
        // the current data.
        return Realm.getInstance(RealmUtility.getRealmConfig(app));
    }

    @SuppressWarnings("unchecked")
    private RealmObject find(Object[] deletion) {
        // The cast is unchecked because the class comes from an Object array; the query matches
        // the key field against the record id.
        return realm().where((Class<RealmObject>) deletion[2]).equalTo((String) deletion[3], (Long) deletion[1]).findFirst();
    }

    /** A sync's running flag (static when owner is null). */
    private static boolean running(Class<?> type, Object owner) throws Exception {
        // getDeclaredField throws if the class has no _isSyncing field; setAccessible lets the
        // test read a private field.
        Field running = type.getDeclaredField("_isSyncing");
        running.setAccessible(true);
        // For a static field getBoolean ignores its argument, so null is passed; an instance field
        // needs the owning object.
        return running.getBoolean(owner);
    }

    private void addVisit(String tsyncId) {
        Realm realm = realm();
        realm.beginTransaction();
        // createObject uses tsyncId as the primary key, so a key already stored would throw; every
        // caller passes its own id.
        VisitedRetailerRealm visit = realm.createObject(VisitedRetailerRealm.class, tsyncId);
        visit.setClient(41L);
        visit.setVisit_time(System.currentTimeMillis());
        visit.setComplete(true);
        realm.commitTransaction();
    }

    private JsonObject serverRow(String table, long id) {
        // Linear search over the server's rows; it returns null when no row has that id, so a
        // caller's .get would then throw.
        for (JsonObject row : server.rows(table)) {
            if (row.get("id").getAsLong() == id) {
                return row;
            }
        }
        return null;
    }

    /** Another client of the backend stores a record, as the app's own uploads do. */
    private JsonObject post(String table, JsonObject body, String token) throws Exception {
        // For table "news" the request goes to the server's url followed by "api/news/".
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + "api/" + table + "/").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        // The token is sent as it is in the Authorization header, the same value the app keeps
        // under login_token.
        http.setRequestProperty("Authorization", token);
        http.setRequestProperty("Content-Type", "application/json");
        OutputStream out = http.getOutputStream();
        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        out.close();
        // Any status other than 200 fails the test before the response body is read.
        assertEquals(200, http.getResponseCode());
        // The response body is parsed as one JSON object; callers read the new record's id from
        // it.
        return com.google.gson.JsonParser.parseReader(new java.io.InputStreamReader(http.getInputStream(),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Taps the Sync drawer item, forgetting earlier toasts (the first sync shows the same message). */
    private static void tapSync(MainActivity main) {
        // Resetting first ensures that waitForToast matches this run's message and not the same
        // text left by the first sync.
        ShadowToast.reset();
        tapDrawer(main, SYNC_ITEM);
    }

    private void waitForToast(final String text) {
        waitFor("toast " + text, new Callable<Boolean>() {
            public Boolean call() {
                // Only the latest toast is compared, so a later different toast would hide an
                // earlier match.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Waits for the sync-failed alert, then closes it with its button. */
    private void waitForFailureAlert(final MainActivity main) {
        final String title = main.getString(R.string.sync_failed_alert);
        waitFor("failure alert", new Callable<Boolean>() {
            public Boolean call() {
                for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                    // The alert is found by its title argument; clicking confirm inside the wait
                    // closes it, so it is gone before the next sync starts.
                    if (f instanceof SimpleAlert && title.equals(f.getArguments().getString("dalrovex-dialog-title"))) {
                        ((SimpleAlert) f).getDialog().findViewById(R.id.btn_confirm).performClick();
                        return true;
                    }
                }
                return false;
            }
        });
        // Once the alert is closed, the latest dialog must not be a progress dialog that is still
        // showing.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertFalse(progress instanceof ProgressDialog && progress.isShowing());
    }

    /** New Customers, then the route and the retailer rows, as the user taps them. */
    static void openRetailerDetails(MainActivity main, String route, String retailer) {
        // Drawer position 1 opens the customers screen, where the route list is shown.
        tapDrawer(main, 1);
        tapRow(main, R.id.route_recycler_view, route);
        tapRow(main, R.id.retailer_recycler_view, retailer);
    }

    static void tapRow(final MainActivity main, final int listId, final String text) {
        // The list may not yet be shown or filled, so the test waits until a visible list holds a
        // row with the text.
        waitFor("row " + text, new Callable<Boolean>() {
            public Boolean call() {
                View list = visible(main.getWindow().getDecorView(), listId);
                return list != null && rowWith((RecyclerView) list, text) != null;
            }
        });
        RecyclerView list = (RecyclerView) visible(main.getWindow().getDecorView(), listId);
        // The row is tapped by its layout position through the inherited tapRow(RecyclerView,
        // int).
        tapRow(list, list.getChildLayoutPosition(rowWith(list, text)));
    }

    /**
     * A depth-first search in which a view that is not VISIBLE hides its whole subtree, so a list
     * under a hidden parent is never returned.
     */
    private static View visible(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = visible(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View rowWith(RecyclerView list, String text) {
        // Only attached child views are searched, so a row scrolled out of the list is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean hasText(View view, String text) {
        // contains is used, so the text "Karim Store" also matches a row whose text is longer.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
    //endregion

    //region the first sync of another user on this device
    @Test
    public void failedSyncOfAnotherUserIsNotShownAsSuccess() throws Exception {
        MainActivity first = loginAndSync();
        JsonObject route = new JsonObject();
        route.addProperty("name", "Broken Route");
        route.addProperty("parent_client", "not a number");
        // The route that cannot be parsed is posted while the first user is logged in, so the next
        // user's first download fails.
        post("routes", route, new TinyDB(app).getString("login_token"));
        // Drawer position 10 logs out, which opens the login screen.
        tapDrawer(first, 10);
        // The loop empties the application's queue of started activities, so later checks only see
        // what the new login starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the login screen that logout opens
        }
        // Toasts from the first user's sessions are cleared, so the checks below cover only the
        // second user's first sync.
        ShadowToast.reset();

        final com.dalrovex.base.activity.LoginActivity login = login("relief", " foodex123 ");
        waitFor("login", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(login).peekNextStartedActivity() != null;
            }
        });
        // started returns the MainActivity that the login screen opened.
        final MainActivity main = started(login, MainActivity.class);
        waitFor("sync to end", new Callable<Boolean>() {
            public Boolean call() {
                // The sync is finished once the latest dialog is no longer showing.
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        assertFalse(ShadowToast.showedToast(main.getString(R.string.sync_success_message)));
        // The failure text must appear as a toast, while the success text must not appear at all.
        assertTrue(ShadowToast.showedToast(main.getString(R.string.sync_failed_alert)));
    }
    //endregion

    //region retailers downloaded before their area
    @Test
    public void retailerWhoseAreaIsNotStoredYetIsSavedAndTheSyncEnds() throws Exception {
        MainActivity main = loginAndSync();
        JsonObject address = new JsonObject();
        address.addProperty("street", "Road 9, Block C");
        // The address points at geography 36, an area that has not been stored locally yet when
        // the retailer is downloaded.
        address.addProperty("geography", 36L);
        JsonObject retailer = new JsonObject();
        retailer.addProperty("name", "Nasima Pharmacy");
        retailer.addProperty("assigned_to", 21L);
        retailer.add("address", address);
        post("retailers", retailer, new TinyDB(app).getString("login_token"));

        tapSync(main);
        waitForToast(main.getString(R.string.sync_success_message));
        RetailerRealm saved = realm().where(RetailerRealm.class).equalTo("name", "Nasima Pharmacy").findFirst();
        // The retailer is saved together with its address even though the area it points at was
        // missing, and the sync still ends with the success toast.
        assertEquals("Road 9, Block C", saved.getAddressRealm().getStreet());
    }
    //endregion
}
