package com.lanrato.h5gamessdk.net;

/**
 * Description 联网请求完毕回调
 */
public interface NetworkCallback<T> {
    /**
     * Description 网络请求成功暴露给调用者
     */
    void onSuccess(T result);

    /**
     * Description 网络请求失败暴露给调用者
     */
    void onFailure();
}
