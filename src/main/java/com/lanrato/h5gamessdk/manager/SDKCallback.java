package com.lanrato.h5gamessdk.manager;

/**
 * SDK内部请求结果回调
 */
public interface SDKCallback {
    void onFinished(String resultContext);

    void onFailure();
}
