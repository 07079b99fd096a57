/*
 * Lists the retailers assigned to one route from a local Realm database, sorted by name, in a
 * RecyclerView, with an empty-state text shown when nothing matches. The route id, route name and
 * distributor name arrive as fragment arguments and are passed on to the registration and
 * retailer-details screens. The Realm is opened when none is held and reused, and both onResume
 * and awake reload the full route list. Typing in the search box narrows the list by name on each
 * change, and clearing it restores the full list. Tapping a row opens that retailer's details.
 */
package com.dalrovex.foodex.feature_modules.customers.fragments;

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
import com.dalrovex.foodex.feature_modules.customers.adapters.retailer.RetailerListItemAdapter;
import com.dalrovex.foodex.feature_modules.customers.realm_db.RetailerRealm;
import com.dalrovex.foodex.feature_modules.new_customer.fragments.RegistrationBasicInfo;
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

public class LocalRetailerList extends FragmentNested implements RecyclerTouchListener.ClickListener, View.OnClickListener {
    RetailerListItemAdapter retailerAdapter;
    /**
     * Starts as an empty ArrayList so the adapter can be built before any data exists; initList
     * and filter later replace it with Realm query results.
     */
    List<RetailerRealm> retailerRealmList;
    View mView;
    Context mContext;
    RecyclerView rvRetailer;
    private TextView emptyView;
    private Realm realm;
    /**
     * Stays 0 when no arguments were set, and queries then match retailers whose assignedTo is 0.
     */
    private long routeId;
    PopAlertDialog alertDialog;
    private String routeName;
    private String distributorName;

    private long retailerId;
    private String retailerTsyncId;
    private String retailerName;
    private String searchText;
    private Filter itemFilter;
    private LinearLayout layout_text_search;
    private LinearLayout layout_client_search_buttons;
    private EditText etSearch;
    private ImageView ivSearch, ivSearch1;
    private ImageView ivNewClient;
    private ImageView ivScan;

    /**
     * The bundle keys here must match the ones read back in onCreate.
     */
    public static LocalRetailerList newInstance(long routeId, String routeName, String distributorName) {
        LocalRetailerList fragment = new LocalRetailerList();
        Bundle args = new Bundle();
        args.putLong("routeId", routeId);
        args.putString("routeName", routeName);
        args.putString("distributorName", distributorName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            routeId = getArguments().getLong("routeId");
            routeName = getArguments().getString("routeName");
            distributorName = getArguments().getString("distributorName");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_customer_list, container, false);
        mContext = getActivity();
        alertDialog = PopAlertDialog.createAlert(getActivity().getSupportFragmentManager());
        // The Realm is kept across view recreation and opened only when none is held yet; it is
        // closed in onDestroy.
        if (realm == null) realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
        // This empty list feeds the adapter in setUpRecyclerView; the real rows arrive in onResume
        // through initList.
        retailerRealmList = new ArrayList<>();
        setTitle(getString(R.string.customer_create_title));
        initView();
        return mView;
    }

    private void initView() {
        rvRetailer = (RecyclerView) bindView(R.id.retailer_recycler_view);
        emptyView = (TextView) bindView(R.id.tv_empty_text);

        etSearch = (EditText) bindView(R.id.et_search);

        ivSearch = (ImageView) bindView(R.id.buttonSearch);
        ivSearch.setOnClickListener(this);
        ivSearch1 = (ImageView) bindView(R.id.buttonSearch1);
        ivSearch1.setOnClickListener(this);
        ivNewClient = (ImageView) bindView(R.id.buttonNewClient);
        ivNewClient.setOnClickListener(this);

        layout_text_search = (LinearLayout) bindView(R.id.layout_text_search);
        layout_client_search_buttons = (LinearLayout) bindView(R.id.layout_client_search_buttons);

        // Each text change re-queries Realm through filter and updates the adapter built just
        // below.
        etSearch.addTextChangedListener(textWatcher);
        setUpRecyclerView();
    }

    private void setUpRecyclerView() {
        rvRetailer.setHasFixedSize(true);
        rvRetailer.setLayoutManager(new LinearLayoutManager(mContext));
        rvRetailer.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        // Row taps come back through onClick(View, int) and onLongClick on this fragment.
        rvRetailer.addOnItemTouchListener(new RecyclerTouchListener(mContext, rvRetailer, this));
        rvRetailer.setItemAnimator(new DefaultItemAnimator());
        retailerAdapter = new RetailerListItemAdapter(mContext, retailerRealmList);
        rvRetailer.setAdapter(retailerAdapter);
    }

