package com.dalrovex.foodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidhive.info.materialdesign.model.NavDrawerItem;
import androidhive.info.materialdesign.utility.FragmentNested;
import androidhive.info.materialdesign.utility.FragmentParent;

import com.dalrovex.foodex.feature_modules.customers.fragments.LocalRetailerList;
import com.dalrovex.foodex.feature_modules.order.fragment.GridFragment;
import com.dalrovex.foodex.feature_modules.order.fragment.GridViewProductOrder;
import com.dalrovex.foodex.feature_modules.order.realm_db.TransactionRealm;
import com.dalrovex.foodex.realm_db.RealmUtility;
import com.dalrovex.foodex.sliding_menu.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import io.realm.Realm;

/** Taking an order, Before and After Delivery, and the transaction history, through the screens. */
public class OrderJobTest extends JobTest {

    private MainActivity main;

    @Test
    public void takeOrderSavesAndUploadsIt() {
        main = loginAndSync();
        final GridViewProductOrder order = newOrder();
        // The Favourite page (Cream Biscuit): a tap adds one unit.
        ((AdapterView) page(order, "Favourite").findViewById(R.id.gv_products)).performItemClick(null, 0, 0);
        assertEquals("Tk 22.5", text(order, R.id.grid_total_amount));
        // Search, then a tap on the found product opens the quantity dialog.
        ((EditText) order.getView().findViewById(R.id.et_search)).setText("juice");
        ListView found = (ListView) order.getView().findViewById(R.id.layoutFilteredList).findViewById(R.id.gv_products);
        assertEquals(1, found.getCount());
        found.performItemClick(null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals(app.getString(R.string.total_unit_field_zero_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.no_cartons)).setText("1");
        ((EditText) dialog.findViewById(R.id.unit_per_cartons)).setText("12");
        ((EditText) dialog.findViewById(R.id.loose_unit)).setText("3");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals(2, ((ListView) order.getView().findViewById(R.id.lvTransactions)).getCount());
        assertEquals("Tk 427.5", text(order, R.id.grid_total_amount));

        order.getView().findViewById(R.id.btn_next).performClick();
        final String tsync = order.getArguments().getString("tsync_id");
        waitFor("order upload", new Callable<Boolean>() {
            public Boolean call() {
                return serverOrder(tsync) != null && stored(tsync).isSync();
            }
        });
        JsonObject sent = serverOrder(tsync);
        assertEquals(2, sent.getAsJsonArray("breakdown").size());
        assertEquals(41, sent.get("to_client").getAsLong());
        assertEquals("SecondaryPendingOrder", sent.get("type").getAsString());
        TransactionRealm saved = stored(tsync);
        assertEquals(sent.get("id").getAsLong(), saved.getId());
        assertEquals(2, saved.getBreakdown().size());
        assertNotNull(saved.getLocation());
        assertTrue(screen() instanceof LocalRetailerList);
    }

    //region screens
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the drawer row at the given position. */
    private void drawer(int position) {
        ListView list = (ListView) main.findViewById(R.id.fragment_navigation_drawer);
        list.performItemClick(null, position, position);
        idle();
    }

    /** The screen on top of the shown drawer item. */
    private FragmentNested screen() {
        List<Fragment> fragments = ((FragmentParent) NavDrawerItem.parentFragment).getChildFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof FragmentNested && !fragments.get(i).isHidden()) {
                return (FragmentNested) fragments.get(i);
            }
        }
        return null;
    }

    /** A finger tap on a row of a list of the current screen. */
    private void tapRow(int listId, int position) {
        idle();
        RecyclerView list = (RecyclerView) screen().getView().findViewById(listId);
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }
    /** Drawer New Customers, first route, first retailer (Karim Store), New Order. */
    private GridViewProductOrder newOrder() {
        drawer(1);
        tapRow(R.id.route_recycler_view, 0);
        tapRow(R.id.retailer_recycler_view, 0);
        screen().getView().findViewById(R.id.btn_new_order).performClick();
        idle();
        return (GridViewProductOrder) screen();
    }

    /** The category page of the order screen with the given title. */
    private static View page(Fragment order, String title) {
        for (Fragment f : order.getChildFragmentManager().getFragments()) {
            if (f instanceof GridFragment && f.getView() != null
                    && title.equals(((TextView) f.getView().findViewById(R.id.tv_grid_title)).getText().toString())) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + title);
    }

    private static String text(Fragment screen, int id) {
        return ((TextView) screen.getView().findViewById(id)).getText().toString();
    }
    //endregion

    //region data
    private JsonObject serverOrder(String tsync) {
        for (JsonObject row : server.rows("secondary-orders")) {
            if (tsync.equals(row.get("tsync_id").getAsString())) {
                return row;
            }
        }
        return null;
    }

    private TransactionRealm stored(String tsync) {
        return realm().where(TransactionRealm.class).equalTo("tsync_id", tsync).findFirst();
    }

    private Realm realm() {
        return Realm.getInstance(RealmUtility.getRealmConfig(app));
    }
    //endregion
}
