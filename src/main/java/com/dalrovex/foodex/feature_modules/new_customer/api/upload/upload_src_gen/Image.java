/*
 * Gson body naming the uploaded image by its tsync id; the field is only written, through
 * setTsyncId, and sent as tsync_id.
 */
package com.dalrovex.foodex.feature_modules.new_customer.api.upload.upload_src_gen;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The new retailer's profile image, named by its tsync id; its bytes follow by
 * PUT /api/image-uploads/{id}/.
 */
public class Image {

    @SerializedName("tsync_id")
    @Expose
    private String tsyncId;

    public void setTsyncId(String tsyncId) {
        this.tsyncId = tsyncId;
    }
}