    /**
     * Works only after mView has been inflated in onCreateView.
     */
    private View bindView(int id) {
        return mView.findViewById(id);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list reflects the current database contents after
        // returning from another screen.
        initList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (realm != null) {
            realm.close();
        }
    }

    @Override
    public void awake() {
        setTitle(getString(R.string.customer_create_title));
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

    private void initList() {
        // Reopens the Realm if none is held or it was closed in onDestroy, so querying after a
        // destroy does not hit a closed instance.
        if (realm == null || realm.isClosed()) {
            realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
        }
        // Full route list: every retailer whose assignedTo equals routeId, sorted A to Z by name.
        retailerRealmList = realm.where(RetailerRealm.class).equalTo("assignedTo", routeId).findAllSorted("name", Sort.ASCENDING);
        setUpList();
    }

    private void setUpList() {
        // With adjust-resize the window shrinks when the keyboard shows, so the list and search
        // box stay visible.
        getActivity().getWindow().
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The adapter is updated only when there are rows; on an empty result it keeps its old
        // data, but the list is hidden and the empty text shown instead.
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

    // Retailers of this route whose name contains the input; also refreshes the shown list
    private RealmResults<RetailerRealm>
    filter(String searchInput) {
        // Applies the same route restriction as initList, then a case-insensitive substring match
        // on name; for example "ma" matches both "Mango Store" and "Shama".
        RealmQuery<RetailerRealm> query = realm.where(RetailerRealm.class).equalTo("assignedTo", routeId);
        query = query.contains("name", searchInput, Case.INSENSITIVE);

        retailerRealmList = query.findAllSorted("name", Sort.ASCENDING);
        setUpList();

        // Runs the query again and returns those results, so callers that assign the return value
        // and call setUpList refresh the list a second time.
        return query.findAllSorted("name", Sort.ASCENDING);
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Re-filters on every keystroke; the typed text is used as is, with no blank check.
            retailerRealmList = filter(s.toString());
            setUpList();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // An emptied box collapses the search row, brings back the buttons, hides the keyboard
            // and reloads the full route list.
            if (s.length() == 0) {
                layout_text_search.setVisibility(View.GONE);
                layout_client_search_buttons.setVisibility(View.VISIBLE);
                Utilities.hideKeyBoard(mContext, etSearch);
                initList();
            }
        }
    };

    @Override
    public void onClick(View view) {
        // Views are told apart by comparing ids against the three bound buttons.
        if (view.getId() == ivSearch1.getId()) {
            // Opens the search row only while it is collapsed, then shows the keyboard and focuses
            // the text field.
            if (layout_text_search.getVisibility() == View.GONE) {
                layout_text_search.setVisibility(View.VISIBLE);
                layout_client_search_buttons.setVisibility(View.GONE);
                Utilities.showKeyBoard(mContext);
                etSearch.requestFocus();
            }
        } else if (view.getId() == ivSearch.getId()) {
            // Filters when blankCheck passes on the typed text; otherwise shows an alert that
            // input is required.
            if (Validator.blankCheck(etSearch.getText().toString())) {
                retailerRealmList = filter(etSearch.getText().toString());
                setUpList();
            } else {
                alertDialog.showSimpleAlert(getString(R.string.alert_title), getString(R.string.input_required_text), null);
            }
        } else if (view.getId() == ivNewClient.getId()) {
            // Opens registration for this route, passing the route and distributor names along.
            gotoFragment(RegistrationBasicInfo.newInstance(null, routeId, routeName, distributorName));
        }
    }

    private void gotoRetailerDetails(RetailerRealm retailerRealm) {
        // Opens nothing when the adapter returns no item for the position.
        if (retailerRealm != null) {
            gotoFragment(RetailerDetails.newInstance(retailerRealm.getTsyncId(), retailerRealm.getRetailerId(), routeId, routeName, distributorName));
        }
    }

    @Override
    public void onClick(View view, int position) {
        // The touch position indexes into the adapter's current data, so it follows whatever
        // filter was last applied.
        gotoRetailerDetails(retailerAdapter.getItem(position));
    }

    @Override
    public void onLongClick(View view, int position) {

    }
}
