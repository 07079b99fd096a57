/*
 * Login screen that authenticates online and falls back to locally stored credentials. A tap on
 * the login button validates the two fields, then enableGps walks through location permission,
 * Google Play services and GPS before startLogin shows a spinner and calls login(). With a
 * network, the credentials go to PostLogin, and a timer runnable on mHandler switches to offline
 * login if no answer arrives within about 30 seconds. Without one, the typed name and password are
 * checked at once against Realm UserRealm rows. Success either way stamps the matching row and
 * opens MainActivity; currentTime, pd and the handler callbacks tie the timer and the API
 * callbacks together.
 */
package com.dalrovex.base.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrovex.base.common.CommonSettings;
import com.dalrovex.base.location.LocationFinder;
import com.dalrovex.base.location.LocationSettingsEnabler;
import com.dalrovex.base.retrofit.APIClientResponse;
import com.dalrovex.base.retrofit.api_calls.Login;
import com.dalrovex.base.retrofit.api_calls.PostLogin;
import com.dalrovex.base.retrofit.src_gen.LoginData;
import com.dalrovex.base.utility.AppPermissionUtility;
import com.dalrovex.base.utility.ConnectionDetector;
import com.dalrovex.base.utility.Print;
import com.dalrovex.base.utility.ToastMsg;
import com.dalrovex.base.utility.Validator;
import com.dalrovex.foodex.R;
import com.dalrovex.foodex.realm_db.RealmUtility;
import com.dalrovex.foodex.realm_db.general_tables.UserRealm;
import com.dalrovex.foodex.sliding_menu.MainActivity;
import com.dalrovex.foodex.utility.TinyDB;
import com.dalrovex.foodex.utility.Utilities;
import com.dalrovex.foodex.utility.language.LanguageChangeTool;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import io.realm.Realm;
import io.realm.RealmResults;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@SuppressWarnings("deprecation")
public class LoginActivity extends Activity implements APIClientResponse {

