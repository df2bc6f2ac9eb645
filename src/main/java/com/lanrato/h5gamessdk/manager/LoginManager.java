package com.lanrato.h5gamessdk.manager;

import android.app.Activity;
import android.os.Bundle;

import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.SQSDKCallback;
import com.lanrato.h5gamessdk.StatusCode;
import com.lanrato.h5gamessdk.callback.CallbackManager;
import com.lanrato.h5gamessdk.callback.CallbackType;
import com.lanrato.h5gamessdk.callback.DataCallback;
import com.lanrato.h5gamessdk.floatview.FloatViewManager;
import com.lanrato.h5gamessdk.model.Account;
import com.lanrato.h5gamessdk.model.HttpRequestEntity;
import com.lanrato.h5gamessdk.model.RequestModel;
import com.lanrato.h5gamessdk.model.SQUserInfo;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.net.DoRequestUtils;
import com.lanrato.h5gamessdk.utils.Constant;
import com.lanrato.h5gamessdk.utils.util.ApplicationPrefUtils;
import com.lanrato.h5gamessdk.utils.util.EncUtil;
import com.lanrato.h5gamessdk.utils.util.LogHelper;
import com.lanrato.h5gamessdk.utils.util.SDKUtil;
import com.lanrato.h5gamessdk.utils.util.StringVerifyUtil;

import org.json.JSONObject;

/**
 * 登录相关操作：账号登录、注册、手机登录、游客登录、自动登录、登出
 */
public class LoginManager {
    public static final String TAG = "LoginManager";
    private static LoginManager instance;

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    private LoginManager() {
    }

    /**
     * 账号密码登录
     */
    public void normalLogin(Activity activity, String account, String pwd, String img_code, SDKCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putString("login_account", account);
        bundle.putString("password", pwd);
        bundle.putString("img_code", img_code);
        request(activity, Constant.LOGIN_URL, bundle, pwd, true, callback);
    }

    /**
     * 账号注册，成功后即登录
     */
    public void register(Activity activity, String account, String phone, String sms_code, String img_code,
                         String pwd, SDKCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putString("login_account", account);
        bundle.putString("phone", phone);
        bundle.putString("code", sms_code);
        bundle.putString("img_code", img_code);
        bundle.putString("password", pwd);
        request(activity, Constant.REGISTER_URL, bundle, pwd, true, callback);
    }

    /**
     * 手机号+短信验证码登录
     */
    public void phoneLogin(Activity activity, String phone, String sms_code, SDKCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putString("phone", EncUtil.enc(phone));//加密手机号
        bundle.putString("code", sms_code);
        request(activity, Constant.PHONE_LOGIN_URL, bundle, null, true, callback);
    }

    /**
     * 游客登录，原始返回内容交给callback
     */
    public void guestLogin(Activity activity, SDKCallback callback) {
        request(activity, Constant.GUEST_URL, new Bundle(), null, true, callback);
    }

    /**
     * 用本地保存的app_pst自动登录
     */
    public void autoLogin(Activity activity, SDKCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putString("app_pst", ApplicationPrefUtils.getString(activity, "app_pst", ""));
        request(activity, Constant.AUTO_LOGIN_URL, bundle, null, false, callback);
    }

    /**
     * 登出：清除本地token及用户登录状态
     */
    public void logout(Activity activity, SQSDKCallback callback) {
        ApplicationPrefUtils.setString(activity, "app_pst", "");
        UserInformation.getInstance().setmUser(null);
        UserInformation.getInstance().setLogin(false);
        FloatViewManager.getInstance().destroyFloatView();
        callback.onSuccess(StatusCode.SUCCESS, new Bundle());
    }

    /**
     * @param pwd 需要保存到账号列表的密码，为null时不保存（游客登录用返回的密码）
     */
    private void request(final Activity activity, final String url, Bundle bundle, final String pwd,
                         boolean showDialog, final SDKCallback callback) {
        DataCallback<JSONObject> dataCallback = new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject result) {
                LogHelper.i(TAG, url + " result:" + result);
                if (result.optInt("code") == 1) {
                    onLoginSuccess(activity, result.optJSONObject("data"), pwd);
                    callback.onFinished(result.toString());
                    activity.finish();
                } else {
                    SDKUtil.showToastByData(activity, result.optString("msg"));
                    callback.onFailure();
                }
            }

            @Override
            public void callbackError(String error) {
                if (StringVerifyUtil.isNotEmpty(error)) {
                    SDKUtil.showToastByData(activity, error);
                }
                callback.onFailure();
            }
        };
        DoRequestUtils.doRequest(activity, dataCallback,
                new RequestModel(url, activity, new HttpRequestEntity(bundle), showDialog));
    }

    /**
     * 保存登录信息，回调登录成功，显示悬浮窗及实名认证
     */
    private void onLoginSuccess(Activity activity, JSONObject data, String pwd) {
        JSONObject userinfo = data.optJSONObject("userinfo");
        String pst = data.optString("app_pst");
        String account = userinfo.optString("login_account");
        pwd = userinfo.optString("password", pwd);
        ApplicationPrefUtils.setString(activity, "app_pst", pst);
        ApplicationPrefUtils.setString(activity, "login_account", account);
        ApplicationPrefUtils.setString(activity, "SHOW_ACCOUNT", account);
        if (pwd != null) {
            ApplicationPrefUtils.addAccount(activity, new Account(account, pwd));
        }

        SQUserInfo user = new SQUserInfo();
        user.setUid(userinfo.optString("uid"));
        user.setLogin_account(account);
        user.setAdult(userinfo.optInt("adult") == 1);
        UserInformation.getInstance().setmUser(user);
        UserInformation.getInstance().setLogin(true);

        Bundle bundle = new Bundle();
        bundle.putString("app_pst", pst);
        CallbackManager.getInstance().getCallback(CallbackType.LOGIN).onSuccess(StatusCode.SUCCESS, bundle);

        FloatViewManager.getInstance().showFloatView(SQGamesSDK.getInstance().getContext());
        InitConfigManager.getInstance().showRealNameAuthDialog(true, null);
    }
}
