/*
 * Shows the breakdown rows of one incoming-product record, identified by the tsync_id passed in
 * its arguments, and can move that record's stock into inventory. initList loads the breakdown of
 * the record with that id and filter searches rows by product name; both end in setUpList. The
 * confirm button asks for confirmation and then runs an asynchronous Realm transaction. That
 * transaction adds stock for each status-3 row to the matching inventory product, creating it if
 * absent, and marks the record complete and unsynced. On success it refreshes the notification
 * menu, navigates back and starts a sync.
 */
package com.dalrovex.foodex.feature_modules.view_incoming_product.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidhive.info.materialdesign.utility.FragmentNested;

import com.dalrovex.base.utility.Validator;
import com.dalrovex.foodex.R;
import com.dalrovex.foodex.feature_modules.inventory_list.realm_db.InventoryProductRealm;
import com.dalrovex.foodex.feature_modules.view_incoming_product.adapter.IncomingProductListDetailsAdapter;
import com.dalrovex.foodex.feature_modules.view_incoming_product.realm_db.IncomingProductBreakdown;
import com.dalrovex.foodex.feature_modules.view_incoming_product.realm_db.IncomingProductsRealm;
import com.dalrovex.foodex.popup.CommonDialog;
import com.dalrovex.foodex.popup.PopAlertDialog;
import com.dalrovex.foodex.popup.QuantityDialog;
import com.dalrovex.foodex.realm_db.RealmUtility;
import com.dalrovex.foodex.sync.InstantSync;
import com.dalrovex.foodex.utility.NotificationManager;
import com.dalrovex.foodex.utility.Utilities;
import com.dalrovex.foodex.utility.recyclerview_utility.DividerItemDecoration;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class IncomingProductListDetails extends FragmentNested implements View.OnClickListener, QuantityDialog.QuantityDialogListener {

    private TextView emptyView;
    private ImageView ivSearch, ivSearchIcon, ivConfirm;
    private EditText etSearch;
    private Filter itemFilter;
    private Realm realm;
    RecyclerView rvRetailer;
    List<IncomingProductBreakdown> incomingProductBreakdowns;
    IncomingProductListDetailsAdapter incomingProductListDetailsAdapter;
    Context mContext;
    View mView;
    PopAlertDialog alertDialog;
    LinearLayout layout_search, layout_search_confirm;
    /**
     * tsync_id selects the record for every query in this fragment and is set in onCreate from the
     * arguments.
     */
    String tsync_id, quantity = null;

    public IncomingProductListDetails() {
        // Required empty public constructor
    }

    /**
     * The record passes in only its tsync_id; the detail screen reloads the record from Realm by
     * that id.
     */
    public static IncomingProductListDetails newInstance(IncomingProductsRealm incomingProductsRealm) {
        IncomingProductListDetails fragment = new IncomingProductListDetails();
        Bundle args = new Bundle();
        // This key must match the one read in onCreate exactly, including its spelling.
        args.putString("incominhProductsTsyncId", incomingProductsRealm.getTsync_id());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tsync_id = getArguments().getString("incominhProductsTsyncId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.f_incoming_products, container, false);

        mContext = getActivity();
        alertDialog = PopAlertDialog.createAlert(getActivity().getSupportFragmentManager());
        // The fragment's own Realm, used on the main thread; completeTransaction's write gets a
        // separate instance inside execute.
        if (realm == null) {
            realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
        }
        incomingProductBreakdowns = new ArrayList<>();
        setTitle(getString(R.string.incoming_products_title));

        initView();

        return mView;
    }


    private void initView() {

        rvRetailer = (RecyclerView) bindView(R.id.product_recycler_view);
        emptyView = ((TextView) bindView(R.id.tv_empty_text));
        layout_search = ((LinearLayout) bindView(R.id.layout_text_search));
        ivSearch = ((ImageView) bindView(R.id.buttonSearch));
        ivSearch.setOnClickListener(this);

        etSearch = ((EditText) bindView(R.id.et_search));
        etSearch.setOnClickListener(this);
        etSearch.addTextChangedListener(textWatcher);

        // layout_search_confirm (search and confirm icons) and layout_search (the text field) take
        // turns being visible: the search icon swaps to the field, and clearing the field swaps
        // back.
        layout_search_confirm = ((LinearLayout) bindView(R.id.layout_client_search_buttons));
        ivSearchIcon = ((ImageView) bindView(R.id.buttonSearch1));
        ivSearchIcon.setOnClickListener(this);
        ivConfirm = ((ImageView) bindView(R.id.buttonNewClient));
        // Reuses a shared button id but shows a confirm icon, which triggers the move-to-inventory
        // dialog.
        ivConfirm.setImageResource(R.drawable.ic_confirm1);
        ivConfirm.setOnClickListener(this);


        setUpRecyclerView();
    }


    private void setUpRecyclerView() {

        rvRetailer.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvRetailer.setLayoutManager(layoutManager);
        rvRetailer.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        rvRetailer.setItemAnimator(new DefaultItemAnimator());

        // No touch listener is attached, so rows here are not clickable from this fragment.
        incomingProductListDetailsAdapter = new IncomingProductListDetailsAdapter(mContext, incomingProductBreakdowns);
        rvRetailer.setAdapter(incomingProductListDetailsAdapter);
    }

    private View bindView(int id) {
        return mView.findViewById(id);
    }

    @Override
    public void onResume() {
        super.onResume();
        initList();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets the adapter close the Realm it opened.
        rvRetailer.setAdapter(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void awake() {
        setTitle(getString(R.string.incoming_products_title));
        initList();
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
     * Copies the record's breakdown entries into a fresh ArrayList in their stored order. This
     * depends on findFirst returning a record for tsync_id.
     */
    private void initList() {

        if (realm == null || realm.isClosed()) {
            realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
        }

        incomingProductBreakdowns = new ArrayList<>();
        IncomingProductsRealm transactionRealm = realm.where(IncomingProductsRealm.class).equalTo("tsync_id", tsync_id).findFirst();
        if (transactionRealm.getBreakdown().size() > 0) {
            for (int i = 0; i < transactionRealm.getBreakdown().size(); i++) {
                incomingProductBreakdowns.add(transactionRealm.getBreakdown().get(i));
            }
        }
        setUpList();
    }

    private void setUpList() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (incomingProductBreakdowns.size() > 0) {
            incomingProductListDetailsAdapter.updateData(incomingProductBreakdowns);
            incomingProductListDetailsAdapter.notifyDataSetChanged();
            rvRetailer.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            rvRetailer.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Searches IncomingProductBreakdown rows whose own tsync_id equals this fragment's tsync_id,
     * matching product_name in any case and sorting by it ascending. Like the list screen, it
     * displays the result itself and also returns the query for the caller to display again.
     */
    private RealmResults<IncomingProductBreakdown> filter(String searchInput) {

        RealmQuery<IncomingProductBreakdown> where = realm.where(IncomingProductBreakdown.class).equalTo("tsync_id", tsync_id);
        where = where.contains("product_name", searchInput, Case.INSENSITIVE);
        incomingProductBreakdowns = where.findAllSorted("product_name", Sort.ASCENDING);
        setUpList();
        return where.findAllSorted("product_name", Sort.ASCENDING);
    }

    /**
     * Each branch compares against a different view id, so a single click matches at most one
     * branch.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == ivSearch.getId()) {
            if (Validator.blankCheck(etSearch.getText().toString())) {
                incomingProductBreakdowns = filter(etSearch.getText().toString());
                setUpList();
            } else {
                alertDialog.showSimpleAlert(getString(R.string.alert_title), getString(R.string.input_required_text), null);
            }
        }

        // Swaps the icon row for the text field; the field itself starts filtering as the user
        // types.
        if (view.getId() == ivSearchIcon.getId()) {
            layout_search_confirm.setVisibility(View.GONE);
            layout_search.setVisibility(View.VISIBLE);
        }

        if (view.getId() == ivConfirm.getId()) {
            showConfirmMessage();
        }
    }

    /**
     * It works like the list screen's watcher, but clearing the box also hides the text field and
     * shows the search and confirm icons again.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            incomingProductBreakdowns = filter(s.toString());
            setUpList();
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 0) {
                Utilities.hideKeyBoard(mContext, etSearch);
                initList();
                layout_search_confirm.setVisibility(View.VISIBLE);
                layout_search.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Only the green button completes the transaction; the white button closes the dialog with no
     * changes.
     */
    private void showConfirmMessage() {
        alertDialog.showCommonDialog(getString(R.string.move_to_inventory_title), getString(R.string.move_to_inventory_message), new CommonDialog.CommonDialogListener() {
            @Override
            public void onClickWhite() {

            }

            @Override
            public void onClickGreen() {
                completeTransaction();
            }
        });
    }

    /**
     * Reopens the fragment's Realm if needed because executeTransactionAsync is called on it. The
     * write itself runs on a background thread with its own Realm passed to execute.
     */
    private void completeTransaction() {
        if (realm == null || realm.isClosed()) {
            realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
        }

        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                // The record is looked up again inside the transaction, because objects from the
                // fragment's Realm cannot be used on the background thread.
                IncomingProductsRealm incomingProductsRealm = realm.where(IncomingProductsRealm.class).equalTo("tsync_id", tsync_id).findFirst();
                if (incomingProductsRealm != null) {
                    if (incomingProductsRealm.getBreakdown().size() > 0) {
                        for (IncomingProductBreakdown incomingProductBreakdown : incomingProductsRealm.getBreakdown()) {

                            // Only rows with status 3 move stock; rows with any other status leave
                            // inventory and their stock_received unchanged.
                            if (incomingProductBreakdown.getStatus() == 3) {

                                // Inventory is matched on the product field; the same product
                                // value is used as the primary key when a new entry is created
                                // below.
                                InventoryProductRealm inventoryProductRealm = realm.where(InventoryProductRealm.class).equalTo("product", incomingProductBreakdown.getProduct()).findFirst();
                                if (inventoryProductRealm != null) {
                                    long stock = inventoryProductRealm.getStock();
                                    // A positive edit value is added as is; otherwise the
                                    // outstanding amount is added. For example, stock 10 plus edit
                                    // 4 gives 14; with edit 0, quantity 12 and 5 already received,
                                    // it gives 10 + 7 = 17.
                                    inventoryProductRealm.setStock(stock + (incomingProductBreakdown.getEdit_Stock_received() > 0 ? incomingProductBreakdown.getEdit_Stock_received() : (incomingProductBreakdown.getQuantity() - incomingProductBreakdown.getStock_received())));
                                } else {
                                    // With no matching inventory entry, one is created keyed by
                                    // product and assigned to the record's client.
                                    InventoryProductRealm newInventoryProductRealm = realm.createObject(InventoryProductRealm.class, incomingProductBreakdown.getProduct());
                                    // A new entry starts from the full quantity, or from the edit
                                    // value when that is positive, without subtracting stock
                                    // already received.
                                    newInventoryProductRealm.setStock((incomingProductBreakdown.getEdit_Stock_received() > 0 ? incomingProductBreakdown.getEdit_Stock_received() : incomingProductBreakdown.getQuantity()));
                                    newInventoryProductRealm.setDate_created(incomingProductBreakdown.getDate_created());
                                    newInventoryProductRealm.setLast_updated(incomingProductBreakdown.getLast_updated());
                                    newInventoryProductRealm.setAssigned_to(incomingProductsRealm.getClient());
                                }
                                // This keeps stock_received in step with what was just added: with
                                // 5 received and edit 4 it becomes 9; with edit 0 it becomes the
                                // full quantity, such as 12.
                                if (incomingProductBreakdown.getEdit_Stock_received() > 0) {
                                    incomingProductBreakdown.setStock_received(incomingProductBreakdown.getStock_received() + incomingProductBreakdown.getEdit_Stock_received());
                                } else {
                                    incomingProductBreakdown.setStock_received(incomingProductBreakdown.getQuantity());
                                }


                            }
                        }
                    }
                }
                // Marking the record complete removes it from the list screen's query. Clearing
                // sync flags it for the sync started on success.
                incomingProductsRealm.setComplete(true);
                incomingProductsRealm.setSync(false);
            }
        }, new Realm.Transaction.OnSuccess() {
            // This runs on the main thread after the write commits and uses the fragment's
            // activity and context.
            @Override
            public void onSuccess() {
                // Refreshes the notification menu entry for the "VIP" key, since one incoming
                // record is no longer pending.
                updateItemStatus();
                goBack();
                // Starts a sync right away so the completed record and updated inventory are sent
                // without waiting.
                InstantSync instantSync = new InstantSync(mContext);
                instantSync.startSync();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
            }
        });
    }

    private void updateItemStatus() {
        NotificationManager.updateNotificationMenu(getActivity(), "VIP");
    }

    @Override
    public void onClickCancel() {

    }

    /**
     * Stores a non-null quantity from the quantity dialog; a null value leaves the previous one in
     * place.
     */
    @Override
    public void onClickOk(String updateQuantity) {
        if (updateQuantity != null) {
            quantity = updateQuantity;

        }
    }
}
