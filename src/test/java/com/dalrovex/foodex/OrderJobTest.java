/*
 * Walks through order taking and delivery the way a user does on the screens, then checks both the
 * device's Realm store and the server's secondary-orders rows. Each test logs in and syncs, moves
 * through drawer items, routes, retailers and order screens with the helpers at the end, and
 * changes quantities through the shared pop-up dialog. Uploads and downloads run asynchronously,
 * so results are polled with waitFor and idle before asserting. The seed data used throughout is a
 * pending order seed-order-161 of 24 units of product 91, a completed order seed-order-162 of
 * product 92, a delivered seed-order-163, and stocks of 40 for product 91 and 18 for product 92.
 */
package com.dalrovex.foodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.DialogFragment;
import android.widget.CheckBox;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidhive.info.materialdesign.model.NavDrawerItem;
import androidhive.info.materialdesign.utility.FragmentNested;
import androidhive.info.materialdesign.utility.FragmentParent;
import androidx.test.platform.app.InstrumentationRegistry;

import com.dalrovex.foodex.feature_modules.assignment_log.AssignmentLogGetApiHandler;
import com.dalrovex.foodex.feature_modules.assignment_log.AssignmentLogRealm;
import com.dalrovex.foodex.feature_modules.before_delivery.adapter.BeforeDeliveryOrderAdapter;
import com.dalrovex.foodex.feature_modules.before_delivery.api.ProductsGetApiHandler;
import com.dalrovex.foodex.feature_modules.before_delivery.realm_db.ProductsRealm;
import com.dalrovex.foodex.feature_modules.customers.fragments.LocalRetailerList;
import com.dalrovex.foodex.feature_modules.inventory_list.realm_db.InventoryProductRealm;
import com.dalrovex.foodex.feature_modules.order.SecondaryOrderGetApiHandler;
import com.dalrovex.foodex.feature_modules.order.fragment.GridFragment;
import com.dalrovex.foodex.feature_modules.order.fragment.GridViewProductOrder;
import com.dalrovex.foodex.feature_modules.order.realm_db.TransactionBreakdownRealm;
import com.dalrovex.foodex.feature_modules.order.realm_db.TransactionRealm;
import com.dalrovex.foodex.popup.PopAlertDialog;
import com.dalrovex.foodex.realm_db.RealmUtility;
import com.dalrovex.foodex.sliding_menu.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import io.realm.Realm;
import io.realm.RealmObject;

/** Taking an order, Before and After Delivery, and the transaction history, through the screens. */
public class OrderJobTest extends JobTest {

    /**
     * Set by each test from loginAndSync before any helper runs; popup and newOrder read it.
     */
    private MainActivity main;

