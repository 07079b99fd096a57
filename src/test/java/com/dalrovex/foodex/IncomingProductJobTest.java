/*
 * JUnit tests that drive the real activity through JobTest helpers (loginAndSync, tapDrawer, idle,
 * waitFor, download) against a backend with seeded rows. The seeded state these tests rely on is
 * one open delivery, id 141, code DT-141, with two lines for products 91 and 92, the first showing
 * 50 received. Helpers here open that delivery, confirm it through the popup dialog and read
 * inventory stock straight from Realm. Each test calls loginAndSync first, so main is set before
 * any helper uses it.
 */
package com.dalrovex.foodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidhive.info.materialdesign.model.NavDrawerItem;

import com.dalrovex.foodex.feature_modules.inventory_list.realm_db.InventoryProductRealm;
import com.dalrovex.foodex.feature_modules.view_incoming_product.realm_db.IncomingProductsRealm;
import com.dalrovex.foodex.feature_modules.view_incoming_product.api.IncomingProductsGetApiHandler;
import com.dalrovex.foodex.feature_modules.view_incoming_product.adapter.IncomingProductListDetailsAdapter;
import com.dalrovex.foodex.feature_modules.view_incoming_product.realm_db.IncomingProductBreakdown;
import com.dalrovex.foodex.popup.PopAlertDialog;
import com.dalrovex.foodex.realm_db.RealmUtility;
import com.dalrovex.foodex.sliding_menu.MainActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import io.realm.Realm;

/** Drawer item View Incoming Product: the open deliveries, their lines, and moving them into the inventory. */
public class IncomingProductJobTest extends JobTest {

    private MainActivity main;

    @Test
    public void editedLineIsMovedIntoInventoryAndApprovalUploaded() {
        View lines = openDelivery();
        RecyclerView rows = (RecyclerView) lines.findViewById(R.id.product_recycler_view);
        assertEquals(2, rows.getAdapter().getItemCount());
        TextView received = (TextView) row(rows, 0).findViewById(R.id.received_quantity);
        assertEquals("50", received.getText().toString());
        // Tapping the received amount opens the PopAlertDialog quantity popup; idle lets it show
        // before the fragment lookup.
        received.performClick();
        idle();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(PopAlertDialog.POP_UP_DIALOG);
        ((EditText) dialog.getDialog().findViewById(R.id.et_update_quantity)).setText("20");
        dialog.getDialog().findViewById(R.id.btn_next).performClick();
        idle();
        // The new amount replaces 50 in the row before anything is confirmed.
        assertEquals("20", received.getText().toString());

        confirm(lines);
        // Product 91 ends at 60 after receiving the edited 20, while the unedited test gets 90
        // from the line's 50, so the seed starts product 91 at 40.
        assertEquals(60L, stock(91L));
        assertEquals(18L, stock(92L));
        // The delivery row stays in Realm, marked complete rather than deleted.
        assertTrue(realm().where(IncomingProductsRealm.class).equalTo("id", 141L).findFirst().isComplete());
        // Drawer item 6's counter drops from 1 to 0 once no open delivery remains.
        assertEquals(0, drawerItem(main, 6).getCount());
    }

    @Test
    public void unEditedLineAddsItsRemainingQuantity() {
        confirm(openDelivery());
        // 90 is the seeded 40 plus the line's 50, the same base that gives 60 after the edit.
        assertEquals(90L, stock(91L));
    }

    /** A download started with no callback fetches its pages once and stops after the last. */
    @Test
    public void downloadWithoutCallbackStopsAtTheLastPage() throws Exception {
        main = loginAndSync();
        // Removes the rows sync already stored, so the wait below passes only once this download
        // writes again.
        clear();
        IncomingProductsGetApiHandler.getInstance().callAPI(app, null, 0L);
        waitFor("download", new Callable<Boolean>() {
            public Boolean call() {
                return realm().where(IncomingProductsRealm.class).count() > 0;
            }
        });
        // Clearing again and settling gives any further page request time to write rows; a count
        // of 0 shows the download did not start over.
        clear();
        settle();
        assertEquals(0, realm().where(IncomingProductsRealm.class).count());
    }

