/*
 * Runs a full sync from the navigation drawer: selecting the item uploads local data, then updates
 * status and downloads server data, with one non-cancelable horizontal progress dialog showing
 * each phase. Upload and downloadData start the phases, and every manager reports back through
 * successOnApiCall. That callback moves the bar, chains to the next phase, or ends the run with an
 * alert or with a success toast plus a refresh of notification menus and the parent fragment. Both
 * phases share the _progressDialog field, and onCreateView must run first because it sets the
 * activity and the alert helper that the callbacks use.
 */
package com.dalrovex.foodex.sliding_menu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidhive.info.materialdesign.model.Divider;
import androidhive.info.materialdesign.model.NavDrawerItem;
import androidhive.info.materialdesign.utility.FragmentParent;

import com.dalrovex.base.retrofit.APIClientResponse;
import com.dalrovex.base.utility.ConnectionDetector;
import com.dalrovex.base.utility.Print;
import com.dalrovex.base.utility.ToastMsg;
import com.dalrovex.foodex.R;
import com.dalrovex.foodex.popup.PopAlertDialog;
import com.dalrovex.foodex.popup.SimpleAlert;
import com.dalrovex.foodex.retrofit_api.status.UpdateStatusApiCallHandler;
import com.dalrovex.foodex.sync.ApiDownloadSyncManager;
import com.dalrovex.foodex.sync.ApiUploadSyncManager;
import com.dalrovex.foodex.utility.NotificationManager;

public class Sync extends NavDrawerItem implements APIClientResponse {
    /**
     * One dialog serves both phases; Upload and downloadData each dismiss and replace it, so
     * starting again never stacks two dialogs.
     */
    ProgressDialog _progressDialog = null;
    View m_view;
    /**
     * Set in onCreateView and used for toasts, string lookups and runOnUiThread; null until the
     * view is created.
     */
    private Activity mActivity;
    PopAlertDialog alertDialog;

    public Sync() {
    }

    @SuppressLint("ValidFragment")
    public Sync(Activity context, boolean showNotify, String title, int selectorImageView, int textSize, int textColor, Divider... params) {
        super(context, showNotify, title, selectorImageView, textSize, textColor, params);
    }

    @Override
    public void awake() {
        super.awake();
        Print.e(this, "awake");
    }

    @Override
    public void hide() {
        super.hide();
        Print.e(this, "hide");
    }

    @Override
    public void reload() {
        super.reload();
        Print.e(this, "reload");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mActivity = getActivity();
        setTitle(getString(R.string.sync_title));
        // failureOnApiCall shows its alert through this helper.
        alertDialog = PopAlertDialog.createAlert(getActivity().getSupportFragmentManager());

        // Returning null gives this item no layout of its own; it works only through dialogs,
        // toasts and callbacks.
        return null;
    }

    /**
     * Starts the upload phase; with no network it closes the dialog and shows a toast, and no
     * callback follows.
     */
    public void Upload() {
        if (_progressDialog != null) {
            _progressDialog.dismiss();
            _progressDialog = null;
        }

        _progressDialog = new ProgressDialog(context);
        _progressDialog.setMessage(getString(R.string.uploading_server_message));
        _progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The bar runs from 0 to 100, and successOnApiCall turns completed/total calls into a
        // percentage on that scale.
        _progressDialog.setProgress(0);
        _progressDialog.setMax(100);
        // Not cancelable, so the user cannot dismiss it while calls are still running.
        _progressDialog.setCancelable(false);
        _progressDialog.show();

        // This instance is the callback, so upload progress and completion arrive in
        // successOnApiCall.
        if (ConnectionDetector.isNetworkPresent(context))
            ApiUploadSyncManager.getInstance().callAPI(context, this, null);
        else {
            _progressDialog.dismiss();
            ToastMsg.Toast(mActivity, getString(R.string.tst_connection_lost));
        }
    }

    /**
     * Starts the download phase, reached after any upload result other than a progress tick; its
     * dialog setup matches Upload.
     */
    public void downloadData() {
        if (_progressDialog != null) {
            _progressDialog.dismiss();
            _progressDialog = null;
        }
        _progressDialog = new ProgressDialog(context);
        _progressDialog
                .setMessage(getString(R.string.syncing_message));
        _progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        _progressDialog.setProgress(0);
        _progressDialog.setMax(100);
        _progressDialog.setCancelable(false);
        _progressDialog.show();

        // Status update runs first; the download sync follows in successOnApiCall
        if (ConnectionDetector.isNetworkPresent(context))
            UpdateStatusApiCallHandler.getInstance().callAPI(context, this, null);
        else {
            _progressDialog.dismiss();
            ToastMsg.Toast(mActivity, getString(R.string.tst_connection_lost));
        }
    }

