/*
 * Receives the raw response string of one SDKTask request.
 */
package com.game.usdk.xutils.http;

public interface Callback {
    void callback(String result);
}
