/*
 * Shows the products of one category that have an inventory record, as a ListView, or a "none
 * available" text when no product qualifies. The title and category id arrive through the
 * arguments bundle built by newInstance and are read in onCreate. onCreateView inflates the layout
 * and wires the views. Data is loaded each time onResume or awake calls initData, which sets the
 * title, runs the Realm query into the shared item list and then switches the visible view. Row
 * taps and the two arrow taps are passed on to an optional ListItemClickListener given through
 * setListener.
 */
package com.dalrovex.foodex.feature_modules.inventory_list.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidhive.info.materialdesign.utility.FragmentNested;

import com.dalrovex.base.utility.Validator;
import com.dalrovex.foodex.R;
import com.dalrovex.foodex.feature_modules.before_delivery.realm_db.ProductsRealm;
import com.dalrovex.foodex.feature_modules.inventory_list.adapter.InventoryListItem;
import com.dalrovex.foodex.feature_modules.inventory_list.adapter.InventoryListItemAdapter;
import com.dalrovex.foodex.feature_modules.inventory_list.realm_db.InventoryProductRealm;
import com.dalrovex.foodex.realm_db.RealmUtility;
import com.dalrovex.foodex.utility.TinyDB;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;

public class ProductListFragment extends FragmentNested implements AdapterView.OnItemClickListener {

    View mView;
    Context mContext;
    /**
     * Opened in onCreateView and closed in onDestroy; the query in initialProductList opens and
     * uses its own local instance instead of this one.
     */
    Realm realm;
    /**
     * May be null; every callback checks it first, so taps made before setListener are simply
     * dropped.
     */
    ListItemClickListener listener;
    InventoryListItemAdapter inventoryListItemAdapter;
    ListView lvProducts;
    /**
     * Stays 0 when the fragment was created without arguments, so the query then looks for
     * category 0.
     */
    long categoryId;
    String topTitle;
    private ImageView leftArrow;
    private ImageView rightArrow;
    /**
     * The same list object is handed to the adapter in initView and refilled in place by
     * initialProductList.
     */
    ArrayList<InventoryListItem> inventoryListItems;
    TinyDB td;
    private TextView tvTitle;
    private TextView tvUnavailable;

    public ProductListFragment() {
    }

    public void setListener(ListItemClickListener listItemClickListener) {
        this.listener = listItemClickListener;
    }

    /**
     * The keys "grid_title" and "category_id" must match the ones read in onCreate, or the values
     * come back as null and 0.
     */
    public static ProductListFragment newInstance(String topTitle, long categoryId) {
        ProductListFragment fragment = new ProductListFragment();
        Bundle args = new Bundle();
        args.putString("grid_title", topTitle);
        args.putLong("category_id", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            topTitle = getArguments().getString("grid_title");
            categoryId = getArguments().getLong("category_id");
        }
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        td = new TinyDB(getActivity());
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.inventory_fragment_list, container, false);
        mContext = getContext();
        realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
        // Must run after inflate, because bindView looks views up inside mView.
        initView();
        return mView;
    }

    private void initView() {
        tvTitle = (TextView) bindView(R.id.tv_list_title);
        lvProducts = (ListView) bindView(R.id.lv_products);
        tvUnavailable = (TextView) bindView(R.id.tv_unavailable);
        leftArrow = (ImageView) bindView(R.id.left_arrow);
        rightArrow = (ImageView) bindView(R.id.right_arrow);
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickLeft();
                }
            }
        });
        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickRight();
                }
            }
        });
        // Starts empty; rows appear only once onResume or awake triggers initData.
        inventoryListItems = new ArrayList<>();
        inventoryListItemAdapter = new InventoryListItemAdapter(mContext, 0, inventoryListItems);
        lvProducts.setAdapter(inventoryListItemAdapter);
        inventoryListItemAdapter.notifyDataSetChanged();
        lvProducts.setOnItemClickListener(this);
    }

    private View bindView(int id) {
        return mView.findViewById(id);
    }

    /**
     * Reads the category's products sorted by name and keeps only those that have a matching
     * inventory row. For example, three products A, B and C, where only A and C have inventory
     * rows, give two items, A then C, each carrying its stock.
     */
    private void initialProductList() {
        final Realm realm = Realm.getInstance(RealmUtility.getRealmConfig(getActivity()));
        try {
            // Cleared first because this runs on every resume and awake; without it the rows would
            // repeat.
            inventoryListItems.clear();
            RealmResults<ProductsRealm> productList = realm.where(ProductsRealm.class)
                    .equalTo("category", categoryId)
                    .findAllSorted("name", Sort.ASCENDING);
            for (ProductsRealm pRealm : productList) {
                // product is the primary key of InventoryProductRealm, so there is at most one
                // match per product.
                InventoryProductRealm inventoryProductRealm = realm.where(InventoryProductRealm.class)
                        .equalTo("product", pRealm.getId()).findFirst();
                // Products with no inventory row are left out of the list entirely.
                if(inventoryProductRealm != null){
                    inventoryListItems.add(new InventoryListItem(inventoryProductRealm.getStock(),inventoryProductRealm.getProduct(),pRealm.getName(),
                            pRealm.getDescription(),pRealm.getPrice_dp(),pRealm.getIcon().getRelative_url()));
                }
            }
            setUpList();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * With at least one item it shows the list and hides the empty text; with none it does the
     * reverse.
     */
    private void setUpList() {
        if (inventoryListItems.size() > 0) {
            lvProducts.setVisibility(View.VISIBLE);
            tvUnavailable.setVisibility(View.GONE);
            inventoryListItemAdapter.updateData(inventoryListItems);
            inventoryListItemAdapter.notifyDataSetChanged();
        } else {
            lvProducts.setVisibility(View.GONE);
            tvUnavailable.setVisibility(View.VISIBLE);
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void initData() {
        // The title is set only when Validator.blankCheck returns true; otherwise the layout's
        // text is left as it is.
        if (Validator.blankCheck(topTitle)) {
            tvTitle.setText(topTitle);
        }
        initialProductList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        InventoryListItem pItem = inventoryListItemAdapter.getItem(position);
        // The tap is forwarded only if the adapter has an item at that position and a listener is
        // set.
        if (pItem != null && listener != null) {
            listener.onItemClick(pItem,position);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so stock changes made elsewhere appear when the user returns.
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (realm != null) {
            realm.close();
        }
    }

    @Override
    public void onBackPressed() {

    }

    /**
     * reload, hide and onBackPressed do nothing here; of these hooks only awake reloads the data.
     */
    @Override
    public void reload() {

    }

    @Override
    public void awake() {
        initData();
    }

    @Override
    public void hide() {

    }

    /**
     * Implemented by the host; onClickLeft and onClickRight fire from the two arrow images, and
     * onItemClick gets the tapped row's item and its position.
     */
    public interface ListItemClickListener {
        void onItemClick(InventoryListItem item, int position);

        void onClickLeft();

        void onClickRight();

    }
}
