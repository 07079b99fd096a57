/*
 * Lists the incoming-product records whose complete flag is false, lets the user search them by
 * code, and opens a detail screen when a row is tapped. The fragment holds its own Realm instance
 * and keeps the current rows in one list field. initList fills that list with every incomplete
 * record, and filter replaces it with a sorted, narrowed query. Both paths end in setUpList, which
 * either hands the rows to the adapter or shows the empty text. onCreateView must run first,
 * because the list methods use the views, context and adapter it sets up.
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
import android.widget.TextView;

import androidhive.info.materialdesign.utility.FragmentNested;

import com.dalrovex.base.utility.Validator;
import com.dalrovex.foodex.R;
import com.dalrovex.foodex.feature_modules.view_incoming_product.adapter.IncomingProductListAdapter;
import com.dalrovex.foodex.feature_modules.view_incoming_product.realm_db.IncomingProductsRealm;
import com.dalrovex.foodex.popup.PopAlertDialog;
import com.dalrovex.foodex.realm_db.RealmUtility;
import com.dalrovex.foodex.utility.Utilities;
import com.dalrovex.foodex.utility.recyclerview_utility.DividerItemDecoration;
import com.dalrovex.foodex.utility.recyclerview_utility.RecyclerTouchListener;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class IncomingProductList extends FragmentNested
        implements
        RecyclerTouchListener.ClickListener,
        View.OnClickListener {

    /**
     * Shown in place of the RecyclerView whenever the current list is empty.
     */
    private TextView emptyView;
    private ImageView ivSearch;
    private EditText etSearch;
    private Filter itemFilter;
    private Realm realm;
    RecyclerView rvRetailer;
    /**
     * Holds either a plain ArrayList copied from Realm by initList or the live sorted RealmResults
     * returned by filter, depending on which path ran last.
     */
    List<IncomingProductsRealm> retailerRealmList;
    IncomingProductListAdapter retailerAdapter;
    Context mContext;
    View mView;
    PopAlertDialog alertDialog;

    /**
     * Filters on every keystroke; clearing the box restores the full unsorted list.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // For text "ab", only incomplete records whose code contains "ab" in any case are
            // kept, sorted by code ascending.
            retailerRealmList = filter(s.toString());
            setUpList();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // onTextChanged has already filtered by this point, so on an empty box initList
            // replaces that result with the full set and hides the keyboard.
            if (s.length() == 0) {
                Utilities.hideKeyBoard(mContext, etSearch);
                initList();
            }
        }
    };

    public IncomingProductList() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments, so onCreate has nothing to read from its Bundle.
     */
    public static IncomingProductList newInstance() {
        IncomingProductList fragment = new IncomingProductList();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_retailer_list, container, false);

        mContext = getActivity();
        alertDialog = PopAlertDialog.createAlert(getActivity().getSupportFragmentManager());
        // Opened only once per fragment instance here; initList reopens it if it has been closed
        // since.
        if (realm == null) {
            realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
        }
        retailerRealmList = new ArrayList<>();
        setTitle(getString(R.string.incoming_products_title));

        initView();

        return mView;
    }


    private void initView() {

        rvRetailer = (RecyclerView) bindView(R.id.retailer_recycler_view);
        emptyView = ((TextView) bindView(R.id.tv_empty_text));
        ivSearch = ((ImageView) bindView(R.id.buttonSearch));
        ivSearch.setOnClickListener(this);

        etSearch = ((EditText) bindView(R.id.et_search));
        etSearch.setOnClickListener(this);
        etSearch.addTextChangedListener(textWatcher);

        setUpRecyclerView();
    }


    private void setUpRecyclerView() {

        rvRetailer.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvRetailer.setLayoutManager(layoutManager);
        rvRetailer.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        // Routes row taps to onClick(View, int) and long presses to onLongClick on this fragment.
        rvRetailer.addOnItemTouchListener(new RecyclerTouchListener(mContext, rvRetailer, IncomingProductList.this));
        rvRetailer.setItemAnimator(new DefaultItemAnimator());

        // Starts with an empty list; rows arrive later through updateData in setUpList.
        retailerAdapter = new IncomingProductListAdapter(mContext, retailerRealmList);
        rvRetailer.setAdapter(retailerAdapter);

    }

    private View bindView(int id) {
        return mView.findViewById(id);
    }


    /**
     * Reloads from Realm each time the fragment resumes, so records completed on the detail screen
     * drop out of the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        initList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called when this nested fragment is shown again; it restores the title and reloads, just as
     * onResume does.
     */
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
     * Rebuilds the list from scratch and copies each matching RealmResults row into a new
     * ArrayList, in query order without sorting.
     */
    private void initList() {

        if (realm == null || realm.isClosed()) {
            realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
        }

        retailerRealmList = new ArrayList<>();
        RealmResults<IncomingProductsRealm> transactionRealms = realm.where(IncomingProductsRealm.class).equalTo("complete", false).findAll();
        for (IncomingProductsRealm incomingProductsRealm : transactionRealms) {
            retailerRealmList.add(incomingProductsRealm);
        }
        setUpList();
    }

    /**
     * Switches the window to resize for the keyboard so the list stays visible above it.
     */
    private void setUpList() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // When the list is empty the adapter keeps its previous rows and is only hidden, so row
        // positions stay tied to data that is no longer on screen.
        if (retailerRealmList.size() > 0) {
            retailerAdapter.updateData(retailerRealmList);
            retailerAdapter.notifyDataSetChanged();
            rvRetailer.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            rvRetailer.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Searches only incomplete records and matches code in any case. It assigns and displays the
     * sorted result here, then returns a second run of the same query that the callers assign and
     * display again.
     */
    private RealmResults<IncomingProductsRealm> filter(String searchInput) {

        RealmQuery<IncomingProductsRealm> where = realm.where(IncomingProductsRealm.class).equalTo("complete", false);
        where = where.contains("code", searchInput, Case.INSENSITIVE);
        retailerRealmList = where.findAllSorted("code", Sort.ASCENDING);
        setUpList();
        return where.findAllSorted("code", Sort.ASCENDING);
    }

    /**
     * Only the search icon is handled; a click on the EditText falls through without any effect.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == ivSearch.getId()) {
            // Searches only when Validator accepts the text; otherwise it shows an input-required
            // alert.
            if (Validator.blankCheck(etSearch.getText().toString())) {
                retailerRealmList = filter(etSearch.getText().toString());
                setUpList();
            } else {
                alertDialog.showSimpleAlert(getString(R.string.alert_title), getString(R.string.input_required_text), null);
            }
        }
    }

    /**
     * Maps the tapped position through the adapter, which holds the list given to its latest
     * updateData call.
     */
    @Override
    public void onClick(View view, int position) {

        // A null item leaves the screen unchanged rather than opening the details.
        IncomingProductsRealm incomingProductsRealm = retailerAdapter.getItem(position);
        if (incomingProductsRealm != null) {
            gotoFragment(IncomingProductListDetails.newInstance(incomingProductsRealm));
        }
    }

    @Override
    public void onLongClick(View view, int position) {

    }
}
