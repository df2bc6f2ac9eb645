/*
 * Bridges the generic GameUSDK platform calls for init, login, pay, logout, account switching and
 * exit to the Baidu game SDK. Listeners and login state live in static fields shared by all
 * instances. initPlatform registers the account-switch and session listeners, then reads APP_ID
 * and APP_KEY and starts async init. A login requested before init finishes is only stored, and
 * the init callback replays it on success. A Baidu login sends its uid and token on to
 * loginVerifyToken, and payments turn server JSON into a PayOrderInfo and map Baidu result codes
 * onto the pay listener.
 */
package com.game.usdk.platform;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;
import com.duoku.platform.download.utils.AppUtil;
import com.game.usdk.GameUSDK;
import com.game.usdk.GameUSDKCheckList;
import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.model.GameUParams;
import com.game.usdk.model.GameUPlatformUser;
import com.game.usdk.xutils.tools.log.LoggerU;

import org.json.JSONObject;

public class BaiduPlatformSDK extends Platform {

    private final static String TAG = "PlatformSDK";

    /**
     * Baidu login uid, set on login and on account switch; buildOrderInfo copies it into the order
     * as the CP uid.
     */
    private static String puid;
    private static Integer appId;
    private static String appKey;

    /**
     * Set true only in the init callback on result 0; loginPlatform checks it to decide whether to
     * log in now or wait for init.
     */
    private static boolean initSuccess;
    /**
     * Holds the latest login listener; the init callback replays a pending login when this is
     * non-null, and sendLoginSuccessReq drops the result when it is null.
     */
    private static GameULoginListener loginListener;
    private static GameUInitListener initListener;
    private static GameUPayListener payListener;
    private static GameULogoutListener logoutListener;
    private static GameUExitListener exitListener;

    public BaiduPlatformSDK(Context context) {
        super(context);
    }

    /**
     * activity的onCreate方法，在这里初始化参数和cp无关的
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        writeLog(" onCreate");
        // Resetting the flag on each onCreate means a login requested before this activity's init
        // completes is held until init reports success.
        initSuccess = false;
        loginListener = null; // 只保留本界面在初始化完成前发起的登录
        GameUSDKCheckList.isDebug = true;
        writeLog("init()");
    }

    /**
     * 初始化SDK
     */
    @Override
    protected void initPlatform(Context context, GameUInitListener initListener) {
        // Saved before init starts because the async init callback reports through it.
        this.initListener = initListener;
        setSuspendWindowChangeAccountListener(context);
        setSessionInvalidListener();
        initBDGameSDK(context);
        writeLog("read params,appid:" + appId);
    }

