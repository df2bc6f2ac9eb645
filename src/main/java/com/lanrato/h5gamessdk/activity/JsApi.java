/*
 * Native actions exposed to the web page through the DSBridge DWebView. Each @JavascriptInterface
 * method takes a JSON argument from JavaScript and acts on the Activity or WebView given to the
 * constructor. Preferences under login_account and app_pst are written by sdkSyncToken and
 * sdkSyncAccount and read back by sdkGetTokeninfo. Some calls also reach WebViewActivity state:
 * the static configReferer, and the force flag that sdkCloseBox checks and sdkSyncAdult clears.
 * Most handlers catch and print exceptions, so a bad payload there is logged instead of thrown.
 */
package com.lanrato.h5gamessdk.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.SQSDKCallback;
import com.lanrato.h5gamessdk.callback.CallbackManager;
import com.lanrato.h5gamessdk.callback.CallbackType;
import com.lanrato.h5gamessdk.manager.LoginManager;
import com.lanrato.h5gamessdk.manager.PayManager;
import com.lanrato.h5gamessdk.model.Account;
import com.lanrato.h5gamessdk.model.DeviceInfo;
import com.lanrato.h5gamessdk.model.HttpRequestEntity;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.utils.util.ApplicationPrefUtils;
import com.lanrato.h5gamessdk.utils.util.CommonUtils;
import com.lanrato.h5gamessdk.utils.util.LogHelper;
import com.lanrato.h5gamessdk.utils.util.Logger;
import com.lanrato.h5gamessdk.utils.util.SDKUtil;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

// 给网页使用的接口
public class JsApi {

    public static final String TAG = "JsApi";

    /**
     * The Activity is used for toasts, preferences and finishing. The web view is the target of
     * cache clearing and reload.
     */
    private Activity mActivity;
    private DWebView mWebView;

    public JsApi(Activity activity, DWebView webView) {
        mActivity = activity;
        mWebView = webView;
    }

    // H5页面调用关闭弹框 h5 call
    @JavascriptInterface
    public void sdkCloseBox(JSONObject jsonObject) throws JSONException {
        LogHelper.i(TAG,"----js call native function:sdkCloseBox");
        if (mActivity != null) {
            // While the hosting WebViewActivity is forced, the box refuses to close and shows a
            // toast instead. Only an adult result from sdkSyncAdult lifts that.
            if ((mActivity instanceof WebViewActivity)
                    && ((WebViewActivity) mActivity).isForce()) {
                CommonUtils.showToast(mActivity, "请先完成实名认证");
            } else {
                mActivity.finish();
            }
        }
    }

