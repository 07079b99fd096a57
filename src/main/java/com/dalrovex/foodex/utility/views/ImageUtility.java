/*
 * Loads images into an ImageView with Picasso and turns a file into a Base64 string. The two load
 * methods pick a source from the string they receive. An empty or marker string loads the
 * placeholder drawable itself, a string starting with "http" is loaded as a remote URL, and
 * anything else is treated as a local file path. A local path that does not exist loads nothing
 * and leaves the view as it was. Any exception is printed and swallowed, so callers never see a
 * failure.
 */
package com.dalrovex.foodex.utility.views;

import android.content.Context;
import android.util.Base64;
import android.widget.ImageView;

import com.dalrovex.base.utility.Validator;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtility {
    /**
     * Target edge in pixels for product images; user images use IMAGE_RESIZE_BIG instead.
     */
    public static final int IMAGE_RESIZE = 120;
    public static final int IMAGE_RESIZE_BIG = 150;
    /**
     * Marker value handled like a missing URL, so the placeholder is shown rather than attempting
     * a load.
     */
    public static final String BROKEN_LINK = "broken_link";

    /**
     * used for loading user Image into imageView and applying circle transformation. Here imageurl could be of type
     * server or locale.
     */
    public static void loadUserImage(Context context, String imageUrl, ImageView imageView, int placeHolderDrawable) {
        try {
            // Null is tested first so the equals calls cannot throw; this case loads the
            // placeholder drawable at 150x150 and passes it through CircleTransform, the same as
            // real images.
            if (imageUrl == null || imageUrl.equals("") || imageUrl.equals(BROKEN_LINK)) {
                Picasso.with(context)
                        .load(placeHolderDrawable)
                        .resize(IMAGE_RESIZE_BIG, IMAGE_RESIZE_BIG)
                        .placeholder(placeHolderDrawable)
                        .error(placeHolderDrawable)
                        .centerCrop()
                        .transform(new CircleTransform())
                        .into(imageView);
            } else if (imageUrl.startsWith("http")) {
                // Any string starting with "http" goes to Picasso as a URL, so "https" addresses
                // match here too.
                Picasso.with(context)
                        .load(imageUrl)
                        .resize(IMAGE_RESIZE_BIG, IMAGE_RESIZE_BIG)
                        .placeholder(placeHolderDrawable)
                        .error(placeHolderDrawable)
                        .centerCrop()
                        .transform(new CircleTransform())
                        .into(imageView);
            } else {
                // Anything else is taken as a filesystem path; if no such file exists, no request
                // is made and the view keeps whatever it showed before.
                File file = new File(imageUrl);
                if (file.exists()) {
                    Picasso.with(context)
                            .load(file)
                            .resize(IMAGE_RESIZE_BIG, IMAGE_RESIZE_BIG)
                            .placeholder(placeHolderDrawable)
                            .error(placeHolderDrawable)
                            .centerCrop()
                            .transform(new CircleTransform())
                            .into(imageView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the source the same way as loadUserImage, but at 120x120 with centerInside and no
     * CircleTransform; only the placeholder branch uses centerCrop.
     */
    public static void loadProduct(Context context, String imageUrl, ImageView imageView, int placeHolderDrawable) {
        try {
            // Validator.blankCheck decides which strings count as usable; only those that also
            // differ from BROKEN_LINK reach the URL or file branches.
            if (Validator.blankCheck(imageUrl) && !imageUrl.equals(BROKEN_LINK)) {
                if (imageUrl.startsWith("http")) {
                    Picasso.with(context)
                            .load(imageUrl)
                            .resize(IMAGE_RESIZE, IMAGE_RESIZE)
                            .placeholder(placeHolderDrawable)
                            .error(placeHolderDrawable)
                            .centerInside()
                            .into(imageView);
                } else {
                    File file = new File(imageUrl);
                    if (file.exists()) {
                        Picasso.with(context)
                                .load(file)
                                .resize(IMAGE_RESIZE, IMAGE_RESIZE)
                                .placeholder(placeHolderDrawable)
                                .error(placeHolderDrawable)
                                .centerInside()
                                .into(imageView);
                    }
                }
            } else {
                Picasso.with(context)
                        .load(placeHolderDrawable)
                        .resize(IMAGE_RESIZE, IMAGE_RESIZE)
                        .placeholder(placeHolderDrawable)
                        .error(placeHolderDrawable)
                        .centerCrop()
                        .into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole file at path folder in 8192-byte chunks and returns it encoded with
     * Base64.DEFAULT flags; returns null when the file cannot be opened.
     */
    public static String getBase64Image(String folder) {

        String base64 = null;
        try {
            InputStream inputStream = new FileInputStream(folder);
            byte[] bytes;
            byte[] buffer = new byte[8192];
            int bytesRead;
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            try {
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    output.write(buffer, 0, bytesRead);
                }
            } catch (IOException e) {
                // A read failure is only printed, so the bytes read before it are still encoded
                // and returned.
                e.printStackTrace();
            } finally {
                try {
                    // Closed in finally so the stream is released even after a read error.
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            bytes = output.toByteArray();
            base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return base64;
    }
}
