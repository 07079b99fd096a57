/*
 * Runs the order-taking screen for one retailer's pending transaction, identified by retailer id
 * and tsync id. Products can be picked from circular pages of category grids or from a name search
 * list; each pick writes a breakdown row into Realm. updateTransactionList then re-reads those
 * rows into the right-hand list and its running total. Complete writes route, distributor and
 * location data onto the transaction in a background Realm write, then navigates back and starts a
 * sync. Every Realm method reopens the fragment's shared Realm if it is null or closed, because
 * onDestroy closes it.
 */
package com.dalrovex.foodex.feature_modules.order.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidhive.info.materialdesign.utility.FragmentNested;

import com.dalrovex.base.location.LocationFinder;
import com.dalrovex.base.location.LocationListener;
import com.dalrovex.base.utility.ToastMsg;
import com.dalrovex.base.utility.Validator;
import com.dalrovex.custom_circularpager.BaseCircularViewPagerAdapter;
import com.dalrovex.custom_circularpager.CircularViewPagerHandler;
import com.dalrovex.foodex.R;
import com.dalrovex.foodex.feature_modules.before_delivery.realm_db.ProductsCategoryRealm;
import com.dalrovex.foodex.feature_modules.before_delivery.realm_db.ProductsRealm;
import com.dalrovex.foodex.feature_modules.customers.fragments.LocalRetailerList;
import com.dalrovex.foodex.feature_modules.order.ProductInfo;
import com.dalrovex.foodex.feature_modules.order.adapter.ProductListAdapter;
import com.dalrovex.foodex.feature_modules.order.adapter.TransactionTempAdapter;
import com.dalrovex.foodex.feature_modules.order.realm_db.LocationRealm;
import com.dalrovex.foodex.feature_modules.order.realm_db.TransactionBreakdownRealm;
import com.dalrovex.foodex.feature_modules.order.realm_db.TransactionRealm;
import com.dalrovex.foodex.popup.PopAlertDialog;
import com.dalrovex.foodex.realm_db.RealmUtility;
import com.dalrovex.foodex.realm_db.distributor.DistributorRealm;
import com.dalrovex.foodex.realm_db.route.RouteRealm;
import com.dalrovex.foodex.sliding_menu.circular_product_pagination.GridPageItem;
import com.dalrovex.foodex.sync.InstantSync;
import com.dalrovex.foodex.utility.Constant;
import com.dalrovex.foodex.utility.DataFormatter;
import com.dalrovex.foodex.utility.NotificationManager;
import com.dalrovex.foodex.utility.TinyDB;
import com.dalrovex.foodex.utility.Utilities;
import com.dalrovex.foodex.utility.views.ImageUtility;
import com.zenrador.smartlocationlibrary.LocationInfo;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;


/**
 * Acts as the listener for each GridFragment page, so taps inside any category page end up in
 * onItemClick or onItemLongClick here.
 */
public class GridViewProductOrder extends FragmentNested implements LocationListener, GridFragment.GridItemClickListener{

    private static final String ARG_ROUTE_ID = "routeId";

    /**
     * routeId, retailerId and tsync_id are read from the arguments in onCreate; the last two
     * together select the one TransactionRealm that every write in this class targets.
     */
    long routeId;
    TinyDB td;
    private static final String ARG_RETAILER_ID = "retailerId";
    long retailerId;
    private static final String ARG_TSYNC_ID = "tsync_id";
    String tsync_id;
    private PopAlertDialog alertDialog;
    private Button btnClearAll;
    LinearLayout layoutFilteredList;

    private Button btnComplete;

    ViewPager pager;
    MyPagerAdapter pagerAdapter;
    ProductListAdapter productGridAdapter;
    TransactionTempAdapter transactionListAdapter;
    /**
     * Last location fix delivered by LocationFinder; it stays null until the first update, and
     * completeTransaction only writes a location when it is set.
     */
    LocationInfo locationInfo;
    ListView gvProducts;
    private TextView gridTotalAmount;
    private EditText etSearch;

