/*
 * Runs the address and location step of a new-customer registration draft. District and Upazila
 * rows are loaded from Realm into two spinners, and the Upazila list is narrowed to the chosen
 * district. The form is prefilled from the RegistrationInfoRealm whose tsyncId matches the
 * fragment's id. On submit, the text fields are validated and an async transaction writes the
 * address, location, comments and a matching RetailerRealm. The id comes from the arguments or
 * from TinyDB, is stored again on back or cancel, and is cleared once the save succeeds.
 */
package com.dalrovex.foodex.feature_modules.new_customer.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidhive.info.materialdesign.utility.FragmentNested;

import com.dalrovex.base.location.LocationFinder;
import com.dalrovex.base.location.LocationListener;
import com.dalrovex.base.utility.Print;
import com.dalrovex.base.utility.Validator;
import com.dalrovex.foodex.R;
import com.dalrovex.foodex.feature_modules.customers.realm_db.RetailerRealm;
import com.dalrovex.foodex.feature_modules.new_customer.adapters.AddressListAdapter;
import com.dalrovex.foodex.feature_modules.new_customer.adapters.AddressModel;
import com.dalrovex.foodex.feature_modules.new_customer.realm_db.RegistrationInfoRealm;
import com.dalrovex.foodex.popup.PopAlertDialog;
import com.dalrovex.foodex.realm_db.RealmUtility;
import com.dalrovex.foodex.realm_db.area_stats.DistrictRealm;
import com.dalrovex.foodex.realm_db.area_stats.UpazilasRealm;
import com.dalrovex.foodex.realm_db.general_tables.AddressRealm;
import com.dalrovex.foodex.realm_db.general_tables.LocationsRealm;
import com.dalrovex.foodex.realm_db.general_tables.PhoneRealm;
import com.dalrovex.foodex.realm_db.geography.GeographyRealm;
import com.dalrovex.foodex.sync.InstantSync;
import com.dalrovex.foodex.utility.DataFormatter;
import com.dalrovex.foodex.utility.TinyDB;
import com.dalrovex.foodex.utility.Utilities;
import com.zenrador.smartlocationlibrary.LocationInfo;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;

/**
 * A simple {@link FragmentNested} subclass.
 * Use the {@link RegistrationLocationInfo#newInstance} factory method to
 * create an instance of this fragment.
 */
public class RegistrationLocationInfo extends FragmentNested implements LocationListener,View.OnClickListener {

    /**
     * Switched to the valid drawable when a location update arrives, and again on resume once one
     * has arrived.
     */
    protected ImageView imgbtnLocationValidity;
    Spinner spDistrict,spUpazila;
    EditText etAddress,etComments;
    Button btnSubmit;
    Button btnNext;
    Button btnCancel;
    /**
     * Holds every district, sorted by name; a spinner position indexes straight into this list.
     */
    ArrayList<AddressModel> districtList;
    /**
     * Holds every Upazila, loaded once. Per-district subsets are filtered from it in memory rather
     * than queried again.
     */
    ArrayList<AddressModel> upazilaList;
    /**
     * The subset of upazilaList currently shown in the Upazila spinner.
     */
    ArrayList<AddressModel> filterUpazila;
    AddressListAdapter districtAdapter;
    AddressListAdapter upazilaAdapter;
    View mView;
    Context mContext;
    Realm realm;
    PopAlertDialog alertDialog;
    LocationInfo locationInfo;
    LocationFinder locationFinder;
    /**
     * Rises by one on the first location update and by one more on each resume after a fix. Submit
     * is enabled only from 2 upward.
     */
    protected int validationLevel;
    protected boolean locationFound=false;
    /**
     * Key shared by RegistrationInfoRealm and RetailerRealm rows, and the value kept in TinyDB
     * under "retailerTsyncId".
     */
    String transactionTsyncId;
    /**
     * Filled by validateForm and reset together with isValid before each submit pass.
     */
    String errorMessage="";
    boolean isValid=true;
    ViewGroup viewGroup;

