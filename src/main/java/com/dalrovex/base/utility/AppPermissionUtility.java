/*
 * Requests Android runtime permissions for an Activity, either as one batch through the instance
 * method checkPermission or one group at a time through the static check methods for location,
 * camera and phone state. Each path reads the current grant state with
 * ContextCompat.checkSelfPermission. If Android says a rationale should be shown, it first opens
 * an OK dialog built by showDialogOK, whose button sends the request. Otherwise it requests at
 * once. The answer arrives in the Activity's onRequestPermissionsResult, tagged with one of the
 * request codes declared here.
 */
package com.dalrovex.base.utility;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.dalrovex.foodex.R;

import java.util.ArrayList;
import java.util.List;

public class AppPermissionUtility {

    /**
     * Must be an Activity, because ActivityCompat.requestPermissions and
     * shouldShowRequestPermissionRationale need one; it is also used for string lookups and as the
     * dialog context.
     */
    Activity mContext;

    /**
     * Request codes handed to requestPermissions; the Activity's result callback compares against
     * them to tell which request was answered.
     */
    public static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 101;
    public static final int PERMISSIONS_REQUEST_PHONE_STATE = 21;
    public static final int PERMISSIONS_REQUEST_LOCATION = 22;
    public static final int PERMISSIONS_REQUEST_CAMERA = 23;

    public AppPermissionUtility(Activity context) {
        this.mContext = context;
    }

    /**
     * Asks for every missing permission among location, phone state, camera, storage and phone
     * calls in one batch under REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS. Nothing happens when all five
     * are already granted.
     */
    public void checkPermission() {
        // permissionsList gets every permission not yet granted. permissionsNeeded gets a readable
        // label only for those that also need a rationale. permissionsList is final because the
        // dialog listener below reads it later.
        final List<String> permissionsList;
        List<String> permissionsNeeded = new ArrayList<String>();
        permissionsList = new ArrayList<String>();

        if (!addPermission(permissionsList, Manifest.permission.ACCESS_FINE_LOCATION)) {
            permissionsNeeded.add(mContext.getString(R.string.location));
        }
        if (!addPermission(permissionsList, Manifest.permission.READ_PHONE_STATE)) {
            permissionsNeeded.add(mContext.getString(R.string.phone));
        }
        if (!addPermission(permissionsList, Manifest.permission.CAMERA)) {
            permissionsNeeded.add(mContext.getString(R.string.camera));
        }
        if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionsNeeded.add(mContext.getString(R.string.storage));
        }
        if (!addPermission(permissionsList, Manifest.permission.CALL_PHONE)) {
            permissionsNeeded.add(mContext.getString(R.string.call_phone));
        }
        // Example: camera was denied before, so a rationale is due, and storage was never asked.
        // Both land in permissionsList but only the camera label in permissionsNeeded, so the
        // dialog is shown and both are requested when OK is tapped. With no rationale labels the
        // request goes out directly.
        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {

                // The message is the rationale header followed by the labels joined with ", ",
                // e.g. header + "Camera, Storage".
                String message = mContext.getString(R.string.rationale_header) + permissionsNeeded.get(0);
                for (int i = 1; i < permissionsNeeded.size(); i++) {
                    message = message + ", " + permissionsNeeded.get(i);
				}
                showDialogOK(mContext,
						message,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(
                                        mContext,
                                        permissionsList.toArray(new String[permissionsList.size()]),
                                        REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                                dialog.dismiss();
                            }
                        });
                // Returning here keeps the direct request below from firing as well; in this
                // branch the request is sent only from the dialog's OK button.
                return;
            }
            ActivityCompat.requestPermissions(mContext, permissionsList.
                    toArray(new String[permissionsList.size()]),
                    REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
        }
    }

    /**
     * Adds a permission to the list when it is not granted. Returns false only when it is missing
     * and a rationale should be shown; a granted permission, or a missing one without rationale,
     * returns true.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            if (ActivityCompat.shouldShowRequestPermissionRationale(mContext, permission))
                return false;
        }
        return true;
    }

    /**
     * Runtime permissions exist only from API 23, so older devices count as permitted; the same
     * rule holds for the other is...Permitted checks.
     */
    public static boolean isLocationPermitted(Context context) {
        return Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Only fine location is checked, but fine and coarse are requested together under
     * PERMISSIONS_REQUEST_LOCATION. When fine is already granted nothing is asked.
     */
    public static void checkLocationPermission(final Activity context) {
        int permissionCheck = ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(context,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                showDialogOK(context, context.getString(R.string.location_rationale),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(context,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                                        PERMISSIONS_REQUEST_LOCATION);
                            }
                        }
                );
            } else {
                ActivityCompat.requestPermissions(context,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                        PERMISSIONS_REQUEST_LOCATION);
            }
        }

    }

    public static boolean isCameraPermitted(Context context) {
        return Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Same flow as checkLocationPermission, for CAMERA alone under PERMISSIONS_REQUEST_CAMERA.
     */
    public static void checkCameraPermission(final Activity context) {

        int permissionCheck = ContextCompat.checkSelfPermission(context,
                Manifest.permission.CAMERA);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(context,
                    Manifest.permission.CAMERA)) {
                showDialogOK(context, context.getString(R.string.camera_rationale),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(context,
                                        new String[]{Manifest.permission.CAMERA},
                                        PERMISSIONS_REQUEST_CAMERA);
                                dialog.dismiss();
                            }
                        }
                );
            } else {
                ActivityCompat.requestPermissions(context,
                        new String[]{Manifest.permission.CAMERA},
                        PERMISSIONS_REQUEST_CAMERA);
            }
        }
    }

    public static boolean isPhoneStatePermitted(Context context) {
        return Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Same flow for READ_PHONE_STATE under PERMISSIONS_REQUEST_PHONE_STATE.
     */
    public static void checkPhoneStatePermission(final Activity context) {

        int permissionCheckPhone = ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE);

        if (permissionCheckPhone != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(context,
                    Manifest.permission.READ_PHONE_STATE)) {
                showDialogOK(context, context.getString(R.string.phone_rationale),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(context,
                                        new String[]{Manifest.permission.READ_PHONE_STATE},
                                        PERMISSIONS_REQUEST_PHONE_STATE);
                            }
                        }
                );
            } else {
                ActivityCompat.requestPermissions(context,
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        PERMISSIONS_REQUEST_PHONE_STATE);
            }
        }
    }

    /**
     * The dialog has only a positive button. Dismissing it any other way, such as with back,
     * closes it without sending a request.
     */
    private static void showDialogOK(Context context, String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(context.getString(R.string.ok), okListener).create().show();
    }

}
