/*
 * Gson fills token and the nested auth_info block, and each stays null when missing from the
 * reply, so getAuthInfo().getUserId() can be null at either level.
 */
package com.dalrovex.base.retrofit.src_gen;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of POST /api/login/: the raw token (the app adds the "Token " prefix) and the user's ids.
 */
public class LoginData {

    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("auth_info")
    @Expose
    private AuthInfo authInfo;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public AuthInfo getAuthInfo() {
        return authInfo;
    }

    public void setAuthInfo(AuthInfo authInfo) {
        this.authInfo = authInfo;
    }
}
