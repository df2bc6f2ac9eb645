/*
 * Receives the two failure kinds: no usable response, or a server-reported error text.
 */
package com.lanrato.h5gamessdk.net;

public interface NetworkErrorCallback {
    void onNetworkError();
    void onServerError(String result);
}
