package com.lanrato.h5gamessdk.model;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

/**
 * 一次请求的地址、参数及是否显示加载框
 */
public class RequestModel {
    private String requestUrl;
    private HashMap<String, Object> params;
    private boolean showDialog;

    public RequestModel(String requestUrl, Activity activity, HttpRequestEntity entity) {
        this(requestUrl, activity, entity, true);
    }

    public RequestModel(String requestUrl, Context context, HashMap<String, Object> params, boolean showDialog) {
        this.requestUrl = requestUrl;
        this.params = params;
        this.showDialog = showDialog;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    public boolean isShowDialog() {
        return showDialog;
    }
}
