package com.lanrato.h5gamessdk.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.lanrato.h5gamessdk.SQSDKCallback;

/**
 * Description 登录接口
 */
public interface LoginPresenter {
    public enum LoginType {
        PHONE,/**电话登陆**/
        GUEST,/**游客登陆**/
        NORMAL/**普通登陆**/
    }

    /**
     * Description 电话登陆
     * @param activity 传输过来的Activity上下文对象
     * @param bundle 跳转时候携带的参数
     * @param callback 传输SQSDKCallback参数
     */
    void phoneLogin(Activity activity, Bundle bundle, SQSDKCallback callback);

    /**
     * Description 游客登陆
     * @param activity 传输过来的Activity上下文对象
     * @param bundle 跳转时候携带的参数，用来做某些传值的用处
     * @param callback 传输SQSDKCallback参数
     */
    void guestLogin(Activity activity, Bundle bundle, SQSDKCallback callback);

    /**
     * 普通登陆，包含：账户登陆、注册、找回密码以及退出
     * @param activity 传输过来的Activity上下文对象
     */
    void normalLogin(Activity activity, Bundle bundle, SQSDKCallback callback);

    void register(Activity activity, Bundle bundle, SQSDKCallback callback);

    /**
     * Opens a WebView page for url with the given title; extras in bundle are merged into the
     * launch intent.
     */
    void startWebView(Activity activity, String url, String title, Bundle bundle);

    /**
     * Description 到主页面
     * @param activity 传输过来的Activity上下文对象
     */
    void toMainView(Activity activity);
}
