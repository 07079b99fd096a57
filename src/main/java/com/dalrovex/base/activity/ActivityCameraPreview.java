/*
 * Has no layout of its own: it starts the camera app when created, turns the returned bitmap into
 * a file and finishes, writing the outcome into MainActivity's static fields first.
 */
package com.dalrovex.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import com.dalrovex.base.utility.FileIO;
import com.dalrovex.base.utility.Print;
import com.dalrovex.foodex.sliding_menu.MainActivity;

/**
 * Takes one photo through the device's camera app and hands its path back to MainActivity:
 * MainActivity.cameraFilePath is the saved JPEG under FileIO's folder, or null when no photo was
 * taken, and MainActivity.onCameraReturn is set so MainActivity.onResume picks it up.
 */
public class ActivityCameraPreview extends Activity {

    /**
     * Request code matched in onActivityResult; results for any other code are ignored.
     */
    private static final int CAPTURE_IMAGE = 85;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated while the camera app is open: its result is still on the way.
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // No installed app handles the capture intent, so the caller gets null at once instead of
        // startActivityForResult throwing.
        if (intent.resolveActivity(getPackageManager()) == null) {
            Print.e(this, "No camera app");
            returnToCaller(null);
            return;
        }
        startActivityForResult(intent, CAPTURE_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != CAPTURE_IMAGE) {
            return;
        }
        // Stays null on cancel, on an empty reply, or when the extras hold no bitmap.
        String path = null;
        if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            // Without EXTRA_OUTPUT the camera app returns the photo as a bitmap in "data".
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            if (photo != null) {
                // Named by the current time in milliseconds followed by .JPEG; the path is
                // whatever FileIO.writeBitmap returns.
                path = FileIO.writeBitmap(System.currentTimeMillis() + ".JPEG", photo);
            }
        }
        returnToCaller(path);
    }

    private void returnToCaller(String path) {
        // Both fields are set before finish, so they are in place when MainActivity resumes.
        MainActivity.cameraFilePath = path;
        MainActivity.onCameraReturn = true;
        finish();
    }
}