    private EditText et_user_name;
    private EditText et_password;
    TinyDB td;
    /**
     * Only used to post and cancel mRunnable; it holds the activity through a weak reference.
     */
    private final MyHandler mHandler = new MyHandler(this);
    /**
     * Spinner shown from startLogin until success or a failure message; several paths dismiss it,
     * so later code checks it for null or isShowing.
     */
    ProgressDialog pd = null;
    AlertDialog alertDialog;
    /**
     * Message the timer puts on the spinner once 10 seconds pass without an answer; login() sets
     * it for online attempts.
     */
    String progressMessage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // A failure while applying the language settings is only logged, so the screen still
            // opens.
            LanguageChangeTool.checkLanguageConfiguration(getBaseContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login_layout);
        et_user_name = (EditText) findViewById(R.id.et_user_name);
        et_password = (EditText) findViewById(R.id.et_password);
        TextView tv_version_name = (TextView) findViewById(R.id.tv_version_name);
        td = new TinyDB(this);
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            tv_version_name = (TextView) findViewById(R.id.tv_version_name);
            // Shows the app_version label, the version name and the code in brackets; for
            // versionName 1.2 and versionCode 7 the text ends in 1.2(7).
            tv_version_name.setText(String.format(Locale.getDefault(), "%s %s(%d)", getResources().getString(R.string.app_version), pInfo.versionName, pInfo.versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login goes on only when both fields pass; enableGps then decides whether it can
                // start at once or must first ask for permission or location settings.
                if (validateLoginCredential())
                    enableGps();
            }
        });
        AppPermissionUtility appPermissionUtility = new AppPermissionUtility(this);
        // Asks for the runtime permissions at start; the answer arrives in
        // onRequestPermissionsResult.
        appPermissionUtility.checkPermission();
    }

    /**
     * Fills the user name field with the most recently logged-in stored user and marks every
     * stored user as logged out.
     */
    private void setLastLoginInfo() {
        Realm realm = Realm.getInstance(RealmUtility.getDefaultConfig());
        try {
            RealmResults<UserRealm> ur = realm.where(UserRealm.class).findAll();
            if (ur.size() > 0) {
                try {
                    // All rows are flagged logged out in one transaction; on failure it is
                    // cancelled, so no partial change stays.
                    realm.beginTransaction();
                    for (int i = 0; i < ur.size(); i++) {
                        ur.get(i).setLogin_status(false);
                    }
                    realm.commitTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                    realm.cancelTransaction();
                }
                // Looks up the row whose last_login equals the largest stored value; with equal
                // timestamps the first such row is used.
                UserRealm u = realm.where(UserRealm.class).equalTo("last_login", ur.max("last_login").longValue()).findFirst();

                if (u != null) {
                    et_user_name.setText(u.getUname());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (realm != null)
                realm.close();
        }
    }

    private void startLogin() {
        // Drops any spinner left from an earlier attempt, so only one is ever shown.
        if (pd != null) {
            pd.dismiss();
            pd = null;
        }
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage(getString(R.string.wait_message));
        // Not cancelable, so the user cannot close it while the request or the timer is running.
        pd.setCancelable(false);

        if (getCurrentFocus() != null)
            Utilities.hideKeyBoard(this, getCurrentFocus());

        pd.show();
        // login() runs after the spinner is visible, so both its online and offline branches have
        // pd to update.
        login();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case AppPermissionUtility.REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {

                // Every permission starts as granted and only those in the result arrays are
                // overwritten, so a permission missing from the request counts as granted.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.CALL_PHONE, PackageManager.PERMISSION_GRANTED);
                // Fill in the results
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                // Check that all five permissions are granted
                if (perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                       ) {
                    // All Permissions Granted
                    Print.d(this, "all permissions granted");
                } else {
                    // Permission Denied
                    String denyMessage = getString(R.string.permission_msg);
                    // s holds the label of the current denied permission and count the number
                    // denied so far.
                    String s = "";
                    int count = 0;
                    for (Map.Entry<String, Integer> entry : perms.entrySet()) {
                        if (entry.getValue() == PackageManager.PERMISSION_DENIED) {
                            count++;
                            switch (entry.getKey()) {
                                case Manifest.permission.CAMERA:
                                    s = getString(R.string.camera);
                                    break;
                                case (Manifest.permission.ACCESS_FINE_LOCATION):
                                    s = getString(R.string.location);
                                    break;
                                case Manifest.permission.READ_PHONE_STATE:
                                    s = getString(R.string.phone);
                                    break;
                                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                                    s = getString(R.string.storage);
                                    break;
                                case Manifest.permission.CALL_PHONE:
                                    s = getString(R.string.call_phone);
                                    break;
                            }
                            // The first denied label is appended directly and each later one after
                            // a comma; with camera and location denied the message ends in their
                            // two labels joined by a comma, in HashMap iteration order, so that
                            // order is not fixed.
                            if(count>0) {
                                if (count == 1) {
                                    denyMessage += s;
                                } else {
                                    denyMessage += "," + s;
                                }
                            }
                        }
                    }
                    // Show permission dialog
                    showAlert(getString(R.string.permission_alert_title),
                            denyMessage,
                            new AlertDialogListener() {
                                @Override
                                public void onClickOk() {
                                    // OK requests the permissions again, which leads back here
                                    // with the new results.
                                    new AppPermissionUtility(LoginActivity.this).checkPermission();
                                    if (alertDialog != null && alertDialog.isShowing())
                                        alertDialog.dismiss();
                                }
                            });


                }
            }
            break;
            default:
                // Other request codes go to the framework.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Returning from the location-settings screen re-runs enableGps, so login starts if
            // GPS is now on, or the settings request repeats if not.
            case LocationSettingsEnabler.REQUEST_LOCATION_SETTINGS:
                enableGps();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Print.e(this, "onPause");
        // Cancels the pending timeout while the screen is paused, so the offline fallback cannot
        // fire for a hidden activity.
        currentTime = 0;
        mHandler.removeCallbacks(mRunnable);
        mHandler.removeCallbacksAndMessages(null);//remove all callbacks to prevent memory leak

    }

    /**
     * Start of the online attempt in milliseconds, or 0 when no attempt is being timed; static, so
     * all instances of this activity share it.
     */
    static long currentTime = 0;

    private final Runnable mRunnable = new Runnable() {
        public void run() {
            // Seconds since login() started. The first run comes 10 seconds in, so difference is
            // 10: the spinner shows progressMessage and a run 20 seconds later sees 30 and
            // switches to offline login. Below 10 nothing is reposted and the timer ends.
            long difference = (System.currentTimeMillis() - currentTime) / 1000;
            Print.e(this, "DIFF TIME: " + difference);
            if (difference >= 30) {
                startOfflineLogin();
            } else if (difference >= 10 && difference < 30) {
                if (progressMessage != null)
                    pd.setMessage(progressMessage);
                mHandler.postDelayed(mRunnable, 20000);

            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Play services are checked here only while location permission is still missing; once it
        // is granted, enableGps checks them when the user logs in.
        if (!AppPermissionUtility.isLocationPermitted(this)) {
            // Google Play service availability
            int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
            if (status != ConnectionResult.SUCCESS)
                showPlayserviceAlert(status);
        }
        // The last user is prefilled only once a database name is stored.
        if (Utilities.getDBName(this) != null)
            setLastLoginInfo();
    }

    @Override
    public void successOnApiCall(final String msg, final Object sender) {
        mHandler.removeCallbacks(mRunnable);
        mHandler.removeCallbacksAndMessages(null);
        currentTime = 0;
        // sender is the reply's LoginData and msg the token.
        LoginData loginData = (LoginData) sender;
        Print.e(this, "successOnApiCall");

        // A name and password with no matching stored hash are saved as new data, which also
        // covers a password changed on the server; a known pair only refreshes the stored user
        // name.
        if (!checkUserExist()) {
            saveUserInfo(loginData);
        } else {
            if (td != null)
                td.putUserName("postfix", et_user_name.getText().toString().trim());
        }

        if (td != null)
            td.putString("login_token", "Token " + msg);

        Realm realm = Realm.getInstance(RealmUtility.getDefaultConfig());
        try {
            // findUser relies on the row saved just above, so saving must come before this update
            // of last_login and login status.
            UserRealm userRealm = findUser(realm);
            if (userRealm != null) {
                Print.e("LOG update", "Updated time");
                try {
                    realm.beginTransaction();
                    userRealm.setLast_login(System.currentTimeMillis());
                    userRealm.setLogin_status(true);
                    realm.commitTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                    realm.cancelTransaction();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (realm != null)
                realm.close();
        }

        successfullyLoggedIn();
    }

    @Override
    public void failureOnApiCall(final String msg, final Object sender) {
        // Like the network-failure callback, this stops the timer before trying the offline
        // fallback, so the fallback cannot run twice.
        mHandler.removeCallbacks(mRunnable);
        mHandler.removeCallbacksAndMessages(null);
        currentTime = 0;
        failedToLoggedIn(msg);
    }

    /**
     * Checks the user name first and the password only when the name passes, so at most one toast
     * appears.
     */
    private boolean validateLoginCredential() {
        boolean valid = false;
        String user_name = et_user_name.getText().toString();

        if (!Validator.blankCheck(user_name)) {
            ToastMsg.Toast(this, R.string.tst_user_name_blank);
        } else {
            String pass = et_password.getText().toString();
            if (!Validator.blankCheck(pass)) {
                ToastMsg.Toast(this, R.string.tst_pass_blank);
            } else {
                valid = true;
            }
        }
        return valid;
    }

    private void startOfflineLogin() {
        // Clears the timer state before the local check, so a late timer run cannot start a second
        // offline login.
        pd.setMessage("");
        mHandler.removeCallbacks(mRunnable);
        mHandler.removeCallbacksAndMessages(null);
        currentTime = 0;
        pd.setMessage(getString(R.string.login_wait_message));
        loginCallToDataBase();
    }

    private void login() {

        if (ConnectionDetector.isNetworkPresent(this)) {
            // Marks the start so mRunnable can measure the elapsed seconds.
            currentTime = System.currentTimeMillis();
            progressMessage = getString(R.string.internet_connecting_message);

            int MILLIS = 10000; //10 seconds

            mHandler.postDelayed(mRunnable, MILLIS);//run the process after 10 sec

            // Credentials reach the API call through static fields on Login, so they must be set
            // before callAPI.
            Login.username = et_user_name.getText().toString();
            Login.password = et_password.getText().toString();
            PostLogin.getInstance().callAPI(this, this, null);
        } else {
            // Without a network the local check runs at once, with no timer.
            startOfflineLogin();
        }


    }

    private void loginCallToDataBase() {
        // Offline login succeeds only for a stored name whose password hash matches the typed
        // password; otherwise the user is told the connection was lost.
        if (checkUserExist()) {
            if (td != null)
                td.putUserName("postfix", et_user_name.getText().toString().trim());

            Realm realm = Realm.getInstance(RealmUtility.getDefaultConfig());
            try {
                UserRealm userRealm = findUser(realm);
                if (userRealm != null) {
                    if (Print.enable_log_print)
                        Print.e("LOG update", "Updated time");
                    try {
                        realm.beginTransaction();
                        userRealm.setLast_login(System.currentTimeMillis());
                        userRealm.setLogin_status(true);
                        realm.commitTransaction();
                    } catch (Exception e) {
                        e.printStackTrace();
                        realm.cancelTransaction();
                    }
                    // Navigation happens even if the timestamp transaction failed, since the
                    // credentials already matched.
                    successfullyLoggedIn();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (realm != null)
                    realm.close();
            }
        } else {
            ToastMsg.Toast(this, getString(R.string.tst_connection_lost));
        }

    }

    private void saveUserInfo(LoginData loginData) {
        if (td != null)
            td.putUserName("postfix", et_user_name.getText().toString().trim());

        Realm realm = Realm.getInstance(RealmUtility.getDefaultConfig());
        try {
            // The whole update runs in one transaction; any failure cancels it, and a failing
            // cancel is only logged.
            realm.beginTransaction();
            // A user whose password changed on the server keeps one row, with the new password's hash.
            UserRealm userRealm = realm.where(UserRealm.class).equalTo("uname", et_user_name.getText().toString().trim()).findFirst();
            if (userRealm == null)
                userRealm = realm.createObject(UserRealm.class);
            userRealm.setUname(et_user_name.getText().toString().trim());
            // Only a hash of the password is stored; findUser compares typed passwords with it
            // through CommonSettings.checkPassword.
            userRealm.setUpassword(CommonSettings.hashPassword(et_password.getText().toString().trim()));
            userRealm.setLast_login(System.currentTimeMillis());
            userRealm.setLogin_status(true);
            // The server user id is copied only when the reply carries auth info; otherwise the
            // row keeps the uId it had.
            if(loginData.getAuthInfo()!=null)
                userRealm.setuId(loginData.getAuthInfo().getUserId());
            realm.commitTransaction();
        } catch (Exception e) {
            try {
                e.printStackTrace();
                realm.cancelTransaction();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * The stored row of the typed user name whose password hash the typed password matches, or null.
     */
    private UserRealm findUser(Realm realm) {
        // Names and passwords are trimmed the same way saveUserInfo trims them, so leading or
        // trailing spaces do not stop a match.
        for (UserRealm u : realm.where(UserRealm.class).equalTo("uname", et_user_name.getText().toString().trim()).findAll()) {
            if (CommonSettings.checkPassword(et_password.getText().toString().trim(), u.getUpassword()))
                return u;
        }
        return null;
    }

    private boolean checkUserExist() {
        // Also dismisses the spinner, so every caller ends with pd hidden.
        if (pd != null)
            pd.dismiss();
        boolean result = false;
        Realm realm = Realm.getInstance(RealmUtility.getDefaultConfig());
        try {
            UserRealm userRealm = findUser(realm);
            if (userRealm != null)
                result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (realm != null)
                realm.close();
        }
        return result;
    }

    private void successfullyLoggedIn() {
        if (pd != null && pd.isShowing())
            pd.dismiss();
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);
        ToastMsg.Toast(this, R.string.tst_successfully_logedin);
    }

    @Override
    public void failureOnNetworkConnection(final String msg, final Object sender) {
        mHandler.removeCallbacks(mRunnable);
        mHandler.removeCallbacksAndMessages(null);
        currentTime = 0;
        failedToLoggedIn(msg);
    }

    private void failedToLoggedIn(String msg) {
        // A failed or unreachable server still lets in a user whose typed name and password match
        // a stored row; otherwise the message from the failure is shown.
        if (checkUserExist()) {
            startOfflineLogin();
        } else {
            if (pd != null && pd.isShowing())
                pd.dismiss();
            ToastMsg.Toast(this, msg);
        }
    }

    private static class MyHandler extends Handler {
        WeakReference<LoginActivity> mReference;

        public MyHandler(LoginActivity reference) {
            mReference = new WeakReference<>(reference);
        }

    }

    /**
     * OK only closes the Play services dialog; login stays blocked until enableGps succeeds on a
     * later tap.
     */
    AlertDialogListener mGooglePlayListener = new AlertDialogListener() {
        @Override
        public void onClickOk() {
            if (alertDialog != null && alertDialog.isShowing())
                alertDialog.dismiss();
        }
    };

    private void enableGps() {
        // Each missing precondition starts its own request and stops here; the permission result,
        // the settings result or another tap brings the user back, and only with all three in
        // place does startLogin run.
        if (!AppPermissionUtility.isLocationPermitted(this)) {
            AppPermissionUtility.checkLocationPermission(this);
        } else {
            // Google Play service availability
            int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
            if (status == ConnectionResult.SUCCESS) {
                // Check GPS status
                Boolean isGpsEnabled = LocationFinder.checkGpsStatus(this);
                if (!isGpsEnabled) {
                    LocationSettingsEnabler enabler = new LocationSettingsEnabler(this);
                    enabler.enableLocationSettings();
                } else {
                    // Ready to login
                    startLogin();
                }
            } else {
                showPlayserviceAlert(status);
            }
        }
    }

    private void showPlayserviceAlert(int status) {
        // Statuses not listed here show no dialog.
        switch (status) {
            case ConnectionResult.SERVICE_MISSING:
                showAlert(getResources().getString(R.string.play_service_alert), getResources().getString(R.string.service_missing), mGooglePlayListener);
                break;
            case ConnectionResult.SERVICE_UPDATING:
                showAlert(getResources().getString(R.string.play_service_alert), getResources().getString(R.string.service_updating), mGooglePlayListener);
                break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                showAlert(getResources().getString(R.string.play_service_alert), getResources().getString(R.string.service_update_required), mGooglePlayListener);
                break;
            case ConnectionResult.SERVICE_DISABLED:
                showAlert(getResources().getString(R.string.play_service_alert), getResources().getString(R.string.service_disabled), mGooglePlayListener);
                break;
            case ConnectionResult.SERVICE_INVALID:
                showAlert(getResources().getString(R.string.play_service_alert), getResources().getString(R.string.service_invalid), mGooglePlayListener);
                break;
        }
    }

    /**
     * Opens the Google Play services page in the store app, or in a browser when no app handles
     * the store URI; both use request code 1, which onActivityResult does not handle.
     */
    public void callMarketPlace() {
        try {
            startActivityForResult(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.google.android.gms")
                    ),
                    1
            );
        } catch (ActivityNotFoundException anfe) {
            startActivityForResult(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms")
                    ),
                    1
            );

        }
    }

    private void showAlert(String title, String message, final AlertDialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Custom layout with a title, a message and one confirm button; the listener decides
        // whether the dialog closes.
        final View mView = inflater.inflate(R.layout.simple_alert_dialog, null);
        ((TextView) mView.findViewById(R.id.tv_dialog_title)).setText(title);
        ((TextView) mView.findViewById((R.id.tv_dialog_message))).setText(message);
        mView.findViewById((R.id.btn_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClickOk();
            }
        });
        builder.setView(mView);
        // Kept in alertDialog so listeners can dismiss it; a later call overwrites the field.
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Callback for the confirm button of dialogs built by showAlert.
     */
    interface AlertDialogListener {
        void onClickOk();
    }
}