    private void initBDGameSDK(final Context context) {
        // get params
        GameUParams params = GameUSDK.getInstance().getParams();
        // Without params no init is attempted, so neither the init listener nor a pending login
        // ever gets a callback.
        if (params == null) {
            Log.e(TAG, "\u672a\u914d\u7f6eappid/appkey\uff0c\u8bf7\u68c0\u67e5");
        } else {
            // APP_ID is read as an int and APP_KEY as a string from the GameUSDK params, then
            // passed into a release-domain, portrait-orientation setting.
            appId = params.getInt("APP_ID");
            appKey = params.getString("APP_KEY");
            BDGameSDKSetting mBDGameSDKSetting = new BDGameSDKSetting();
            mBDGameSDKSetting.setAppID(appId);
            mBDGameSDKSetting.setAppKey(appKey);
            mBDGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
            mBDGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.PORTRAIT);
            // The context must be an Activity; the cast throws ClassCastException for any other
            // Context.
            BDGameSDK.init((Activity) context, mBDGameSDKSetting, new IResponse<Void>() {
                @Override
                public void onResponse(int resultCode, String resultDesc, Void extraData) {
                    switch (resultCode) {
                    // Result 0 is success: the announcement is fetched, the caller is told, the
                    // flag is set, and any login requested while init was running is started now.
                    case 0:
                        // 获取登录之前的公告
                        BDGameSDK.getAnnouncementInfo((Activity) context);
                        writeLog("baidu init success");
                        initListener.initSuccess();
                        initSuccess = true;
                        if (BaiduPlatformSDK.loginListener != null) {
                            bdSdkLogin(context);
                        }
                        break;
                    // Any non-zero code is passed unchanged to initFail, with no retry.
                    default:
                        writeLog("baidu init fail");
                        initListener.initFail(resultCode, resultDesc);
                        break;
                    }
                }
            });
        }
    }

    private void writeLog(String log) {
        LoggerU.i("[Baidu] log: " + log);
    }

    @Override
    protected void loginPlatform(Context context, GameULoginListener loginListener) {
        // If init has not finished, the listener is only stored and the init success callback
        // starts the login later.
        this.loginListener = loginListener;
        writeLog("start Login");
        if (initSuccess) {
            bdSdkLogin(context);
        }

    }

    private void bdSdkLogin(final Context context) {
        writeLog("bdSdkLogin begin");
        BDGameSDK.login((Activity) context, new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                Log.d("login", "this resultCode is " + resultCode);
                switch (resultCode) {
                // Success is not reported directly: the real-name state query runs first, and its
                // callback, whatever its result code, reads the uid and token, sends them for
                // verification and shows the float view.
                case 0:
                    /*
                     * queryLoginUserAuthenticateState用于查询已登录用户的实名认证状态，请根据 收
                     * 到登录结果的回调进行适当的处理逻辑。
                     */
                    BDGameSDK.queryLoginUserAuthenticateState(AppUtil.getApplicationContext(),
                            new IResponse<Integer>() {
                                @Override
                                public void onResponse(int resultCode, String resultDesc,
                                        Integer extraData) {
                                    writeLog("queryLoginUserAuthenticateState:resultCode"
                                            + resultCode + "==" + extraData);
                                    puid = BDGameSDK.getLoginUid();
                                    String token = BDGameSDK.getLoginAccessToken();
                                    sendLoginSuccessReq(puid, token);
                                    BDGameSDK.showFloatView((Activity) context);
                                }
                            });
                    break;
                // -20 is mapped to the generic cancel code; every other non-zero code is passed
                // through as is.
                case -20:
                    writeLog("\u53d6\u6d88\u767b\u5f55");
                    loginListener.loginFail(GameULoginListener.CODE_LOGIN_CANCEL, resultDesc);
                    break;
                default:
                    writeLog("\u767b\u5f55\u5931\u8d25");
                    loginListener.loginFail(resultCode, resultDesc);
                    break;
                }
            }
        });
    }

    private void setSuspendWindowChangeAccountListener(final Context context) {
        BDGameSDK.setSuspendWindowChangeAccountListener((Activity) context,
                new IResponse<Void>() {

                    @Override
                    public void onResponse(int resultCode, String resultDesc, Void extraData) {
                        // Results 0 and -21 both call logoutSuccess on the switch-account
                        // listener, so the game treats either one as an account change; -20 and
                        // all other codes are only logged.
                        switch (resultCode) {
                        case 0:
                            puid = BDGameSDK.getLoginUid();
                            BDGameSDK.getLoginAccessToken();

                            switchAccountListener.logoutSuccess();
                            writeLog("\u60ac\u6d6e\u7a97\u5207\u6362\u8d26\u53f7\u6210\u529f");
                            break;
                        case -21:
                            writeLog("\u60ac\u6d6e\u7a97\u5207\u6362\u8d26\u53f7\u6210\u529f\u5931\u8d25");
                            BaiduPlatformSDK.this.switchAccountListener.logoutSuccess();
                            break;
                        case -20:
                            writeLog("\u60ac\u6d6e\u7a97\u5207\u6362\u8d26\u53f7\u53d6\u6d88:" + resultCode);
                            break;
                        default:
                            writeLog("\u60ac\u6d6e\u7a97\u5207\u6362\u8d26\u53f7\u5931\u8d25:" + resultCode);
                            break;
                        }
                    }

                });
    }

    private void setSessionInvalidListener() {
        BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                // 会话失效时按切换账号处理
                if (resultCode == 0 && BaiduPlatformSDK.this.switchAccountListener != null) {
                    BaiduPlatformSDK.this.switchAccountListener.logoutSuccess();
                }
            }
        });
    }

    private void sendLoginSuccessReq(String userId, String token) {
        // With no login listener there is nothing to report to, so verification is skipped.
        if (loginListener == null) {
            return;
        }

        // The user is built on platformContext rather than the login call's context, and the user
        // name is left empty.
        GameUPlatformUser platformUser = new GameUPlatformUser(platformContext);
        platformUser.setPtoken(token);
        platformUser.setPuid(userId);
        platformUser.setPuname("");
        writeLog("userId():" + userId + " sendLoginSuccessReq()");
        // The stored login listener is handed to loginVerifyToken together with the built user.
        loginVerifyToken(platformContext, platformUser, loginListener);
    }

    @Override
    protected void payPlatform(Context context, GameUOrder order, String moid, String strJson,
            GameUPayListener payListener) {
        this.payListener = payListener;
        PayOrderInfo payOrderInfo = buildOrderInfo(order, moid, strJson);
        if (payOrderInfo != null) {
            BDGameSDK.pay((Activity) context, payOrderInfo, null, new IResponse<PayOrderInfo>() {
                @Override
                public void onResponse(int resultCode, String resultDesc, PayOrderInfo extraData) {
                    String result;
                    switch (resultCode) {
                    // 0 reports paySuccess, -31 passes its code and description to payFail, -30
                    // becomes the generic cancel code, and any other code goes to payFail with a
                    // fixed message.
                    case 0:
                        result = "\u652f\u4ed8\u6210\u529f:" + resultDesc;
                        BaiduPlatformSDK.payListener.paySuccess();
                        break;
                    case -31:
                        result = "\u652f\u4ed8\u5931\u8d25\uff1a" + resultDesc;
                        BaiduPlatformSDK.payListener.payFail(resultCode, resultDesc);
                        break;
                    case -30:
                        result = "\u53d6\u6d88\u652f\u4ed8";
                        BaiduPlatformSDK.payListener.payFail(GameUPayListener.CODE_CANCEL, result);
                        break;
                    default:
                        result = "\u8ba2\u5355\u5df2\u7ecf\u63d0\u4ea4\uff0c\u652f\u4ed8\u7ed3\u679c\u672a\u77e5";
                        BaiduPlatformSDK.payListener.payFail(resultCode, result);
                        break;
                    }
                    // Every branch sets result, so this log line always pairs a message with the
                    // raw code.
                    writeLog(result + ":" + resultCode);
                }
            });
        }
    }

    /**
     * Reads pay_data from the JSON; cpOrderId falls back to moid, ratio to 1, and name and amount
     * to empty strings. If parsing throws, for example when pay_data is missing and optJSONObject
     * returns null, the catch keeps whatever values were set before the failure.
     */
    private PayOrderInfo buildOrderInfo(GameUOrder order, String moid, String strJson) {
        writeLog("\u5f00\u59cb\u652f\u4ed8\uff1a" + strJson);
        String orderId = moid;
        String appid = "";
        String uid = "";
        String sign = "";
        String productSubject = "";
        String amount = "";
        int ratio = 1;
        try {
            JSONObject json = new JSONObject(strJson);
            JSONObject payData = json.optJSONObject("pay_data");
            appid = payData.optString("app_id", appid);
            orderId = payData.optString("cpOrderId", moid);
            // uid comes from the stored login uid, not from the JSON.
            uid = puid;
            productSubject = payData.optString("goodsName", "");
            amount = payData.optString("totalAmount", "");
            ratio = payData.optInt("ratio", ratio);
            payData.optString("user_info", "");
            sign = payData.optString("sign", "");
        } catch (Exception e) {

            e.printStackTrace();
        }
        writeLog("\u5f00\u59cb\u652f\u4ed8\uff1a orderId:" + orderId + ", appid:" + appid + ",uid:" + uid + ",sign:"
                + sign);
        String cpOrderId = orderId;
        String goodsName = productSubject;
        String totalAmount = amount;
        // An empty amount becomes 0; for example, a pay_data without totalAmount yields a price of
        // 0 cents.
        if (TextUtils.isEmpty(totalAmount)) {
            totalAmount = "0";
        }
        PayOrderInfo payOrderInfo = new PayOrderInfo();
        payOrderInfo.setCooperatorOrderSerial(cpOrderId);
        payOrderInfo.setProductName(goodsName);
        // totalAmount is read as cents, so "600" becomes a price of 600 cents.
        payOrderInfo.setTotalPriceCent(Long.parseLong(totalAmount));
        payOrderInfo.setRatio(ratio);
        // moid always goes into the ext info, even when cpOrderId replaced it as the order serial.
        payOrderInfo.setExtInfo(moid);
        payOrderInfo.setCpUid(puid);// 透传 (可选)
        return payOrderInfo;
    }

    @Override
    public void logout(Context context, GameULogoutListener logoutUListener) {
        super.logout(context, logoutUListener);
        this.logoutListener = logoutUListener;
        writeLog("logout()");
        // Success is reported right after BDGameSDK.logout, without waiting for any callback.
        BDGameSDK.logout();
        logoutListener.logoutSuccess();
    }

    @Override
    public void reportData(GameUGameData gameUData) {
        super.reportData(gameUData);
        if (gameUData.getDataType() == 1002) {
        } else if (gameUData.getDataType() == 1003) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // platformContext is cast to Activity, so lifecycle forwarding needs the platform to be
        // built with an Activity.
        BDGameSDK.onResume((Activity) platformContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        BDGameSDK.onPause((Activity) platformContext);
    }

    /**
     * Closes the float view shown after login; the exit callback calls it before reporting exit.
     */
    public void finish() {
        BDGameSDK.closeFloatView((Activity) platformContext);
    }

    @Override
    public void exit(final Context context, final GameUExitListener listener) {
        super.exit(context, listener);
        // exitSuccess is reported only from Baidu's game-exit callback, after the float view is
        // closed.
        BDGameSDK.gameExit((Activity) context, new OnGameExitListener() {

            @Override
            public void onGameExit() {
                finish();
                listener.exitSuccess();
            }
        });
    }
}
