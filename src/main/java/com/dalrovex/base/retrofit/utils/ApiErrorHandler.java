/*
 * Reports failures through the RetrofitErrorResponse hooks, with one entry point for replies
 * carrying an error code and one for calls that got no usable reply. The first reads the error
 * body as JSON. Every path calls exactly one of tSyncError or errorMessage, preceded by
 * invalidTokenError on 401.
 */
package com.dalrovex.base.retrofit.utils;

import android.content.Context;

import com.dalrovex.base.utility.Print;
import com.dalrovex.base.utility.Validator;
import com.dalrovex.foodex.R;
import com.dalrovex.foodex.retrofit_api.RetrofitErrorResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Iterator;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Turns a failed call into the RetrofitErrorResponse hooks: 401 is an invalid token (then also a
 * message), an error body keyed "tsync_id" means the record is already on the server, anything
 * else is a message.
 */
public class ApiErrorHandler {

    //region server answered with a non-2xx code
    public static void handleError(Context context, Response<?> response, RetrofitErrorResponse errorResponse) {
        Print.e("ApiErrorHandler", "HTTP " + response.code());
        // The token hook comes first; the server's message then reaches the caller as for any
        // other error, so a running sync ends instead of waiting for a reply.
        if (response.code() == 401) {
            errorResponse.invalidTokenError();
        }

        String message = null;
        try {
            // string() reads the body once, so it cannot be parsed again later.
            ResponseBody errorBody = response.errorBody();
            if (errorBody != null) {
                JSONObject jsonObject = new JSONObject(errorBody.string());
                if (jsonObject.has("tsync_id")) {
                    errorResponse.tSyncError();
                    return;
                }
                // "detail" first, else the first text of any field, e.g. {"non_field_errors": ["..."]}
                if (jsonObject.has("detail")) {
                    message = jsonObject.optString("detail");
                } else {
                    Iterator<String> keys = jsonObject.keys();
                    // Example: {"phone": ["Enter a valid number."]} yields "Enter a valid
                    // number."; numbers, nested objects and empty arrays are passed over.
                    while (keys.hasNext() && message == null) {
                        Object value = jsonObject.get(keys.next());
                        if (value instanceof JSONArray && ((JSONArray) value).length() > 0) {
                            message = ((JSONArray) value).optString(0);
                        } else if (value instanceof String) {
                            message = (String) value;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A body that is not JSON ends here with message still null, which falls through to
            // the generic text below.
            e.printStackTrace();
        }

        if (!Validator.blankCheck(message)) {
            // Example: a 500 with no readable message shows api_failure_txt, a tab, then 500.
            message = context.getString(R.string.api_failure_txt) + "\t" + response.code();
        }
        errorResponse.errorMessage(message);
    }
    //endregion

    //region no answer: network failure, or a reply that could not be read
    public static void handleError(Context context, Throwable throwable, RetrofitErrorResponse errorResponse) {
        throwable.printStackTrace();
        // IOException covers lost or refused connections and timeouts; any other throwable shows
        // its own message.
        if (throwable instanceof IOException) {
            errorResponse.errorMessage(context.getString(R.string.tst_connection_lost));
        } else {
            errorResponse.errorMessage(throwable.getLocalizedMessage());
        }
    }
    //endregion
}
