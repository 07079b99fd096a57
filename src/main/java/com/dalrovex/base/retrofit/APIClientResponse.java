/*
 * Three outcomes of a call: success, a server-side failure, and no network connection.
 */
package com.dalrovex.base.retrofit;

/**
 * Callback of every API handler and sync manager: a message and the sender (or the data it got).
 */
public interface APIClientResponse {

    void successOnApiCall(String message, Object data);

    void failureOnApiCall(String message, Object data);

    void failureOnNetworkConnection(String message, Object data);
}
