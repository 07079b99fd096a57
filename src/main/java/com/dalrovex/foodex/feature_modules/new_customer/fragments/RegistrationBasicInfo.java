/*
 * Collects the first step of a new-retailer registration (full name, phone, phone owner and a
 * profile photo) and saves it to a Realm RegistrationInfoRealm record keyed by a tsync id. The id,
 * route and distributor come from the factory arguments, and the id falls back to the TinyDB key
 * "retailerTsyncId"; initData prefills the form from an existing record. Text edits and photo
 * picks rerun validate to enable Next. Next checks the phone format, writes asynchronously in
 * completeTransaction, and moves to RegistrationLocationInfo once the write commits. Cancel
 * deletes the record after confirmation and clears the stored id.
 */
package com.dalrovex.foodex.feature_modules.new_customer.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidhive.info.materialdesign.utility.FragmentNested;

import com.dalrovex.base.camera.IPhotoPicker;
import com.dalrovex.base.utility.Validator;
import com.dalrovex.foodex.R;
import com.dalrovex.foodex.feature_modules.new_customer.adapters.AddressListAdapter;
import com.dalrovex.foodex.feature_modules.new_customer.adapters.AddressModel;
import com.dalrovex.foodex.feature_modules.new_customer.realm_db.RegistrationInfoRealm;
import com.dalrovex.foodex.popup.CommonDialog;
import com.dalrovex.foodex.popup.PopAlertDialog;
import com.dalrovex.foodex.realm_db.RealmUtility;
import com.dalrovex.foodex.realm_db.general_tables.ImageCommentRealm;
import com.dalrovex.foodex.realm_db.general_tables.PhoneRealm;
import com.dalrovex.foodex.sliding_menu.MainActivity;
import com.dalrovex.foodex.utility.Constant;
import com.dalrovex.foodex.utility.TinyDB;
import com.dalrovex.foodex.utility.UniqueIDGenerator;
import com.dalrovex.foodex.utility.Utilities;
import com.dalrovex.foodex.utility.views.ImageUtility;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;

public class RegistrationBasicInfo extends FragmentNested implements View.OnClickListener {

    /**
     * Opened in onCreateView and closed in onDestroy; used for the prefill query and the
     * synchronous delete on the UI thread.
     */
    Realm realm;
    Context mContext;

    Button btnNext, btnCancel;
    View mView;
    ImageButton ibProfile;
    ImageView ivProfile;
    TextView tvDistributor, tvRoute;
    EditText etFullName, etPhone;
    Spinner spPhoneQwner;

    /**
     * Key of the registration record; null until set from arguments or TinyDB, and replaced by a
     * newly generated id when completeTransaction has to create the record.
     */
    String transactionTsynId;//registrationId
    /**
     * Static, so one value is shared by every instance of this fragment; "broken_link" is the
     * marker that validate reads as no photo chosen.
     */
    static String profilePath;
    ViewGroup viewGroup;
    PopAlertDialog alertDialog;
    long routeId;
    String routeName;
    String distributorName;
    TinyDB tinyDB;

    /**
     * Built by validatePhoneNumber when a number fails, and shown by onClick in the alert when
     * Next is refused.
     */
    String errorMessage = "";
    int phoneOwner;

    /**
     * Rechecks the Next button on every edit of the name and phone fields; both callbacks call
     * checkButtonStatus, so it runs twice per change.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            checkButtonStatus();
        }

        @Override
        public void afterTextChanged(Editable editable) {
            checkButtonStatus();
        }
    };

    public RegistrationBasicInfo() {
        // Required empty public constructor
    }


    /**
     * The id goes under "retailerTsyncId", the same key used in TinyDB, and the Bundle keeps all
     * four values across fragment recreation.
     */
    public static RegistrationBasicInfo newInstance(String transactionTsynId, long routeId, String routeName, String distributor) {

        Bundle args = new Bundle();
        RegistrationBasicInfo fragment = new RegistrationBasicInfo();
        args.putString("retailerTsyncId", transactionTsynId);
        args.putLong("routeId", routeId);
        args.putString("routeName", routeName);
        args.putString("distributorName", distributor);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields stay null or 0, and the id is recovered from TinyDB in
        // onCreateView.
        if (getArguments() != null) {
            transactionTsynId = getArguments().getString("retailerTsyncId");
            this.routeId = getArguments().getLong("routeId");
            this.routeName = getArguments().getString("routeName");
            this.distributorName = getArguments().getString("distributorName");
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        mView = inflater.inflate(R.layout.f_regestration_basic_info, container, false);
        setTitle(getResources().getString(R.string.registration_basic_info_toolbar));
        mContext = getActivity();
        alertDialog = PopAlertDialog.createAlert(getActivity().getSupportFragmentManager());

        // Obtain the Realm instance
        if (realm == null)
            realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));

