/*
 * Gson maps the reply key user_id to userId; the field stays null when the key is absent.
 */
package com.dalrovex.base.retrofit.src_gen;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "auth_info" block of the login reply.
 */
public class AuthInfo {

    @SerializedName("user_id")
    @Expose
    private Long userId;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
