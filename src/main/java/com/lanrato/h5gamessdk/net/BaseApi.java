/*
 * Wraps NetworkUtils requests so that every GET or POST from a subclass carries the same header
 * map and reports back to this object as its NetworkCallback. A successful raw body goes to the
 * subclass's onDealSuccess with the fixed state 1. A failure goes straight to the
 * NetworkErrorCallback given at construction. Subclasses call the protected get or post helpers,
 * and may read a server code from a body with getServerResponseCode.
 */
package com.lanrato.h5gamessdk.net;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description 网络请求的父类，封装了网络请求的基本方法，具体实现类实现onDealSuccess方法
 */
public abstract class BaseApi implements NetworkCallback<String> {

    private Context mContext;

    protected NetworkErrorCallback mErrorCallBack;

    /**
     * Built once in the constructor and passed by reference to every request, so a change here
     * reaches all later calls from this instance.
     */
    private Map<String, String> mHeader;

    private static final String PLATFORM = "platform";

    private static final String AGENT = "agent";

    private static final String VERSION_NAME = "versionName";
    private static final String VERSION_CODE = "versionCode";

    private static final int SUCCESS = 1;

    public BaseApi(Context context, NetworkErrorCallback callback) {
        mContext = context;
        mErrorCallBack = callback;
        mHeader = new HashMap<String, String>();
        mHeader.put(PLATFORM, "android");
        // The agent value is the device model and the Android release joined by a slash.
        mHeader.put("agent", Build.MODEL + "/" + Build.VERSION.RELEASE);
    }

    protected void get(String url) {
        NetworkUtils.getInstance(mContext)
                .get(url, mHeader, null, this);
    }

    protected void get(String url, Map<String, Object> param) {
        NetworkUtils.getInstance(mContext)
                .get(url, mHeader, param, this);
    }

    protected void post(String url) {
        NetworkUtils.getInstance(mContext)
                .post(url, mHeader, null, this);
    }

    protected void post(String url, Map<String, Object> param) {
        NetworkUtils.getInstance(mContext)
                .post(url, mHeader, param, this);
    }

    protected void post(String url, Map<String, Object> param, byte[] content) {
        NetworkUtils.getInstance(mContext)
                .post(url, mHeader, param, content, this);
    }

    private String getMessage(String result) {
        String message = "";
        try {
            message = new JSONObject(result).optString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }

    @Override
    public void onSuccess(String result) {
        // Every body handed back as a success reaches the subclass with state 1. Checking its
        // content is left to onDealSuccess.
        onDealSuccess(SUCCESS, result);
    }


    public abstract void onDealSuccess(int state, String result);

    @Override
    public void onFailure() {
        mErrorCallBack.onNetworkError();
    }

    /**
     * Returns the integer under "result". A body of {"result":1} gives 1, a body without that key
     * gives 0 from optInt, and text that is not a JSON object gives -1.
     */
    protected int getServerResponseCode(String result) {
        int code = -1;
        try {
            code = new JSONObject(result).optInt("result");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }
}
