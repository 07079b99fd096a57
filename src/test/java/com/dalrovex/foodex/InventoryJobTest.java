/*
 * Drives the Inventory screen the way a user would, under Robolectric, on top of the login and
 * first sync that JobTest provides. Each UI test opens drawer position 5, then reads the category
 * pager, the search-filtered list, the product details screen and the quantity popup, and checks
 * the result both in Realm and in the rows BackendServer received. The helpers find screens
 * through the child fragment manager of NavDrawerItem.parentFragment: the last fragment there is
 * the screen on top, and the page the user sees is the ProductListFragment whose user-visible hint
 * is set. Two tests skip the UI and call the download handler or the list adapter directly.
 */
package com.dalrovex.foodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidhive.info.materialdesign.model.NavDrawerItem;

import com.dalrovex.foodex.feature_modules.before_delivery.realm_db.ProductsRealm;
import com.dalrovex.foodex.feature_modules.inventory_list.fragments.ClientInventoryDetails;
import com.dalrovex.foodex.feature_modules.inventory_list.fragments.ProductListFragment;
import com.dalrovex.foodex.feature_modules.inventory_list.realm_db.DamagedProductRealm;
import com.dalrovex.foodex.feature_modules.inventory_list.realm_db.InventoryProductRealm;
import com.dalrovex.foodex.feature_modules.inventory_list.api.client_inventories.ClientInventoryGetApiHandler;
import com.dalrovex.foodex.feature_modules.inventory_list.adapter.InventoryListItem;
import com.dalrovex.foodex.feature_modules.inventory_list.adapter.InventoryListItemAdapter;
import com.dalrovex.foodex.popup.PopAlertDialog;
import com.dalrovex.foodex.realm_db.RealmUtility;
import com.dalrovex.foodex.sliding_menu.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.realm.Realm;

/** Drawer item Inventory: browsing the stock, favourites, and reporting damaged products. */
public class InventoryJobTest extends JobTest {

    /**
     * MainActivity of the running test, set by openInventory or by the test itself; dialog() looks
     * up the popup through it, so it must be set before any quantity is typed.
     */
    private MainActivity main;

    @Test
    public void pagerListsStockSearchFiltersDetailsShowStockAndFavouriteIsKept() {
        // The first page is Beverages, and its first row shows stock 18; the damage test below
        // relies on this same row.
        View list = openInventory();
        assertEquals("Beverages", text(page(list), R.id.tv_list_title));
        assertEquals("18", rowText(page(list), 0, R.id.tv_product_qty));
        page(list).findViewById(R.id.right_arrow).performClick();
        idle();
        assertEquals("Biscuits", text(page(list), R.id.tv_list_title));
        // The right arrow moves the pager one category on, so page() now returns the Biscuits
        // page.
        assertEquals("Cream Biscuit 100g", rowText(page(list), 0, R.id.tv_product_name));

        ((EditText) list.findViewById(R.id.et_search)).setText("juice");
        // No idle() runs between setText and these checks, so the search has to swap the pager for
        // the filtered list within the text change itself.
        assertEquals(View.GONE, list.findViewById(R.id.inventory_pager).getVisibility());
        assertShown(list.findViewById(R.id.layoutFilteredList));
        ListView filtered = (ListView) list.findViewById(R.id.lv_products);
        assertEquals(1, filtered.getAdapter().getCount());
        // One match for "juice", with the same stock 18 the Beverages page showed, so the filtered
        // rows carry the same stock figures as the category pages.
        assertEquals("18", rowText(list, 0, R.id.tv_product_qty));
        ((EditText) list.findViewById(R.id.et_search)).setText("");
        // Emptying the search brings the pager back, still on Biscuits, which is why the details
        // opened next are for the first Biscuits product.
        assertShown(list.findViewById(R.id.inventory_pager));

        View details = openDetails(page(list));
        assertEquals("Cream Biscuit 100g", text(details, R.id.tv_product_name));
        assertEquals("22.5 Tk", text(details, R.id.tv_product_dp_price));
        assertEquals("40", text(details, R.id.et_product_quantity));
        assertShown(details.findViewById(R.id.ib_active_favorite));
        details.findViewById(R.id.ib_active_favorite).performClick();
        idle();
        assertEquals(app.getString(R.string.product_favorite_remove_message), ShadowToast.getTextOfLatestToast());
        // The toast alone is not enough, so the Realm row for product 91 is checked to see that
        // the favourite flag was written.
        assertFalse(realm().where(ProductsRealm.class).equalTo("id", 91L).findFirst().isFavourite());
        // Details are opened again so the inactive star comes from the stored flag rather than
        // from the button that was just tapped.
        assertShown(openDetails(page(list)).findViewById(R.id.ib_favorite));
    }