    /** Lets an upload started by the test finish before the server stops (its guard is static). */
    @Test
    public void takeOrderSavesAndUploadsIt() {
        main = loginAndSync();
        final GridViewProductOrder order = newOrder();
        // The Favourite page (Cream Biscuit): a tap adds one unit.
        ((AdapterView) page(order, "Favourite").findViewById(R.id.gv_products)).performItemClick(null, 0, 0);
        assertEquals("Tk 22.5", text(order.getView(), R.id.grid_total_amount));
        // Search, then a tap on the found product opens the quantity dialog.
        ((EditText) order.getView().findViewById(R.id.et_search)).setText("juice");
        ListView found = (ListView) order.getView().findViewById(R.id.layoutFilteredList).findViewById(R.id.gv_products);
        // Typing "juice" narrows the filtered list to one product.
        assertEquals(1, found.getCount());
        found.performItemClick(null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_ok).performClick();
        // OK with no quantities is refused with a toast, and the dialog stays open.
        assertEquals(app.getString(R.string.total_unit_field_zero_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.no_cartons)).setText("1");
        ((EditText) dialog.findViewById(R.id.unit_per_cartons)).setText("12");
        ((EditText) dialog.findViewById(R.id.loose_unit)).setText("3");
        dialog.findViewById(R.id.btn_ok).performClick();
        // Worked numbers: 1 carton of 12 plus 3 loose is 15 units; the total rises from 22.5 to
        // 427.5, so the juice line adds 405, which is 27 per unit.
        assertEquals(2, ((ListView) order.getView().findViewById(R.id.lvTransactions)).getCount());
        assertEquals("Tk 427.5", text(order.getView(), R.id.grid_total_amount));

        order.getView().findViewById(R.id.btn_next).performClick();
        // The order's tsync_id, set in the screen's arguments, is the key used on the device and
        // on the server.
        final String tsync = order.getArguments().getString("tsync_id");
        // The upload is complete only when the server has the order and the stored copy is marked
        // synced; either alone may be seen first.
        waitFor("order upload", new Callable<Boolean>() {
            public Boolean call() {
                return serverOrder(tsync) != null && stored(tsync).isSync();
            }
        });
        JsonObject sent = serverOrder(tsync);
        assertEquals(2, sent.getAsJsonArray("breakdown").size());
        // The order went to Karim Store, client 41 on the server, and stays pending until it is
        // delivered.
        assertEquals(41, sent.get("to_client").getAsLong());
        assertEquals("SecondaryPendingOrder", sent.get("type").getAsString());
        TransactionRealm saved = stored(tsync);
        // The stored order takes the id the server assigned, keeps both lines, and has a location;
        // after Next the screen returns to the retailer list.
        assertEquals(sent.get("id").getAsLong(), saved.getId());
        assertEquals(2, saved.getBreakdown().size());
        assertNotNull(saved.getLocation());
        assertTrue(screen() instanceof LocalRetailerList);
    }

    @Test
    public void beforeDeliveryConfirmMovesOrderToCompleted() {
        main = loginAndSync();
        tapDrawer(main, 2);
        // Only seed-order-161 is pending at first.
        assertEquals(1, drawerItem(main, 2).getCount());
        tapRow(R.id.retailer_recycler_view, 0);
        // Confirming moves the order from Before to After Delivery: the pending counter goes to 0
        // and the completed counter goes from 1 to 2.
        confirmFirstOrder();
        waitForServerType("seed-order-161", "SecondaryCompletedOrder");
        assertEquals("SecondaryCompletedOrder", stored("seed-order-161").getTransactionLocalType());
        assertEquals(0, drawerItem(main, 2).getCount());
        assertEquals(2, drawerItem(main, 3).getCount());
    }

    @Test
    public void beforeDeliveryDeleteRemovesOrder() {
        main = loginAndSync();
        tapDrawer(main, 2);
        tapRow(R.id.retailer_recycler_view, 0);
        // Delete asks for confirmation; btn_next in the pop-up confirms.
        row(R.id.rv_before_delivery, 0).findViewById(R.id.delete).performClick();
        idle();
        popupButton(R.id.btn_next);
        // The order has to disappear from both the server and the device.
        waitFor("delete upload", new Callable<Boolean>() {
            public Boolean call() {
                return serverOrder("seed-order-161") == null && stored("seed-order-161") == null;
            }
        });
        assertEquals(0, drawerItem(main, 2).getCount());
    }

    @Test
    public void beforeDeliveryDetailsEditLinesAndUploadThem() {
        main = loginAndSync();
        tapDrawer(main, 2);
        tapRow(R.id.retailer_recycler_view, 0);
        row(R.id.rv_before_delivery, 0).findViewById(R.id.layout_des).performClick();
        idle();
        FragmentNested details = screen();
        // Worked numbers: the seed line is 24 units at 25, Tk 600. Setting it to 10 gives 250;
        // adding 2 juice at 27 adds 54, making 304.
        assertEquals("600.0", text(details.getView(), R.id.tv_total));
        changeQuantity(R.id.rv_before_delivery_details, 0, "10");
        assertEquals("250.0", text(details.getView(), R.id.tv_total));
        addMore("juice", "2");
        assertEquals("304.0", text(details.getView(), R.id.tv_total));
        // Deleting the added juice line, row 1, brings the total back to 250.
        row(R.id.rv_before_delivery_details, 1).findViewById(R.id.ivDelete).performClick();
        idle();
        popupButton(R.id.btn_next);
        assertEquals("250.0", text(details.getView(), R.id.tv_total));
        // The changed order goes up with its approval.
        ((FragmentParent) NavDrawerItem.parentFragment).goBack();
        idle();
        confirmFirstOrder();
        waitForServerType("seed-order-161", "SecondaryCompletedOrder");
        // The server then holds a single line of 10 units totalling 250.0.
        JsonObject line = serverOrder("seed-order-161").getAsJsonArray("breakdown").get(0).getAsJsonObject();
        assertEquals(1, serverOrder("seed-order-161").getAsJsonArray("breakdown").size());
        assertEquals(10, line.get("total_items").getAsLong());
        assertEquals("250.0", line.get("total").getAsString());
    }

