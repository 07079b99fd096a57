/*
 * Checks the main screen after a login and first sync: the drawer's rows and counters, the data
 * the first sync stores, the news list, the help menu's call intents, switching language and
 * logging out. Most tests start from loginAndSync or loginAndSyncController in JobTest and drive
 * the drawer through tapDrawer with the row positions below. Counter expectations are counted from
 * the server's seed rows rather than written as fixed numbers, so they follow the seed data. The
 * drawer's current item is read through the static NavDrawerItem.parentFragment, which moves to
 * the new activity whenever the screen is recreated.
 */
package com.dalrovex.foodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidhive.info.materialdesign.model.NavDrawerItem;

import com.dalrovex.base.activity.LoginActivity;
import com.dalrovex.foodex.feature_modules.customers.fragments.LocalRetailerList;
import com.dalrovex.foodex.feature_modules.customers.fragments.RouteList;
import com.dalrovex.foodex.feature_modules.news.realm_db.NewsRealm;
import com.dalrovex.foodex.realm_db.RealmUtility;
import com.dalrovex.foodex.realm_db.geography.GeographyLevelRealm;
import com.dalrovex.foodex.realm_db.general_tables.UserRealm;
import com.dalrovex.foodex.sliding_menu.LanguageChange;
import com.dalrovex.foodex.sliding_menu.MainActivity;
import com.dalrovex.foodex.sliding_menu.NewCustomers;
import com.dalrovex.foodex.utility.TinyDB;
import com.dalrovex.foodex.utility.Utilities;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import io.realm.Realm;

/** Jobs of the main screen: drawer, first sync, news, help menu, language change and logout. */
public class MainScreenJobTest extends JobTest {

    /**
     * Zero-based drawer positions, in the same order as R.array.nav_drawer_items; only NEWS,
     * BEFORE, AFTER and INCOMING show a counter.
     */
    private static final int NEWS = 0, NEW_CUSTOMERS = 1, BEFORE = 2, AFTER = 3, INCOMING = 6, LANGUAGE = 9, LOGOUT = 10;

    //region helpers
    private static View drawerRow(Activity main, int position) {
        ListView list = drawer(main);
        // Passing no view to reuse makes the adapter build a new row, so its counter text reflects
        // the data at the moment of the call, which the polling in the news test depends on.
        return list.getAdapter().getView(position, null, list);
    }

    private static String counter(Activity main, int position) {
        // Returns the row's counter as text, such as "1", so tests compare it against
        // String.valueOf of a count.
        return ((TextView) drawerRow(main, position).findViewById(R.id.drawer_row_counter)).getText().toString();
    }
    //endregion

