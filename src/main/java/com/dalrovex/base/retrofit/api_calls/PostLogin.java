/*
 * Sends the login request with the credentials held in Login and reports the outcome to a
 * caller-supplied APIClientResponse. One shared instance keeps the last callback and the last
 * successful LoginData in fields. The callback is set before the asynchronous response arrives,
 * and a second call overwrites the first caller's callback. A successful HTTP response passes the
 * body's token and the body to successOnApiCall. Unsuccessful responses and network failures go
 * through ApiErrorHandler, whose error message reaches failureOnApiCall.
 */
package com.dalrovex.base.retrofit.api_calls;

import android.content.Context;

import com.dalrovex.base.retrofit.APICallHandler;
import com.dalrovex.base.retrofit.APIClientResponse;
import com.dalrovex.base.retrofit.src_gen.LoginData;
import com.dalrovex.base.retrofit.utils.ApiErrorHandler;
import com.dalrovex.foodex.retrofit_api.RetrofitErrorResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostLogin extends APICallHandler<Object> {

    static final PostLogin singleton = new PostLogin();

    private PostLogin() {

    }

    public static PostLogin getInstance() {
        return singleton;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {

        return new CloneNotSupportedException();
    }


    APIClientResponse callback;


    @Override
    public void callAPI(final Context context, APIClientResponse callback, Object reqData) {

        this.callback = callback;


        // reqData is ignored; the credentials must be placed in Login.username and Login.password
        // before this call.
        apis.postLogIn(Login.username, Login.password).enqueue(new Callback<LoginData>() {
            RetrofitErrorResponse errorResponse = new RetrofitErrorResponse() {
                @Override
                public void errorMessage(String errorMessage) {
                    failureCallBack(errorMessage);
                }

                // Only errorMessage reports to the caller; this hook and invalidTokenError do
                // nothing.
                @Override
                public void tSyncError() {
                }

                @Override
                public void invalidTokenError() {

                }
            };

            @Override
            public void onResponse(Call<LoginData> call, Response<LoginData> response) {
                if (response.isSuccessful()) {
                    // Stored in the field first, because successCallBack reads it from there.
                    successLoginData = response.body();
                    successCallBack();
                } else {

                    ApiErrorHandler.handleError(context, response, errorResponse);

                }
            }
            @Override
            public void onFailure(Call<LoginData> call, Throwable t) {
                ApiErrorHandler.handleError(context, t, errorResponse);
            }
        });
    }

    LoginData successLoginData;

    public void successCallBack() {
        if (callback != null) {
            try {
                callback.successOnApiCall(successLoginData.getToken(),successLoginData);
            } catch (Exception e) {
                callback.successOnApiCall(successLoginData.getToken(),successLoginData);
            }
        }
    }


    public void failureCallBack(String massage) {
        if (callback != null) {
            try {
                // The failure source is passed as this instance, or as the class's simple name if
                // that call throws.
                callback.failureOnApiCall(massage, singleton);
            } catch (Exception e) {
                callback.failureOnApiCall(massage, PostLogin.class.getSimpleName());
            }
        }
    }
}
