/*
 * Gson model of the image upload reply: server id and tsync id, read-only; a missing id reads as
 * 0.
 */
package com.dalrovex.foodex.retrofit_api.upload.put_image.src_gen;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of PUT /api/image-uploads/{id}/.
 */
public class ResponseImage {

    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("tsync_id")
    @Expose
    private String tsyncId;

    public long getId() {
        return id;
    }

    public String getTsyncId() {
        return tsyncId;
    }
}