        tinyDB = new TinyDB(mContext);

        // Falls back to the id last saved by onClick or onSuccess, so a fragment rebuilt without
        // arguments reopens the same draft.
        if (transactionTsynId == null)
            transactionTsynId = tinyDB.getString("retailerTsyncId");

        // Must follow the inflate, because bindView searches mView.
        initView();
        return mView;
    }


    private void initView() {
        btnNext = (Button) bindView(R.id.btn_next);
        btnCancel = (Button) bindView(R.id.btn_cancel);
        etPhone = (EditText) bindView(R.id.et_phone);
        etFullName = (EditText) bindView(R.id.et_full_name);
        spPhoneQwner = (Spinner) bindView(R.id.sp_PhoneOwner);
        tvDistributor = (TextView) bindView(R.id.tv_distributor);
        tvRoute = (TextView) bindView(R.id.tv_Route);
        ibProfile = (ImageButton) bindView(R.id.imgbtn_camera_profile);
        ivProfile = (ImageView) bindView(R.id.imgbtn_profile_preview);// for image preview

        btnNext.setText(R.string.btn_next);

        btnNext.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        // The host activity must be a MainActivity or the casts fail; the callback previews the
        // returned path or URL, stores it in profilePath and rechecks Next.
        ibProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Utilities.hideKeyBoard(mContext, getActivity().getCurrentFocus());

                ((MainActivity) mContext).pickFromCamera();
                ((MainActivity) mContext).setPicker(new IPhotoPicker() {
                    @Override
                    public void setImageUri(String uri) {
                        loadImage(ivProfile, uri);
                        profilePath = uri;
                        checkButtonStatus();
                    }
                });
            }
        });

        etFullName.addTextChangedListener(textWatcher);
        etPhone.addTextChangedListener(textWatcher);
        // Kept off until the checkButtonStatus call at the end of initView, which runs after
        // initData has prefilled the fields.
        btnNext.setEnabled(false);
        Utilities.showKeyBoard(mContext);

        // The spinner adapter has to exist before initData calls setSelection on it, and the final
        // check sees the prefilled values.
        loadSpinners();
        initData();
        checkButtonStatus();
    }

    private View bindView(int id) {
        return mView.findViewById(id);
    }

    private void checkButtonStatus() {
        if (!validate()) {
            btnNext.setEnabled(false);
        } else {
            btnNext.setEnabled(true);
        }
    }

    /**
     * Paths beginning with "http" load through ImageUtility with R.drawable.home as placeholder;
     * anything else is decoded as a local file. A missing file leaves the view unchanged, and
     * decode errors are only printed.
     */
    protected void loadImage(ImageView imageView, String imgPath) {

        if (imgPath.startsWith("http")) {
            ImageUtility.loadProduct(mContext, imgPath, imageView, R.drawable.home);
        } else {
            try {
                final File image_file = new File(imgPath);
                if (image_file.exists()) {
                    Bitmap image_profile = BitmapFactory.decodeFile(image_file.getAbsolutePath());
                    imageView.setImageBitmap(image_profile);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void loadSpinners() {

        RegistrationBasicInfo.this.updateSpinnerGeneric(spPhoneQwner,
                mContext.getResources().getStringArray(R.array.phone_owner_type));

    }

    /**
     * Method to populate a spinner of the form.
     *
     * @param spinner spinner to be populated
     * @param data    values inside a spinner in String array
     */
    private void updateSpinnerGeneric(Spinner spinner, String[] data) {
        // Each string becomes an AddressModel whose id is its array index, so the third entry gets
        // id 2. completeTransaction uses that id to index Constant.phoneOwnerTypes, so the
        // resource array and that constant must stay in the same order.
        ArrayList<AddressModel> models = new ArrayList<>(data.length);
        for (int i = 0; i < data.length; i++) {
            models.add(new AddressModel(i, data[i]));
        }

        AddressListAdapter adapter = new AddressListAdapter(mContext, R.layout.spinner_item_view, models);
        spinner.setAdapter(adapter);
    }

    private void initData() {

        // Reset before prefill so that a photo from an earlier draft held in the static field does
        // not pass validate.
        profilePath = "broken_link";

        // With a null id nothing is filled, not even the distributor and route labels.
        if (transactionTsynId != null) {
            RegistrationInfoRealm registrationInfoRealm = realm.where(RegistrationInfoRealm.class)
                    .equalTo("tsyncId", transactionTsynId).findFirst();

            if (registrationInfoRealm != null) {

                if (registrationInfoRealm.getProfileImage() != null
                        && Validator.blankCheck(registrationInfoRealm.getProfileImage().getFilePath())) {
                    profilePath = registrationInfoRealm.getProfileImage().getFilePath();

                    loadImage(ivProfile, profilePath);
                }

                if (Validator.blankCheck(registrationInfoRealm.getFullName())) {
                    etFullName.setText(registrationInfoRealm.getFullName());
                }

                if (registrationInfoRealm.getPhoneRealm() != null
                        && Validator.blankCheck(registrationInfoRealm.getPhoneRealm().getPhone())) {
                    etPhone.setText(registrationInfoRealm.getPhoneRealm().getPhone());
                }

                if (registrationInfoRealm.getPhoneRealm() != null) {
                    // The stored owner string is mapped back to a spinner position; an unknown
                    // value selects position 0.
                    spPhoneQwner.setSelection(getPhoneOwnerIndex(registrationInfoRealm.getPhoneRealm().getOwner()));
                }
                tvDistributor.setText(distributorName);
                tvRoute.setText(routeName);
            } else {
                tvDistributor.setText(distributorName);
                tvRoute.setText(routeName);
            }
        }
    }

    private void completeTransaction() {

        // The write runs on a background thread, so the form is read here, on the main thread.
        // Navigation happens in onSuccess, only after the write has committed.
        final String fullName = etFullName.getText().toString();
        final String phone = etPhone.getText().toString();
        // The selected item is null when the spinner has no entries, and the owner is then left
        // unchanged.
        final AddressModel nameIdModel = (AddressModel) spPhoneQwner.getSelectedItem();
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Realm passes this block its own instance on a background thread, so all reads
                // and writes here go through the parameter and not the fragment's field.
                RegistrationInfoRealm registrationInfoRealm = realm.where(RegistrationInfoRealm.class)
                        .equalTo("tsyncId", transactionTsynId).findFirst();

                if (registrationInfoRealm == null) {
                    registrationInfoRealm = realm.createObject(RegistrationInfoRealm.class);
                    // The new key is the current maximum plus one: with records up to pk 41 this
                    // one gets 42. Realm serialises write transactions, so no other write can
                    // claim the same value between the read and the set.
                    registrationInfoRealm.setPk((realm.where(RegistrationInfoRealm.class).max("pk")).longValue() + 1);

                    registrationInfoRealm.setTsyncId(UniqueIDGenerator.getInstance(mContext).getUniqueId());
                    // Written back to the field so that onSuccess can save and navigate with the
                    // new id.
                    transactionTsynId = registrationInfoRealm.getTsyncId();
                }

                if (Validator.blankCheck(profilePath)) {

                    // An existing image record is reused, so saving again does not add a second
                    // profile image.
                    ImageCommentRealm profileImage = registrationInfoRealm.getProfileImage();

                    if (profileImage == null) {
                        profileImage = realm.createObject(ImageCommentRealm.class);
                        profileImage.setPk((realm.where(ImageCommentRealm.class).max("pk")).longValue() + 1);
                        profileImage.setTsyncId(UniqueIDGenerator.getInstance(mContext).getUniqueId());
                    }
                    profileImage.setRelatedTsyncId(registrationInfoRealm.getTsyncId());

                    profileImage.setFilePath(profilePath);

                    // Remote URLs are marked complete and synced. Local files are marked unsynced,
                    // and their complete flag is left as it was.
                    if (profilePath.startsWith("http")) {
                        profileImage.setComplete(true);
                        profileImage.setSync(true);
                    } else {
                        profileImage.setSync(false);
                    }
                    registrationInfoRealm.setProfileImage(profileImage);
                }

                if (Validator.blankCheck(fullName)) {
                    registrationInfoRealm.setFullName(fullName.trim());
                }

                PhoneRealm phoneRealm = registrationInfoRealm.getPhoneRealm();
                // Created only on the first save; later saves update the same phone record.
                if (phoneRealm == null) {
                    phoneRealm = realm.createObject(PhoneRealm.class);
                }

                if (Validator.blankCheck(phone)) {
                    phoneRealm.setPhone(phone.trim());
                }

                if (nameIdModel != null)
                    phoneRealm.setOwner(Constant.phoneOwnerTypes[(int) nameIdModel.getId()]);
                registrationInfoRealm.setPhoneRealm(phoneRealm);

                // Distributor, route id and route name are overwritten on every save with the
                // values this fragment was given.
                registrationInfoRealm.setDistributorName(distributorName);
                registrationInfoRealm.setAssignedTo(routeId);
                registrationInfoRealm.setRouteName(routeName);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {

                // Realm runs this on the looper thread that started the transaction, so the
                // fragment can navigate here; the id is saved again because the write may have
                // generated a new one.
                if (transactionTsynId != null) {
                    tinyDB.putString("retailerTsyncId", transactionTsynId);

                    gotoFragment(RegistrationLocationInfo.newInstance(transactionTsynId));
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                // Failures are only printed; the user stays on this screen with no message.
                error.printStackTrace();
            }
        });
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
    }

    @Override
    public void reload() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Same fallback as in onCreateView, for an id stored while this fragment stayed alive.
        if (transactionTsynId == null)
            transactionTsynId = tinyDB.getString("retailerTsyncId");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the getInstance call in onCreateView.
        if (realm != null) {
            realm.close();
        }
    }

    private void clearTransaction(final boolean isBackPress) {

        // With a null id nothing happens, not even navigation back. Cancel asks for confirmation
        // first, while isBackPress true deletes without asking.
        if (transactionTsynId != null) {

            if (!isBackPress) {
                alertDialog.showCommonDialog(getString(R.string.alert_title), getString(R.string.cancel_registration_alert), new CommonDialog.CommonDialogListener() {
                    @Override
                    public void onClickWhite() {
                    }

                    @Override
                    public void onClickGreen() {
                        removeFromRealm();
                    }
                });
            } else {
                removeFromRealm();
            }
        }
    }

    /**
     * Deletes synchronously on this thread's Realm. Only the registration record is removed here,
     * not its linked image or phone objects. On failure the transaction is cancelled and the error
     * printed.
     */
    private void removeFromRealm() {
        RegistrationInfoRealm registrationInfoRealm = realm.where(RegistrationInfoRealm.class)
                .equalTo("tsyncId", transactionTsynId).findFirst();

        if (registrationInfoRealm != null) {
            try {
                realm.beginTransaction();
                registrationInfoRealm.deleteFromRealm();
                realm.commitTransaction();
            } catch (Exception e) {
                realm.cancelTransaction();
                e.printStackTrace();
            }
        }
        // Runs whether or not the delete worked, so the next registration starts without an id.
        tinyDB.putString("retailerTsyncId", null);
        goBack();
    }


    /**
     * Names and phones made only of spaces count as empty after trim. A photo must also have been
     * picked or loaded, since profilePath still holding "broken_link" fails the check.
     */
    private boolean validate() {
        return Validator.blankCheck(etFullName.getText().toString().trim())
                && Validator.blankCheck(etPhone.getText().toString().trim())
                && !profilePath.equals("broken_link");
    }

    private boolean validatePhoneNumber() {
        // Hyphens are stripped first, so "555-123-4567" is checked as "5551234567".
        String phoneNumber = etPhone.getText().toString().trim().replaceAll("-", "");
        boolean valid = true;
        // A blank number passes here; validate already refuses blank numbers before this runs.
        if (Validator.blankCheck(phoneNumber)) {
            valid = Utilities.validatePhone(phoneNumber);

            if (!valid) {
                errorMessage = getString(R.string.invalid_phone_error) + ":\t";
                // The digit count ignores one leading "+", so "+12345" counts 5 digits against
                // Constant.REQUIRED_PHONE_DIGT.
                if (phoneNumber.replaceFirst("\\+", "").length() < Constant.REQUIRED_PHONE_DIGT) {
                    errorMessage += getString(R.string.phone_required_digit_message);
                }
            }
        }
        return valid;
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == btnNext.getId()) {
            if (validate() && validatePhoneNumber()) {
                // Stores the current id, which may still be null for a new draft, before the
                // write; onSuccess stores the final one.
                tinyDB.putString("retailerTsyncId", transactionTsynId);
                completeTransaction();
            } else {
                alertDialog.showSimpleAlert(getString(R.string.alert_title), errorMessage, null);
            }
        } else if (view.getId() == btnCancel.getId()) {
            clearTransaction(false);
        }
    }


    protected int getPhoneOwnerIndex(String owner_type) {

        for (int i = 0; i < Constant.phoneOwnerTypes.length; i++) {

            // Linear search that returns the first matching position and 0 when nothing matches.
            if (owner_type.equals(Constant.phoneOwnerTypes[i])) return i;
        }
        return 0;
    }
}