    /** A line whose product is not on the device is not listed; the edit goes to the line shown. */
    @Test
    public void orderDetailsEditTheLineShownWhenAnEarlierOneIsHidden() {
        main = loginAndSync();
        tapDrawer(main, 2);
        tapRow(R.id.retailer_recycler_view, 0);
        row(R.id.rv_before_delivery, 0).findViewById(R.id.layout_des).performClick();
        idle();
        // Adds a product 92 line, then deletes product 91 from the products table, so the details
        // list shows only the product 92 line.
        addMore("juice", "2");
        Realm realm = realm();
        realm.beginTransaction();
        realm.where(ProductsRealm.class).equalTo("id", 91L).findFirst().deleteFromRealm();
        realm.commitTransaction();
        ((FragmentParent) NavDrawerItem.parentFragment).goBack();
        idle();
        row(R.id.rv_before_delivery, 0).findViewById(R.id.layout_des).performClick();
        idle();
        // Row 0 is now the product 92 line; the edit must change its quantity to 5 and leave the
        // hidden product 91 line at 24.
        changeQuantity(R.id.rv_before_delivery_details, 0, "5");
        assertEquals(24, line("seed-order-161", 91).getTotal_items());
        assertEquals(5, line("seed-order-161", 92).getTotal_items());
    }

    @Test
    public void quantityDialogRefusesBlankAndZero() {
        main = loginAndSync();
        tapDrawer(main, 2);
        tapRow(R.id.retailer_recycler_view, 0);
        row(R.id.rv_before_delivery, 0).findViewById(R.id.layout_des).performClick();
        idle();
        // A blank quantity is refused with the required toast.
        changeQuantity(R.id.rv_before_delivery_details, 0, "");
        assertEquals(app.getString(R.string.product_quantity_required_alert_txt), ShadowToast.getTextOfLatestToast());
        ((EditText) popup().getDialog().findViewById(R.id.et_update_quantity)).setText("0");
        // Zero is refused with a different toast, the dialog stays open, and the stored line keeps
        // its 24 units.
        popupButton(R.id.btn_next);
        assertEquals(app.getString(R.string.product_quantity_alert_txt), ShadowToast.getTextOfLatestToast());
        assertTrue(popup().getDialog().isShowing());
        assertEquals(24, line("seed-order-161", 91).getTotal_items());
    }

    /** More ordered than the client holds: the order stays pending and the user is told. */
    @Test
    public void beforeDeliveryKeepsOrderShortOfStock() {
        main = loginAndSync();
        tapDrawer(main, 2);
        tapRow(R.id.retailer_recycler_view, 0);
        row(R.id.rv_before_delivery, 0).findViewById(R.id.layout_des).performClick();
        idle();
        // 41 units of product 91 is one more than the client's stock of 40.
        changeQuantity(R.id.rv_before_delivery_details, 0, "41");
        ((FragmentParent) NavDrawerItem.parentFragment).goBack();
        idle();
        confirmFirstOrder();
        // Confirming shows the stock message instead of completing: the order stays pending and
        // the counter stays at 1.
        assertEquals(app.getString(R.string.product_stock_check_message),
                ((TextView) popup().getDialog().findViewById(R.id.tv_dialog_message)).getText().toString());
        assertEquals("SecondaryPendingOrder", stored("seed-order-161").getTransactionLocalType());
        assertEquals(1, drawerItem(main, 2).getCount());
    }