    /**
     * Selecting the drawer item starts the whole chain with the upload phase.
     */
    @Override
    public void fire() {
        Print.e(this, "fired");
        Upload();
    }

    /**
     * Ends a run on any failure: closes the dialog if it is showing and shows an alert with the
     * received message; the alert's button does nothing more.
     */
    @Override
    public void failureOnApiCall(final String msg, final Object sender) {
        if (_progressDialog != null && _progressDialog.isShowing())
            _progressDialog.dismiss();

        alertDialog.showSimpleAlert(mActivity.getString(R.string.sync_failed_alert), msg, new SimpleAlert.SimpleAlertListener() {
            @Override
            public void onClickGreen() {

            }
        });


    }

    @Override
    public void failureOnNetworkConnection(String msg, Object sender) {
        // A lost connection is reported the same way as a failed call.
        failureOnApiCall(msg, sender);
    }

    /**
     * Routes by sender: success from the status handler starts the download manager,
     * upload-manager messages go to the first block, and any other sender is handled as the
     * download manager.
     */
    @Override
    public void successOnApiCall(String msg, Object sender) {
        if (sender instanceof UpdateStatusApiCallHandler) {
            ApiDownloadSyncManager.getInstance().callAPI(context, this, null);
        } else {
            if (sender instanceof ApiUploadSyncManager) {

                // A not-completed message is a progress tick; any other upload message, success or
                // not, closes this dialog and moves on to downloadData.
                if (msg.equals("ApiSyncManager.API_UPLOAD_SYNC_NOTCOMPLETED")) {
                    final ApiUploadSyncManager apiSyncManager = ApiUploadSyncManager.getInstance();

                    if (_progressDialog != null) {
                        // Dialog changes are posted to the UI thread, since views must be changed
                        // there.
                        mActivity.runOnUiThread(new Runnable(){

                            @Override
                            public void run() {

                                Print.e(this, "COMPLETED : " + apiSyncManager.getCompletedAPICalls() + " " + apiSyncManager.getTotalAPICalls());
                                // Example: 3 of 8 calls done gives 100f*3/8 = 37.5, cast down to
                                // 37.
                                _progressDialog.setProgress((int) ((100f * apiSyncManager.getCompletedAPICalls()) / apiSyncManager.getTotalAPICalls()));
                            }
                        });

                    }


                } else {
                    if (_progressDialog != null)
                        if (_progressDialog.isShowing())
                            _progressDialog.dismiss();

                    downloadData();
                }

            } else {
                if (msg.equals("ApiSyncManager.API_DOWNLOAD_SYNC_NOTCOMPLETED")) {
                    final ApiDownloadSyncManager apiSyncManager = ApiDownloadSyncManager.getInstance();

                    if (_progressDialog != null) {
                        mActivity.runOnUiThread(new Runnable(){

                            @Override
                            public void run() {
                                Print.e(this, "COMPLETED : " + apiSyncManager.getCompletedAPICalls() + " " + apiSyncManager.getTotalAPICalls());
                                // The message names the API now being downloaded, after the
                                // downloading title.
                                _progressDialog.setMessage(getString(R.string.downloading_title) + apiSyncManager.getAPITitle());
                                _progressDialog.setProgress((int) ((100f * apiSyncManager.getCompletedAPICalls()) / apiSyncManager.getTotalAPICalls()));
                            }
                        });

                    }

                } else if (msg.equals(ApiDownloadSyncManager.API_DOWNLOAD_SYNC_FAILED)) {
                    // A download failure takes the same path as a failed call and ends in the
                    // alert.
                    failureOnApiCall(msg, sender);
                } else {
                    // Any other download message ends the run: the dialog closes, a success
                    // toast shows, and the menus refresh.
                    if (_progressDialog != null)
                        if (_progressDialog.isShowing())
                            _progressDialog.dismiss();

                    ToastMsg.Toast(mActivity, getString(R.string.sync_success_message));
                    updateUI();
                }

            }
        }
    }

    /**
     * Refreshes the notification menus, then reloads the parent, which must be a FragmentParent or
     * the cast throws ClassCastException.
     */
    public void updateUI() {

        updateNotificationStatus();
        ((FragmentParent) parentFragment).reload();
    }

    private void updateNotificationStatus() {
        // Each of the four menu codes is refreshed by its own call.
        NotificationManager.updateNotificationMenu(context, "NS");
        NotificationManager.updateNotificationMenu(context, "BD");
        NotificationManager.updateNotificationMenu(context, "AD");
        NotificationManager.updateNotificationMenu(context, "VIP");

    }
}