    //H5页面返回自定义toast提示信息
    @JavascriptInterface
    public void sdkToast(JSONObject json) throws JSONException {
        LogHelper.i(TAG,"----js call native function:sdkToast");
        try {
            // optString returns "" for a missing key, so a payload without "msg" fails the empty
            // check and shows nothing.
            final String toastInfo = json.optString("msg");
            if (!TextUtils.isEmpty(toastInfo)) {
                // The toast is posted to the UI thread because bridge methods are not guaranteed
                // to run on it.
                mActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        CommonUtils.showToast(mActivity, "" + toastInfo);
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    //设置referer信息
    @JavascriptInterface
    public void sdkSetReferer(JSONObject json) throws JSONException {
        LogHelper.i(TAG,"----js call native function:sdkSetReferer");
        try {
            String referer = json.optString("referer");
            if (!TextUtils.isEmpty(referer)) {
                // This is a static field, so the referer is shared by every WebViewActivity
                // instead of being tied to this bridge. An empty value leaves the previous referer
                // in place.
                WebViewActivity.configReferer = referer;
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    //复制到剪贴板
    @JavascriptInterface
    public void sdkCopy(JSONObject json) throws JSONException {
        LogHelper.i(TAG,"----js call native function:sdkCopy");
        try {
            final String copyInfo = json.optString("msg");
            if (mActivity != null && !TextUtils.isEmpty(copyInfo)) {
                ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                if (cmb != null) {
                    // Surrounding whitespace is trimmed first, so " abc " lands on the clipboard
                    // as "abc".
                    cmb.setText(copyInfo.trim());
                    mActivity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            CommonUtils.showToast(mActivity, "已复制到剪贴板");
                        }
                    });
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    //内嵌页面触发切换账号功能
    @JavascriptInterface
    public void sdkChangeAccount(JSONObject jsonObject) throws JSONException {
        LogHelper.i(TAG,"----js call native function:sdkChangeAccount");
        // Logout runs before the page is finished, so mActivity is still alive when it is handed
        // to LoginManager with the BACK callback.
        SQSDKCallback callback = CallbackManager.getInstance().getCallback(CallbackType.BACK);
        //游戏开发者的登出操作
        LoginManager.getInstance().logout(mActivity, callback);

        //内嵌页面的关闭
        if (mActivity != null) {
            mActivity.finish();

        }
    }

    /** 获取用户设备信息
     * @param jsonObject 当前版本不需要传参 可传空
     * @return 设备信息
     */
    @JavascriptInterface
    public String getDeviceInfo(JSONObject jsonObject) throws JSONException {
        // The JSON argument is ignored; a new DeviceInfo builds the string on every call.
        String sbInfo = new DeviceInfo().getDeviceInfo();
        LogHelper.d(TAG,"----js call native function:getDeviceInfo:\n" + sbInfo);
        return sbInfo;
    }

    // SDK端的相关信息提供给H5
    @JavascriptInterface
    public String sdkGetTokeninfo(JSONObject jsonObject) throws JSONException {
        LogHelper.d(TAG, "----js call native function:sdkGetTokeninfo:\n");
        if (mActivity == null) {
            // Returns an empty string, not a JSON object, when there is no Activity to read
            // preferences from.
            return "";
        }

        // Keys that were never synced read as "", so a fresh install returns user_token and
        // login_account as empty strings alongside the SDK version and app id.
        String loginName = ApplicationPrefUtils.getString(mActivity, "login_account", "");
        String token = ApplicationPrefUtils.getString(mActivity, "app_pst", "");
        String appId = UserInformation.getInstance().getAppid();

        JSONObject resultJson = new JSONObject();
        resultJson.put("user_token", token);
        resultJson.put("login_account", loginName);
        resultJson.put("version_name", SQGamesSDK.SDK_VERSION);
        resultJson.put("game_id", appId);
        return resultJson.toString();
    }



    //同步token sdkSyncToken
    /*
     * {token:token}
     */
    @JavascriptInterface
    public void sdkSyncToken(JSONObject json) throws JSONException {
        try {
            if (json == null) {
                return;
            }
            LogHelper.i(TAG, "----js call native function:sdkSyncToken");

            String newToken = json.optString("token");
            // Saved without an empty check, so a payload lacking "token" stores "" and
            // sdkGetTokeninfo then returns an empty user_token.
            ApplicationPrefUtils.setString(mActivity, "app_pst", newToken); //保存app_pst到本地

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* sdkSyncAdult  同步用户成人信息自H5
     *
     * { "adult":1} 表示认证为成年人
     * { "adult":0} 表示认证为未成年人
     */
    @JavascriptInterface
    public void sdkSyncAdult(JSONObject json) throws JSONException {
        try {
            if (json == null) {
                return;
            }
            LogHelper.i(TAG, "----js call native function:sdkSyncAdult:" + json.toString());
            String adult = json.optString("adult");
            if ( !TextUtils.isEmpty(adult)) {

                // Any non-empty value other than "0" counts as adult. optString turns the number 0
                // into "0", so {"adult":0} gives false, while {"adult":1} and {"adult":"2"} give
                // true.
                boolean isAdult = !"0".equals(adult);
                UserInformation.getInstance().getmUser().setAdult(isAdult);
                Logger.i("isAdult:"+isAdult+",isGoPay:"+PayManager.getInstance().isGoPay);
                // A minor result leaves the forced state unchanged, so sdkCloseBox keeps refusing
                // to close.
                if ( isAdult && (mActivity instanceof  WebViewActivity)) {
                    ((WebViewActivity) mActivity).setForce(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // sdkSyncAccount  同步账号功能
    @JavascriptInterface
    public void sdkSyncAccount(JSONObject json) throws JSONException {
        try {
            if (json == null) {
                return;
            }
            LogHelper.i(TAG, "----js call native function:sdkSyncAccount");

            //同步到本地
            String newToken = json.optString("token");
            String newAccount = json.optString("account");
            String pwd = json.optString("pwd");
            // Each field is saved only when non-empty, so {"account":"a"} updates the account
            // without wiping the stored token.
            if( !TextUtils.isEmpty(newToken) ){
                ApplicationPrefUtils.setString(mActivity, "app_pst", newToken);
            }

            if( !TextUtils.isEmpty(newAccount) ){
                ApplicationPrefUtils.setString(mActivity,"login_account", newAccount);
                //更新账号信息
                ApplicationPrefUtils.addAccount(mActivity, new Account(newAccount, pwd));
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * sdkGetScreen 读取账号和密码参数，暂不做处理
     */
    @JavascriptInterface
    public void sdkGetScreen(JSONObject json) throws JSONException {
        try {
            if (json == null) {
                return;
            }
            LogHelper.i(TAG, "----js call native function:sdkGetScreen");

            String account = json.optString("account");
            String pwd = json.optString("pwd");
            if ( !TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)) {

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /* sdkOpenApp  打开移动端应用
    * 参数
    * { "app": "..."}
    *
    */
    @JavascriptInterface
    public void sdkOpenApp(JSONObject json) throws JSONException {
        try {

            if (json == null) {
                return;
            }
            LogHelper.i(TAG, "----js call native function:sdkOpenApp:" + json.toString());
            String appPackageName = json.optString("app");
            Logger.i("sdkOpenApp :" +appPackageName);
            // Uses the SDK's stored Context rather than mActivity to launch the app named by
            // "app".
            SDKUtil.openApp(SQGamesSDK.getInstance().getContext(), appPackageName);

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /** sdkClearWeb 清除WebView的缓存
	 * 参数
    	{}
	 */
    @JavascriptInterface
    public void sdkClearWeb(JSONObject json) throws JSONException {
        try {

            if (json == null) {
                return;
            }

            LogHelper.i(TAG, "----js call native function:sdkClearWeb:" + json.toString());

            if (mWebView != null) {
                Logger.i("start clear web cache!");
                // Passing true also removes the disk cache files, not just the in-memory cache.
                mWebView.clearCache(true);
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 停止加载并刷新网页
     * @param json
     * @throws JSONException
     */
    @JavascriptInterface
    public void sdkReload(JSONObject json) throws JSONException {
        try {

            if (json == null) {
                return;
            }

            LogHelper.i(TAG, "----js call native function:sdkReload:" + json.toString());

            if (mWebView != null) {
                Logger.i("start sdkReload web !");
                // Stopping first cancels any load in progress, then reload fetches the current
                // page again.
                mWebView.stopLoading();
                mWebView.reload();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /** 用于网页设置 SDK端的日志配置
	 * 主要用于日志开关和日志的等级设置
	 * 参数
    	{ open: 1, level: 日志等级 }
	 */
    @JavascriptInterface
    public void sdkLogSetting(JSONObject json)  {
        // Here the null check sits outside the try, unlike the other handlers.
        if (json == null) {
            return;
        }

        Logger.i("----js call native function:sdkLogSetting:"+json.toString());
        try {
            // optInt gives 0 for missing keys, so {} turns logging off and sets level 0. Only
            // "open" equal to exactly 1 turns it on.
            int openOption = json.optInt("open");
            int levelOption = json.optInt("level");
            Logger.i("sdkLogSetting =>  openOption:"+openOption+",levelOption:"+levelOption);
            Logger.setDebug(openOption == 1);
            Logger.setDebugLevel(levelOption);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }




}
