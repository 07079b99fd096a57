/*
 * Shows one product's catalogue details next to the client's stock of it. It lets the user mark
 * the product as a favourite or clear that mark, and it records a damage report that lowers the
 * stock. newInstance puts the product id and stock into the argument bundle, and onCreate reads
 * them back. onResume and awake fill the views from the local Realm store. Tapping the quantity
 * field opens a dialog whose value becomes updatedProductStock and enables the damage button;
 * pressing that button writes the damage record and the new stock in one asynchronous transaction,
 * then leaves the screen and starts a sync.
 */
package com.dalrovex.foodex.feature_modules.inventory_list.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidhive.info.materialdesign.utility.FragmentNested;

import com.dalrovex.base.utility.ToastMsg;
import com.dalrovex.base.utility.Validator;
import com.dalrovex.foodex.R;
import com.dalrovex.foodex.feature_modules.before_delivery.realm_db.ProductsRealm;
import com.dalrovex.foodex.feature_modules.inventory_list.adapter.InventoryListItem;
import com.dalrovex.foodex.feature_modules.inventory_list.realm_db.DamagedProductRealm;
import com.dalrovex.foodex.feature_modules.inventory_list.realm_db.InventoryProductRealm;
import com.dalrovex.foodex.popup.PopAlertDialog;
import com.dalrovex.foodex.popup.QuantityDialog;
import com.dalrovex.foodex.realm_db.RealmUtility;
import com.dalrovex.foodex.sync.InstantSync;
import com.dalrovex.foodex.utility.UniqueIDGenerator;
import com.dalrovex.foodex.utility.views.ImageUtility;

import io.realm.Realm;

public class ClientInventoryDetails extends FragmentNested implements View.OnClickListener {

    Context mContext;
    View mView;
    Realm realm;

    PopAlertDialog alertDialog;

    ImageView ivProduct;
    ImageButton ibFavorite;
    ImageButton ibActiveFavorite;
    TextView tvProductName;
    TextView tvProductDescription;
    TextView tvProductDpPrice;
    EditText etProductQuantity;
    Button btnDamage;

    /**
     * Key of the product row, matched against ProductsRealm "id" and InventoryProductRealm
     * "product"; it stays 0 when the fragment has no arguments.
     */
    long individualProductId;
    /**
     * Stock at the moment the screen was opened, as carried by the list item rather than re-read
     * from the store; the damaged quantity is measured from it.
     */
    long individualProductStock;
    /**
     * Zero until the quantity dialog's OK sets it; since only onClickOk enables the damage button,
     * every damage write uses a value the user entered.
     */
    long updatedProductStock;

    /**
     * Copies just the product id and stock from the list item into the argument bundle, so these
     * two values survive fragment recreation; the keys must match those read in onCreate.
     */
    public static ClientInventoryDetails newInstance(InventoryListItem inventoryListItem) {

        Bundle args = new Bundle();
        ClientInventoryDetails fragment = new ClientInventoryDetails();
        args.putLong("productId", inventoryListItem.getProductId());
        args.putLong("stock", inventoryListItem.getStock());
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            individualProductId = getArguments().getLong("productId");
            individualProductStock = getArguments().getLong("stock");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_inventory_details, container, false);
        mContext = getActivity();

        // Opened here and closed in onDestroyView; the dialog helper is bound to the activity's
        // fragment manager and serves the quantity prompt in onClick.
        realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
        alertDialog = PopAlertDialog.createAlert(getActivity().getSupportFragmentManager());

        setTitle(getString(R.string.inventory_title));

        initView();

