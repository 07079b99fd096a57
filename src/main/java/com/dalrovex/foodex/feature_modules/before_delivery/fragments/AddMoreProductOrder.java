/*
 * Lets the user add products to one stored transaction, identified by the tsync_id argument, and
 * shows its running line items and total. Products are browsed by category in a circular pager of
 * GridFragment pages, or found by a name search that swaps the pager for a filtered list. A grid
 * callback adds one unit at a time, while a quantity dialog sets cartons, units per carton and
 * loose units. Each change is written to TransactionBreakdownRealm rows linked to the
 * TransactionRealm inside Realm transactions, after which updateTransactionList rereads, sorts and
 * totals the rows for the list and total label. A single Realm handle, opened in onCreateView and
 * closed in onDestroy, is shared by every query and write.
 */
package com.dalrovex.foodex.feature_modules.before_delivery.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.dalrovex.foodex.feature_modules.order.ProductInfo;
import com.dalrovex.foodex.feature_modules.order.adapter.ProductListAdapter;
import com.dalrovex.foodex.feature_modules.order.adapter.TransactionTempAdapter;
import com.dalrovex.foodex.feature_modules.order.fragment.GridFragment;
import com.dalrovex.foodex.feature_modules.order.realm_db.TransactionBreakdownRealm;
import com.dalrovex.foodex.feature_modules.order.realm_db.TransactionRealm;
import com.dalrovex.foodex.popup.PopAlertDialog;
import com.dalrovex.foodex.realm_db.RealmUtility;
import com.dalrovex.foodex.sliding_menu.circular_product_pagination.GridPageItem;
import com.dalrovex.foodex.utility.Constant;
import com.dalrovex.foodex.utility.DataFormatter;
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
 * Acts as the GridFragment item listener and the location listener; its fields are shared between
 * the search, dialog and write paths. Most write paths are guarded by
 * Validator.blankCheck(tsync_id), while the quantity dialog only checks tsync_id for null.
 */
@SuppressWarnings("unused")
public class AddMoreProductOrder extends FragmentNested implements LocationListener, GridFragment.GridItemClickListener {
    String clientTsyncId;
    Context mContext;
    View mView;
    LocationInfo locationInfo;
    /**
     * Field written only by clearTransactionDetails; updateTransactionList sums into its own local
     * total_amount.
     */
    double total = 0;
    /**
     * Replaced with a fresh ArrayList on each updateTransactionList run, so the adapter must be
     * handed the new reference through updateList after every rebuild.
     */
    List<TransactionBreakdownRealm> transactionDetailList;
    ListView lvTransactionDetail;
    private PopAlertDialog alertDialog;
    TransactionTempAdapter transactionListAdapter;
    /**
     * Holds the latest name search result, which initialGridList copies into productInfoList;
     * initList replaces it with all products sorted by name.
     */
    RealmResults<ProductsRealm> productRealms;
    /**
     * Opened in onCreateView, reopened by several methods when null or closed, and closed in
     * onDestroy.
     */
    Realm realm;
    ViewPager pager;
    MyPagerAdapter pagerAdapter;
    /**
     * Backing list of the search result ListView; cleared and refilled on every search keystroke.
     */
    ArrayList<ProductInfo> productInfoList;
    ListView gvProducts;
    LinearLayout layoutFilteredList;
    ProductListAdapter productGridAdapter;
    private EditText etSearch;
    /**
     * Global Variable for Input Field
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Searching starts from the first character; e.g. typing "c" lists every product whose
            // name contains c or C, case-insensitively.
            if (s.length() >= 1) {
                productRealms = filter(s.toString());
                initialGridList();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reached when the last character is removed; resetFilteredList then hides the search
            // results and shows the pager again.
            if (s.length() == 0) {
                resetFilteredList();
            }
        }
    };
    private TextView gridTotalAmount;
    private Button btnComplete;
    private Button btnClearAll;
    TinyDB td;
    String tsync_id;

    public AddMoreProductOrder() {
        // Required empty public constructor
    }

    /**
     * Stores tsync_id in the fragment arguments so onCreate can read it back when the fragment is
     * created or recreated.
     */
    public static AddMoreProductOrder newInstance(String tsync_id) {
        AddMoreProductOrder fragment = new AddMoreProductOrder();
        Bundle args = new Bundle();
        args.putString("tsync_id", tsync_id);
        fragment.setArguments(args);
        return fragment;
    }