    /** A row reused for a line already received is not left editable, nor with the other line's amount. */
    @Test
    public void receivedLineInAReusedRowCannotBeEdited() {
        main = loginAndSync();
        // Product 91 has status 3 and product 92 status 2; binding position 1 checks how a
        // status-2 line shows in a row that first displayed a status-3 line.
        IncomingProductListDetailsAdapter adapter = new IncomingProductListDetailsAdapter(main, Arrays.asList(line(91L, 3L), line(92L, 2L)));
        // One holder reused for both positions imitates RecyclerView recycling a row.
        IncomingProductListDetailsAdapter.ItemViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(main), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("50", holder.product_received_unit.getText().toString());
        adapter.onBindViewHolder(holder, 1);
        // Text and listener must both be reset, or the reused row would keep 50 and stay tappable.
        assertEquals("", holder.product_received_unit.getText().toString());
        assertFalse(holder.product_received_unit.hasOnClickListeners());
    }

    /** After a later page fails, the next download starts again at the first page. */
    @Test
    public void downloadAfterAFailedPageStartsAtTheFirstPage() throws Exception {
        main = loginAndSync();
        // A second page, whose last record has no tsync_id and so cannot be saved.
        for (int i = 0; i < 250; i++) {
            post("incoming-inventories", "{\"tsync_id\": \"extra-" + i + "\", \"status\": 1, \"client\": 11, \"breakdown\": []}");
        }
        post("incoming-inventories", "{\"status\": 1, \"client\": 11, \"breakdown\": []}");
        download(IncomingProductsGetApiHandler.getInstance());
        Realm realm = realm();
        realm.beginTransaction();
        // A first-page record deleted here reappears only if the next download fetches page one
        // again rather than resuming after the failure.
        realm.where(IncomingProductsRealm.class).equalTo("tsync_id", "seed-incoming-141").findFirst().deleteFromRealm();
        realm.commitTransaction();
        download(IncomingProductsGetApiHandler.getInstance());
        assertNotNull(realm().where(IncomingProductsRealm.class).equalTo("tsync_id", "seed-incoming-141").findFirst());
    }

    //region helpers
    /** Logs in, opens View Incoming Product, checks the list and counter, and taps the delivery. */
    private View openDelivery() {
        main = loginAndSync();
        tapDrawer(main, 6);
        assertEquals(1, drawerItem(main, 6).getCount());
        // top() is the newest child fragment of the drawer's parent fragment, the screen just
        // opened.
        RecyclerView deliveries = (RecyclerView) top().getView().findViewById(R.id.retailer_recycler_view);
        assertEquals(1, deliveries.getAdapter().getItemCount());
        View row = row(deliveries, 0);
        assertEquals("Code: DT-141", ((TextView) row.findViewById(R.id.retailer_name)).getText().toString());
        tapRow(deliveries, 0);
        return top().getView();
    }

    /** Confirm icon, then the green button; waits for the approval to reach the backend. */
    private void confirm(View lines) {
        lines.findViewById(R.id.buttonNewClient).performClick();
        idle();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(PopAlertDialog.POP_UP_DIALOG);
        dialog.getDialog().findViewById(R.id.btn_next).performClick();
        // The backend drops the delivery once approved, so an empty incoming-inventories table is
        // the condition waited for.
        waitFor("approval upload", new Callable<Boolean>() {
            public Boolean call() {
                return server.rows("incoming-inventories").isEmpty();
            }
        });
    }

    private static View row(RecyclerView rows, int position) {
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Fragment top() {
        List<Fragment> screens = ((Fragment) NavDrawerItem.parentFragment).getChildFragmentManager().getFragments();
        return screens.get(screens.size() - 1);
    }

    private long stock(long product) {
        return realm().where(InventoryProductRealm.class).equalTo("product", product).findFirst().getStock();
    }

    private void clear() {
        Realm realm = realm();
        realm.beginTransaction();
        realm.where(IncomingProductsRealm.class).findAll().deleteAllFromRealm();
        realm.commitTransaction();
    }

    private static IncomingProductBreakdown line(long product, long status) {
        IncomingProductBreakdown line = new IncomingProductBreakdown();
        line.setProduct(product);
        // Every line has quantity 50 and nothing received, so only status tells the two lines
        // apart.
        line.setQuantity(50L);
        line.setStock_received(0L);
        line.setStatus(status);
        return line;
    }

    private Realm realm() {
        return Realm.getInstance(RealmUtility.getRealmConfig(app));
    }
    //endregion
}
