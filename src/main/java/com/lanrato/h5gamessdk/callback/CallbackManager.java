/*
 * A process-wide registry that maps CallbackType codes to SQSDKCallback instances. The map is
 * created together with the instance inside getInstance, so setCallback and getCallback must be
 * reached through getInstance. Both access methods are synchronized on the instance. getCallback
 * never returns null: a type with nothing registered gets a callback that does nothing.
 */
package com.lanrato.h5gamessdk.callback;

import android.os.Bundle;

import com.lanrato.h5gamessdk.SQSDKCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 接口回调管理类
 *
 */
public class CallbackManager {
    /**
     * volatile, so the double-checked lock in getInstance sees a fully built instance.
     */
    private static volatile CallbackManager instance = null;
    private static Map<Integer, SQSDKCallback> mCallbackMap = null;

    /**
     * 获取回调管理类实例
     *
     * @return CallbackManager
     */
    public static CallbackManager getInstance() {
        if (instance == null) {
            synchronized (CallbackManager.class) {
                if (instance == null) {
                    mCallbackMap = new HashMap<Integer, SQSDKCallback>();
                    instance = new CallbackManager();
                }
            }
        }
        return instance;
    }

    /**
     * 设置某个接口的回调
     *
     * @param type     回调类别
     * @param callback SQSDKCallback
     */
    public synchronized void setCallback(int type, SQSDKCallback callback) {
        // Null is rejected, so stored entries are never null.
        if (callback == null)
            throw new RuntimeException("callback is null!");
        // Registering the same type again replaces the earlier callback.
        mCallbackMap.put(type, callback);
    }

    /**
     * 获取设置的接口回调
     *
     * @param type 回调类别
     * @return SQSDKCallback
     */
    public synchronized SQSDKCallback getCallback(int type) {
        if (mCallbackMap.containsKey(type)
                && mCallbackMap.get(type) != null) {
            return mCallbackMap.get(type);
        } else {
            // A new no-op object is built on each call, so callers can invoke the result without a
            // null check.
            return new SQSDKCallback() {
                @Override
                public void onSuccess(int operation, Bundle bundle) {
                }

                @Override
                public void onFailure(int code, String msg) {
                }
            };
        }
    }
}
