/*
 * Gson-mapped payload for one image upload: a description, the image content as a base64 string,
 * and a numeric order. The SerializedName annotations set the snake_case JSON keys. Expose marks
 * each field for a Gson instance built to skip unexposed fields.
 */
package com.dalrovex.foodex.retrofit_api.upload.put_image.src_gen;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PutImage {

    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("base64_data")
    @Expose
    private String base64Data;
    @SerializedName("order")
    @Expose
    private long order;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBase64Data() {
        return base64Data;
    }

    public void setBase64Data(String base64Data) {
        this.base64Data = base64Data;
    }

    public long getOrder() {
        return order;
    }

    public void setOrder(long order) {
        this.order = order;
    }

}