    /** The pages are built anew, on the same category, each time Inventory is shown; the old ones go. */
    @Test
    public void firstLoginShowsTheCategoryPagesWithStock() {
        View list = openInventory();
        assertEquals("18", rowText(page(list), 0, R.id.tv_product_qty));
        // Moves to Biscuits before leaving, so the check below can tell a kept category from a
        // reset to the first one.
        page(list).findViewById(R.id.right_arrow).performClick();
        tapDrawer(main, 0);
        // Position 0 and then 5 leaves Inventory and shows it again, which rebuilds its pages.
        tapDrawer(main, 5);
        assertEquals("Biscuits", text(page(list), R.id.tv_list_title));
        // Three child fragments remain after the second visit; pages left over from the first
        // visit would raise the count.
        assertEquals(3, top(Fragment.class).getChildFragmentManager().getFragments().size());
    }

    @Test
    public void damageSavesRecordLowersStockAndUploadsIt() {
        View list = openInventory();
        View details = openDetails(page(list));
        // The first Beverages product is shown at 27 Tk, and its stock is 18 (see the first test).
        assertEquals("27 Tk", text(details, R.id.tv_product_dp_price));
        details.findViewById(R.id.et_product_quantity).performClick();
        Dialog dialog = dialog();
        // Damage stays disabled until a quantity has been accepted in the popup.
        assertFalse(details.findViewById(R.id.btn_damage).isEnabled());
        type(dialog, "");
        assertEquals(app.getString(R.string.product_quantity_required_alert_txt), ShadowToast.getTextOfLatestToast());
        // 19 is above the stock of 18, so it is refused with the damage message and the popup
        // stays open.
        type(dialog, "19");
        assertEquals(app.getString(R.string.product_quantity_damage_message), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // The number typed is the stock that remains, so entering 15 against a stock of 18 reports
        // 18 − 15 = 3 as damaged.
        type(dialog, "15");
        assertFalse(dialog.isShowing());
        assertEquals("15", text(details, R.id.et_product_quantity));

        details.findViewById(R.id.btn_damage).performClick();
        // The upload reply arrives on another thread, so the test keeps running the looper until
        // the server holds exactly one damage row.
        waitFor("damage upload", new Callable<Boolean>() {
            public Boolean call() {
                return server.rows("primary-damage-products").size() == 1;
            }
        });
        JsonObject uploaded = server.rows("primary-damage-products").get(0);
        assertEquals(92, uploaded.get("product").getAsLong());
        assertEquals(3, uploaded.get("quantity").getAsLong());
        assertEquals(11, uploaded.get("client").getAsLong());
        // Stock is lowered to the entered 15, and a local damage record of 3 is kept beside the
        // uploaded one.
        assertEquals(15L, (long) realm().where(InventoryProductRealm.class).equalTo("product", 92L).findFirst().getStock());
        assertEquals(3L, (long) realm().where(DamagedProductRealm.class).findFirst().getQuantity());
        assertEquals(app.getString(R.string.product_damage_report_message), ShadowToast.getTextOfLatestToast());
        // Both the list row and freshly opened details show 15, so every screen reads the lowered
        // stock.
        assertEquals("15", rowText(page(list), 0, R.id.tv_product_qty));
        assertEquals("15", text(openDetails(page(list)), R.id.et_product_quantity));
    }

    /** A download started with no callback fetches its pages once and stops after the last. */
    @Test
    public void downloadWithoutCallbackStopsAtTheLastPage() throws Exception {
        main = loginAndSync();
        // Clears the rows the first sync stored, so the wait below can only pass once this
        // download writes new ones.
        clear();
        ClientInventoryGetApiHandler.getInstance().callAPI(app, null, 0L);
        waitFor("download", new Callable<Boolean>() {
            public Boolean call() {
                return realm().where(InventoryProductRealm.class).count() > 0;
            }
        });
        // After the rows land they are removed, and about a second of looper time follows; any
        // further page request would write rows again and fail the zero count.
        clear();
        settle();
        assertEquals(0, realm().where(InventoryProductRealm.class).count());
    }

    /** The list handed to updateData is the one the rows come from. */
    @Test
    public void itemAdapterShowsTheUpdatedList() {
        ArrayList<InventoryListItem> before = new ArrayList<>();
        before.add(new InventoryListItem(40L, 91L, "Cream Biscuit 100g", "", "25.0", ""));
        InventoryListItemAdapter adapter = new InventoryListItemAdapter(app, R.layout.inventory_list_item, before);
        ArrayList<InventoryListItem> after = new ArrayList<>();
        after.add(new InventoryListItem(18L, 92L, "Mango Juice 250ml", "", "27.0", ""));
        after.add(new InventoryListItem(5L, 93L, "Milk Powder", "", "30.0", ""));
        // The two-item list replaces the one-item list, so both the count and the first row come
        // from it.
        adapter.updateData(after);
        assertEquals(2, adapter.getCount());
        assertEquals("Mango Juice 250ml", adapter.getItem(0).getProductName());
    }

    //region helpers
    /** Logs in and opens Inventory. */
    private View openInventory() {
        main = loginAndSync();
        // Drawer position 5 is Inventory; top() then returns its fragment as the last child of the
        // drawer's parent fragment.
        tapDrawer(main, 5);
        return top(Fragment.class).getView();
    }

    /** Taps the first row of a product list and returns the details screen. */
    private View openDetails(View productList) {
        ListView rows = (ListView) productList.findViewById(R.id.lv_products);
        // The click passes a null row view, so the list's item listener works from the position
        // alone; idle() lets the details fragment transaction commit.
        rows.performItemClick(null, 0, 0);
        idle();
        return top(ClientInventoryDetails.class).getView();
    }

    /** The page of the category pager on screen. */
    private View page(View inventoryList) {
        int current = ((android.support.v4.view.ViewPager) inventoryList.findViewById(R.id.inventory_pager)).getCurrentItem();
        ProductListFragment shown = null;
        // Every child fragment is scanned and the last visible ProductListFragment is kept; if
        // none is visible, shown stays null and getView() throws a NullPointerException.
        for (Fragment f : top(Fragment.class).getChildFragmentManager().getFragments()) {
            if (f instanceof ProductListFragment && f.getUserVisibleHint()) {
                shown = (ProductListFragment) f;
            }
        }
        return shown.getView();
    }

    private String rowText(View listHolder, int position, int id) {
        ListView rows = (ListView) listHolder.findViewById(R.id.lv_products);
        // The row is built by the adapter with no view to reuse, so the text can be read even when
        // the ListView has not laid out any rows.
        return ((TextView) rows.getAdapter().getView(position, null, rows).findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T top(Class<T> type) {
        List<Fragment> screens = ((Fragment) NavDrawerItem.parentFragment).getChildFragmentManager().getFragments();
        return (T) screens.get(screens.size() - 1);
    }

    private Dialog dialog() {
        // Runs the looper first so that the transaction showing the popup has committed before the
        // tag lookup.
        idle();
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(PopAlertDialog.POP_UP_DIALOG)).getDialog();
    }

    private static void type(Dialog dialog, String quantity) {
        ((EditText) dialog.findViewById(R.id.et_update_quantity)).setText(quantity);
        // Next submits the typed quantity; idle() lets its toast or dismissal happen before the
        // caller checks.
        dialog.findViewById(R.id.btn_next).performClick();
        idle();
    }

    private void clear() {
        Realm realm = realm();
        // Realm only allows deletes inside a write transaction, so begin and commit enclose the
        // delete.
        realm.beginTransaction();
        realm.where(InventoryProductRealm.class).findAll().deleteAllFromRealm();
        realm.commitTransaction();
    }

    private Realm realm() {
        // Opens a Realm on the app's own configuration, which is the one the inventory tables are
        // read from here.
        return Realm.getInstance(RealmUtility.getRealmConfig(app));
    }
    //endregion
}
