/*
 * Contract for an HTTP client offering get, post, put and delete. Each takes a URL, a header map,
 * a parameter map and a raw NetworkCallback for the result.
 */
package com.lanrato.h5gamessdk.net;

import java.util.Map;

public interface Network {
    void get(String url, Map<String, String> headers, Map<String, Object> params, NetworkCallback
            callback);

    void post(String url, Map<String, String> headers, Map<String, Object> params, NetworkCallback
            callback);

    void put(String url, Map<String, String> headers, Map<String, Object> params, NetworkCallback
            callback);

    void delete(String url, Map<String, String> headers, Map<String, Object> params, NetworkCallback
            callback);
}
