/*
 * Carries out the login entry points for the SDK's login screen. The phone, normal and main views
 * are swapped into an SDKLoginActivity by creating a fragment through the SDKFragmentManager
 * singleton and showing it. Guest login runs through LoginManager and, when the response carries
 * code 1 and a non-empty account and password, shows them in an AccountImageDialog. That dialog
 * runs on the UI thread of the SDK's stored context. startWebView opens WebViewActivity with the
 * URL, the title and any extra bundle values.
 */
package com.lanrato.h5gamessdk.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.SQSDKCallback;
import com.lanrato.h5gamessdk.activity.SDKLoginActivity;
import com.lanrato.h5gamessdk.activity.WebViewActivity;
import com.lanrato.h5gamessdk.fragment.BaseFragment;
import com.lanrato.h5gamessdk.fragment.SDKFragmentManager;
import com.lanrato.h5gamessdk.manager.LoginManager;
import com.lanrato.h5gamessdk.manager.SDKCallback;
import com.lanrato.h5gamessdk.utils.util.LogHelper;
import com.lanrato.h5gamessdk.utils.util.Logger;
import com.lanrato.h5gamessdk.view.AccountImageDialog;

import org.json.JSONObject;

/**
 * Description 具体实现
 */
public class LoginPresenterImpl implements LoginPresenter {

    public static final String TAG = "LoginPresenterImpl";

    /**
     * 手机号登陆
     * @param activity 传输过来的Activity上下文对象
     */
    @Override
    public void phoneLogin(Activity activity, Bundle bundle, SQSDKCallback callback) {
        LogHelper.i(TAG, "phoneLogin");
        // The cast throws ClassCastException for any other Activity type, so this method works
        // only from the SDK login screen.
        SDKLoginActivity sdkLoginActivity = (SDKLoginActivity) activity;
        //通过创建fragment管理器来实现同一位置展示不同视图
        BaseFragment mPhoneFragment = SDKFragmentManager.getInstance().createFragment(sdkLoginActivity, SDKFragmentManager.PHONE,
                "sq_h5_sdk_phone_fragment_layout");
        SDKFragmentManager.getInstance().showFragment(sdkLoginActivity, mPhoneFragment);
    }
    /**
     * Description 游客登陆方式
     */
    @Override
    public void guestLogin(Activity activity, Bundle bundle, final SQSDKCallback callback) {
        LogHelper.i(TAG, "guestLogin");
        LoginManager.getInstance().guestLogin(activity, new SDKCallback() {
            @Override
            public void onFinished(String response) {
                // Any of these cases logs and stops without showing anything: an empty response, a
                // code other than 1, or an empty account or password.
                if (TextUtils.isEmpty(response)) {
                    Logger.e("guestLogin error! response is null!");
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(response);
                    int code = obj.optInt("code");
                    if (code != 1) {
                        Logger.e("guestLogin error! response code is :" + code);
                        return;
                    }
                    // If data or userinfo is absent, optJSONObject gives null and the next call
                    // throws, which lands in the catch below.
                    JSONObject data = obj.optJSONObject("data");
                    JSONObject userinfo = data.optJSONObject("userinfo");
                    final String account = userinfo.optString("login_account", "");
                    final String pwd = userinfo.optString("password", "");
                    if (TextUtils.isEmpty(account)||TextUtils.isEmpty(pwd)) {
                        Logger.e("guestLogin error! response [account/pwd] is null ");
                        return;
                    }
                    // The dialog uses the context held by SQGamesSDK, not the activity passed in.
                    // That context must be an Activity for the cast and runOnUiThread.
                    if (SQGamesSDK.getInstance().getContext()!=null) {
                        ((Activity) SQGamesSDK.getInstance().getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 显示账号信息图片弹窗
                                AccountImageDialog imageDialog = new AccountImageDialog(SQGamesSDK.getInstance().getContext());
                                imageDialog.showDialog();
                                imageDialog.setAccountInfo(account,pwd);
                                imageDialog.setTipsState(AccountImageDialog.STATE_SAVE_OK);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {

            }
        });

    }

    @Override
    public void normalLogin(final Activity activity, Bundle bundle, SQSDKCallback callback) {
        LogHelper.i(TAG, "normalLogin");
        SDKLoginActivity sdkLoginActivity = (SDKLoginActivity) activity;
        BaseFragment mNormalFragment = SDKFragmentManager.getInstance().createFragment(sdkLoginActivity, SDKFragmentManager.NORMAL,
                "sq_h5_sdk_normal_fragment_layout");
        SDKFragmentManager.getInstance().showFragment(sdkLoginActivity, mNormalFragment);
    }

    @Override
    public void register(Activity activity, Bundle bundle, SQSDKCallback callback) {
    }

    @Override
    public void startWebView(Activity activity, String url, String title, Bundle bundle) {
        // A null activity or an empty URL returns quietly, with no error reported to the caller.
        if (activity == null||TextUtils.isEmpty(url)) {
            return;
        }
        LogHelper.i(TAG, "startWebView url="+url);
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        if (bundle != null) {
            // Bundle extras are added after url and title, so a bundle key named url or title
            // replaces those values.
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    @Override
    public void toMainView(Activity activity) {
        // Same fragment swap as phoneLogin, using the main layout with the
        // SDKFragmentManager.PHONE type.
        SDKLoginActivity sdkLoginActivity = (SDKLoginActivity) activity;
        BaseFragment mMainFragment = SDKFragmentManager.getInstance().createFragment(sdkLoginActivity, SDKFragmentManager.PHONE,
                "sq_h5_sdk_main_fragment_layout");
        SDKFragmentManager.getInstance().showFragment(sdkLoginActivity, mMainFragment);
    }
}