    LocationFinder locationFinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments tsync_id stays null, so the quantity dialog never opens; the other
        // write paths depend on Validator.blankCheck for that value.
        if (getArguments() != null) {
            tsync_id = getArguments().getString("tsync_id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_grid_view_product_order, container, false);
        mContext = getActivity();
        // Stops the window from resizing or panning for the keyboard, so the pager and bottom
        // buttons stay in place while the search field or quantity dialog has focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        transactionDetailList = new ArrayList<>();
        productInfoList = new ArrayList<>();
        // Opened before initView because initView's initPager reads the product categories through
        // this handle.
        realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
        td = new TinyDB(getActivity());

        locationFinder = new LocationFinder(mContext, this);
        alertDialog = PopAlertDialog.createAlert(getActivity().getSupportFragmentManager());
        setTitle();
        initView();
        return mView;
    }

    /**
     * Binds the views, wires the adapters and both buttons, and builds the pager. Both buttons
     * start disabled while the transaction list is empty; onResume, onItemClick or a saved dialog
     * enable them once rows exist.
     */
    private void initView() {
        pager = (ViewPager) bindView(R.id.pager);
        lvTransactionDetail = (ListView) bindView(R.id.lvTransactions);
        transactionListAdapter = new TransactionTempAdapter(transactionDetailList, mContext);
        lvTransactionDetail.setAdapter(transactionListAdapter);
        transactionListAdapter.notifyDataSetChanged();
        layoutFilteredList = (LinearLayout) bindView(R.id.layoutFilteredList);
        gvProducts = (ListView) bindView(R.id.gv_products);
        // Tapping a search result opens the quantity dialog rather than adding a single unit; the
        // 0 passed as quantity is not read by onItemLongClick.
        gvProducts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProductInfo p = productGridAdapter.getItem(position);
                onItemLongClick(p, 0);
            }
        });
        productGridAdapter = new ProductListAdapter(mContext, 0, productInfoList);
        gvProducts.setAdapter(productGridAdapter);
        productGridAdapter.notifyDataSetChanged();
        etSearch = (EditText) bindView(R.id.et_search);
        etSearch.addTextChangedListener(textWatcher);
        gridTotalAmount = (TextView) bindView(R.id.grid_total_amount);
        btnComplete = (Button) bindView(R.id.btn_next);
        btnClearAll = (Button) bindView(R.id.btn_cancel);
        btnComplete.setText(R.string.btn_continue);
        btnComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                completeTransaction();
            }
        });
        btnClearAll.setText(R.string.btn_clear_all);
        btnClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearTransactionDetails();
            }
        });
        initPager();
        // The list was created empty just above, so this disables Continue and Clear All until an
        // item is added or onResume finds stored rows.
        if(transactionListAdapter.isEmpty()){
            btnComplete.setEnabled(false);
            btnClearAll.setEnabled(false);
        }
    }

    /**
     * Lookup in the inflated root view; valid only after onCreateView has assigned mView.
     */
    private View bindView(int id) {
        return mView.findViewById(id);
    }

    private void setTitle() {
        setTitle(getString(R.string.take_order_text));
    }

    @Override
    public void onLocationUpdate(LocationInfo locationInfo) {
        // Ignores updates that arrive after the fragment is detached. The stored value is read by
        // the dialog's order button, which builds a LocationInfo itself when none has arrived.
        if (isAdded()) {
            this.locationInfo = locationInfo;
        }

    }

    /**
     * Clears the search text, hides the results, shows the pager again, hides the keyboard and
     * finally resets productRealms to the full product query. productInfoList keeps its last
     * search contents until the next search refills it.
     */
    private void resetFilteredList() {
        etSearch.getText().clear();
        layoutFilteredList.setVisibility(View.GONE);
        pager.setVisibility(View.VISIBLE);
        Utilities.hideKeyBoard(mContext, etSearch);
        initList();
    }

    /**
     * Case-insensitive substring match on name, sorted ascending; e.g. "tea" matches both "Green
     * Tea" and "Teabag", in that order.
     */
    private RealmResults<ProductsRealm> filter(String searchInput) {
        RealmQuery<ProductsRealm> where = realm.where(ProductsRealm.class);
        where = where.contains("name", searchInput, Case.INSENSITIVE);
        return where.findAllSorted("name", Sort.ASCENDING);
    }

    /**
     * Copies the current productRealms into ProductInfo objects (int id, name, rp and dp prices,
     * icon relative URL, description) and swaps the pager for the filtered list. An empty result
     * hides the list but leaves the pager hidden too. An exception while copying, such as from a
     * product without an icon, is printed and skips the adapter update.
     */
    private void initialGridList() {
        pager.setVisibility(View.GONE);
        layoutFilteredList.setVisibility(View.VISIBLE);
        if (realm == null) {
            realm = Realm.getInstance(RealmUtility.getRealmConfig(getActivity()));
        }
        try {
            productInfoList.clear();
            for (ProductsRealm productRealm : productRealms) {
                if (productRealm != null) {
                    productInfoList.add(new ProductInfo(productRealm.getId().intValue(), productRealm.getName(), (productRealm.getPrice_rp()), (productRealm.getPrice_dp()), productRealm.getIcon().getRelative_url(), productRealm.getDescription()));
                }
            }
            if (productInfoList.size() > 0) {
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
     * Resets productRealms to every product sorted by name.
     */
    private void initList() {
        productRealms = realm.where(ProductsRealm.class).findAllSorted("name", Sort.ASCENDING);
    }

    /**
     * Continue performs no writes of its own, because every quantity change has already been
     * committed to Realm when it was made.
     */
    public void completeTransaction() {
        goBack();
    }

    /**
     * Disables both buttons first. If the transaction exists and has rows, one Realm transaction
     * marks it deleted and complete, clears its sync flag and deletes all its breakdown rows; a
     * failure cancels that transaction. The on-screen list and total are reset whenever the
     * transaction exists, even if it had no rows.
     */
    private void clearTransactionDetails() {
        btnComplete.setEnabled(false);
        btnClearAll.setEnabled(false);
        if (Validator.blankCheck(tsync_id)) {
            if (realm == null || realm.isClosed()) {
                realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
            }
            try {
                if (realm != null) {
                    TransactionRealm tranList = realm.where(TransactionRealm.class).equalTo("tsync_id", tsync_id).findFirst();
                    if (tranList != null) {
                        // With no rows there is nothing to delete, so the flags are left as they
                        // are.
                        if (tranList.getBreakdown().size() > 0) {
                            try {
                                realm.beginTransaction();
                                tranList.setDeleted(true);
                                tranList.setComplete(true);
                                tranList.setSync(false);
                                tranList.getBreakdown().deleteAllFromRealm();
                                realm.commitTransaction();
                            } catch (Exception e) {
                                e.printStackTrace();
                                realm.cancelTransaction();
                            }
                        }
                        transactionDetailList.clear();
                        transactionListAdapter.updateList(transactionDetailList);
                        transactionListAdapter.notifyDataSetChanged();
                        lvTransactionDetail.invalidateViews();
                        total = 0;
                        // Zero goes through DataFormatter and the currency helper, the same way
                        // updateTransactionList resets the label.
                        gridTotalAmount.setText(Utilities.setCurrencyText(mContext, Double.parseDouble(DataFormatter.format(total))));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rereads the transaction's breakdown from Realm, sorts it newest first, sums quantity times
     * unit price, and pushes the list and total to the UI. Called after each write and from
     * onResume. The label is set to formatted zero first, so it stays at zero when the transaction
     * is missing, has no rows or the sum fails.
     */
    private void updateTransactionList() {
        /** Update main Transaction List*/
        double total_amount = 0;
        if (Validator.blankCheck(tsync_id)) {
            if (realm == null || realm.isClosed()) {
                realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
            }
            try {
                TransactionRealm transactionList = realm.where(TransactionRealm.class).equalTo("tsync_id", tsync_id).findFirst();

                transactionDetailList.clear();
                gridTotalAmount.setText(Utilities.setCurrencyText(mContext, Double.parseDouble(DataFormatter.format(0.0))));
                if (transactionList != null) {
                    // Copies the managed breakdown list into a plain ArrayList so it can be sorted
                    // without a Realm write. The elements are still the live Realm objects.
                    transactionDetailList = new ArrayList<>(transactionList.getBreakdown());
                    Comparator<TransactionBreakdownRealm> transactionDetailComparator = new Comparator<TransactionBreakdownRealm>() {
                        @Override
                        public int compare(TransactionBreakdownRealm app1, TransactionBreakdownRealm app2) {
                            // Compares updated_on as decimal strings with app2 first, so among
                            // timestamps with the same number of digits the most recently updated
                            // row comes first.
                            return String.valueOf(app2.getUpdated_on()).compareTo(String.valueOf(app1.getUpdated_on()));
                        }
                    };
                    Collections.sort(transactionDetailList, transactionDetailComparator);
                }
                if (transactionDetailList.size() > 0) {
                    for (int j = 0; j < transactionDetailList.size(); j++) {
                        // Example: rows of 3 at "12.50" and 2 at "40" give 37.5 + 80 = 117.5,
                        // shown as "Tk 117.5". A unit price that is not a number throws, is caught
                        // below, and leaves the label at zero and the adapter unchanged.
                        total_amount += (transactionDetailList.get(j).getTotal_items() * Double.parseDouble(transactionDetailList.get(j).getUnit_price()));
                    }
                    transactionListAdapter.updateList(transactionDetailList);
                    transactionListAdapter.notifyDataSetChanged();
                    gridTotalAmount.setText("Tk " + String.valueOf(total_amount));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Grid callback that adds one loose unit of a product. It first reactivates the transaction
     * (not deleted, not complete, sync true) in its own commit, then updates the product's
     * existing row or creates one. Both buttons are enabled before any lookup, even if the
     * transaction is not found.
     */
    @Override
    public void onItemClick(ProductInfo productInfo, int position) {
        if (Validator.blankCheck(tsync_id)) {
            if (realm == null || realm.isClosed()) {
                realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
            }
            btnComplete.setEnabled(true);
            btnClearAll.setEnabled(true);
            try {
                TransactionRealm transactionRealm = realm.where(TransactionRealm.class).equalTo("tsync_id", tsync_id).findFirst();
                if (transactionRealm != null) {
                    realm.beginTransaction();
                    transactionRealm.setDeleted(false);
                    transactionRealm.setComplete(false);
                    transactionRealm.setSync(true);
                    realm.commitTransaction();
                    /** Look up an existing breakdown entry for this product in the transaction */
                    TransactionBreakdownRealm transactionBreakdownRealm = realm.where(TransactionBreakdownRealm.class).equalTo("list_id", tsync_id).equalTo("product", Long.valueOf(productInfo.getProduct_id())).findFirst();
                    if (transactionBreakdownRealm != null) {
                        /** Update quantity and other details of the existing entry */
                        try {
                            realm.beginTransaction();
                            // Example: a row with 2 loose and 2 total at dp price "15" becomes 3
                            // and 3, with sub_total and total "45.00". The unit price is
                            // overwritten with the product's current dp price.
                            transactionBreakdownRealm.setLoose_items(transactionBreakdownRealm.getLoose_items() + 1);
                            transactionBreakdownRealm.setTotal_items(transactionBreakdownRealm.getTotal_items() + 1);

                            transactionBreakdownRealm.setUnit_price(productInfo.getProduct_price_dp());
                            String total = String.format("%.2f", transactionBreakdownRealm.getTotal_items() * Double.parseDouble(productInfo.getProduct_price_dp()));
                            transactionBreakdownRealm.setSub_total(total);
                            transactionBreakdownRealm.setTotal(total);
                            transactionBreakdownRealm.setUpdated_on(System.currentTimeMillis());
                            realm.commitTransaction();
                        } catch (Exception e) {
                            e.printStackTrace();
                            realm.cancelTransaction();
                        }
                    } else {
                        /** Create new breakdown entry in the list  */

                        try {
                            realm.beginTransaction();
                            // The primary key is taken from the current time in milliseconds.
                            TransactionBreakdownRealm transactionDetail = realm.createObject(TransactionBreakdownRealm.class, System.currentTimeMillis());
                            transactionDetail.setProduct(productInfo.getProduct_id());
                            transactionDetail.setList_id(transactionRealm.getTsync_id());
                            /** Assigned default order value to loose product quantity and total themselves */
                            transactionDetail.setLoose_items(1);
                            transactionDetail.setTotal_items(1);
                            transactionDetail.setUnit_price(productInfo.getProduct_price_dp());
                            // The first unit's totals are the dp price string exactly as given,
                            // not the "%.2f" form an update writes. For example, "15" is stored as
                            // "15" here and becomes "30.00" after a second tap.
                            String total = productInfo.getProduct_price_dp();
                            transactionDetail.setSub_total(total);
                            transactionDetail.setTotal(total);
                            transactionDetail.setUpdated_on(System.currentTimeMillis());
                            transactionDetail.setDiscount("0.00");
                            // Linking the row into the transaction's breakdown list is what makes
                            // it visible to updateTransactionList and clearTransactionDetails.
                            transactionRealm.getBreakdown().add(transactionDetail);
                            realm.commitTransaction();
                        } catch (Exception e) {
                            e.printStackTrace();
                            realm.cancelTransaction();
                        }
                    }
                }
                // Runs whether or not the writes above succeeded, so the screen shows what is
                // actually stored.
                updateTransactionList();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemLongClick(final ProductInfo productInfo, int quantity) {
        if (realm != null && tsync_id != null) {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.quantity_layout);
            dialog.setCanceledOnTouchOutside(false);
            TextView product_name = (TextView) dialog.findViewById(R.id.product_name);
            product_name.setText(productInfo.getProduct_name());
            TextView product_price = (TextView) dialog.findViewById(R.id.product_price);
            product_price.setText("TK " + productInfo.getProduct_price_dp());
            ImageView product_image = (ImageView) dialog.findViewById(R.id.product_image);
            if (productInfo.getProduct_image().equals("broken_link")) {
                ImageUtility.loadProduct(mContext, productInfo.getProduct_image(), product_image, R.drawable.ic_launcher);
            } else {
                ImageUtility.loadProduct(mContext, productInfo.getProduct_image(), product_image, R.drawable.ic_launcher);
            }
            final TextView total_unit = (TextView) dialog.findViewById(R.id.total_unit);
            final EditText no_cartons = (EditText) dialog.findViewById(R.id.no_cartons);
            final EditText unit_per_cartons = (EditText) dialog.findViewById(R.id.unit_per_cartons);
            final EditText loose_unit = (EditText) dialog.findViewById(R.id.loose_unit);

            // Each of the three fields recomputes the total on every change through
            // getCalculation, keeping total_unit in step with the inputs that are saved below.
            no_cartons.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    total_unit.setText("" + getCalculation(no_cartons, unit_per_cartons, loose_unit));
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            unit_per_cartons.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                    total_unit.setText("" + getCalculation(no_cartons, unit_per_cartons, loose_unit));
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            loose_unit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    total_unit.setText("" + getCalculation(no_cartons, unit_per_cartons, loose_unit));
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
            // Cancel only hides the keyboard and closes the dialog; nothing has been written by
            // this point.
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utilities.hideKeyBoard(mContext, loose_unit);
                    dialog.dismiss();
                }
            });
            Button btn_order = (Button) dialog.findViewById(R.id.btn_ok);
            btn_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Looks up the transaction again on each press. validateFormCredential runs
                    // only when the transaction exists, and a zero total stops the save with the
                    // dialog still open.
                    TransactionRealm transactionRealm = realm.where(TransactionRealm.class).equalTo("tsync_id", tsync_id).findFirst();
                    if (transactionRealm != null && validateFormCredential(dialog)) {
                        if (locationInfo == null) {
                            // Builds a LocationInfo from the activity when no location update has
                            // arrived yet.
                            locationInfo = new LocationInfo(getActivity());
                        }
                        int no_of_cartoons = 0;
                        // Blank fields count as zero, as in getCalculation, so the stored carton
                        // values match the displayed total.
                        if (Validator.blankCheck(no_cartons.getText().toString())) {
                            no_of_cartoons = Integer.parseInt(((EditText) dialog.findViewById(R.id.no_cartons)).getText().toString());
                        }
                        int units_per_cartoons = 0;
                        if (Validator.blankCheck(unit_per_cartons.getText().toString())) {
                            units_per_cartoons = Integer.parseInt(((EditText) dialog.findViewById(R.id.unit_per_cartons)).getText().toString());
                        }

                        int loose_units = 0;
                        if (Validator.blankCheck(loose_unit.getText().toString())) {
                            loose_units = Integer.parseInt(((EditText) dialog.findViewById(R.id.loose_unit)).getText().toString());
                        }
                        // The saved total is read back from the displayed text instead of being
                        // recomputed; validateFormCredential has already parsed the same text.
                        int total_unit = Integer.parseInt(((TextView) dialog.findViewById(R.id.total_unit)).getText().toString());

                        // Same reactivation of the transaction as in onItemClick, committed
                        // separately before the row is written.
                        realm.beginTransaction();
                        transactionRealm.setDeleted(false);
                        transactionRealm.setComplete(false);
                        transactionRealm.setSync(true);

                        realm.commitTransaction();
                        /** Look up an existing breakdown entry for this product in the transaction */
                        TransactionBreakdownRealm transactionBreakdownRealm =
                                realm.where(TransactionBreakdownRealm.class).equalTo("list_id", tsync_id).equalTo("product", Long.valueOf(productInfo.getProduct_id())).findFirst();
                        if (transactionBreakdownRealm != null) {
                            /** Update quantity and other details of the existing entry */
                            try {
                                realm.beginTransaction();
                                // Unlike onItemClick, this sets the quantities instead of adding
                                // to them. Example: 2 cartons of 12 plus 3 loose at price "10"
                                // store total_items 27 and sub_total "270.00".
                                transactionBreakdownRealm.setNumber_of_packet(no_of_cartoons);
                                transactionBreakdownRealm.setItems_per_packet(units_per_cartoons);
                                transactionBreakdownRealm.setLoose_items(loose_units);
                                transactionBreakdownRealm.setTotal_items(total_unit);
                                transactionBreakdownRealm.setUpdated_on(System.currentTimeMillis());
                                transactionBreakdownRealm.setUnit_price(productInfo.getProduct_price_dp());
                                String total = String.format("%.2f", total_unit * Double.parseDouble(productInfo.getProduct_price_dp()));
                                transactionBreakdownRealm.setSub_total(total);
                                transactionBreakdownRealm.setTotal(total);
                                realm.commitTransaction();
                            } catch (Exception e) {
                                e.printStackTrace();
                                realm.cancelTransaction();
                            }
                        } else {
                            /** Create new breakdown entry in the list  */

                            try {
                                realm.beginTransaction();
                                TransactionBreakdownRealm transactionDetail = realm.createObject(TransactionBreakdownRealm.class, System.currentTimeMillis());
                                transactionDetail.setProduct(productInfo.getProduct_id());
                                transactionDetail.setList_id(transactionRealm.getTsync_id());
                                transactionDetail.setNumber_of_packet(no_of_cartoons);
                                transactionDetail.setItems_per_packet(units_per_cartoons);
                                transactionDetail.setLoose_items(loose_units);
                                transactionDetail.setTotal_items(total_unit);
                                transactionDetail.setUnit_price(productInfo.getProduct_price_dp());
                                String total = String.format("%.2f", total_unit * Double.parseDouble(productInfo.getProduct_price_dp()));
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
                        // Reached only after a validated save. It refreshes the list, closes the
                        // keyboard and dialog, and enables both screen buttons.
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
     * Total units = cartons × units per carton + loose, with blank fields as zero. Example: 2, 12
     * and 3 give 27, while 5 cartons with units per carton left blank count only the loose units.
     * Integer.parseInt throws for text that is not an int.
     */
    private int getCalculation(EditText no_cartoon, EditText unit_per_cartoon, EditText loose_unit) {
        int no_car = 0, unit_per = 0, loose = 0;
        if (Validator.blankCheck(no_cartoon.getText().toString())) {
            no_car = Integer.parseInt(no_cartoon.getText().toString());
        }

        if (Validator.blankCheck(unit_per_cartoon.getText().toString())) {
            unit_per = Integer.parseInt(unit_per_cartoon.getText().toString());
        }
        if (Validator.blankCheck(loose_unit.getText().toString())) {
            loose = Integer.parseInt(loose_unit.getText().toString());
        }
        return no_car * unit_per + loose;
    }

    /**
     * Only a total of exactly zero is rejected, with a toast; any other parsed value passes.
     */
    private boolean validateFormCredential(Dialog d) {
        int totalUnit = Integer.parseInt(((TextView) d.findViewById(R.id.total_unit)).getText().toString());
        boolean validate = true;
        if (totalUnit == 0) {
            ToastMsg.Toast(getActivity(), R.string.total_unit_field_zero_msg);
            validate = false;
        }
        return validate;
    }

    /**
     * Moves back one page unless already at position 0; this button never wraps backwards.
     */
    @Override
    public void onClickLeft() {
        int current = pager.getCurrentItem();
        if (current > 0) {
            pager.setCurrentItem(current - 1);
        }
    }

    /**
     * The adapter count minus two is treated as the last page for this button. From there it jumps
     * to position 1 without animation; otherwise it advances one page. Example: with count 6,
     * position 4 jumps to 1.
     */
    @Override
    public void onClickRight() {
        int current = pager.getCurrentItem();
        int lastPosition = pager.getAdapter().getCount() - 2;
        if (current == lastPosition) {
            pager.setCurrentItem(1, false);
        } else
            pager.setCurrentItem(current + 1);
    }

    /**
     * Restarts location updates at Utilities.DESIRED_ACCURACY, then reloads the transaction from
     * Realm so stored rows appear, enabling both buttons when any exist.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (locationFinder != null) {
            locationFinder.callLocationUpdate(Utilities.DESIRED_ACCURACY);
        }
        updateTransactionList();
        if (transactionDetailList.size() > 0) {
            btnComplete.setEnabled(true);
            btnClearAll.setEnabled(true);
        }
    }

    /**
     * Unregisters the location receiver and closes the shared Realm handle.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationFinder != null)
            locationFinder.unregisterReceiver();
        if (realm != null)
            realm.close();
    }

    /**
     * Sets the title again and rebuilds the pager from the current categories through initPager.
     */
    @Override
    public void awake() {
        setTitle();
        /** Init Circular Pager */
        initPager();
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
     * Builds the pages: a "Favourite" page with Constant.CATEGORY_FAVOURITE_ID first, then one
     * page per category sorted by name. That first entry means the list always has at least one
     * page, so the adapter is set even when there are no categories. Example: categories "Drinks"
     * and "Bakery" give Favourite, Bakery, Drinks.
     */
    private void initPager() {
        if (realm == null || realm.isClosed()) {
            realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
        }
        RealmResults<ProductsCategoryRealm> categoryRealms = realm.where(ProductsCategoryRealm.class).findAllSorted("name", Sort.ASCENDING);
        List<GridPageItem> gridPageItems = new ArrayList<>(categoryRealms.size());
        gridPageItems.add(new GridPageItem("Favourite", Constant.CATEGORY_FAVOURITE_ID.intValue()));
        if (categoryRealms.size() > 0) {
            for (ProductsCategoryRealm category : categoryRealms) {
                GridPageItem pageItem = new GridPageItem(category.getName(), category.getId().intValue());
                gridPageItems.add(pageItem);
            }
        }
        if (gridPageItems.size() > 0) {
            pagerAdapter = new MyPagerAdapter(getChildFragmentManager(), gridPageItems);
            pager.setAdapter(pagerAdapter);
            /** Setting CircularViewPagerHandler for pager scroll */
            CircularViewPagerHandler circularViewPagerHandler = new CircularViewPagerHandler(pager);
            pager.addOnPageChangeListener(circularViewPagerHandler);
        }
    }

    /**
     * Init Adapter for ViewPager Scroll
     */
    class MyPagerAdapter extends BaseCircularViewPagerAdapter {

        /**
         * Passes the page items to BaseCircularViewPagerAdapter, which calls getFragmentForItem
         * with these items.
         */
        MyPagerAdapter(FragmentManager fragmentManager, List<GridPageItem> dataList) {
            super(fragmentManager, dataList);
        }

        /**
         * Creates one GridFragment per page item from its title and category id, and registers
         * this fragment as its listener so the item callbacks implemented above receive that
         * page's events.
         */
        @Override
        protected Fragment getFragmentForItem(Object item) {
            GridPageItem pageItem = (GridPageItem) item;
            GridFragment innerFragment = GridFragment.newInstance(pageItem.getTitle(), pageItem.getCategoryId());
            innerFragment.setListener(AddMoreProductOrder.this);
            return innerFragment;
        }
    }

}