        return mView;
    }

    private void initView() {

        tvProductName = (TextView) bindView(R.id.tv_product_name);
        tvProductDescription = (TextView) bindView(R.id.tv_product_description);
        tvProductDpPrice = (TextView) bindView(R.id.tv_product_dp_price);
        ivProduct = (ImageView) bindView(R.id.iv_product);

        ibFavorite = (ImageButton) bindView(R.id.ib_favorite);
        ibFavorite.setOnClickListener(this);

        ibActiveFavorite = (ImageButton) bindView(R.id.ib_active_favorite);
        ibActiveFavorite.setOnClickListener(this);

        btnDamage = (Button) bindView(R.id.btn_damage);
        // Starts disabled and grey, so a damage report cannot be sent before a new quantity has
        // been picked in the dialog.
        btnDamage.setEnabled(false);
        btnDamage.setBackgroundColor(Color.GRAY);
        btnDamage.setOnClickListener(this);

        etProductQuantity = (EditText) bindView(R.id.et_product_quantity);
        // Clicks on the quantity field are routed to onClick, which opens the quantity dialog
        // prefilled with the opening stock.
        etProductQuantity.setOnClickListener(this);
    }

    private View bindView(int identifier) {
        return mView.findViewById(identifier);
    }

    private void enableDamageButton() {
        btnDamage.setEnabled(true);
        btnDamage.setBackgroundColor(Color.RED);
    }

    /**
     * Runs from both onResume and awake, so the views are refreshed whenever the screen comes
     * back; if no product row has the id, every view keeps its layout default.
     */
    private void initProductDetails() {

        if (realm == null || realm.isClosed()) {
            realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
        }

        ProductsRealm productsRealm = realm.where(ProductsRealm.class).equalTo("id", individualProductId).findFirst();
        if (productsRealm != null) {

            // The image address is a fixed host followed by the icon's relative path.
            final String imgUrl = "https://catalog.example" + productsRealm.getIcon().getRelative_url();
            if (Validator.blankCheck(imgUrl)) {
                ImageUtility.loadProduct(mContext, imgUrl, ivProduct, R.drawable.ic_launcher);
            }

            // Each text view is filled only when Validator.blankCheck accepts the value; otherwise
            // the view keeps what it showed before.
            if (Validator.blankCheck(productsRealm.getName())) {
                tvProductName.setText(productsRealm.getName());
            }

            if (Validator.blankCheck(productsRealm.getDescription())) {
                tvProductDescription.setText(productsRealm.getDescription());
            }

            if (Validator.blankCheck(productsRealm.getPrice_dp())) {
                // Drops ".0" and adds the currency suffix, so a stored "120.0" is shown as "120
                // Tk".
                tvProductDpPrice.setText(productsRealm.getPrice_dp().replace(".0", "") + " Tk");
            }

            // Shows the stock passed in the arguments, not the stock held in the inventory row.
            etProductQuantity.setText(String.valueOf(individualProductStock));

            boolean isFavorite = productsRealm.isFavourite();

            // Only the button that matches the stored state is made visible here; the other keeps
            // whatever visibility the layout or an earlier click gave it.
            if (isFavorite) {
                ibActiveFavorite.setVisibility(View.VISIBLE);
            } else {
                ibFavorite.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The write runs on a Realm background thread through the Realm handed to execute, not through
     * the fragment's field. An exception caught inside execute lets it return normally, so Realm
     * commits whatever was written before the failure and then calls onSuccess.
     */
    private void postDamageProductData() {

        if (realm == null || realm.isClosed()) {
            realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
        }

        realm.executeTransactionAsync(
                new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        try {

                            InventoryProductRealm inventoryProductRealm = realm.where(InventoryProductRealm.class)
                                    .equalTo("product", individualProductId).findFirst();

                            if (inventoryProductRealm != null) {
                                // The new record's key comes from UniqueIDGenerator; client and
                                // product are copied from the inventory row.
                                DamagedProductRealm damagedProductRealm = realm.createObject(DamagedProductRealm.class, UniqueIDGenerator.getInstance(mContext).getUniqueId());
                                damagedProductRealm.setClient(inventoryProductRealm.getAssigned_to());
                                damagedProductRealm.setProduct(inventoryProductRealm.getProduct());
                                // Worked example: opened with stock 20, and the dialog returned
                                // 17, so 20 - 17 = 3 units are recorded as damaged.
                                damagedProductRealm.setQuantity((individualProductStock - updatedProductStock));
                                damagedProductRealm.setComplete(true);
                                // Marked complete and not yet synced, so the sync started in
                                // onSuccess has a pending record to pick up.
                                damagedProductRealm.setSync(false);

                                // The stock update shares the transaction with the damage record,
                                // so both are committed together.
                                inventoryProductRealm.setStock(updatedProductStock);

                            } else {
                                ToastMsg.Toast(getActivity(), R.string.product_quantity_update_message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Realm.Transaction.OnSuccess() {
                    @Override
                    public void onSuccess() {
                        // Runs after the commit: confirms, leaves this screen, then starts an
                        // immediate sync of the new data.
                        ToastMsg.Toast(getActivity(), R.string.product_damage_report_message);
                        goBack();
                        InstantSync instantSync = new InstantSync(mContext);
                        instantSync.startSync();
                    }
                }, new Realm.Transaction.OnError() {
                    @Override
                    public void onError(Throwable error) {
                        // On failure nothing is committed and the screen stays open with the
                        // damage button still enabled.
                        error.printStackTrace();
                    }
                });
    }

    /**
     * Writes synchronously on the calling thread, then leaves the screen and shows a message for
     * the new state. If the product row is missing nothing is written and the screen stays, though
     * onClick has already swapped the buttons.
     */
    private void setFavoriteProduct(boolean isFavorite) {

        if (realm == null || realm.isClosed()) {
            realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
        }

        ProductsRealm productsRealm = realm.where(ProductsRealm.class).equalTo("id", individualProductId).findFirst();
        if (productsRealm != null) {
            realm.beginTransaction();
            productsRealm.setFavourite(isFavorite);
            realm.commitTransaction();

            goBack();

            if (isFavorite) {
                ToastMsg.Toast(getActivity(), R.string.product_favorite_add_message);
            } else {
                ToastMsg.Toast(getActivity(), R.string.product_favorite_remove_message);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initProductDetails();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Opened in onCreateView; the methods that use it later reopen it if closed.
        realm.close();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Refreshes the title and the product details, as onResume does.
     */
    @Override
    public void awake() {
        setTitle(getString(R.string.inventory_title));
        initProductDetails();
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
     * Dispatches on the clicked view's id among the quantity field, the two favourite buttons and
     * the damage button.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == etProductQuantity.getId()) {
            alertDialog.showQuantityDialog(getString(R.string.product_quantity_title), getString(R.string.product_quantity_message),
                    String.valueOf(individualProductStock), getString(R.string.product_quantity_damage_message), new QuantityDialog.QuantityDialogListener() {
                        @Override
                        public void onClickOk(String value) {
                            etProductQuantity.setText(value);
                            // The dialog value must be a whole number, because Long.parseLong
                            // throws otherwise.
                            updatedProductStock = Long.parseLong(value);
                            enableDamageButton();
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
        } else if (view.getId() == ibFavorite.getId()) {
            // The visibility check ignores clicks on a hidden button; the buttons are swapped
            // before the store is written.
            if (ibFavorite.getVisibility() == View.VISIBLE) {
                ibFavorite.setVisibility(View.GONE);
                ibActiveFavorite.setVisibility(View.VISIBLE);

                setFavoriteProduct(true);
            }
        } else if (view.getId() == ibActiveFavorite.getId()) {
            if (ibActiveFavorite.getVisibility() == View.VISIBLE) {
                ibFavorite.setVisibility(View.VISIBLE);
                ibActiveFavorite.setVisibility(View.GONE);

                setFavoriteProduct(false);
            }
        } else if (view.getId() == btnDamage.getId()) {
            postDamageProductData();
        }
    }
}