    @Test
    public void afterDeliveryDeliversOrderAndDeductsStock() {
        main = loginAndSync();
        tapDrawer(main, 3);
        // seed-order-162 is the one completed order.
        assertEquals(1, drawerItem(main, 3).getCount());
        tapRow(R.id.retailer_recycler_view, 0);
        confirmFirstOrder();
        waitForServerType("seed-order-162", "SecondaryDeliveredOrder");
        assertEquals("SecondaryDeliveredOrder", stored("seed-order-162").getTransactionLocalType());
        // Delivery takes the line's 15 units of product 92 from the stock of 18, leaving 3.
        assertEquals(3L, (long) realm().where(InventoryProductRealm.class).equalTo("product", 92L).findFirst().getStock());
        assertEquals(0, drawerItem(main, 3).getCount());
    }

    /** Stores a breakdown line in seed order 162 at the given place of its lines (the seed has one). */
    private void addLineToOrder162(int index, long id, long product, long items, String unitPrice, String total) {
        Realm realm = realm();
        realm.beginTransaction();
        TransactionBreakdownRealm line = realm.createObject(TransactionBreakdownRealm.class, id);
        line.setProduct(product);
        line.setTotal_items(items);
        line.setUnit_price(unitPrice);
        line.setTotal(total);
        stored("seed-order-162").getBreakdown().add(index, line);
        realm.commitTransaction();
    }

    /** A later line short of stock: nothing is deducted, however often the user confirms. */
    @Test
    public void afterDeliveryShortLineDeductsNoStock() {
        main = loginAndSync();
        // Adds, as the second line, 100 units of product 91, far above its stock of 40.
        addLineToOrder162(1, 999L, 91L, 100L, "25.00", "2500.0");
        tapDrawer(main, 3);
        tapRow(R.id.retailer_recycler_view, 0);
        confirmFirstOrder();
        assertEquals(app.getString(R.string.product_stock_check_message),
                ((TextView) popup().getDialog().findViewById(R.id.tv_dialog_message)).getText().toString());
        // btn_confirm dismisses the stock message; the second confirm is refused again in the same
        // way.
        popupButton(R.id.btn_confirm);
        confirmFirstOrder();
        // The order stays completed, and neither stock changes: 18 for product 92 (its own line
        // would have fitted) and 40 for product 91, so no line is taken until every line fits.
        assertEquals("SecondaryCompletedOrder", stored("seed-order-162").getTransactionLocalType());
        assertEquals(18L, (long) realm().where(InventoryProductRealm.class).equalTo("product", 92L).findFirst().getStock());
        assertEquals(40L, (long) realm().where(InventoryProductRealm.class).equalTo("product", 91L).findFirst().getStock());
    }

    @Test
    public void afterDeliveryDetailsEditAndDeleteLines() {
        main = loginAndSync();
        tapDrawer(main, 3);
        tapRow(R.id.retailer_recycler_view, 0);
        row(R.id.rv_before_delivery, 0).findViewById(R.id.layout_des).performClick();
        idle();
        FragmentNested details = screen();
        // Worked numbers: 450.0 for the seed line of 15 units comes to 30 per unit, so 10 units
        // give 300.0.
        assertEquals("450.0", text(details.getView(), R.id.tv_total));
        changeQuantity(R.id.rv_before_delivery_details, 0, "10");
        assertEquals("300.0", text(details.getView(), R.id.tv_total));
        assertEquals(10, line("seed-order-162", 92).getTotal_items());
        // Deleting the last line deletes the order, here and on the server.
        row(R.id.rv_before_delivery_details, 0).findViewById(R.id.ivDelete).performClick();
        idle();
        popupButton(R.id.btn_next);
        waitFor("delete upload", new Callable<Boolean>() {
            public Boolean call() {
                return serverOrder("seed-order-162") == null;
            }
        });
        assertEquals(0, drawerItem(main, 3).getCount());
    }

