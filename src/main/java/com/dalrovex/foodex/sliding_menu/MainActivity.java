/*
 * Runs the main navigation drawer screen. onCreate applies the language setting, builds eleven
 * drawer items from a string array and removes restored fragments other than the drawer. It then
 * decides whether an initial sync must run, and LoadFrags adds every item as a hidden fragment and
 * shows the first. The initial sync is a chain of APIClientResponse callbacks: the status call's
 * success starts the download sync manager, its progress messages drive the dialog, and any other
 * success message stores the sync flags, starts the background service and reloads the items.
 * Photo picking hands a file path, from the gallery result or from the static camera fields read
 * in onResume, to the IPhotoPicker set by setPicker.
 */
package com.dalrovex.foodex.sliding_menu;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import androidhive.info.materialdesign.activity.FragmentDrawer;
import androidhive.info.materialdesign.model.NavDrawerItem;
import androidhive.info.materialdesign.utility.FragmentParent;

import com.dalrovex.base.activity.ActivityCameraPreview;
import com.dalrovex.base.activity.LoginActivity;
import com.dalrovex.base.camera.IPhotoPicker;
import com.dalrovex.base.retrofit.APIClientResponse;
import com.dalrovex.base.utility.ConnectionDetector;
import com.dalrovex.base.utility.FileIO;
import com.dalrovex.base.utility.Print;
import com.dalrovex.base.utility.ToastMsg;
import com.dalrovex.foodex.R;
import com.dalrovex.foodex.popup.PopAlertDialog;
import com.dalrovex.foodex.retrofit_api.status.UpdateStatusApiCallHandler;
import com.dalrovex.foodex.sync.ApiDownloadSyncManager;
import com.dalrovex.foodex.sync.SyncService;
import com.dalrovex.foodex.utility.NotificationManager;
import com.dalrovex.foodex.utility.TinyDB;
import com.dalrovex.foodex.utility.Utilities;
import com.dalrovex.foodex.utility.language.LanguageChangeTool;
import com.zenrador.smartlocationlibrary.LocationLibrary;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class MainActivity extends AppCompatActivity implements APIClientResponse {

    //region variables
    private final int SELECT_PHOTO = 76;
    private final int CAPTURE_IMAGE = 85;
    private Toolbar mToolbar;
    private FragmentDrawer drawerFragment;
    private String[] navMenuItems;
    private ArrayList<NavDrawerItem> drawerItems;
    ProgressDialog _progressDialog;
    /**
     * Static, so it can be set from outside this instance. pickFromCamera sets it to null before
     * opening the camera preview, and onResume treats a null value as a failed capture.
     */
    public static String cameraFilePath = "";
    /**
     * Static flag read and cleared in onResume. When it is true, the camera path is delivered to
     * the picker once.
     */
    public static boolean onCameraReturn = false;
    PopAlertDialog alertDialog;
    TinyDB tinyDB;
    /**
     * Holds the gallery path of the last pick that passed the size and decode checks.
     */
    private String filePath = null;
    /**
     * Must be set through setPicker before any path is delivered, because setImageUriToPicker
     * calls it directly.
     */
    private IPhotoPicker image_picker;
    //endregion

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Runs before setContentView. Any exception is only printed, and startup continues.
            LanguageChangeTool.checkLanguageConfiguration(getBaseContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.menu_layout_new);
        LocationLibrary.forceLocationUpdate(MainActivity.this, 10, true);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        drawerItems = new ArrayList<NavDrawerItem>();
        tinyDB = new TinyDB(this);

        // setDrawerItemsByRoles reads indexes 0 to 10, so this array needs at least eleven
        // entries.
        navMenuItems = getResources().getStringArray(R.array.nav_drawer_items);
        drawerItems.clear();
        setDrawerItemsByRoles();
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Release hanging fragments
        List<Fragment> oldFragmentList = getSupportFragmentManager().getFragments();
        // Removes every restored fragment except the drawer, so LoadFrags can add fresh item
        // instances after the activity is recreated without leaving duplicates in the container.
        // Null entries in the list are skipped.
        for (Fragment fragment : oldFragmentList) {
            if (fragment != null) {
                if (!FragmentDrawer.class.isInstance(fragment)) {
                    getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                }
            }

        }
        // The drawer fragment comes from the layout. It receives the item list before setUp links
        // it to the DrawerLayout and toolbar.
        drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.initAdapter(drawerItems, R.drawable.selector_list_row);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), mToolbar);
        //for first time in the application run an initial sync
        if (!firstLoginTermination()) {
            // FIRST_SYNC is still false, so no initial sync has completed on this device.
            initialSync();
        }
        //after initial sync, check if username is same as previous one.
        //If user name is different run an initial sync again
        else {
            // A sync runs again only when a previous user is stored and differs from the current
            // one. For example, a stored "a" with a current "b" syncs, while an empty stored value
            // only sets RUN_SYNCING.
            if( (tinyDB.getLastLoggedUser("last_login_user").length() > 0) &&
                    !tinyDB.getLastLoggedUser("last_login_user").equals(tinyDB.getUserName("postfix"))){
                initialSync();
            }
            else{
                tinyDB.putBoolean(Utilities.RUN_SYNCING, true);
            }
        }

        // Written after the comparison above, so the next launch compares against this user.
        tinyDB.putLastLoggedUser("last_login_user", tinyDB.getUserName("postfix"));
        setUpNotification();
        // load frags
        new LoadFrags().execute(navMenuItems);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Consumes the help item here; the actual help actions are handled by onClickHelp.
        if (item.getItemId() == R.id.action_help) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void invalidateOptionsMenu() {
        super.invalidateOptionsMenu();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public void onBackPressed() {
        // Delegates to the current parent fragment and does not call super, so the default back
        // behaviour never finishes the activity.
        Print.e(this, "On back press");

        ((FragmentParent) NavDrawerItem.parentFragment).onBackEvent();
    }


    @Override
    protected void onResume() {

        super.onResume();
        // The flag is cleared first, so the same camera result is delivered only once.
        if (onCameraReturn) {
            onCameraReturn = false;
            if (cameraFilePath != null) {
                setImageUriToPicker(cameraFilePath);
            } else {
                ToastMsg.Toast(this, getString(R.string.try_again));
            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // Only gallery results are handled; every other request code is ignored.
        switch (requestCode) {
            case SELECT_PHOTO:
                if (resultCode == RESULT_OK) {
                    Uri selectedImageURI = imageReturnedIntent.getData();
                    String pickedPath = filePathFromUri(selectedImageURI);
                    if (pickedPath == null) {
                        ToastMsg.Toast(this, getString(R.string.try_again));
                        break;
                    }
                    File imageFile = new File(pickedPath);
                    // A missing or unreadable file reports a length of 0, which leads to the
                    // "Corrupted Image" branch.
                    long check = imageFile.length();
                    Print.e(this, check);

                    if (check > 0) {
                        // Accepts files under 55 KB after integer division. For example, 56,000
                        // bytes gives 54 and passes, while 56,320 bytes gives exactly 55 and is
                        // rejected.
                        if ((check / 1024) < 55) {
                            // Queries the same URI again, giving the same path as pickedPath.
                            filePath = filePathFromUri(imageReturnedIntent.getData());

                            Bitmap preBitmap = BitmapFactory.decodeFile(filePath);
                            // A file that is not an image decodes to null.
                            if (preBitmap == null) {
                                ToastMsg.Toast(this, "Corrupted Image");
                                break;
                            }

                            /*************************  resizing image ****************************************** */
                            int preHeight = 250;
                            // Scales both axes by the same factor so the height becomes 250 and
                            // the aspect ratio is kept. A 1000x500 image gives 0.5 and becomes
                            // 500x250; a 100-pixel-tall image gives 2.5 and is enlarged.
                            float preScaleAmountY = (float) preHeight / preBitmap.getHeight();
                            Matrix matrix = new Matrix();
                            matrix.preScale(preScaleAmountY, preScaleAmountY);
                            Bitmap scaledBitmap = android.graphics.Bitmap.createBitmap(preBitmap, 0, 0, preBitmap.getWidth(), preBitmap.getHeight(), matrix, true);
                            /*************************  resizing image (off) ****************************************** */

                            String fName = System.currentTimeMillis() + ".JPEG";
                            // The file name comes from the current time in milliseconds. The
                            // returned path, not the original, is what reaches the picker.
                            String path = FileIO.writeBitmap(fName, scaledBitmap);


                            // Both bitmaps are released only after the scaled copy has been
                            // written to disk.
                            if (preBitmap != null) {
                                preBitmap.recycle();
                            }
                            if (scaledBitmap != null) {
                                scaledBitmap.recycle();
                            }
                            System.gc();

                            setImageUriToPicker(path);

                        } else {
                            ToastMsg.Toast(this, "Image size too large");
                        }
                    } else {
                        ToastMsg.Toast(this, "Corrupted Image");

                    }
                }
                break;
            default:
                break;
        }
    }

    public void pickFromCamera() {
        System.gc();
        // Clears any earlier path so a stale capture cannot be reused. The preview is started
        // without a result code, so its outcome arrives through the static fields checked in
        // onResume.
        cameraFilePath = null;

        Intent intent = new Intent(this, ActivityCameraPreview.class);
        startActivity(intent);
    }

    public void setPicker(IPhotoPicker image_picker) {
        this.image_picker = image_picker;
    }

    public void setImageUriToPicker(String filePath) {
        image_picker.setImageUri(filePath);
    }

    /**
     * Reads the DATA column of the first row; null when the provider gives no cursor, no row or no
     * such column. The cursor is closed in finally, even when the lookup throws.
     */
    private String filePathFromUri(Uri uri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = getContentResolver().query(uri, proj, null, null, null);
            if (cursor == null) {
                return null;
            }
            int column_index = cursor
                    .getColumnIndex(MediaStore.Images.Media.DATA);
            return column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    //region set Drawer fragment
    private void navigationDrawerInit() {
    }

    /**
     * The order here fixes the indexes other code relies on: 0 is the default fragment, and 0, 2,
     * 3 and 6 receive notification counts. The second argument is true for exactly those four
     * items.
     */
    private void setDrawerItemsByRoles() {

        int DrawerItemTextColorMenu = getResources().getColor(R.color.sliding_menu_text_color);
        int DrawerItemTextColorCounter = getResources().getColor(R.color.LightGray);
        int DrawerItemTextSize = 18;
        drawerItems.add(new News(MainActivity.this, true, navMenuItems[0], R.drawable.news, DrawerItemTextSize, DrawerItemTextColorMenu));
        drawerItems.add(new NewCustomers(MainActivity.this, false, navMenuItems[1], R.drawable.new_orders, DrawerItemTextSize, DrawerItemTextColorMenu));
        drawerItems.add(new BeforeDelivery(MainActivity.this, true, navMenuItems[2], R.drawable.before_delivery, DrawerItemTextSize, DrawerItemTextColorMenu));
        drawerItems.add(new AfterDelivery(MainActivity.this, true, navMenuItems[3], R.drawable.after_delivery, DrawerItemTextSize, DrawerItemTextColorMenu));
        drawerItems.add(new TransactionHistory(MainActivity.this, false, navMenuItems[4], R.drawable.view_sales_transactions, DrawerItemTextSize, DrawerItemTextColorMenu));
        drawerItems.add(new Inventory(MainActivity.this, false, navMenuItems[5], R.drawable.inventory_and_damage, DrawerItemTextSize, DrawerItemTextColorMenu));
        drawerItems.add(new ViewIncomingProduct(MainActivity.this, true, navMenuItems[6], R.drawable.view_incoming_product, DrawerItemTextSize, DrawerItemTextColorMenu));
        drawerItems.add(new Targets(MainActivity.this, false, navMenuItems[7], R.drawable.targets, DrawerItemTextSize, DrawerItemTextColorMenu));
        drawerItems.add(new Sync(MainActivity.this, false, navMenuItems[8], R.drawable.sync, DrawerItemTextSize, DrawerItemTextColorMenu));
        drawerItems.add(new LanguageChange(MainActivity.this, false, navMenuItems[9], R.drawable.language_change, DrawerItemTextSize, DrawerItemTextColorMenu));
        drawerItems.add(new Logout(MainActivity.this, false, navMenuItems[10], R.drawable.logout, DrawerItemTextSize, DrawerItemTextColorMenu));

    }

    private void setUpDrawerFragment() {

    }

    /**
     * Requests a refresh for the four keys that updateNotificationCount maps to drawer items.
     */
    private void setUpNotification() {
        NotificationManager.updateNotificationMenu(this, "NS");
        NotificationManager.updateNotificationMenu(this, "BD");
        NotificationManager.updateNotificationMenu(this, "AD");
        NotificationManager.updateNotificationMenu(this, "VIP");
    }

    private void reloadFragments() {
        // Reloads the items from last to first, so the default item at index 0 reloads last.
        for(int i = drawerItems.size( ) - 1 ;  i >= 0 ; i--) {
            drawerItems.get(i).reload();
        }
    }

    //endregion
    private class LoadFrags extends AsyncTask<String, Integer, String> {

        public LoadFrags() {
        }

        @Override
        protected String doInBackground(String... params) {
            // Each item is added to container_body under its class name and hidden in its own
            // transaction. Then the first item becomes the parent fragment and is shown.
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Instantiate all fragments
            for (NavDrawerItem e : drawerItems) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container_body, e, e.getClass().getName());
                fragmentTransaction.hide(e);
                fragmentTransaction.commit();
            }

            // Show default fragment and set the parent fragment as news fragment
            NavDrawerItem.parentFragment = drawerItems.get(0);
            fragmentManager.beginTransaction().show(drawerItems.get(0)).commit();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs after the fragments are committed. It titles and wakes the parent fragment set
            // in doInBackground, then opens the drawer.
            super.onPostExecute(result);
            ((FragmentParent) NavDrawerItem.parentFragment).setTitle(drawerItems.get(0).getTitle());
            ((FragmentParent) NavDrawerItem.parentFragment).awake();
            //after loading all fragment finally open drawer
            drawerFragment.openDrawer();
        }
    }

    private boolean firstLoginTermination() {
        // Becomes true in this class only through setUpAfterInitialSync.
        return tinyDB.getBoolean(Utilities.FIRST_SYNC);
    }

    //region initial sync logic
    public void initialSync() {
        // Replaces any dialog left from an earlier attempt. The new one is a non-cancelable
        // horizontal bar from 0 to 100.
        if (_progressDialog != null) {
            _progressDialog.dismiss();
            _progressDialog = null;
        }
        _progressDialog = new ProgressDialog(this);
        _progressDialog.setMessage(getString(R.string.syncing_message));
        _progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        _progressDialog.setProgress(0);
        _progressDialog.setMax(100);
        _progressDialog.setCancelable(false);
        _progressDialog.show();

        // Without a network, the dialog closes and no callback follows, so the sync flags stay as
        // they were.
        if (ConnectionDetector.isNetworkPresent(this)) {
            UpdateStatusApiCallHandler.getInstance().callAPI(this, this, null);
        } else {
            _progressDialog.dismiss();
            ToastMsg.Toast(this, getString(R.string.tst_connection_lost));
        }
    }

    @Override
    public void failureOnApiCall(String msg, Object sender) {
        // On an API failure, checkInitialLogin decides between returning to login and staying on
        // this screen.
        if (_progressDialog != null && _progressDialog.isShowing()) {
            _progressDialog.dismiss();
        }
        checkInitialLogin();
    }

    @Override
    public void failureOnNetworkConnection(String msg, Object sender) {
        // Network failures take the same path as API failures.
        failureOnApiCall(msg, sender);
    }

    @Override
    public void successOnApiCall(String msg, Object sender) {
        // Dispatches on sender and message. A success from the status handler starts the download
        // sync, and the two sync-manager messages are compared as literal strings.
        if (sender instanceof UpdateStatusApiCallHandler) {
            ApiDownloadSyncManager.getInstance().callAPI(MainActivity.this, this, null);
        } else if (msg.equals("ApiSyncManager.API_DOWNLOAD_SYNC_NOTCOMPLETED")) {
            final ApiDownloadSyncManager apiSyncManager = ApiDownloadSyncManager.getInstance();
            if ((_progressDialog != null)) {
                // The dialog update is posted to the UI thread so it can change the dialog's
                // views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Print.e(MainActivity.this, "COMPLETED : " + apiSyncManager.getCompletedAPICalls() + " " + apiSyncManager.getTotalAPICalls());
                        _progressDialog.setMessage(getString(R.string.downloading_title) + apiSyncManager.getAPITitle());
                        // The float multiplication avoids integer truncation. For example, 3 of 12
                        // completed calls gives 3 * 100 / 12 = 25.
                        _progressDialog.setProgress((int) (apiSyncManager.getCompletedAPICalls() * 100.0F / apiSyncManager.getTotalAPICalls()));
                    }
                });
            }
        }
        else if (msg.equals("ApiSyncManager.API_DOWNLOAD_SYNC_FAILED")) {
            if (_progressDialog != null && _progressDialog.isShowing())
                _progressDialog.dismiss();
            // After an earlier sync the screen stays, with a failure message and the flags unchanged.
            if (checkInitialLogin()) {
                ToastMsg.Toast(this, getString(R.string.sync_failed_alert));
            }
        } else {
            // Any other success message, from any sender, is treated as the end of the initial
            // sync.
            setUpAfterInitialSync();
        }
    }

    private void setUpAfterInitialSync() {
        if (_progressDialog != null && _progressDialog.isShowing()) {
            _progressDialog.dismiss();
        }
        ToastMsg.Toast(MainActivity.this, getString(R.string.sync_success_message));
        // Marks the first sync as done, enables background syncing and records the current user.
        // This is the user that onCreate compares against on the next launch.
        tinyDB.putBoolean(Utilities.FIRST_SYNC, true);
        tinyDB.putBoolean(Utilities.RUN_SYNCING, true);
        tinyDB.putLastLoggedUser("last_login_user", tinyDB.getUserName("postfix"));
        startBgService();
        reloadFragments();
        updateNotificationStatus();
    }

    private void updateNotificationStatus() {
        NotificationManager.updateNotificationMenu(MainActivity.this, "NS");
        NotificationManager.updateNotificationMenu(MainActivity.this, "BD");
        NotificationManager.updateNotificationMenu(MainActivity.this, "AD");
        NotificationManager.updateNotificationMenu(MainActivity.this, "VIP");
    }

    private void startBgService() {
        // The background service is started only while a network is present.
        if (ConnectionDetector.isNetworkPresent(this)) {
            Print.d(this, "inside startBgService");
            Intent mBgService = new Intent(this, SyncService.class);
            startService(mBgService);
        }
    }

    private boolean checkInitialLogin() {
        // Returns true when a first sync has already completed. Otherwise it clears RUN_SYNCING,
        // finishes this screen, opens LoginActivity and returns false.
        if (!firstLoginTermination()) {
            if (tinyDB != null) {
                tinyDB.putBoolean(Utilities.RUN_SYNCING, false);
            }
            finish();
            startActivity(new Intent(this, LoginActivity.class));
            ToastMsg.Toast(this, "Initial Sync Failed, Please try again later.");
            return false;
        }
        return true;
    }
    //endregion


    public void updateNotificationCount(int count, String menuName) {
        // Maps each counter key to its fixed drawer index: NS to 0, BD to 2, AD to 3 and VIP to 6.
        NavDrawerItem item = null;
        if (menuName.equalsIgnoreCase("NS")) {
            item = drawerItems.get(0);
            item.setCount(count);

        } else if (menuName.equalsIgnoreCase("BD")) {
            item = drawerItems.get(2);
            item.setCount(count);
        } else if (menuName.equalsIgnoreCase("AD")) {
            item = drawerItems.get(3);
            item.setCount(count);
        } else if (menuName.equalsIgnoreCase("VIP")) {
            item = drawerItems.get(6);
            item.setCount(count);
        }

        // A zero count uses the theme color; any other count is shown in red.
        if (count == 0) {
            item.setTextColorCounter(Utilities.getColor(this, R.color.app_theme_color));
        } else {
            item.setTextColorCounter(Color.RED);
        }
        if (menuName.equalsIgnoreCase("NS")) {
            // With eleven items these offsets give positions 0, 2, 3 and 6, matching the indexes
            // chosen above.
            drawerFragment.updateMenuItem(item, drawerItems.size() - 11);
        } else if (menuName.equalsIgnoreCase("BD")) {
            drawerFragment.updateMenuItem(item, drawerItems.size() - 9);
        } else if (menuName.equalsIgnoreCase("AD")) {
            drawerFragment.updateMenuItem(item, drawerItems.size() - 8);
        } else if (menuName.equalsIgnoreCase("VIP")) {
            drawerFragment.updateMenuItem(item, drawerItems.size() - 5);
        }
    }


    /**
     * Dials a fixed number for each of the two call items; other items do nothing.
     */
    public void onClickHelp(MenuItem item) {
        if (item.getItemId() == R.id.menu_call_hq) {
            Utilities.callPhone(this, "090000000");
        } else if (item.getItemId() == R.id.menu_call_manager) {
            Utilities.callPhone(this, "+8801700000000");
        }

    }
}
