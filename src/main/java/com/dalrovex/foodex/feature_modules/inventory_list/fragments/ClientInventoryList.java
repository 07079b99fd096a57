/*
 * Lists the client's inventory, either paged by product category in a circular ViewPager or, while
 * the search field holds text, as one flat list of matching products that have an inventory row.
 * initPager reads the categories from Realm, and MyPagerAdapter turns each one into a
 * ProductListFragment. Those pages report item clicks back through the ListItemClickListener
 * methods here, and a click on a page item or on a search result opens ClientInventoryDetails.
 * Typing runs a case-insensitive name query, joins each hit to its inventory row and shows the
 * result; clearing the text hides the list and brings the pager back.
 */
package com.dalrovex.foodex.feature_modules.inventory_list.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidhive.info.materialdesign.utility.FragmentNested;

import com.dalrovex.custom_circularpager.BaseCircularViewPagerAdapter;
import com.dalrovex.custom_circularpager.CircularViewPagerHandler;
import com.dalrovex.foodex.R;
import com.dalrovex.foodex.feature_modules.before_delivery.realm_db.ProductsCategoryRealm;
import com.dalrovex.foodex.feature_modules.before_delivery.realm_db.ProductsRealm;
import com.dalrovex.foodex.feature_modules.inventory_list.adapter.InventoryListItem;
import com.dalrovex.foodex.feature_modules.inventory_list.adapter.InventoryListItemAdapter;
import com.dalrovex.foodex.feature_modules.inventory_list.realm_db.InventoryProductRealm;
import com.dalrovex.foodex.realm_db.RealmUtility;
import com.dalrovex.foodex.sliding_menu.circular_product_pagination.GridPageItem;
import com.dalrovex.foodex.utility.TinyDB;
import com.dalrovex.foodex.utility.Utilities;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class ClientInventoryList extends FragmentNested implements ProductListFragment.ListItemClickListener {

    Context mContext;
    View mView;
    Realm realm;
    TinyDB td;

    /**
     * Shared by filter, initList and initInventoryList; the text watcher sets it just before
     * initInventoryList walks it.
     */
    RealmResults<ProductsRealm> productRealms;
    /**
     * The same list object is handed to the adapter, then cleared and refilled on each search.
     */
    ArrayList<InventoryListItem> inventoryListItems;

    Button btnStockConfirm;
    ViewPager pager;
    LinearLayout layoutFilteredList;
    EditText etSearch;
    TextView tvEmptyText;
    ListView lvProducts;

    MyPagerAdapter pagerAdapter;
    InventoryListItemAdapter inventoryListItemAdapter;

    public ClientInventoryList() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_inventory_list, container, false);
        mContext = getActivity();

        realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
        td = new TinyDB(getActivity());

        setTitle(getString(R.string.inventory_title));

        initView();

        return mView;
    }

    private void initView() {

        pager = (ViewPager) bindView(R.id.inventory_pager);
        layoutFilteredList = (LinearLayout) bindView(R.id.layoutFilteredList);
        etSearch = (EditText) bindView(R.id.et_search);
        tvEmptyText = (TextView) bindView(R.id.tv_empty_text);
        lvProducts = (ListView) bindView(R.id.lv_products);

        etSearch = (EditText) bindView(R.id.et_search);
        etSearch.addTextChangedListener(textWatcher);

        initPager();

        inventoryListItems = new ArrayList<>();
        inventoryListItemAdapter = new InventoryListItemAdapter(mContext, 0, inventoryListItems);
        lvProducts.setAdapter(inventoryListItemAdapter);
        inventoryListItemAdapter.notifyDataSetChanged();
        // Search results forward to the same onItemClick used by the category pages; the position
        // argument is passed as 0 because the handler ignores it.
        lvProducts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                InventoryListItem inventoryListItem = inventoryListItemAdapter.getItem(position);
                ClientInventoryList.this.onItemClick(inventoryListItem, 0);
            }
        });

    }

    private View bindView(int identifier) {
        return mView.findViewById(identifier);
    }

    @Override
    public void onResume() {
        super.onResume();
        initList();
    }

    /**
     * Any non-empty text re-runs the search on every change, while afterTextChanged restores the
     * pager once the field is empty.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() >= 1) {
                // For example, typing "ri" matches every product whose name contains "ri" in any
                // case, such as "Rice", sorted by name.
                productRealms = filter(s.toString());
                initInventoryList();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 0) {
                resetFilteredList();
            }
        }
    };

    /**
     * Swaps the search list out for the pager, hides the keyboard and resets productRealms to all
     * products.
     */
    private void resetFilteredList() {

        etSearch.getText().clear();

        layoutFilteredList.setVisibility(View.GONE);
        pager.setVisibility(View.VISIBLE);

        Utilities.hideKeyBoard(mContext, etSearch);

        initList();
    }

    /**
     * The name match ignores case and the results are ordered by name, ascending.
     */
    private RealmResults<ProductsRealm> filter(String value) {

        RealmQuery<ProductsRealm> productsQuery = realm.where(ProductsRealm.class);
        productsQuery = productsQuery.contains("name", value, Case.INSENSITIVE);
        return productsQuery.findAllSorted("name", Sort.ASCENDING);
    }

    /**
     * Products with no inventory row are left out, and the name order of the query is kept. An
     * exception during the join is printed and skips setUpList.
     */
    private void initInventoryList() {

        pager.setVisibility(View.GONE);
        layoutFilteredList.setVisibility(View.VISIBLE);

        // Only a null instance is reopened here, unlike initPager, which also reopens a closed
        // one.
        if (realm == null) {
            realm = Realm.getInstance(RealmUtility.getRealmConfig(getActivity()));
        }

        try {
            inventoryListItems.clear();

            for (ProductsRealm productsRealm : productRealms) {
                InventoryProductRealm inventoryProductRealm = realm.where(InventoryProductRealm.class).equalTo("product", productsRealm.getId()).findFirst();
                if (inventoryProductRealm != null) {

                    inventoryListItems.add(new InventoryListItem(inventoryProductRealm.getStock(), inventoryProductRealm.getProduct(),
                            productsRealm.getName(), productsRealm.getDescription(), productsRealm.getPrice_dp(), productsRealm.getIcon().getRelative_url()));
                }
            }

            setUpList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty result hides the list and shows the empty-text view instead; otherwise the adapter
     * is refreshed with the new items.
     */
    private void setUpList() {
        if (inventoryListItems.size() > 0) {
            lvProducts.setVisibility(View.VISIBLE);
            tvEmptyText.setVisibility(View.GONE);
            inventoryListItemAdapter.updateData(inventoryListItems);
            inventoryListItemAdapter.notifyDataSetChanged();
        } else {
            lvProducts.setVisibility(View.GONE);
            tvEmptyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads every product sorted by name into productRealms; nothing is displayed here.
     */
    private void initList() {

        productRealms = realm.where(ProductsRealm.class).findAllSorted("name", Sort.ASCENDING);

    }

    /**
     * Builds one page per category, ordered by name, with the category id narrowed to int. With no
     * categories the pager gets no adapter, which onClickRight checks for.
     */
    private void initPager() {

        if (realm == null || realm.isClosed()) {
            realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
        }

        RealmResults<ProductsCategoryRealm> categories = realm.where(ProductsCategoryRealm.class).findAllSorted("name", Sort.ASCENDING);

        List<GridPageItem> gridItems = new ArrayList<>(categories.size());
        if (categories.size() > 0) {
            for (ProductsCategoryRealm productsCategoryRealm : categories) {
                GridPageItem gridItem = new GridPageItem(productsCategoryRealm.getName(), productsCategoryRealm.getId().intValue());
                gridItems.add(gridItem);
            }
        }

        if (gridItems.size() > 0) {
            pagerAdapter = new MyPagerAdapter(getChildFragmentManager(), gridItems);
            pager.setAdapter(pagerAdapter);

            CircularViewPagerHandler circularViewPagerHandler = new CircularViewPagerHandler(pager);
            // Old listeners are removed first so that repeated calls from awake do not stack
            // several circular handlers on the pager.
            pager.clearOnPageChangeListeners();
            pager.addOnPageChangeListener(circularViewPagerHandler);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Opened in onCreateView; onCreateView opens it again.
        realm.close();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void awake() {
        setTitle(getString(R.string.inventory_title));
        // The stock may have changed since the pages were built (first sync, damage report), so
        // they are built again on the same category, and so is the filtered list while the search
        // field holds text.
        int page = pager.getCurrentItem();
        initPager();
        // Position 0 is not restored, and onClickRight wraps from getCount() - 2 back to 1. For
        // example, with a count of 5 the pages reached by paging are 1 to 3.
        pager.setCurrentItem(Math.max(page, 1), false);
        if (etSearch.length() > 0) {
            productRealms = filter(etSearch.getText().toString());
            initInventoryList();
        }
    }

    @Override
    public void hide() {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void reload() {

    }

    /**
     * Opens the details screen for the clicked item, carrying its product id and stock.
     */
    @Override
    public void onItemClick(InventoryListItem inventoryListItem, int position) {

        ClientInventoryDetails clientInventoryDetails = ClientInventoryDetails.newInstance(inventoryListItem);
        gotoFragment(clientInventoryDetails);
    }

    /**
     * Steps back one page and stops at position 0; unlike onClickRight it never jumps.
     */
    @Override
    public void onClickLeft() {

        int position = pager.getCurrentItem();

        if (position > 0)
            pager.setCurrentItem(position - 1);

    }

    @Override
    public void onClickRight() {

        // With no categories the pager has no adapter and there is nothing to page.
        if (pager.getAdapter() == null)
            return;
        int current = pager.getCurrentItem();
        // Worked example: if the adapter reports 5 pages, last is 3, and a right click on page 3
        // jumps to page 1 without animation.
        int last = pager.getAdapter().getCount() - 2;

        if (current == last) {
            pager.setCurrentItem(1, false);
        } else
            pager.setCurrentItem(current + 1);
    }

    /**
     * Turns each GridPageItem into a ProductListFragment for its title and category id, with this
     * fragment as the listener, so item clicks from every page reach onItemClick.
     */
    class MyPagerAdapter extends BaseCircularViewPagerAdapter {

        MyPagerAdapter(FragmentManager fm, List gridItems) {
            super(fm, gridItems);
        }

        @Override
        protected Fragment getFragmentForItem(Object item) {
            GridPageItem gridItem = (GridPageItem) item;
            ProductListFragment productListFragment = ProductListFragment.newInstance(gridItem.getTitle(), gridItem.getCategoryId());
            productListFragment.setListener(ClientInventoryList.this);
            return productListFragment;
        }
    }


}