    /**
     * Used only by clearTransactionDetails to reset the total label; updateTransactionList keeps
     * its own local sum.
     */
    double total = 0.0;
    Realm realm;
    LocationFinder locationFinder;
    ListView lvTransactionDetail;
    /**
     * Backs the transaction list adapter; updateTransactionList replaces this reference with a
     * sorted copy and hands the new list to the adapter.
     */
    List<TransactionBreakdownRealm> transactionDetailList;
    /**
     * Backs the search result list; it is cleared and refilled in place so the adapter keeps the
     * same instance.
     */
    ArrayList<ProductInfo> productInfoList;
    /**
     * Holds the current product query; the search watcher sets it to the filtered results, and
     * initList resets it to all products.
     */
    RealmResults<ProductsRealm> productRealms;
    Context mContext;

    View mView;
    String clientTsyncId;

    /**
     * Packs the three ids into the fragment arguments so they survive recreation; putLong unboxes
     * the Long ids, so a null id throws NullPointerException here.
     */
    public static GridViewProductOrder newInstance(Long retailerId, Long routeId, String tsync_id) {
        GridViewProductOrder fragment = new GridViewProductOrder();
        Bundle args = new Bundle();
        args.putLong(ARG_RETAILER_ID, retailerId);
        args.putLong(ARG_ROUTE_ID, routeId);
        args.putString(ARG_TSYNC_ID, tsync_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the ids keep their defaults (0 and null), and the tsync_id null check
        // in each action then blocks all Realm writes.
        if (getArguments() != null) {
            routeId = getArguments().getLong(ARG_ROUTE_ID);
            retailerId = getArguments().getLong(ARG_RETAILER_ID);
            tsync_id = getArguments().getString(ARG_TSYNC_ID);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_grid_view_product_order, container, false);

        mContext =getActivity();

        // Keeps the window from resizing when the keyboard opens for search or the quantity
        // dialog.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        transactionDetailList=new ArrayList<>();
        productInfoList= new ArrayList<>();
        // This instance is owned by the fragment and closed in onDestroy; later methods reopen it
        // if needed.
        realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
        td = new TinyDB(getActivity());
        locationFinder = new LocationFinder(mContext, this);
        alertDialog = PopAlertDialog.createAlert(getActivity().getSupportFragmentManager());

        setTitle();

        initView();

        return mView;
    }

    private void initView(){

        pager = (ViewPager)bindView(R.id.pager);
        lvTransactionDetail=(ListView)bindView(R.id.lvTransactions);
        transactionListAdapter = new TransactionTempAdapter(transactionDetailList, mContext);
        lvTransactionDetail.setAdapter(transactionListAdapter);
        transactionListAdapter.notifyDataSetChanged();

        layoutFilteredList = (LinearLayout) bindView(R.id.layoutFilteredList);
        gvProducts=(ListView)bindView(R.id.gv_products);
        // A tap on a search result opens the same quantity dialog as a long press in the grid
        // pages; the 0 quantity passed is not read there.
        gvProducts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ProductInfo p = productGridAdapter.getItem(position);
                onItemLongClick(p,0);
            }
        });

        // Starts over the empty productInfoList; initialGridList refills that same list when a
        // search runs.
        productGridAdapter = new ProductListAdapter(mContext, 0, productInfoList);
        gvProducts.setAdapter(productGridAdapter);
        productGridAdapter.notifyDataSetChanged();

        etSearch = (EditText) bindView(R.id.et_search);
        etSearch.addTextChangedListener(textWatcher);
        gridTotalAmount = (TextView) bindView(R.id.grid_total_amount);
        btnComplete = (Button) bindView(R.id.btn_next);
        btnClearAll = (Button) bindView(R.id.btn_cancel);

        btnComplete.setText(R.string.btn_complete);
        btnComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              completeTransaction();
            }
        });
        btnClearAll.setText(R.string.btn_clear_all);
        btnClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearTransactionDetails();
            }
        });

        // The pager must be built after the views are bound because initPager sets its adapter on
        // pager.
        initPager();

        // The list is empty at this point, so both buttons start disabled; onResume and item picks
        // enable them once rows exist.
        if(transactionListAdapter.isEmpty()){
            btnComplete.setEnabled(false);
            btnClearAll.setEnabled(false);
        }
    }

    private View bindView(int id) {
        return mView.findViewById(id);
    }

    private void setTitle() {
        setTitle(getString(R.string.take_order_text));
    }

    /**
     * Only stores the fix while attached, so a late callback after removal does not touch this
     * fragment.
     */
    @Override
    public void onLocationUpdate(LocationInfo locationInfo) {
        if (isAdded()) {
            this.locationInfo = locationInfo;

        }
    }

    /**
     * Any non-empty text runs a new query and swaps the pager for the result list; clearing the
     * text restores the pager.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // The query is rerun on every keystroke. For example typing "tea" matches names such
            // as "Green Tea" and "Teacake", because filter matches substrings and ignores case.
            if (s.length() >= 1) {
                productRealms = filter(s.toString());
                initialGridList();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Reached when the user deletes the last character, which triggers the return to the
            // category pager.
            if (s.length() == 0) {
                resetFilteredList();
            }

        }
    };

    /**
     * Hides the search list, shows the pager, closes the keyboard and resets productRealms to the
     * full product list sorted by name.
     */
    private void resetFilteredList() {

        etSearch.getText().clear();

        layoutFilteredList.setVisibility(View.GONE);
        pager.setVisibility(View.VISIBLE);
        Utilities.hideKeyBoard(mContext, etSearch);
        initList();
    }

    /**
     * Builds a Realm query for products whose name contains the input in any letter case, sorted
     * by name ascending.
     */
    private RealmResults<ProductsRealm> filter(String searchInput) {

        RealmQuery<ProductsRealm> where = realm.where(ProductsRealm.class);
        where = where.contains("name", searchInput, Case.INSENSITIVE);

        return where.findAllSorted("name", Sort.ASCENDING);
    }

    /**
     * Turns the current productRealms into ProductInfo rows and shows them, or hides the list view
     * when nothing matched.
     */
    private void initialGridList() {
        pager.setVisibility(View.GONE);
        layoutFilteredList.setVisibility(View.VISIBLE);

        if(realm == null)
            realm = Realm.getInstance(RealmUtility.getRealmConfig(getActivity()));

        try {

            // Cleared first so results from the previous keystroke do not remain; if a conversion
            // throws, the catch leaves the rows built so far in the list.
            productInfoList.clear();

            for (ProductsRealm productRealm : productRealms) {

                if (productRealm != null) {
                    productInfoList.add(new ProductInfo(productRealm.getId().intValue(), productRealm.getName(),
                            productRealm.getPrice_rp(), productRealm.getPrice_dp(), productRealm.getIcon().getRelative_url(),
                            productRealm.getDescription()));
                }
            }
            // The adapter is only told about new data when at least one product matched; on zero
            // matches the list view is hidden.
            if(productInfoList.size()>0) {
                gvProducts.setVisibility(View.VISIBLE);
                productGridAdapter.updateData(productInfoList);
                productGridAdapter.notifyDataSetChanged();
            } else {
                gvProducts.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only resets the query; the visible search list is already hidden by resetFilteredList.
     */
    private void initList() {

        productRealms = realm.where(ProductsRealm.class).findAllSorted("name", Sort.ASCENDING);
    }

    /**
     * Finalises the order in a background Realm write, then on success updates the notification
     * menu, returns to LocalRetailerList and starts InstantSync.
     */
    public void completeTransaction() {

        // The same guard appears in each transaction action; with a null tsync_id there is no
        // transaction to select, and nothing happens.
        if (Validator.blankCheck(String.valueOf(retailerId)) && tsync_id!=null) {

            if(realm == null || realm.isClosed()){
                realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
            }

            // The async transaction runs on a background thread, so the body uses the Realm passed
            // to execute, which shadows the field; the success callback then runs the navigation
            // and sync.
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // Picks the first transaction for this retailer and tsync id; when none exists
                    // the write does nothing, yet onSuccess still runs and navigates away.
                    TransactionRealm transList = realm.where(TransactionRealm.class)
                            .equalTo("to_client",retailerId)
                            .equalTo("tsync_id", tsync_id).findFirst();
                    if(transList!=null) {
                        transList.setTo_client(retailerId);
                        // from_client is set to the distributor whose id equals the route's parent
                        // client; if the route or the distributor row is missing, from_client
                        // stays as it was.
                        RouteRealm routeRealms = realm.where(RouteRealm.class).equalTo("routeId", routeId).findFirst();
                        if (routeRealms != null) {
                            DistributorRealm distRealmResult = realm.where(DistributorRealm.class).equalTo("distributorId", routeRealms.getParentClient()).findFirst();
                            if (distRealmResult != null)
                                transList.setFrom_client(distRealmResult.getDistributorId());
                        }
                        // The existing location row is reused, or a new one is created with the
                        // current time in milliseconds as its key; coordinates are stored as
                        // strings.
                        if (locationInfo != null) {

                            LocationRealm locationRealm = transList.getLocation();
                            if (locationRealm == null)
                                locationRealm = realm.createObject(LocationRealm.class, System.currentTimeMillis());
                            locationRealm.setLatitude("" + locationInfo.lastLat);
                            locationRealm.setLongitude("" + locationInfo.lastLong);
                            locationRealm.setAccuracy(String.valueOf(locationInfo.lastAccuracy));
                            transList.setLocation(locationRealm);

                        }
                        // Marks the transaction as a completed pending order with id 0 and sync
                        // false, which removes it from updateTransactionList, since that query
                        // only matches complete false.
                        transList.setType("SecondaryPendingOrder");
                        transList.setTransactionLocalType("SecondaryPendingOrder");
                        transList.setOrder_time(System.currentTimeMillis());
                        transList.setId(0L);
                        transList.setChecked(false);
                        transList.setNewOrder(false);
                        transList.setComplete(true);
                        transList.setSync(false);
                    }
                }
            }, new Realm.Transaction.OnSuccess() {
                // Runs after the write commits; navigating away before the sync starts still
                // leaves mContext usable by InstantSync.
                @Override
                public void onSuccess() {
                    updateItemStatus();
                    backtoFragment(LocalRetailerList.class);
                    InstantSync instantSync =new InstantSync(mContext);
                    instantSync.startSync();
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable error) {
                    error.printStackTrace();
                }
            });
        }
    }

    /**
     * Removes every breakdown row of this transaction and resets the list and total shown.
     */
    private void clearTransactionDetails() {
        // Buttons are disabled before the checks, so they stay disabled even if the transaction
        // cannot be found.
        btnComplete.setEnabled(false);
        btnClearAll.setEnabled(false);

        if (Validator.blankCheck(String.valueOf(retailerId)) && tsync_id!=null) {

            if(realm == null || realm.isClosed()){
                realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
            }

            try {
                if (realm != null) {

                    TransactionRealm tranList = realm.where(TransactionRealm.class).equalTo("to_client", retailerId).equalTo("tsync_id", tsync_id).findFirst();
                    if (tranList != null) {
                        // Rows are linked to the transaction by list_id equal to tsync_id, so this
                        // matches all of its items at once.
                        RealmResults<TransactionBreakdownRealm> tDetails = realm.where(TransactionBreakdownRealm.class)
                                .equalTo("list_id", tsync_id)
                                .findAll();
                        if (tDetails.size() > 0) {

                            try {
                                realm.beginTransaction();
                                // Deletes all matching rows inside one write; on an exception the
                                // write is cancelled and no row is removed.
                                tDetails.deleteAllFromRealm();
                                realm.commitTransaction();
                            } catch (Exception e) {
                                e.printStackTrace();
                                realm.cancelTransaction();
                            }

                        }

                        // The in-memory list and total label are reset to zero after the delete
                        // attempt.
                        transactionDetailList.clear();
                        transactionListAdapter.updateList(transactionDetailList);
                        transactionListAdapter.notifyDataSetChanged();
                        lvTransactionDetail.invalidateViews();
                        total = 0.0;
                        gridTotalAmount.setText(Utilities.setCurrencyText(mContext,Double.parseDouble(DataFormatter.format(total))));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reloads the open transaction's breakdown, sorts it newest first and recomputes the total
     * shown under the list.
     */
    private void updateTransactionList() {

        double total_amount = 0.00d;

        if (Validator.blankCheck(String.valueOf(retailerId)) && tsync_id!=null) {

            if(realm == null || realm.isClosed()){
                realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
            }

            try {

                // The complete false filter means a completed transaction shows as an empty list
                // with a zero total.
                TransactionRealm transactionList = realm.where(TransactionRealm.class).equalTo("to_client", retailerId).equalTo("tsync_id", tsync_id).equalTo("complete", false).findFirst();
                // Cleared and the label zeroed first, so when no transaction or no rows exist the
                // screen shows an empty order.
                transactionDetailList.clear();

                gridTotalAmount.setText(Utilities.setCurrencyText(mContext,Double.parseDouble(DataFormatter.format(0.00d))));

                    if(transactionList != null) {
                        // Copies the Realm list so sorting reorders only this copy, not the stored
                        // breakdown order.
                        transactionDetailList = new ArrayList<>(transactionList.getBreakdown());
                        // newest entries first
                        Comparator<TransactionBreakdownRealm> transactionDetailComparator = new Comparator<TransactionBreakdownRealm>() {
                            @Override
                            public int compare(TransactionBreakdownRealm app1, TransactionBreakdownRealm app2) {
                                return String.valueOf(app2.getUpdated_on()).compareTo(String.valueOf(app1.getUpdated_on()));
                            }
                        };

                        // The comparator compares updated_on as decimal strings with app2 first,
                        // giving descending order.
                        Collections.sort(transactionDetailList, transactionDetailComparator);
                    }
                    if(transactionDetailList.size()>0) {

                        // Sums total_items times the parsed unit price. For example 3 items at
                        // "12.50" and 2 at "40" give 37.5 plus 80, shown as "Tk 117.5"; a unit
                        // price that is not a number throws and lands in the catch.
                        for (int j=0;j<transactionDetailList.size();j++ ) {
                            total_amount = total_amount + (transactionDetailList.get(j).getTotal_items() * Double.parseDouble(transactionDetailList.get(j).getUnit_price()));
                        }

                        transactionListAdapter.updateList(transactionDetailList);
                        transactionListAdapter.notifyDataSetChanged();

                        // This label is built by plain string concatenation, unlike the formatter
                        // used when the total is zero.
                        gridTotalAmount.setText("Tk "+String.valueOf(total_amount));
                    }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A tap in a grid page adds one loose unit of the product, creating its breakdown row on the
     * first tap.
     */
    @Override
    public void onItemClick(ProductInfo productInfo, int position) {
        if (Validator.blankCheck(String.valueOf(retailerId)) && tsync_id!=null) {
            if(realm == null || realm.isClosed()){
                realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
            }

            btnComplete.setEnabled(true);
            btnClearAll.setEnabled(true);

            try {

                TransactionRealm transactionRealm = realm.where(TransactionRealm.class).equalTo("to_client", retailerId).equalTo("tsync_id", tsync_id).findFirst();

                if (transactionRealm != null) {
                    // Looks up this product's row in this transaction by list_id and product id,
                    // so each product has at most one row through this path.
                    TransactionBreakdownRealm transactionBreakdownRealm = realm.where(TransactionBreakdownRealm.class)
                            .equalTo("list_id", tsync_id)
                            .equalTo("product", Long.valueOf(productInfo.getProduct_id())).findFirst();

                    // An existing row gets one more loose and total unit and is repriced. For
                    // example total 4 at "25.00" becomes 5, and sub_total and total become
                    // "125.00".
                    if (transactionBreakdownRealm != null) {
                        try {
                            realm.beginTransaction();
                            transactionBreakdownRealm.setLoose_items(transactionBreakdownRealm.getLoose_items()+1);
                            transactionBreakdownRealm.setTotal_items(transactionBreakdownRealm.getTotal_items()+1);
                            transactionBreakdownRealm.setUnit_price(productInfo.getProduct_price_dp());
                            // String.format uses the default locale, so the decimal separator of
                            // the stored total follows the device settings.
                            String total = String.format("%.2f",(transactionBreakdownRealm.getTotal_items()*Double.parseDouble(productInfo.getProduct_price_dp())));
                            transactionBreakdownRealm.setSub_total(total);
                            transactionBreakdownRealm.setTotal(total);
                            transactionBreakdownRealm.setUpdated_on(System.currentTimeMillis());
                            realm.commitTransaction();
                        } catch (Exception e) {
                            e.printStackTrace();
                            realm.cancelTransaction();
                        }
                    } else {
                        // A new row uses the current time in milliseconds as its primary key and
                        // starts at one unit, with the unit price as its total and zero discount.
                        try {
                            realm.beginTransaction();
                            TransactionBreakdownRealm transactionDetail = realm.createObject(TransactionBreakdownRealm.class,(System.currentTimeMillis()));
                            transactionDetail.setProduct(productInfo.getProduct_id());
                            transactionDetail.setList_id(transactionRealm.getTsync_id());
                            transactionDetail.setLoose_items(1);
                            transactionDetail.setTotal_items(1);
                            transactionDetail.setUnit_price(productInfo.getProduct_price_dp());
                            String total = productInfo.getProduct_price_dp();
                            transactionDetail.setSub_total(total);
                            transactionDetail.setTotal(total);
                            transactionDetail.setUpdated_on(System.currentTimeMillis());
                            transactionDetail.setDiscount("0.00");

                            // Adding the row to the transaction's breakdown inside the same write
                            // keeps the link and the row in one commit.
                            transactionRealm.getBreakdown().add(transactionDetail);
                            realm.commitTransaction();                         }
                        catch (Exception e) {
                            e.printStackTrace();
                            realm.cancelTransaction();
                        }
                    }
                }

                // Refreshes the list and total after either branch, including when the transaction
                // was not found.
                updateTransactionList();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens a dialog where cartons, units per carton and loose units set this product's quantity
     * outright, replacing rather than adding to any earlier quantity.
     */
    @Override
    public void onItemLongClick(final ProductInfo productInfo, int quantity) {
        if (realm != null && retailerId > 0 && tsync_id!=null) {
            // The dialog is untitled with a transparent background and ignores outside touches, so
            // only its two buttons close it.
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.quantity_layout);
            dialog.setCanceledOnTouchOutside(false);
            ((TextView) dialog.findViewById(R.id.product_name)).setText(productInfo.getProduct_name());
            ((TextView) dialog.findViewById(R.id.product_price)).setText("TK "+productInfo.getProduct_price_dp());

            ImageView product_image=(ImageView)dialog.findViewById(R.id.product_image);
            if(productInfo.getProduct_image().equals("broken_link")){
                ImageUtility.loadProduct(mContext, productInfo.getProduct_image(), product_image, R.drawable.ic_launcher);
            }else{
                ImageUtility.loadProduct(mContext, productInfo.getProduct_image(), product_image, R.drawable.ic_launcher);
            }

            final TextView total_unit=(TextView)dialog.findViewById(R.id.total_unit);

            final EditText no_cartons=(EditText)dialog.findViewById(R.id.no_cartons);

            final  EditText unit_per_cartons=(EditText)dialog.findViewById(R.id.unit_per_cartons);

            final EditText loose_unit=(EditText)dialog.findViewById(R.id.loose_unit);

            // Each of the three inputs recomputes the total unit label on every change, so the
            // label always reflects the current fields.
            no_cartons.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    total_unit.setText(""+getCalculation(no_cartons,unit_per_cartons,loose_unit));
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            unit_per_cartons.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    total_unit.setText(""+getCalculation(no_cartons,unit_per_cartons,loose_unit));
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            loose_unit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    total_unit.setText(""+getCalculation(no_cartons,unit_per_cartons,loose_unit));

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });


            final Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utilities.hideKeyBoard(mContext, loose_unit);
                    dialog.dismiss();
                }
            });
            // The OK handler re-queries the transaction at press time, then writes or creates the
            // product's row with the entered breakdown.
            Button btn_order = (Button) dialog.findViewById(R.id.btn_ok);
            btn_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // If the transaction is missing or validation fails, the dialog stays open and
                    // nothing is written.
                    TransactionRealm transactionRealm = realm.where(TransactionRealm.class).equalTo("to_client",retailerId).equalTo("tsync_id", tsync_id).findFirst();

                    if (transactionRealm!=null && validateFormCredential(dialog)) {
                        // A fresh LocationInfo is created when no fix has arrived yet;
                        // completeTransaction reads this later.
                        if (locationInfo == null) {
                            locationInfo = new LocationInfo(getActivity());
                        }
                        int no_of_cartoons = 0;
                        if (Validator.blankCheck(no_cartons.getText().toString()))
                            no_of_cartoons = Integer.parseInt(((EditText) dialog.findViewById(R.id.no_cartons)).getText().toString());
                        int units_per_cartoons = 0;
                        if (Validator.blankCheck(unit_per_cartons.getText().toString()))
                            units_per_cartoons = Integer.parseInt(((EditText) dialog.findViewById(R.id.unit_per_cartons)).getText().toString());
                        int loose_units = 0;
                        if (Validator.blankCheck(loose_unit.getText().toString()))
                            loose_units = Integer.parseInt(((EditText) dialog.findViewById(R.id.loose_unit)).getText().toString());
                        // The stored total comes from the label kept by getCalculation, not from
                        // the parsed fields here.
                        int total_unit = Integer.parseInt(((TextView) dialog.findViewById(R.id.total_unit)).getText().toString());
                        TransactionBreakdownRealm transactionBreakdownRealm = realm.where(TransactionBreakdownRealm.class)
                                                                                .equalTo("list_id", tsync_id)
                                                                                .equalTo("product", Long.valueOf(productInfo.getProduct_id())).findFirst();
                        // An existing row has its packet fields, loose units and total overwritten
                        // with the dialog values, not incremented.
                        if (transactionBreakdownRealm!=null) {

                            try {
                                realm.beginTransaction();
                                transactionBreakdownRealm.setNumber_of_packet(no_of_cartoons);
                                transactionBreakdownRealm.setItems_per_packet(units_per_cartoons);
                                transactionBreakdownRealm.setLoose_items(loose_units);
                                transactionBreakdownRealm.setTotal_items(total_unit);
                                transactionBreakdownRealm.setUpdated_on(System.currentTimeMillis());
                                transactionBreakdownRealm.setUnit_price(productInfo.getProduct_price_dp());
                                // For example 3 cartons of 12 plus 5 loose gives 41 units; at
                                // "10.00" each, sub_total and total become "410.00".
                                String total = String.format("%.2f",(total_unit*Double.parseDouble(productInfo.getProduct_price_dp())));
                                transactionBreakdownRealm.setSub_total(total);
                                transactionBreakdownRealm.setTotal(total);
                                realm.commitTransaction();
                            } catch (Exception e) {
                                e.printStackTrace();
                                realm.cancelTransaction();
                            }

                        } else {
                            try {
                                realm.beginTransaction();

                                TransactionBreakdownRealm transactionDetail = realm.createObject(TransactionBreakdownRealm.class,(System.currentTimeMillis()));
                                transactionDetail.setProduct(productInfo.getProduct_id());
                                transactionDetail.setList_id(transactionRealm.getTsync_id());
                                transactionDetail.setNumber_of_packet(no_of_cartoons);
                                transactionDetail.setItems_per_packet(units_per_cartoons);
                                transactionDetail.setLoose_items(loose_units);
                                transactionDetail.setTotal_items(total_unit);
                               transactionDetail.setUnit_price(productInfo.getProduct_price_dp());
                                String total = String.format("%.2f",(total_unit*Double.parseDouble(productInfo.getProduct_price_dp())));
                                transactionDetail.setSub_total(total);
                                transactionDetail.setTotal(total);
                                transactionDetail.setUpdated_on(System.currentTimeMillis());
                                transactionDetail.setDiscount("0.00");

                                transactionRealm.getBreakdown().add(transactionDetail);
                                realm.commitTransaction();
                            } catch (Exception e) {
                                e.printStackTrace();
                                realm.cancelTransaction();
                            }

                        }

                        // Refreshes the list before closing the dialog, then enables both buttons
                        // because at least one row now exists.
                        updateTransactionList();

                        Utilities.hideKeyBoard(mContext, loose_unit);
                        dialog.dismiss();
                        btnComplete.setEnabled(true);
                        btnClearAll.setEnabled(true);
                    }
                }
            });
            dialog.show();
            Utilities.showKeyBoard(mContext);
        }
    }

    /**
     * Returns cartons times units per carton plus loose units; a field that fails blankCheck
     * counts as 0, and text that is not an integer makes parseInt throw. For example "2", "6" and
     * "" give 12.
     */
    private int getCalculation(EditText no_cartoon,EditText unit_per_cartoon, EditText loose_unit){
        int no_car=0;
        int unit_per=0;
        int loose=0;

        if (Validator.blankCheck(no_cartoon.getText().toString())){
            no_car=Integer.parseInt(no_cartoon.getText().toString());
        }

        if (Validator.blankCheck(unit_per_cartoon.getText().toString())){
            unit_per=Integer.parseInt(unit_per_cartoon.getText().toString());
        }

        if (Validator.blankCheck(loose_unit.getText().toString())){
            loose=Integer.parseInt(loose_unit.getText().toString());
        }

        // The product is int arithmetic, so very large entries wrap around instead of failing.
        return no_car * unit_per + loose;
    }

    /**
     * Rejects a zero total unit with a toast; the count is parsed from the dialog label, so a
     * non-integer label throws.
     */
    private boolean validateFormCredential(Dialog dialog) {
        boolean valid = true;
        int totalUnit= Integer.parseInt(((TextView) dialog.findViewById(R.id.total_unit)).getText().toString());

        if (totalUnit==0) {
            ToastMsg.Toast(getActivity(), R.string.total_unit_field_zero_msg);
            valid = false;
        }

        return valid;
    }

    /**
     * Left empty, so this fragment handles back presses by doing nothing.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Moves one page back without wrapping; page 0 stays put.
     */
    @Override
    public void onClickLeft() {
        int current = pager.getCurrentItem();
        if (current > 0) {
            pager.setCurrentItem(current - 1);
        }
    }

    /**
     * Moves forward, jumping to page 1 without animation from the second-to-last page. For example
     * with 6 pages, from page 4 it jumps to page 1, and from page 2 it goes to page 3.
     */
    @Override
    public void onClickRight() {

        int current = pager.getCurrentItem();
        // getAdapter is non-null only after initPager set the adapter on the pager.
        int lastPosition = pager.getAdapter().getCount() - 2;

        if (current == lastPosition) {
            pager.setCurrentItem(1, false);
        } else {
            pager.setCurrentItem(current + 1);
        }
    }

    /**
     * Requests location updates and reloads the transaction each time the screen returns, enabling
     * the buttons if rows already exist.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (locationFinder != null)
            locationFinder.callLocationUpdate(Utilities.DESIRED_ACCURACY);

        // Runs on every resume, so rows added elsewhere for this transaction appear here.
        updateTransactionList();

        if(transactionDetailList.size()>0){
            btnComplete.setEnabled(true);
            btnClearAll.setEnabled(true);
        }
    }


    /**
     * Stops location updates and closes the Realm; any later action would reopen it through the
     * null or closed checks.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationFinder != null)
            locationFinder.unregisterReceiver();
        if (realm != null)
            realm.close();
    }


    @Override
    public void reload() {

    }

    /**
     * Rebuilds the title and the category pages when the nested fragment is shown again, so new
     * categories appear.
     */
    @Override
    public void awake() {
        setTitle();
        initPager();
    }

    @Override
    public void hide() {

    }

    /**
     * Supplies one GridFragment per page item, using its title and category id.
     */
    class MyPagerAdapter extends BaseCircularViewPagerAdapter {

        MyPagerAdapter(FragmentManager fragmentManager, List list) {
            super(fragmentManager, list);
        }

        /**
         * Each page fragment gets this screen as its listener, so its taps reach onItemClick and
         * onItemLongClick.
         */
        @Override
        protected Fragment getFragmentForItem(Object object) {
            GridPageItem item = (GridPageItem) object;
            GridFragment fragment =GridFragment.newInstance(item.getTitle(), item.getCategoryId());
            fragment.setListener(GridViewProductOrder.this);
            return fragment;
        }
    }

    /**
     * Builds the page items, with Favourite first and then every category sorted by name, and
     * attaches them to the pager with a circular page handler.
     */
    private void initPager() {

        if(realm == null || realm.isClosed()){
            realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
        }

        RealmResults<ProductsCategoryRealm> categoryRealms = realm.where(ProductsCategoryRealm.class)
                .findAllSorted("name", Sort.ASCENDING);

        List<GridPageItem> gridPageItems = new ArrayList<>(categoryRealms.size());

        // The Favourite page uses Constant.CATEGORY_FAVOURITE_ID as its category id and is always
        // added first.
        gridPageItems.add(new GridPageItem("Favourite", Constant.CATEGORY_FAVOURITE_ID.intValue()));

        if(categoryRealms.size()>0){
            for (ProductsCategoryRealm category:categoryRealms){
                GridPageItem pageItem=new GridPageItem(category.getName(), category.getId().intValue());
                gridPageItems.add(pageItem);
            }
        }

        // The Favourite item is always present, so the adapter and handler are set up on every
        // call, including with zero categories.
        if (gridPageItems.size() > 0) {
            pagerAdapter = new MyPagerAdapter(getChildFragmentManager(), gridPageItems);
            pager.setAdapter(pagerAdapter);
            // Each call adds another page change listener to the same pager.
            CircularViewPagerHandler circularViewPagerHandler = new CircularViewPagerHandler(pager);
            pager.addOnPageChangeListener(circularViewPagerHandler);
        }
    }

    /**
     * Passes the literal "BD" to NotificationManager to refresh the notification menu after an
     * order is completed.
     */
    private void updateItemStatus() {
        NotificationManager.updateNotificationMenu(getActivity(),"BD");
    }
}
