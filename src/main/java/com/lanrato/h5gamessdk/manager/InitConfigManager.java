/*
 * Fetches start-up configuration from the server and turns it into two things: UI shown right away
 * (update dialog, notice dialog, splash view) and settings that other SDK code reads later. init
 * stores the context, builds a request map of package, version, device, game and referral fields,
 * and sends it through DoRequestUtils. Its callback parses the response's "data" object one
 * section at a time. The real-name, float and guest sections overwrite instance fields that start
 * with defaults, so showRealNameAuthDialog and the float getters see those defaults until a
 * successful response arrives. showRealNameAuthDialog launches its web page with the context
 * stored by init, cast to Activity.
 */
package com.lanrato.h5gamessdk.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.callback.DataCallback;
import com.lanrato.h5gamessdk.model.HttpRequestEntity;
import com.lanrato.h5gamessdk.model.RequestModel;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.net.DoRequestUtils;
import com.lanrato.h5gamessdk.utils.util.CommonUtils;
import com.lanrato.h5gamessdk.utils.util.Logger;
import com.lanrato.h5gamessdk.view.SQNoticeDialog;
import com.lanrato.h5gamessdk.view.SQSplashView;
import com.lanrato.h5gamessdk.view.SQUpdateDialog;
import com.lanrato.h5gamessdk.view.SQWebviewDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class InitConfigManager {
    /**
     * Created lazily by getInstance, so every caller shares one set of parsed configuration
     * fields.
     */
    private static InitConfigManager instance;
    /**
     * Replaced on each init call and later reused by showRealNameAuthDialog as the Activity that
     * opens the real-name web page.
     */
    private Context mContext;

    private InitConfigManager() {

    }

    /**
     * The first call creates the instance and later calls return the same object, so values parsed
     * in init are visible to every caller.
     */
    public static InitConfigManager getInstance() {
        if (instance == null) {
            instance = new InitConfigManager();
        }
        return instance;
    }

    /**
     * The request is sent asynchronously, so this method returns before any section is parsed.
     * Each call replaces mContext, sends a new request and can show a new set of dialogs.
     */
    public void init(final Context context) {
        this.mContext = context;
        Logger.i("InitConfigManager init ~ ");

        DataCallback<JSONObject> callbacks = new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject result) {
                if (result != null) {
                    Logger.i("init success:" + result.toString());

                    try {

                        // A null result or a missing "data" object skips every section and leaves
                        // all fields unchanged. Each section below is independent, so a missing
                        // section leaves only its own fields untouched.
                        JSONObject dataJsonObj = result.optJSONObject(NAME_JSON_DATA);
                        if (dataJsonObj != null) {
                            // init updateConfig
                            JSONObject updateJsonObj = dataJsonObj.optJSONObject(NAME_JSON_UPDATE_CONFIG);
                            // The update dialog is shown whenever an updateConfig object is
                            // present, even if its message or URL is missing. optString yields ""
                            // for an absent key, and the text is set after show().
                            if (updateJsonObj != null) {
                                String updateMsg = updateJsonObj.optString(NAME_JSON_UPDATE_MSG);
                                String updateUrl = updateJsonObj.optString(NAME_JSON_UPDATE_URL);
                                Logger.i("updateMsg:" + updateMsg + ",updateUrl:" + updateUrl);
                                SQUpdateDialog updateDialog = new SQUpdateDialog(context);
                                updateDialog.show();
                                updateDialog.setUpdateMsg(updateMsg);
                                updateDialog.setUpdateUrl(updateUrl);
                            }

                            // init noticeConfig
                            JSONObject noticeJsonObj = dataJsonObj.optJSONObject(NAME_JSON_NOTICE_CONFIG);
                            if (noticeJsonObj != null) {
                                Logger.i("[init] parse notice config");
                                String noticeMsg = noticeJsonObj.optString(NAME_JSON_NOTICE_MSG);
                                // Unlike the update dialog, the notice dialog appears only when
                                // its message is non-empty.
                                if (!TextUtils.isEmpty(noticeMsg)) {

                                    SQNoticeDialog noticeDialog = new SQNoticeDialog(context);
                                    noticeDialog.show();
                                    noticeDialog.setNoticeMsg(noticeMsg);
                                }
                            }

                            // init splashConfig
                            JSONObject splashJsonObj = dataJsonObj.optJSONObject(NAME_JSON_SPLASH_CONFIG);
                            if (splashJsonObj != null) {
                                Logger.i("[init] parse splash config");
                                boolean isShowSplash = false;
                                // Only the exact value 1 turns the splash on, so 2 or a missing
                                // key leaves it off. showTime falls back to 3000 when absent.
                                if (splashJsonObj.optInt(NAME_JSON_SPLASH_ISSHOWSPLASH, 0) == 1) {
                                    isShowSplash = true;
                                }
                                long showTime = splashJsonObj.optLong(NAME_JSON_SPLASH_SHOWTIME, 3000);
                                String splashTips = splashJsonObj.optString(NAME_JSON_SPLASH_SPLASHTIPS);
                                if (isShowSplash) {

                                    ArrayList<String> msgs = new ArrayList<String>();
                                    JSONArray splashMsgs = splashJsonObj.optJSONArray(NAME_JSON_SPLASH_SPLASHMSGS);
                                    // The loop guards against a missing array and drops empty
                                    // entries, so ["a","","b"] yields ["a","b"].
                                    for (int i = 0; splashMsgs != null && i < splashMsgs.length(); i++) {
                                        String msg = splashMsgs.optString(i);
                                        if (!TextUtils.isEmpty(msg)) {
                                            msgs.add(msg);
                                        }
                                    }

                                    SQSplashView splashView = new SQSplashView(context);
                                    splashView.setSplashTime(showTime);
                                    splashView.setMsgs(msgs);
                                    splashView.setTips(splashTips);
                                    if (!splashView.isShowing()) {
                                        splashView.show();
                                    }
                                }
                            }

                            // init realnameConfig
                            JSONObject realnameJsonObj = dataJsonObj.optJSONObject(NAME_JSON_REALNAME_CONFIG);
                            if (realnameJsonObj != null) {
                                Logger.i("[init] parse realname config");
                                // The defaults differ by key: a missing showOnLogin counts as 1
                                // (prompt on login), while the other flags count as 0 (off). A
                                // missing realnameUrl stores "", which showRealNameAuthDialog
                                // later swaps for its built-in page.
                                isShowOnLogin = realnameJsonObj.optInt(NAME_JSON_REALNAME_SHOWONLOGIN, 1) == 1;
                                isShowBeforePay = realnameJsonObj.optInt(NAME_JSON_REALNAME_SHOWBEFOREPAY, 0) == 1;
                                isForceOnLogin = realnameJsonObj.optInt(NAME_JSON_REALNAME_ISFORCEONLOGIN, 0) == 1;
                                isForceOnPay = realnameJsonObj.optInt(NAME_JSON_REALNAME_ISFORCEONPAY, 0) == 1;
                                rnUrl = realnameJsonObj.optString(NAME_JSON_REALNAME_REALNAMEURL, "");
                                Logger.d("parse realname, isShowOnLogin:" + isShowOnLogin + ",isShowBeforePay:" + isShowBeforePay + ",isForceOnLogin:" + isForceOnLogin + ",isForceOnPay:" + isForceOnPay + ",rnUrl:" + rnUrl);
                            }

                            // init floatConfig
                            JSONObject floatJsonObj = dataJsonObj.optJSONObject(NAME_JSON_FLOAT_CONFIG);
                            if (floatJsonObj != null) {
                                Logger.i("[init] parse float config");
                                // A missing key keeps the float shown, on side 1, at offset 0,
                                // matching the field defaults.
                                isShowFloat = floatJsonObj.optInt(NAME_JSON_FLOAT_ISSHOWFLOAT, 1) == 1;
                                floatSide = floatJsonObj.optInt(NAME_JSON_FLOAT_SIDE, 1);
                                floatY = floatJsonObj.optInt(NAME_JSON_FLOAT_Y, 0);
                            }

                            // init guestConfig
                            JSONObject guestJsonObj = dataJsonObj.optJSONObject(NAME_JSON_GUEST_CONFIG);
                            if (guestJsonObj != null) {
                                Logger.i("[init] parse guest config");
                                isShowGuest = guestJsonObj.optInt(NAME_JSON_GUEST_SHOWGUEST, 0) == 1;
                                // The guest flag is also pushed into SQGamesSDK, so guest mode
                                // follows the server value as soon as it is parsed.
                                SQGamesSDK.getInstance().setGuestModel(isShowGuest);
                            }
                        }
                    } catch (Exception e) {
                        // An exception stops parsing at the failing section. Sections handled
                        // before it, including any dialogs already shown, stay applied.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void callbackError(String error) {
                // A failed request is only logged, and every configuration field keeps its current
                // value.
                Logger.e("SDK get Init Config failed! error:" + error);
            }
        };

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("packageName", context.getPackageName());
        hashMap.put("versionCode", CommonUtils.getVersionCode(context));
        hashMap.put("versionName", CommonUtils.getVersionName(context));
        hashMap.put("deviceNum", CommonUtils.getUnionDeviceId(context));
        hashMap.put("sdkVersion", SQGamesSDK.SDK_VERSION);
        hashMap.put("gameId", UserInformation.getInstance().getData_game_id());
        hashMap.put("referer", UserInformation.getInstance().getData_publish_platform());

        HttpRequestEntity entity = new HttpRequestEntity();
        // Referral and ad parameters are read by key from a new HttpRequestEntity and sent
        // unchanged alongside the device and game fields.
        String referParams = (String) entity.get("REFERER_PARAM");
        String adParams = (String) entity.get("AD_PARAM");
        hashMap.put("referParams", referParams);
        hashMap.put("adParams", adParams);

        RequestModel params = new RequestModel("https://gameapi.example/index.php?c=app-pakageinfo", context, hashMap, false);
        // The callbacks above run only when DoRequestUtils delivers a response or an error for
        // this request.
        DoRequestUtils.doRequest(context, callbacks, params);
    }

    // init updateConfig
    private static final String NAME_JSON_DATA = "data";
    private static final String NAME_JSON_UPDATE_CONFIG = "updateConfig";
    private static final String NAME_JSON_UPDATE_MSG = "updateMsg";
    private static final String NAME_JSON_UPDATE_URL = "updateUrl";
    // init splashConfig
    private static final String NAME_JSON_SPLASH_CONFIG = "splashConfig";
    private static final String NAME_JSON_SPLASH_ISSHOWSPLASH = "isShowSplash";
    private static final String NAME_JSON_SPLASH_SHOWTIME = "showTime";
    private static final String NAME_JSON_SPLASH_SPLASHTIPS = "splashTips";
    private static final String NAME_JSON_SPLASH_SPLASHMSGS = "splashMsgs";

    /**
     * Inside noticeConfig, the message is read from the key "msg".
     */
    private static final String NAME_JSON_NOTICE_CONFIG = "noticeConfig";
    private static final String NAME_JSON_NOTICE_MSG = "msg";

    // init realnameConfig
    private static final String  NAME_JSON_REALNAME_CONFIG          = "realnameConfig";
    private static final String  NAME_JSON_REALNAME_SHOWONLOGIN     = "showOnLogin";
    private static final String  NAME_JSON_REALNAME_SHOWBEFOREPAY   = "showBeforePay";
    private static final String  NAME_JSON_REALNAME_ISFORCEONLOGIN  = "isForceOnLogin";
    private static final String  NAME_JSON_REALNAME_ISFORCEONPAY    = "isForceOnPay";
    private static final String  NAME_JSON_REALNAME_REALNAMEURL     = "realnameUrl";

    /**
     * Defaults used until a realnameConfig section arrives: prompt on login, don't prompt before
     * pay, and force neither.
     */
    private boolean isShowOnLogin = true;
    private boolean isShowBeforePay = false;
    private boolean isForceOnLogin = false;
    private boolean isForceOnPay = false;
    private String rnUrl = "";

    // init floatConfig
    private static final String NAME_JSON_FLOAT_CONFIG = "floatConfig";
    private static final String NAME_JSON_FLOAT_SIDE = "floatSide";
    private static final String NAME_JSON_FLOAT_Y = "floatY";
    private static final String NAME_JSON_FLOAT_ISSHOWFLOAT = "isShowFloat";

    /**
     * Float defaults used until a floatConfig section arrives; setFloatSide can also change
     * floatSide locally.
     */
    private int floatSide = 1;
    private int floatY = 0;
    private boolean isShowFloat = true;

    // init guestConfig
    private static final String NAME_JSON_GUEST_CONFIG     = "guestConfig";
    private static final String NAME_JSON_GUEST_SHOWGUEST = "showGuest";
    /**
     * Mirrors the value last passed to SQGamesSDK.setGuestModel by init.
     */
    private boolean isShowGuest = false;

    /**
     * Returns true when the real-name page is opened or scheduled, and false otherwise.
     * PayManager.isGoPay is set before branching, so it changes even when false is returned. For
     * example, with isOnLogin=false, isShowBeforePay=true and a non-adult user, a task that opens
     * the page after 1000 ms is posted to the main thread, and true is returned at once.
     */
    public boolean showRealNameAuthDialog(boolean isOnLogin, SQWebviewDialog.DialogDismissCallback dismissCallback) {
        boolean result = true;
        // The fallback URL is written back into the field, so later calls reuse it until init
        // stores a non-empty realnameUrl.
        if (TextUtils.isEmpty(rnUrl)) {
            rnUrl = "https://h5.example/sdk_realname.html";
        }

        // Adult users are never prompted in either branch, so for them the result is always false.
        boolean isAdult = UserInformation.getInstance().getmUser().isAdult();
        PayManager.getInstance().isGoPay = !isOnLogin;
        // 如果是登陆 且 需要展示实名 且 没验证过,直接跳转H5页面
        if (isOnLogin && isShowOnLogin && !isAdult) {
            Bundle bundle = new Bundle();
            // The login branch passes the login force flag, while the pay branch below passes
            // isForceOnPay under the same bundle key.
            bundle.putBoolean("isForce", isForceOnLogin);
            CommonUtils.startWebView((Activity) mContext, CommonUtils.appendParams2WebUrl(mContext, rnUrl), "", bundle);
        }
        // 如果是去充值页
        else if (!isOnLogin && isShowBeforePay && !isAdult) {
            // 延时1s
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isForce", isForceOnPay);
                    CommonUtils.startWebView((Activity) mContext, CommonUtils.appendParams2WebUrl(mContext, rnUrl), "", bundle);
                }
            }, 1000);
        }
        // 如果两个都没进
        else {
            // Reached for adult users, or when the server setting for the current step turns the
            // prompt off.
            result = false;
        }

        return result;
    }

    /**
     * Reflects the server's isShowFloat value, or true when it never arrived.
     */
    public boolean isShowFloat() {
        return isShowFloat;
    }

    public int getFloatSide() {
        return floatSide;
    }

    public int getFloatY() {
        return floatY;
    }


    /**
     * Overrides the server value only until a later init response with a floatConfig section
     * overwrites it again.
     */
    public void setFloatSide(int floatSide) {
        this.floatSide = floatSide;
    }
}
