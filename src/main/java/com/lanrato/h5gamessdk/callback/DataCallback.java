/*
 * Generic result callback: callbackSuccess with a value, or callbackError with a message.
 */
package com.lanrato.h5gamessdk.callback;

/**
 * 通用的数据回调接口
 */
public interface DataCallback<T> {
    void callbackSuccess(T t);

    void callbackError(String msg);
}