    /** After Delivery too: a line whose product is not on the device is not listed; the edit goes to the line shown. */
    @Test
    public void afterDeliveryDetailsEditTheLineShownWhenAnEarlierOneIsHidden() {
        main = loginAndSync();
        // Puts a line for product 999, which the products table does not have, at index 0, ahead
        // of the seed line.
        addLineToOrder162(0, 998L, 999L, 7L, "10.00", "70.0");
        tapDrawer(main, 3);
        tapRow(R.id.retailer_recycler_view, 0);
        row(R.id.rv_before_delivery, 0).findViewById(R.id.layout_des).performClick();
        idle();
        // Row 0 shown is the product 92 line; it changes to 5, while the hidden line keeps its 7
        // units.
        changeQuantity(R.id.rv_before_delivery_details, 0, "5");
        assertEquals(7, line("seed-order-162", 999).getTotal_items());
        assertEquals(5, line("seed-order-162", 92).getTotal_items());
    }

    /** Completed while offline, the order keeps its pending type until the approval is uploaded. */
    @Test
    public void afterDeliveryDetailsEditAnOrderCompletedOffline() {
        main = loginAndSync();
        // With no network the confirmation stays on the device; the order shows under After
        // Delivery while its stored type remains pending.
        network(false);
        tapDrawer(main, 2);
        tapRow(R.id.retailer_recycler_view, 0);
        confirmFirstOrder();
        tapDrawer(main, 3);
        tapRow(R.id.retailer_recycler_view, 0);
        row(R.id.rv_before_delivery, 0).findViewById(R.id.layout_des).performClick();
        idle();
        changeQuantity(R.id.rv_before_delivery_details, 0, "10");
        // The edit works on the locally completed order: 10 units at 25 give 250.0 for product 91.
        assertEquals("250.0", text(screen().getView(), R.id.tv_total));
        assertEquals(10, line("seed-order-161", 91).getTotal_items());
    }

