/*
 * Shows one retailer's stored profile and the item breakdown of their most recent delivered order,
 * and lets the user start a new order, record a visit, or open the retailer's profile for editing.
 * The arguments packed by newInstance are read back in onCreate, and onCreateView builds the views
 * and opens a Realm instance. initDetails then fills the views from Realm on every onResume and
 * awake, so edits made on other screens appear on return. All methods share that one Realm
 * instance, reopen it if it was closed, and onDestroy closes it. Location updates from
 * LocationFinder replace locationInfo, which a saved visit reads.
 */
package com.dalrovex.foodex.feature_modules.customers.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidhive.info.materialdesign.utility.FragmentNested;

import com.dalrovex.base.location.LocationFinder;
import com.dalrovex.base.location.LocationListener;
import com.dalrovex.base.utility.ToastMsg;
import com.dalrovex.base.utility.Validator;
import com.dalrovex.foodex.R;
import com.dalrovex.foodex.feature_modules.before_delivery.realm_db.ProductsRealm;
import com.dalrovex.foodex.feature_modules.customers.adapters.last_transaction.BreakDownGroupAdapter;
import com.dalrovex.foodex.feature_modules.customers.model.last_transaction.BreakdownGroupInfo;
import com.dalrovex.foodex.feature_modules.customers.model.last_transaction.TransactionBreakdownInfo;
import com.dalrovex.foodex.feature_modules.customers.realm_db.RetailerRealm;
import com.dalrovex.foodex.feature_modules.customers.realm_db.VisitedRetailerRealm;
import com.dalrovex.foodex.feature_modules.new_customer.fragments.RegistrationBasicInfo;
import com.dalrovex.foodex.feature_modules.new_customer.realm_db.RegistrationInfoRealm;
import com.dalrovex.foodex.feature_modules.order.fragment.GridViewProductOrder;
import com.dalrovex.foodex.feature_modules.order.realm_db.LocationRealm;
import com.dalrovex.foodex.feature_modules.order.realm_db.TransactionBreakdownRealm;
import com.dalrovex.foodex.feature_modules.order.realm_db.TransactionRealm;
import com.dalrovex.foodex.popup.PopAlertDialog;
import com.dalrovex.foodex.realm_db.RealmUtility;
import com.dalrovex.foodex.realm_db.general_tables.AddressRealm;
import com.dalrovex.foodex.realm_db.general_tables.ImageCommentRealm;
import com.dalrovex.foodex.realm_db.general_tables.PhoneRealm;
import com.dalrovex.foodex.sync.InstantSync;
import com.dalrovex.foodex.utility.ProductUtility;
import com.dalrovex.foodex.utility.TinyDB;
import com.dalrovex.foodex.utility.UniqueIDGenerator;
import com.dalrovex.foodex.utility.Utilities;
import com.dalrovex.foodex.utility.views.ImageUtility;
import com.zenrador.smartlocationlibrary.LocationInfo;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class RetailerDetails extends FragmentNested implements LocationListener, View.OnClickListener {
    Context mContext;
    View mView;
    /**
     * retailerTsyncId selects the retailer in every Realm query here and is overwritten by
     * initRetailerEdit with the registration profile's tsync id. tsync_id holds the pending order
     * id set by initTransaction.
     */
    private String retailerTsyncId, tsync_id, routeName,distributorName;

    TextView tvClientAddress;
    TextView tvClientPhone;
    TextView tvClientName;
    TextView tvTotalAmount;
    private Realm realm;

    /**
     * retailerId is matched against the to_client field of transactions, and routeId is only
     * passed on to the order and registration screens.
     */
    private long routeId, retailerId;
    LocationInfo locationInfo;
    PopAlertDialog alertDialog;
    LocationFinder locationFinder;
    private TinyDB tinyDB;

    ExpandableListView lvTransactionDetail;
    TextView tvEmptyText;
    private LinearLayout route_info;

    List<BreakdownGroupInfo> groupInfoList;
    List<TransactionBreakdownInfo> transactionDetailList;
    BreakDownGroupAdapter breakDownGroupAdapter;
    /**
     * Running sum of price times quantity for the newest delivered order, reset before each
     * recalculation in initDetails.
     */
    double total = 0;
    ImageView ivClientImg;
    ImageView ivPhone;
    Button btnVisited;
    Button btnNewOrder;
    Bundle bundle = null;
    /**
     * The pending order found or created by initTransaction; its tsync id is what the order screen
     * receives.
     */
    TransactionRealm transactionRealm;

    /**
     * Packs the arguments into a Bundle so they survive fragment recreation; onCreate reads them
     * back under the same keys. retailerId is a boxed Long that putLong unboxes, so passing null
     * throws a NullPointerException here.
     */
    public static RetailerDetails newInstance(String retailerTsyncId,
                                              Long retailerId,
                                              long routeId,
                                              String routeName,
                                              String distributorName) {
        RetailerDetails fragment = new RetailerDetails();
        Bundle args = new Bundle();
        args.putLong("retailerId", retailerId);
        args.putString("retailerTsyncId", retailerTsyncId);
        args.putLong("routeId", routeId);
        args.putString("routeName", routeName);
        args.putString("distributorName", distributorName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the strings stay null and the ids stay zero.
        if (getArguments() != null) {
            retailerTsyncId = getArguments().getString("retailerTsyncId");
            routeId = getArguments().getLong("routeId");
            routeName = getArguments().getString("routeName");
            distributorName = getArguments().getString("distributorName");
            retailerId = getArguments().getLong("retailerId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.customer_details, container, false);
        mContext = getActivity();
        tinyDB = new TinyDB(mContext);
        locationInfo = new LocationInfo(mContext);
        locationFinder = new LocationFinder(mContext, this);
        groupInfoList = new ArrayList<>();
        transactionDetailList = new ArrayList<>();
        alertDialog = PopAlertDialog.createAlert(getActivity().getSupportFragmentManager());
        // The instance belongs to this fragment and is closed in onDestroy; the other methods
        // reopen it when they find it closed.
        if (realm == null)
            realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));

        setTitle(getString(R.string.customer_create_title));
        // initView looks views up through mView, so it has to run after inflation.
        initView();
        return mView;
    }

    private void initView() {
        tvClientPhone = (TextView) bindView(R.id.tv_client_phone);
        tvClientName = (TextView) bindView(R.id.tv_client_name);
        tvClientAddress = (TextView) bindView(R.id.tv_client_address);
        tvTotalAmount = (TextView) bindView(R.id.tv_total_amount);

        tvEmptyText = (TextView) bindView(R.id.tv_empty_text);
        tvEmptyText.setText(getString(R.string.msg_no_transaction_available));

        btnNewOrder = (Button) bindView(R.id.btn_new_order);
        btnNewOrder.setOnClickListener(this);

        btnVisited = (Button) bindView(R.id.btn_visited);
        btnVisited.setOnClickListener(this);

        ivClientImg = (ImageView) bindView(R.id.iv_client);
        ivClientImg.setOnClickListener(this);

        ivPhone = (ImageView) bindView(R.id.btn_phone);

        // The adapter holds groupInfoList by reference; initDetails refills that same list and
        // hands it over again before notifying.
        lvTransactionDetail = (ExpandableListView) mView.findViewById(R.id.lvTransactions);
        breakDownGroupAdapter = new BreakDownGroupAdapter(getActivity(), groupInfoList);
        lvTransactionDetail.setAdapter(breakDownGroupAdapter);
    }

    /**
     * Only works once onCreateView has assigned mView.
     */
    private View bindView(int id) {
        return mView.findViewById(id);
    }

    // init Retailer Information
    private void initDetails() {

        // Nothing is loaded unless a retailer tsync id was passed in; the retailer is then looked
        // up by tsyncId in the fragment's Realm.
        if (Validator.blankCheck(retailerTsyncId)) {
            if (realm == null || realm.isClosed()) {
                realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
            }

            final RetailerRealm retailerRealm = realm.where(RetailerRealm.class)
                    .equalTo("tsyncId", retailerTsyncId)
                    .findFirst();

            // If the retailer is missing, the views keep whatever they showed before, including
            // the buttons' enabled state.
            if (retailerRealm == null || !retailerRealm.isLoaded()) {
                return;
            }
            setTitle(retailerRealm.getName());
            tvClientName.setText(retailerRealm.getName());
            // load user image
            ImageUtility.loadUserImage(mContext, retailerRealm.getImage(), ivClientImg, R.drawable.dummy_user);

            // The phone text is set only when a number is present, so an earlier value stays on
            // screen otherwise.
            if (retailerRealm.getPhoneRealm() != null && Validator.blankCheck(retailerRealm.getPhoneRealm().getPhone())) {
                tvClientPhone.setText(retailerRealm.getPhoneRealm().getPhone());
            }
            // The listener keeps the managed retailer object and reads its phone only when tapped;
            // a retailer without a phone record places no call.
            ivPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (retailerRealm.getPhoneRealm() != null) {
                        Utilities.callPhone(mContext, retailerRealm.getPhoneRealm().getPhone());
                    }
                }
            });

            if (retailerRealm.getAddressRealm() != null) {
                String ad = Utilities.getAddress(retailerRealm.getAddressRealm());
                if (Validator.blankCheck(ad)) {
                    tvClientAddress.setText(ad);
                }
            }

            // Inactive retailers can neither start an order nor record a visit, so both buttons
            // follow the active flag.
            if (retailerRealm.isActive()) {
                btnNewOrder.setEnabled(true);
                btnVisited.setEnabled(true);
            } else {
                btnNewOrder.setEnabled(false);
                btnVisited.setEnabled(false);
            }

            // latest delivered order for the list view
            RealmResults<TransactionRealm> transactionRealm = realm.where(TransactionRealm.class)
                    .equalTo("to_client", retailerId).equalTo("transactionLocalType", "SecondaryDeliveredOrder")
                    .findAllSorted("order_time", Sort.DESCENDING);
            // Only the first result, the newest by order_time, is shown; older delivered orders
            // are not listed or totalled.
            if (transactionRealm.size() > 0) {
                tvEmptyText.setVisibility(View.GONE);
                lvTransactionDetail.setVisibility(View.VISIBLE);
                final LinkedHashMap<Long, BreakdownGroupInfo> linkedHashMap = new LinkedHashMap<>();
                total = 0;
                // If the newest order has no breakdown lines, the list and total keep their
                // earlier content.
                if (transactionRealm.get(0).getBreakdown().size() > 0) {
                    transactionDetailList.clear();
                    for (TransactionBreakdownRealm item : transactionRealm.get(0).getBreakdown()) {
                        ProductsRealm productRealm = realm.where(ProductsRealm.class)
                                .equalTo("id", item.getProduct())
                                .findFirst();
                        // Breakdown lines whose product id is not found in ProductsRealm are left
                        // out of both the list and the total.
                        if (productRealm != null) {
                            // Example: a unit price of "12.50" parsed to 12.5 with 4 items adds
                            // 50.0 to total.
                            double price = ProductUtility.convertStringToDouble(item.getUnit_price()) * item.getTotal_items();
                            transactionDetailList.add(new TransactionBreakdownInfo(item.getTotal_items(), productRealm.getName(), item.getUnit_price()));
                            total = total + price;
                        }
                    }

                    // Groups are keyed by order time, so the single newest order forms one group
                    // headed by its creation time.
                    BreakdownGroupInfo testBreakdown = linkedHashMap.get(transactionRealm.get(0).getOrder_time());
                    if (testBreakdown == null) {
                        testBreakdown = new BreakdownGroupInfo();
                        testBreakdown.setTxCreatedTime(transactionRealm.get(0).getOrder_time());
                        linkedHashMap.put(transactionRealm.get(0).getOrder_time(), testBreakdown);
                    }
                    if (transactionDetailList.size() > 0 && testBreakdown.getBreakDownItems() != null) {
                        testBreakdown.getBreakDownItems().addAll(transactionDetailList);
                    }

                    // The list is cleared and refilled in place rather than replaced, because the
                    // adapter holds this same list object.
                    groupInfoList.clear();
                    groupInfoList.addAll(linkedHashMap.values());

                    breakDownGroupAdapter.setGroupInfoList(groupInfoList);
                    breakDownGroupAdapter.notifyDataSetChanged();
                    // The total is formatted by ProductUtility and prefixed with the currency sign
                    // string and a space.
                    tvTotalAmount.setText(getString(R.string.currency_sign) + " " + ProductUtility.convertDoubleToString(total));

                }
            } else {
                tvEmptyText.setVisibility(View.VISIBLE);
                lvTransactionDetail.setVisibility(View.GONE);
            }


        }
    }

    // Edit mode of this page
    private void initRetailerEdit() {

        // Copies the retailer's data into a RegistrationInfoRealm profile in a background write,
        // then opens RegistrationBasicInfo once the write commits.
        if (Validator.blankCheck(retailerTsyncId)) {

            if (realm == null || realm.isClosed()) {
                realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
            }
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm bgRealm) {
                    // The async transaction runs on its own background Realm, so the retailer is
                    // queried again there instead of reusing UI-thread objects.
                    final RetailerRealm retailerRealm = bgRealm.where(RetailerRealm.class)
                            .equalTo("tsyncId", retailerTsyncId)
                            .findFirst();

                    if (retailerRealm != null) {
                        RegistrationInfoRealm registrationInfoRealm = bgRealm.where(RegistrationInfoRealm.class)
                                .equalTo("tsyncId", retailerTsyncId)
                                .findFirst();

                        //if retailer has no profile in local db, create new one
                        if (registrationInfoRealm == null) {
                            registrationInfoRealm = bgRealm.createObject(RegistrationInfoRealm.class);
                            // When max returns null the new profile gets pk 1; otherwise it gets
                            // one above the largest, e.g. 7 gives 8.
                            Number maxPk = bgRealm.where(RegistrationInfoRealm.class).max("pk");
                            registrationInfoRealm.setPk(maxPk == null ? 1L : maxPk.longValue() + 1L);
                            registrationInfoRealm.setTsyncId(retailerTsyncId);
                        }

                        // set retailer id
                        registrationInfoRealm.setServerId(retailerRealm.getRetailerId());
                        // set image
                        if (Validator.blankCheck(retailerRealm.getImage())) {
                            ImageCommentRealm profileImage = registrationInfoRealm.getProfileImage();
                            if (profileImage == null) {
                                // A newly created profile image gets a pk the same way as the
                                // profile and a generated tsync id; an existing image keeps its
                                // ids and only has its path and related id refreshed.
                                profileImage = bgRealm.createObject(ImageCommentRealm.class);
                                Number maxImagePk = bgRealm.where(ImageCommentRealm.class).max("pk");
                                profileImage.setPk(maxImagePk == null ? 1L : maxImagePk.longValue() + 1L);
                                profileImage.setTsyncId(UniqueIDGenerator.getInstance(mContext).getUniqueId());
                            }
                            profileImage.setRelatedTsyncId(registrationInfoRealm.getTsyncId());
                            profileImage.setFilePath(retailerRealm.getImage());
                            registrationInfoRealm.setProfileImage(profileImage);
                        }

                        if (Validator.blankCheck(retailerRealm.getName())) {
                            registrationInfoRealm.setFullName(retailerRealm.getName());
                        }

                        PhoneRealm phoneRealm = retailerRealm.getPhoneRealm();
                        if (phoneRealm != null) {
                            // Phone and address are linked only when the retailer has them, so an
                            // existing link on the profile is kept otherwise.
                            registrationInfoRealm.setPhoneRealm(phoneRealm);
                        }
                        registrationInfoRealm.setDistributorName(distributorName);
                        registrationInfoRealm.setRouteName(routeName);

                        AddressRealm addressRealm = retailerRealm.getAddressRealm();
                        if (addressRealm != null) {
                            registrationInfoRealm.setAddressRealm(addressRealm);
                        }

                        registrationInfoRealm.setComments(retailerRealm.getComments());
                        // Each time editing is opened, the profile is marked incomplete and
                        // unsynced.
                        registrationInfoRealm.setComplete(false);
                        registrationInfoRealm.setSync(false);

                        // keep the registration tsync id for the next screen
                        retailerTsyncId = registrationInfoRealm.getTsyncId();
                    }

                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    // Runs after the commit and reads retailerTsyncId as the write left it, so the
                    // registration screen receives the profile's tsync id.
                    gotoFragment(RegistrationBasicInfo.newInstance(retailerTsyncId, routeId, routeName,distributorName));
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable error) {
                    // Errors are only printed, and the user stays on this screen.
                    error.printStackTrace();
                }
            });
        }
    }

    // store a visit of this retailer with the current location
    private void collectVisitedRetailer() {

        // Each tap creates a new VisitedRetailerRealm with a fresh unique id, so repeated taps
        // record repeated visits.
        if (Validator.blankCheck(retailerTsyncId)) {

            if (realm == null || realm.isClosed()) {
                realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
            }

            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm bgRealm) {
                    final RetailerRealm retailerRealm = bgRealm.where(RetailerRealm.class)
                            .equalTo("tsyncId", retailerTsyncId)
                            .findFirst();

                    if (retailerRealm != null) {
                        VisitedRetailerRealm visitedRetailerRealm = bgRealm.createObject(VisitedRetailerRealm.class, UniqueIDGenerator.getInstance(mContext).getUniqueId());
                        visitedRetailerRealm.setClient(retailerRealm.getRetailerId());

                        if (locationInfo != null) {
                            LocationRealm locationRealm = visitedRetailerRealm.getLocation();
                            if (locationRealm == null) {
                                // A freshly created visit has no location yet, so a LocationRealm
                                // is created keyed by the current time in milliseconds.
                                locationRealm = bgRealm.createObject(LocationRealm.class, System.currentTimeMillis());
                            }
                            // Coordinates are stored as strings taken from the last location
                            // update received.
                            locationRealm.setLatitude(locationInfo.lastLat + "");
                            locationRealm.setLongitude(locationInfo.lastLong + "");
                            visitedRetailerRealm.setLocation(locationRealm);
                        }
                        visitedRetailerRealm.setVisit_time(System.currentTimeMillis());
                        // Marked complete but unsynced, so the visit waits to be uploaded.
                        visitedRetailerRealm.setComplete(true);
                        visitedRetailerRealm.setSync(false);

                    } else {
                        ToastMsg.Toast(getActivity(), R.string.customer_unavailable);
                    }
                }
            }, new Realm.Transaction.OnSuccess() {
                // The sync starts only after the visit is committed, so the sync sees the new visit.
                @Override
                public void onSuccess() {
                    ToastMsg.Toast(getActivity(), R.string.visited_msg);
                    goBack();
                    new InstantSync(mContext).startSync();
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable error) {
                    error.printStackTrace();
                }
            });
        }
    }

    @Override
    public void onLocationUpdate(LocationInfo locationInfo) {
        // Each update replaces the stored fix, so a saved visit uses the most recent location
        // received.
        this.locationInfo = locationInfo;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops location updates and closes the shared Realm; methods called afterwards reopen it
        // because they check isClosed.
        if (locationFinder != null)
            locationFinder.unregisterReceiver();
        if (realm != null) {
            realm.close();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (locationFinder != null) {
            // Location is requested at DESIRED_ACCURACY on every resume before the details are
            // refreshed.
            locationFinder.callLocationUpdate(Utilities.DESIRED_ACCURACY);
        }

        initDetails();
    }

    @Override
    public void awake() {
        initDetails();
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void reload() {

    }

    @Override
    public void onClick(View view) {
        // Clicks are told apart by view id, and only these three views register this fragment as
        // their listener.
        if (view.getId() == btnNewOrder.getId()) {
            // initTransaction has to run first because it sets the tsync_id passed to the order
            // screen.
            initTransaction();
            gotoFragment(GridViewProductOrder.newInstance(retailerId, routeId, tsync_id));
        } else if (view.getId() == btnVisited.getId()) {
            collectVisitedRetailer();
        } else if (view.getId() == ivClientImg.getId()) {
            initRetailerEdit();
        }
    }

    /**
     * Looks up this retailer's transaction flagged newOrder on the UI-thread Realm and reuses it,
     * or creates one with a fresh unique id and the client set. The write is synchronous, so
     * tsync_id is ready when onClick continues.
     */
    private void initTransaction() {
        if (realm == null || realm.isClosed()) {
            realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
        }
        try {
            realm.beginTransaction();


            transactionRealm = realm.where(TransactionRealm.class)
                    .equalTo("to_client", retailerId)
                    .equalTo("newOrder", true)
                    .findFirst();

            if (transactionRealm == null) {
                transactionRealm = realm.createObject(TransactionRealm.class, UniqueIDGenerator.getInstance(mContext).getUniqueId());
                transactionRealm.setTo_client(retailerId);
            }

            tsync_id = transactionRealm.getTsync_id();
            realm.commitTransaction();
        } catch (Exception e) {
            // On any exception the write is rolled back and tsync_id keeps its earlier value.
            realm.cancelTransaction();
            e.printStackTrace();
        }
    }
}
