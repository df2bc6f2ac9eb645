package com.lanrato.h5gamessdk.manager;

import android.app.Activity;
import android.os.Bundle;

import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.utils.util.CommonUtils;

/**
 * 支付管理：打开支付页面
 */
public class PayManager {
    private static PayManager instance;
    //是否处于去支付流程（实名认证弹出时区分登录/支付）
    public boolean isGoPay = false;
    private String payUrl;

    public static PayManager getInstance() {
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }

    private PayManager() {
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    /**
     * 打开支付页面
     */
    public void goPay(String url) {
        CommonUtils.startWebView((Activity) SQGamesSDK.getInstance().getContext(), url, "", new Bundle());
    }
}