    /** An order deleted before its first upload never reaches the server. */
    @Test
    public void orderDeletedBeforeUploadIsNotPosted() {
        main = loginAndSync();
        // Offline, so the new order is saved but not uploaded.
        network(false);
        GridViewProductOrder order = newOrder();
        final String tsync = order.getArguments().getString("tsync_id");
        ((AdapterView) page(order, "Favourite").findViewById(R.id.gv_products)).performItemClick(null, 0, 0);
        order.getView().findViewById(R.id.btn_next).performClick();
        idle();
        tapDrawer(main, 2);
        tapRow(R.id.retailer_recycler_view, 0);
        RecyclerView orders = (RecyclerView) screen().getView().findViewById(R.id.rv_before_delivery);
        // Before Delivery now lists seed-order-161 and the new order; the position is found by
        // tsync_id because their order in the list is not fixed.
        int position = ((BeforeDeliveryOrderAdapter) orders.getAdapter()).getItem(0).getTsync_id().equals(tsync) ? 0 : 1;
        row(R.id.rv_before_delivery, position).findViewById(R.id.delete).performClick();
        idle();
        popupButton(R.id.btn_next);
        // Back online, drawer row 8 runs a manual sync; its success toast marks the end of the
        // sync, after which the deleted order must not be on the server.
        network(true);
        tapDrawer(main, 8);
        waitFor("manual sync", new Callable<Boolean>() {
            public Boolean call() {
                return app.getString(R.string.sync_success_message).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(serverOrder(tsync));
    }

    /** A download started with no callback fetches its pages once and stops after the last. */
    @Test
    public void downloadWithoutCallbackStopsAtTheLastPage() throws Exception {
        main = loginAndSync();
        // Runs the same check for two downloads, one handler per table.
        for (final Class<? extends RealmObject> table : new Class[]{ProductsRealm.class, AssignmentLogRealm.class}) {
            clear(table);
            if (table == ProductsRealm.class) {
                // No callback and a start value of 0L.
                ProductsGetApiHandler.getInstance().callAPI(app, null, 0L);
            } else {
                AssignmentLogGetApiHandler.getInstance().callAPI(app, null, 0L);
            }
            // The first rows appearing show the download has begun.
            waitFor(table.getSimpleName() + " download", new Callable<Boolean>() {
                public Boolean call() {
                    return realm().where(table).count() > 0;
                }
            });
            // The table is emptied again and pending work is left to finish; if the download went
            // through its pages a second time the table would fill up again, so it must stay at
            // zero.
            clear(table);
            settle();
            assertEquals(table.getSimpleName(), 0, realm().where(table).count());
        }
    }

    /** A row reused for an order with no retailer name shows no name, not the earlier order's. */
    @Test
    public void beforeDeliveryRowWithoutRetailerNameShowsNone() {
        // Two orders, the second one with an empty retailer name.
        TransactionRealm named = new TransactionRealm();
        named.setRetailer_name("Karim Store");
        TransactionRealm blank = new TransactionRealm();
        blank.setRetailer_name("");
        BeforeDeliveryOrderAdapter adapter = new BeforeDeliveryOrderAdapter(app, Arrays.asList(named, blank));
        // One holder is bound to both orders in turn, as happens when a scrolled list reuses a
        // row.
        BeforeDeliveryOrderAdapter.ItemViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("Karim Store", holder.retailerName.getText().toString());
        adapter.onBindViewHolder(holder, 1);
        assertEquals("", holder.retailerName.getText().toString());
    }

    /** After a later page fails, the next download starts again at the first page. */
    @Test
    public void downloadAfterAFailedPageStartsAtTheFirstPage() throws Exception {
        main = loginAndSync();
        // A second page, whose last record has no tsync_id and so cannot be saved.
        for (int i = 0; i < 250; i++) {
            post("secondary-orders", "{\"tsync_id\": \"extra-" + i + "\", \"type\": \"SecondaryDeliveredOrder\", \"to_client\": 41}");
        }
        // The last posted order has no tsync_id, so the page it lands on fails to save.
        post("secondary-orders", "{\"type\": \"SecondaryDeliveredOrder\", \"to_client\": 41}");
        download(SecondaryOrderGetApiHandler.getInstance());
        Realm realm = realm();
        realm.beginTransaction();
        // After the failed download, the seed order is removed locally; the next download can only
        // bring it back if it starts again from the first page.
        realm.where(TransactionRealm.class).equalTo("tsync_id", "seed-order-161").findFirst().deleteFromRealm();
        realm.commitTransaction();
        download(SecondaryOrderGetApiHandler.getInstance());
        assertNotNull(realm().where(TransactionRealm.class).equalTo("tsync_id", "seed-order-161").findFirst());
    }

    @Test
    public void transactionHistoryShowsDeliveredOrderLines() {
        main = loginAndSync();
        tapDrawer(main, 4);
        tapRow(R.id.route_recycler_view, 0);
        tapRow(R.id.retailer_recycler_view, 0);
        // Drawer row 4, then first route, first retailer and first transaction, opens
        // seed-order-163's details.
        tapRow(R.id.transactionList, 0);
        FragmentNested details = screen();
        RecyclerView lines = (RecyclerView) details.getView().findViewById(R.id.transactionDetailsList);
        assertEquals(2, lines.getAdapter().getItemCount());
        View first = row(R.id.transactionDetailsList, 0);
        assertEquals("Cream Biscuit 100g", ((TextView) first.findViewById(R.id.txtDetails)).getText().toString());
        assertEquals("24", ((TextView) first.findViewById(R.id.txtQuantity)).getText().toString());
        assertEquals("Tk 600", ((TextView) first.findViewById(R.id.txtTk)).getText().toString());
        // Worked numbers: the first line is 24 Cream Biscuit for Tk 600, and the total of 780
        // leaves 180 for the second line.
        assertEquals("Tk 780", text(details.getView(), R.id.transaction_total_amount));
    }

    @Test
    public void transactionHistoryBearsAMissingProductAnOrderWithoutLinesAndARemovedOrder() {
        main = loginAndSync();
        Realm realm = realm();
        // A sync meanwhile drops Mango Juice from the products.
        realm.beginTransaction();
        // Removes product 92, which the comment calls Mango Juice, so its line has no product name
        // left.
        realm.where(ProductsRealm.class).equalTo("id", 92).findFirst().deleteFromRealm();
        realm.commitTransaction();
        tapDrawer(main, 4);
        tapRow(R.id.route_recycler_view, 0);
        tapRow(R.id.retailer_recycler_view, 0);
        // The list's total does not depend on product names; it stays 780.
        assertEquals("780", text(row(R.id.transactionList, 0), R.id.txtTk));
        tapRow(R.id.transactionList, 0);
        assertEquals("Cream Biscuit 100g", text(row(R.id.transactionDetailsList, 0), R.id.txtDetails));
        // The line whose product is missing shows an empty name but keeps its Tk 180.
        assertEquals("", text(row(R.id.transactionDetailsList, 1), R.id.txtDetails));
        assertEquals("Tk 180", text(row(R.id.transactionDetailsList, 1), R.id.txtTk));

        // Then a newer delivered order without lines comes, and the order shown is removed.
        realm.beginTransaction();
        // A delivered order for client 41 with no lines, its primary key given directly.
        TransactionRealm withoutLines = realm.createObject(TransactionRealm.class, "order-without-lines");
        withoutLines.setTo_client(41);
        withoutLines.setCode("SO-900");
        withoutLines.setTransactionLocalType("SecondaryDeliveredOrder");
        withoutLines.setOrder_time(1735800000000L);
        // The order on screen is deleted in the same transaction.
        stored("seed-order-163").deleteFromRealm();
        realm.commitTransaction();
        // Pausing and resuming makes the details screen reload: with its order gone it shows the
        // empty text.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        idle();
        assertShown(screen().getView().findViewById(R.id.tv_empty_text));
        main.onBackPressed();
        idle();
        // Back on the transaction list, the new order is at the top, and with no lines its total
        // is 0.
        assertEquals("SO-900", text(row(R.id.transactionList, 0), R.id.txtOrderId));
        assertEquals("0", text(row(R.id.transactionList, 0), R.id.txtTk));
    }

    //region screens
    /** The screen on top of the shown drawer item. */
    private FragmentNested screen() {
        // Searches from the end of the list, since the fragment added last is the one on top;
        // hidden fragments are skipped. Returns null if nothing matches.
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
        // Lets pending transactions and layout finish before looking up the list, so the current
        // screen and its rows exist.
        idle();
        tapRow((RecyclerView) screen().getView().findViewById(listId), position);
    }

    /** A row of a list of the current screen, laid out. */
    private View row(int listId, int position) {
        idle();
        RecyclerView list = (RecyclerView) screen().getView().findViewById(listId);
        // Null if the row at that position is not laid out.
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Ticks an order's box unless it is ticked already. */
    private void tick(int listId, int position) {
        CheckBox box = (CheckBox) row(listId, position).findViewById(R.id.check);
        // Checking first keeps the call idempotent: a second click would untick the box.
        if (!box.isChecked()) {
            box.performClick();
        }
        idle();
    }

    /** The pop-up dialog on screen (CommonDialog, QuantityDialog, SimpleAlert). */
    private DialogFragment popup() {
        idle();
        // Every pop-up is found under the one tag PopAlertDialog.POP_UP_DIALOG, which relies on
        // main being set.
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(PopAlertDialog.POP_UP_DIALOG);
    }

    private void popupButton(int id) {
        // Runs idle after the click so that the work the button starts, and any next screen, are
        // in place.
        popup().getDialog().findViewById(id).performClick();
        idle();
    }

    /** Taps a line's quantity on an order details screen and enters a new one. */
    private void changeQuantity(int listId, int position, String quantity) {
        row(listId, position).findViewById(R.id.txtQuantity).performClick();
        idle();
        ((EditText) popup().getDialog().findViewById(R.id.et_update_quantity)).setText(quantity);
        // btn_next is the OK of the quantity pop-up; the test that refuses blank and zero relies
        // on the dialog staying open after it.
        popupButton(R.id.btn_next);
    }

    /** On order details: Add more, search, tap the product, enter loose units, OK, Continue. */
    private void addMore(String search, String loose) {
        screen().getView().findViewById(R.id.btn_next).performClick();
        idle();
        FragmentNested more = screen();
        ((EditText) more.getView().findViewById(R.id.et_search)).setText(search);
        ((ListView) more.getView().findViewById(R.id.layoutFilteredList).findViewById(R.id.gv_products)).performItemClick(null, 0, 0);
        // The product's quantity dialog is a plain Dialog, not the pop-up fragment, so it is taken
        // from ShadowDialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.loose_unit)).setText(loose);
        dialog.findViewById(R.id.btn_ok).performClick();
        // Continue returns to the order details screen.
        more.getView().findViewById(R.id.btn_next).performClick();
        idle();
    }

    private void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // On installs a connected Wi-Fi network; off removes the active network, which the app
        // reads as offline.
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Drawer New Customers, first route, first retailer (Karim Store), New Order. */
    private GridViewProductOrder newOrder() {
        // Drawer row 1 is New Customers.
        tapDrawer(main, 1);
        tapRow(R.id.route_recycler_view, 0);
        tapRow(R.id.retailer_recycler_view, 0);
        screen().getView().findViewById(R.id.btn_new_order).performClick();
        idle();
        // The order screen is the new top screen after New Order.
        return (GridViewProductOrder) screen();
    }

    /** Ticks the first order on the Before/After Delivery screen and confirms it. */
    private void confirmFirstOrder() {
        // Ticks row 0, presses the confirm button, then accepts the pop-up; when stock is short,
        // the pop-up that stays up shows the stock message.
        tick(R.id.rv_before_delivery, 0);
        screen().getView().findViewById(R.id.buttonNewClient).performClick();
        popupButton(R.id.btn_next);
    }

    private void waitForServerType(final String tsync, final String type) {
        // Polls the server's copy of the order until its type changes.
        waitFor(tsync + " " + type + " on the server", new Callable<Boolean>() {
            public Boolean call() {
                return type.equals(serverOrder(tsync).get("type").getAsString());
            }
        });
    }

    /** The category page of the order screen with the given title. */
    private static View page(Fragment order, String title) {
        // Only GridFragment pages that have a view are looked at; the title is read from each
        // page's tv_grid_title.
        for (Fragment f : order.getChildFragmentManager().getFragments()) {
            if (f instanceof GridFragment && f.getView() != null
                    && title.equals(((TextView) f.getView().findViewById(R.id.tv_grid_title)).getText().toString())) {
                return f.getView();
            }
        }
        // Fails the test if no page has that title.
        throw new AssertionError("no page " + title);
    }
    //endregion

    //region data
    private JsonObject serverOrder(String tsync) {
        // Linear search of the server's orders by tsync_id; null when it is not there, which the
        // delete tests wait for.
        for (JsonObject row : server.rows("secondary-orders")) {
            if (tsync.equals(row.get("tsync_id").getAsString())) {
                return row;
            }
        }
        return null;
    }

    private TransactionRealm stored(String tsync) {
        // Null when the device no longer has the order.
        return realm().where(TransactionRealm.class).equalTo("tsync_id", tsync).findFirst();
    }

    private TransactionBreakdownRealm line(String tsync, long product) {
        // The first line of the stored order for that product, or null; this throws if the order
        // itself is gone.
        for (TransactionBreakdownRealm line : stored(tsync).getBreakdown()) {
            if (line.getProduct() == product) {
                return line;
            }
        }
        return null;
    }

    private void clear(Class<? extends RealmObject> table) {
        Realm realm = realm();
        realm.beginTransaction();
        // Deletes every row of the table in one write transaction.
        realm.where(table).findAll().deleteAllFromRealm();
        realm.commitTransaction();
    }

    private Realm realm() {
        // Each call returns a Realm instance on the app's configuration, so assertions read the
        // latest stored data.
        return Realm.getInstance(RealmUtility.getRealmConfig(app));
    }
    //endregion
}
