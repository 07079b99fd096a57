/*
 * Callback for reporting API failures: invalid token, sync error, or message.
 */
package com.dalrovex.foodex.retrofit_api;

public interface RetrofitErrorResponse {
     void invalidTokenError();

     void tSyncError();

     void errorMessage(String message);

}