    @Test
    public void drawerListsElevenItemsAndBackReturnsToTheItemsPreviousScreen() {
        MainActivity main = loginAndSync();
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        assertShown(toolbar);
        // Eleven rows; each one's title must match the string array, must have an icon, and shows
        // its counter only when its position is one of the four counted rows.
        assertEquals(11, drawer(main).getAdapter().getCount());
        String[] titles = main.getResources().getStringArray(R.array.nav_drawer_items);
        for (int i = 0; i < 11; i++) {
            View row = drawerRow(main, i);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.drawer_row_title)).getText().toString());
            assertNotNull(((android.widget.ImageView) row.findViewById(R.id.drawer_row_icon)).getDrawable());
            boolean counted = i == NEWS || i == BEFORE || i == AFTER || i == INCOMING;
            assertEquals(counted ? View.VISIBLE : View.GONE, row.findViewById(R.id.drawer_row_counter).getVisibility());
        }

        // New Customers opens the route list; tapping the first route puts the retailer list on
        // top, and Back must pop back to the route list with the title unchanged.
        tapDrawer(main, NEW_CUSTOMERS);
        assertTrue(NavDrawerItem.parentFragment instanceof NewCustomers);
        assertShown(NavDrawerItem.parentFragment.getView());
        assertEquals(main.getString(R.string.route_title), main.getTitle().toString());
        tapRow((RecyclerView) NavDrawerItem.parentFragment.getView().findViewById(R.id.route_recycler_view), 0);
        assertTrue(top(NavDrawerItem.parentFragment) instanceof LocalRetailerList);

        main.onBackPressed();
        idle();
        assertTrue(top(NavDrawerItem.parentFragment) instanceof RouteList);
        assertEquals(main.getString(R.string.route_title), main.getTitle().toString());
    }

    /**
     * Returns the last visible child fragment of a drawer item, or null if none is visible; later
     * entries in the manager's list win over earlier ones.
     */
    private static android.support.v4.app.Fragment top(android.support.v4.app.Fragment item) {
        android.support.v4.app.Fragment shown = null;
        for (android.support.v4.app.Fragment f : item.getChildFragmentManager().getFragments()) {
            if (f != null && f.isVisible()) {
                shown = f;
            }
        }
        return shown;
    }

    @Test
    public void firstSyncFillsTheStoreAndTheDrawerCounters() {
        MainActivity main = loginAndSync();
        // The first sync's progress dialog has a maximum of 100 and must already be closed when
        // loginAndSync returns.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertFalse(dialog.isShowing());
        assertEquals(100, dialog.getMax());
        // Each counter equals the seed count on the server: all news rows, pending and completed
        // orders counted by type, and incoming inventories.
        assertEquals(String.valueOf(server.rows("news").size()), counter(main, NEWS));
        assertEquals(String.valueOf(orders("SecondaryPendingOrder")), counter(main, BEFORE));
        assertEquals(String.valueOf(orders("SecondaryCompletedOrder")), counter(main, AFTER));
        assertEquals(String.valueOf(server.rows("incoming-inventories").size()), counter(main, INCOMING));
        Realm realm = Realm.getInstance(RealmUtility.getRealmConfig(app));
        // Every geography level on the server must be stored under its id with the same level
        // number.
        for (com.google.gson.JsonObject level : server.rows("geography-level")) {
            GeographyLevelRealm row = realm.where(GeographyLevelRealm.class).equalTo("geoLevelId", level.get("id").getAsLong()).findFirst();
            assertEquals(level.get("level").getAsLong(), row.getLevel());
        }
    }

    @Test
    public void downloadsAskForRowsUpdatedUpToSixHoursAhead() {
        // Worked numbers: an input of 1000000 gives a lower bound of 700000, which is 300000
        // earlier. The upper bound is now plus 21600000 ms, which is six hours, and the check
        // allows up to 10000 ms to pass between the call and the assertion.
        String[] range = Utilities.getTimeDiff(1000000L).split(",");
        assertEquals(700000L, Long.parseLong(range[0]));
        long ahead = Long.parseLong(range[1]) - System.currentTimeMillis();
        assertTrue(ahead > 21590000L && ahead <= 21600000L);
    }

    private int orders(String type) {
        // Counts the server's secondary-orders rows of one type, for example SecondaryPendingOrder
        // for the Before Delivery counter.
        int count = 0;
        for (com.google.gson.JsonObject row : server.rows("secondary-orders")) {
            if (type.equals(row.get("type").getAsString())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void failedFirstSyncReturnsToLogin() {
        final LoginActivity login = login(USER, PASSWORD);
        waitFor("login", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(login).peekNextStartedActivity() != null;
            }
        });
        // The server stops only after the login has started MainActivity, so the login itself
        // succeeds and only the first sync can fail.
        server.stop();
        final MainActivity main = started(login, MainActivity.class);
        // Polls because the failure arrives asynchronously; a finishing MainActivity marks the
        // end.
        waitFor("back to login", new Callable<Boolean>() {
            public Boolean call() {
                return main.isFinishing();
            }
        });
        // After the failure, the login screen is started again, the progress dialog is closed, and
        // FIRST_SYNC is still false.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(new TinyDB(app).getBoolean(Utilities.FIRST_SYNC));
    }

    @Test
    public void newsShownAfterTheFirstSyncListsTheSeededNews() {
        MainActivity main = loginAndSync();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.news_recycler_view);
        assertShown(list);
        // The seed data has exactly one news item, and it is what the main screen shows once the
        // first sync is over.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void openingNewsAndConfirmingMarksItReadAndDropsItsCounter() {
        final MainActivity main = loginAndSync();
        tapDrawer(main, NEWS);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.news_recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        // The seeded news is unread, so the counter starts at "1".
        assertEquals("1", counter(main, NEWS));
        tapRow(list, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // The counter drops to "0" only once marking as read has gone through, so the test polls a
        // freshly built row instead of asserting at once.
        waitFor("news read", new Callable<Boolean>() {
            public Boolean call() {
                return "0".equals(counter(main, NEWS));
            }
        });
        Realm realm = Realm.getInstance(RealmUtility.getRealmConfig(app));
        assertTrue(realm.where(NewsRealm.class).findFirst().isReadStatus());
    }

    @Test
    public void helpMenuCallsHeadquartersAndManager() {
        MainActivity main = loginAndSync();
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        // The call entries sit in the Help item's submenu, so they are fired from that submenu
        // rather than from the toolbar menu.
        Menu help = menu.findItem(R.id.action_help).getSubMenu();
        help.performIdentifierAction(R.id.menu_call_hq, 0);
        Intent call = shadowOf(main).getNextStartedActivity();
        // Each entry starts an ACTION_CALL intent with a tel: address; the second intent is taken
        // after the first has been removed from the queue.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:090000000", call.getDataString());
        help.performIdentifierAction(R.id.menu_call_manager, 0);
        assertEquals("tel:+8801700000000", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void banglaRecreatesTheScreenInBanglaAndEnglishBringsItBack() {
        ActivityController<MainActivity> controller = loginAndSyncController();
        // Choice 1 is the second entry of the language list; it must store "bn" under LANG in the
        // default preferences.
        chooseLanguage(controller, 1);
        assertEquals("bn", PreferenceManager.getDefaultSharedPreferences(app).getString("LANG", ""));
        assertEquals("সংবাদ", ((TextView) drawerRow(controller.get(), NEWS).findViewById(R.id.drawer_row_title)).getText().toString());
        // A login screen built afterwards shows its button in Bangla too, so the choice is kept
        // beyond the main screen.
        assertEquals("লগইন", text(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.btn_login));

        // Choice 0 switches back, and the drawer's News title reads "News" again.
        chooseLanguage(controller, 0);
        assertEquals("News", ((TextView) drawerRow(controller.get(), NEWS).findViewById(R.id.drawer_row_title)).getText().toString());
    }

    private void chooseLanguage(final ActivityController<MainActivity> controller, int choice) {
        final MainActivity main = controller.get();
        // Tapping the language row opens LanguageChange, whose list dialog is the latest dialog.
        tapDrawer(main, LANGUAGE);
        assertTrue(NavDrawerItem.parentFragment instanceof LanguageChange);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Selects the list entry, then OK applies it.
        dialog.getListView().performItemClick(null, choice, choice);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The choice recreates the activity, so the wait lasts until the controller holds a new
        // instance and the drawer's fragment belongs to that instance; before that, lookups would
        // reach the old screen.
        waitFor("screen re-created", new Callable<Boolean>() {
            public Boolean call() {
                return controller.get() != main && NavDrawerItem.parentFragment.getActivity() == controller.get();
            }
        });
    }

    @Test
    public void newsRowsAreGrayOnlyForReadNewsAndTheListReleasesItsRealmWhenClosed() throws Exception {
        ActivityController<MainActivity> controller = loginAndSyncController();
        final MainActivity main = controller.get();
        // A second news item, read before the seeded one came.
        Realm realm = Realm.getInstance(RealmUtility.getRealmConfig(app));
        // The extra item's lastUpdated, 1735689500000, is below the seeded item's, so it is
        // expected to be listed first.
        realm.beginTransaction();
        NewsRealm read = realm.createObject(NewsRealm.class);
        read.setId(112);
        read.setTitle("Eid offer");
        read.setStartTime(1735689600000L);
        read.setEndTime(4102444800000L);
        read.setLastUpdated(1735689500000L);
        read.setReadStatus(true);
        realm.commitTransaction();
        // Switching to another drawer item and back rebuilds the news list from the store, picking
        // up the new row.
        tapDrawer(main, NEW_CUSTOMERS);
        tapDrawer(main, NEWS);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.news_recycler_view);
        assertEquals("Eid offer", newsTitle(list, 0).getText().toString());
        assertEquals(Color.GRAY, newsTitle(list, 0).getCurrentTextColor());
        // The unread color is whatever the adapter uses for unread news; it is captured only to
        // compare with later.
        int unread = newsTitle(list, 1).getCurrentTextColor();

        // The read item is updated on the server and now comes after the unread one.
        realm.beginTransaction();
        // Raising lastUpdated to 1735689700000 moves the read item after the seeded "Winter
        // offer", so position 0 now shows an unread item in the unread color; this shows the order
        // follows lastUpdated, earliest first.
        read.setLastUpdated(1735689700000L);
        realm.commitTransaction();
        tapDrawer(main, NEW_CUSTOMERS);
        tapDrawer(main, NEWS);
        assertEquals("Winter offer", newsTitle(list, 0).getText().toString());
        assertEquals(unread, newsTitle(list, 0).getCurrentTextColor());

        // The news list is found before the activity is torn down, while the drawer item still
        // holds it.
        android.support.v4.app.Fragment newsList = top((android.support.v4.app.Fragment) NavDrawerItem.parentFragment);
        controller.pause().stop().destroy();
        // After destroy, the news list's private realm field must be closed; it is read by
        // reflection because the fragment does not expose it.
        Field held = newsList.getClass().getDeclaredField("realm");
        held.setAccessible(true);
        assertTrue(((Realm) held.get(newsList)).isClosed());
    }

    private static TextView newsTitle(RecyclerView list, int position) {
        // Lets the pending layout run first, since findViewByPosition returns null for rows not
        // laid out yet.
        idle();
        return (TextView) list.getLayoutManager().findViewByPosition(position).findViewById(R.id.tv_news_title);
    }

    @Test
    public void logoutClearsLoginStatusStopsSyncingAndOpensLogin() {
        MainActivity main = loginAndSync();
        // Syncing runs after login, so RUN_SYNCING is true before the logout.
        assertTrue(new TinyDB(app).getBoolean(Utilities.RUN_SYNCING));
        tapDrawer(main, LOGOUT);
        Realm realm = Realm.getInstance(RealmUtility.getDefaultConfig());
        // Logout leaves no stored user with login_status true, turns syncing off and starts the
        // login screen.
        assertEquals(0, realm.where(UserRealm.class).equalTo("login_status", true).count());
        assertFalse(new TinyDB(app).getBoolean(Utilities.RUN_SYNCING));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