    private TinyDB tinyDB;

    public RegistrationLocationInfo() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment RegistrationLocationInfo.
     */

    public static RegistrationLocationInfo newInstance(String transactionTsyncId) {
        // The id goes under the same "retailerTsyncId" key that TinyDB uses, so both sources can
        // be read the same way.
        RegistrationLocationInfo fragment = new RegistrationLocationInfo();
        Bundle args = new Bundle();
        args.putString("retailerTsyncId", transactionTsyncId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the id stays null here, and onCreateView then falls back to TinyDB.
        if (getArguments() != null) {
            transactionTsyncId = getArguments().getString("retailerTsyncId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView=inflater.inflate(R.layout.f_registration_location_info,container,false);
        setTitle(getResources().getString(R.string.registration_basic_info_toolbar));
        mContext = getActivity();
        // This instance serves the main-thread queries and is closed in onDestroy. The async save
        // opens its own.
        realm=Realm.getInstance(RealmUtility.getRealmConfig(mContext));
        alertDialog= PopAlertDialog.createAlert(getActivity().getSupportFragmentManager());
        locationInfo=new LocationInfo(mContext);
        // Passing this registers the fragment as the listener, so fixes arrive in
        // onLocationUpdate.
        locationFinder=new LocationFinder(mContext,this);
        tinyDB = new TinyDB(mContext);

        if(transactionTsyncId==null){
            transactionTsyncId = tinyDB.getString("retailerTsyncId");
        }

        // Runs only after realm is open, because loadSpinners queries it.
        initView();
        return mView;
    }

    private void initView() {
        viewGroup = (ViewGroup)bindView(R.id.viewGroup);
        btnSubmit=(Button)bindView(R.id.btn_submit);
        btnCancel=(Button)bindView(R.id.btn_cancel);
        etAddress=(EditText)bindView(R.id.et_address);
        etComments = (EditText)bindView(R.id.et_comments);
        spDistrict=(Spinner)bindView(R.id.sp_District);
        spUpazila=(Spinner)bindView(R.id.sp_Upazila);
        imgbtnLocationValidity=(ImageView) bindView(R.id.imgbtn_location_validity);
        etAddress.addTextChangedListener(textWatcher);
        etComments.addTextChangedListener(textWatcher);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // Must come before initData, which picks spinner positions from the lists built here.
        loadSpinners();
        initData();
    }

    private View bindView(int view){
        return mView.findViewById(view);
    }

    private void loadSpinners() {
        RealmResults<GeographyRealm> districtRealms=realm.where(GeographyRealm.class).equalTo("geographyType", "District").findAllSorted("name", Sort.ASCENDING);
        RealmResults<GeographyRealm> upazilaRealm=realm.where(GeographyRealm.class).equalTo("geographyType","Upazila").findAllSorted("name",Sort.ASCENDING);
        districtList=new ArrayList<>();
        upazilaList=new ArrayList<>();
        for(GeographyRealm geographyRealm:districtRealms){
            districtList.add(new AddressModel(geographyRealm.getGeographyId(),geographyRealm.getParent(),geographyRealm.getName()));
        }
        for(GeographyRealm geographyRealm:upazilaRealm){
            upazilaList.add(new AddressModel(geographyRealm.getGeographyId(),geographyRealm.getParent(),geographyRealm.getName()));
        }
        districtAdapter = new AddressListAdapter(mContext, R.layout.spinner_item_view, districtList);
        spDistrict.setAdapter(districtAdapter);
        upazilaAdapter=new AddressListAdapter(mContext, R.layout.spinner_item_view, upazilaList);
        spUpazila.setAdapter(upazilaAdapter);
        // Each district selection refilters the Upazila list. Android also reports the first
        // selection after the spinner is laid out, so the list is filtered before any user input.
        spDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                Print.e("RegistrationAddressInfo", "District Name: " + spDistrict.getSelectedItem().toString());
                updateUpazilaSpinner(spDistrict.getSelectedItemPosition());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Linear scan that keeps the input order, so the result stays sorted by name. No match gives
     * an empty list.
     */
    protected ArrayList<AddressModel> getAddressModelFilteredByParent(long parent_id, ArrayList<AddressModel> items){
        ArrayList<AddressModel> result=new ArrayList<>();
        for(int i=0;i<items.size();i++){
            if(items.get(i).getParent()==parent_id){
                result.add(items.get(i));
            }
        }
        return  result;
    }

    /**
     * Returns the first index whose id matches, or 0 when none does. For example, with ids [7, 3,
     * 9], searching 9 gives 2, while searching 5 gives 0 and selects the first entry.
     */
    protected int getAddressModelPositionByID(ArrayList<AddressModel> items, long searching_id){
        Print.e("getAddressModelPositionByID","Searching Id: "+searching_id);
        for(int i=0;i<items.size();i++){
            if(items.get(i).getId()==searching_id){
                return i;
            }
        }
        return 0;
    }

    /**
     * Shows the upazilas whose parent is the selected district's id. For example, position 2
     * holding district id 14 keeps every Upazila with parent 14.
     */
    private void updateUpazilaSpinner(int parentPosition){
        try {
            Print.e("SelectedItemPosition", "selectedItemPosition status: "+parentPosition);
            // A negative position, as a spinner reports with nothing selected, is treated as the
            // first district.
            if (parentPosition < 0) {
                parentPosition = 0;
            }
            // An empty district list leaves the Upazila spinner empty instead of indexing out of
            // range.
            if (districtList.size()>parentPosition) {
                filterUpazila = getAddressModelFilteredByParent(districtList.get(parentPosition).getId(), upazilaList);
            }else
                filterUpazila = new ArrayList<>();
            upazilaAdapter.setItems(filterUpazila);
            upazilaAdapter.notifyDataSetChanged();
        }catch (Exception exp){
            exp.printStackTrace();
        }
    }

    /**
     * Restores a saved draft. Without a matching row, the spinners keep their defaults and the
     * fields stay empty.
     */
    private void initData(){
        if(transactionTsyncId!=null) {
            RegistrationInfoRealm registrationInfoRealm = realm.where(RegistrationInfoRealm.class).equalTo("tsyncId", transactionTsyncId).findFirst();
            if(registrationInfoRealm!=null) {
                if(registrationInfoRealm.getAddressRealm()!=null&&registrationInfoRealm.getAddressRealm().getDistrictRealm()!=null) {
                    // The stored DistrictRealm's parent is used as the district id.
                    // completeTransaction fills that object from the selected Upazila's geography
                    // row, and the row's parent is its district.
                    spDistrict.setSelection(getAddressModelPositionByID(districtList, registrationInfoRealm.getAddressRealm().getDistrictRealm().getParent()));
                }
                if (registrationInfoRealm.getAddressRealm() != null && registrationInfoRealm.getAddressRealm().getUpazilasRealm() != null) {
                    // The position is looked up in the same filtered list the spinner shows, using
                    // the saved Upazila geography id.
                    spUpazila.setSelection(getAddressModelPositionByID(getAddressModelFilteredByParent(registrationInfoRealm.getAddressRealm().getDistrictRealm().getParent(), upazilaList), registrationInfoRealm.getAddressRealm().getGeography()));
                }
                // Stored text overwrites the field only when it isn't blank.
                if (registrationInfoRealm.getAddressRealm() != null && Validator.blankCheck(registrationInfoRealm.getAddressRealm().getStreet())) {
                    etAddress.setText(registrationInfoRealm.getAddressRealm().getStreet());
                }
                // Comments are restored only when the draft also has an address.
                if (registrationInfoRealm.getAddressRealm() != null && Validator.blankCheck(registrationInfoRealm.getComments())) {
                    etComments.setText(registrationInfoRealm.getComments());
                }
            }
        }
    }

    private void completeTransaction(){
        if(transactionTsyncId!=null) {
            // The writes run on a background Realm instance passed to execute, and the success
            // callback clears the draft and starts syncing only after the commit. The form is read
            // here, on the main thread.
            final AddressModel selectedUpazila = (AddressModel) spUpazila.getSelectedItem();
            final String street = etAddress.getText().toString().trim();
            final String comments = etComments.getText().toString().trim();
            // locationInfo is read inside execute, when the transaction runs, not captured here
            // with the form values.
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // If no draft matches, nothing is written, but onSuccess still runs and clears
                    // the stored id.
                    RegistrationInfoRealm registrationInfoRealm = realm.where(RegistrationInfoRealm.class).equalTo("tsyncId", transactionTsyncId).findFirst();
                    if (registrationInfoRealm != null) {
                        AddressRealm addressRealm = registrationInfoRealm.getAddressRealm();
                        // An existing address object is updated in place. Otherwise a new one is
                        // created and linked further down.
                        if (addressRealm == null) {
                            addressRealm = realm.createObject(AddressRealm.class);
                        }
                        // With an empty Upazila list nothing is selected, and any geography saved
                        // earlier is kept.
                        if (selectedUpazila != null) {
                            GeographyRealm geoUpazilaRealm = realm.where(GeographyRealm.class).equalTo("geographyId", selectedUpazila.getId()).findFirst();
                            if (geoUpazilaRealm != null) {
                                addressRealm.setGeography(geoUpazilaRealm.getGeographyId());
                            }
                        }
                        // A geography of 0 means no Upazila has been recorded. The district and
                        // Upazila links are then skipped, but street, location and comments are
                        // still saved.
                        if (addressRealm.getGeography()!=0) {

                            DistrictRealm districtRealm = addressRealm.getDistrictRealm();
                            if (districtRealm == null) {
                                districtRealm = realm.createObject(DistrictRealm.class);
                            }
                            GeographyRealm districtRealmResults = realm.where(GeographyRealm.class).equalTo("geographyId", addressRealm.getGeography()).findFirst();
                            // Without a local row for the geography or its parent, the names and
                            // ids found so far are kept and the rest of the draft is still saved.
                            if (districtRealmResults != null && Validator.blankCheck(districtRealmResults.getName())) {
                                districtRealm.setName(districtRealmResults.getName());
                            }
                            if (districtRealmResults != null) {
                                // Both values come from the Upazila's own row. For Upazila 501
                                // with parent 14, district_id becomes 501 and parent becomes 14.
                                districtRealm.setDistrict_id(districtRealmResults.getGeographyId());
                                districtRealm.setParent(districtRealmResults.getParent());
                            }

                            UpazilasRealm upazilasRealm = addressRealm.getUpazilasRealm();
                            if (upazilasRealm == null) {
                                upazilasRealm = realm.createObject(UpazilasRealm.class);
                            }
                            // Looks up the row named by that parent, which is district 14 in the
                            // example. Its id and parent then go into UpazilasRealm.
                            GeographyRealm upazilaRealmResults = realm.where(GeographyRealm.class).equalTo("geographyId", districtRealm.getParent()).findFirst();
                            if (upazilaRealmResults != null && Validator.blankCheck(upazilaRealmResults.getName())) {
                                upazilasRealm.setName(upazilaRealmResults.getName());
                            }
                            if (upazilaRealmResults != null) {
                                upazilasRealm.setUpazila_id(upazilaRealmResults.getGeographyId());
                                upazilasRealm.setParent(upazilaRealmResults.getParent());
                            }
                            addressRealm.setDistrictRealm(districtRealm);
                            addressRealm.setUpazilasRealm(upazilasRealm);
                        }

                        // Written unconditionally. validateForm has already rejected a blank
                        // address before this point.
                        addressRealm.setStreet(street);

                        registrationInfoRealm.setAddressRealm(addressRealm);

                        // Coordinates are stored as strings taken from whichever LocationInfo is
                        // current: the latest update, or the one built in onCreateView.
                        if (locationInfo != null) {
                            LocationsRealm locationRealm = registrationInfoRealm.getLocationRealm();
                            if (locationRealm == null) {
                                locationRealm = realm.createObject(LocationsRealm.class);
                            }
                            locationRealm.setLatitude("" + locationInfo.lastLat);
                            locationRealm.setLongitude("" + locationInfo.lastLong);
                            locationRealm.setAccuracy(DataFormatter.toString(locationInfo.lastAccuracy));
                            registrationInfoRealm.setLocationRealm(locationRealm);
                        }
                        registrationInfoRealm.setComments(comments);
                        // Marks the draft finished but not yet synced, ready for the InstantSync
                        // that onSuccess starts.
                        registrationInfoRealm.setComplete(true);
                        registrationInfoRealm.setSync(false);
                        if(registrationInfoRealm.getProfileImage()!=null)
                            registrationInfoRealm.getProfileImage().setComplete(true);

                        // The retailer shares the draft's tsyncId and is created on the first
                        // save. Later saves update the same row.
                        RetailerRealm retailerRealm = realm.where(RetailerRealm.class).equalTo("tsyncId", registrationInfoRealm.getTsyncId()).findFirst();
                        if (retailerRealm == null) {
                            retailerRealm = realm.createObject(RetailerRealm.class);
                            retailerRealm.setTsyncId(registrationInfoRealm.getTsyncId());
                        }
                        if (Validator.blankCheck(registrationInfoRealm.getFullName())) {
                            retailerRealm.setName(registrationInfoRealm.getFullName());
                        }
                        // A missing phone gets an empty PhoneRealm, so the retailer always
                        // receives a phone object.
                        PhoneRealm phoneRealm = registrationInfoRealm.getPhoneRealm();
                        if (phoneRealm == null) {
                            phoneRealm = realm.createObject(PhoneRealm.class);
                            registrationInfoRealm.setPhoneRealm(phoneRealm);
                        }
                        phoneRealm.setPhone(registrationInfoRealm.getPhoneRealm().getPhone());
                        phoneRealm.setOwner(registrationInfoRealm.getPhoneRealm().getOwner());
                        retailerRealm.setPhoneRealm(phoneRealm);
                        retailerRealm.setAssignedTo(registrationInfoRealm.getAssignedTo());
                        if (registrationInfoRealm.getAddressRealm() != null) {
                            retailerRealm.setAddressRealm(registrationInfoRealm.getAddressRealm());
                        }
                        retailerRealm.setComments(registrationInfoRealm.getComments());
                        // A non-blank profile image path is copied. With no profile image at all,
                        // the literal "broken_link" is stored.
                        if(registrationInfoRealm.getProfileImage()!=null) {
                            if (Validator.blankCheck(registrationInfoRealm.getProfileImage().getFilePath())) {
                                retailerRealm.setImage(registrationInfoRealm.getProfileImage().getFilePath());
                            }
                        }else{
                            retailerRealm.setImage("broken_link");
                        }
                    }
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    // Clearing the id means the next registration does not reopen this draft.
                    tinyDB.putString("retailerTsyncId",null);
                    // Navigation is trimmed before syncing starts. Realm delivers this callback on
                    // the thread that started the transaction.
                    clearBackStack();
                    new InstantSync(mContext).startSync();
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable error) {
                    // Failures are only printed. The back stack, sync and TinyDB are left
                    // untouched.
                    error.printStackTrace();
                }
            });
        }
    }

    /**
     * Calls goBack once for each child back-stack entry above two. With 5 entries it runs for i =
     * 5, 4 and 3, three calls; with 2 or fewer entries it makes none.
     */
    public void clearBackStack() {
        int backStackEntryCount = getParent().getChildFragmentManager().getBackStackEntryCount();
        if (backStackEntryCount > 0) {
            for (int i = backStackEntryCount; i > 2; i--) {
                goBack();
            }
        }
    }


    /**
     * The null check covers updates that arrive before initView has bound the image.
     */
    protected void setLocationValidSign(){
        if(imgbtnLocationValidity!=null)
            imgbtnLocationValidity.setImageResource(R.drawable.valid);
    }

    /**
     * Attached to both text fields, but every callback is empty. Edits trigger no checks;
     * validation happens only in validateForm on submit.
     */
    TextWatcher textWatcher=new TextWatcher(){
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }
        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Reached only from onLocationUpdate. At level 1 submit stays disabled, and at 2 or more it is
     * enabled.
     */
    private void nextButtonSet(){
        if(validationLevel>=2){
            btnSubmit.setEnabled(true);
        }else btnSubmit.setEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Location updates are requested again on every resume.
        if(locationFinder!=null){
            locationFinder.callLocationUpdate(Utilities.DESIRED_ACCURACY);
        }
        // Each resume after a fix adds one more level. For example, first fix 1, then after a
        // pause and resume 2. The button state changes only on the next onLocationUpdate.
        if(locationFound){
            setLocationValidSign();
            validationLevel++;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops location delivery and closes only the main-thread Realm. The async transaction
        // manages its own instance.
        if (locationFinder != null)
            locationFinder.unregisterReceiver();
        if(realm!=null)
            realm.close();
    }

    @Override
    public void awake() {
        setTitle(getResources().getString(R.string.registration_basic_info_toolbar));
    }

    @Override
    public void hide() {

    }

    @Override
    public void onBackPressed() {
        // Keeps the draft id so the step reopens this draft when revisited.
        tinyDB.putString("retailerTsyncId",transactionTsyncId);
    }

    @Override
    public void reload() {

    }

    /**
     * Walks the view tree recursively. Any blank EditText sets isValid to false, but only the
     * address and comments fields get an error and a label added to errorMessage.
     */
    public void validateForm(ViewGroup vg) {
        int count = vg.getChildCount();

        for (int i = 0; i < count; i++) {
            View v = vg.getChildAt(i);

            if (v instanceof EditText) {
                if (!Validator.blankCheck(((EditText) v).getText().toString())) {
                    isValid = false;

                    if (etAddress.getId() == v.getId()) {
                        // The colon is replaced only in the inline error. errorMessage keeps the
                        // raw label for DataFormatter to format.
                        etAddress.setError(getString(R.string.requird_txt) + getString(R.string.address_text).replace(":"," "));
                        errorMessage = errorMessage + getString(R.string.address_text);
                    }

                    if (etComments.getId() == v.getId()) {
                        etComments.setError(getString(R.string.requird_txt) + getString(R.string.commnets_text).replace(":"," "));
                        errorMessage = errorMessage + getString(R.string.commnets_text);
                    }
                }
            }
            if (v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0)
                validateForm((ViewGroup) v);
        }
        return;
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == btnSubmit.getId()){
            // Reset before each pass, so a failure from an earlier tap doesn't block a corrected
            // form.
            isValid = true;
            errorMessage = "";

            validateForm(viewGroup);
            if (!isValid) {
                alertDialog.showSimpleAlert(getString(R.string.alert_title), getString(R.string.requird_txt) + "\t" + DataFormatter.getFormattedErrorMessage(errorMessage), null);
            } else {
                completeTransaction();
            }
            return;
        }
        if(view.getId() == btnCancel.getId()){
            // Same as onBackPressed: the id is saved before leaving so the draft can be resumed.
            tinyDB.putString("retailerTsyncId",transactionTsyncId);
            goBack();
            return;
        }
    }

    @Override
    public void onLocationUpdate(LocationInfo locationInfo) {
        // Every fix replaces locationInfo, so the save uses the latest one.
        this.locationInfo=locationInfo;
        setLocationValidSign();
        // Only the first fix raises validationLevel. Later fixes refresh the location without
        // advancing it.
        if(!locationFound){
            validationLevel++;
        }
        locationFound=true;
        nextButtonSet();
    }
}
