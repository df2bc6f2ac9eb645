/*
 * Adapts one platform's SDK to the game SDK's shared user and pay interfaces, with each subclass
 * supplying the platform-specific init, login and pay steps. Public entry points check shared
 * preconditions, record the current context, then call the abstract hook: init needs a
 * switch-account listener, and pay needs a logged-in user. A subclass's login hook must pass the
 * platform's user to loginVerifyToken, which posts it to the login server and builds the GameUser
 * through loginSuccess. pay first creates a server order, then hands the returned order id and
 * pdata to payPlatform. Lifecycle callbacks and optional features are empty defaults for
 * subclasses to override.
 */
package com.game.usdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.game.usdk.GameUSDK;
import com.game.usdk.interfaces.IGamePayPluginApi;
import com.game.usdk.interfaces.IGameUserPluginApi;
import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.listener.GameUSwitchAccountListener;
import com.game.usdk.manager.DataReportManager;
import com.game.usdk.model.GameUChannel;
import com.game.usdk.model.GameUDeviceInfo;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.model.GameUPlatformUser;
import com.game.usdk.model.GameUReqOfOrder;
import com.game.usdk.model.GameUReqOfVerifyToken;
import com.game.usdk.model.GameURespOfVerify;
import com.game.usdk.model.GameUser;
import com.game.usdk.xutils.http.GameSDKCallback;
import com.game.usdk.xutils.http.HttpTask;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

public abstract class Platform implements IGameUserPluginApi, IGamePayPluginApi {
    /**
     * Shared by every instance because it is static, and sent as the order request's pdata in pay;
     * it starts as an empty string.
     */
    protected static String payExtData = "";
    /**
     * Static and set from the verify response's pdata on each successful loginSuccess, so a later
     * login replaces the earlier value.
     */
    protected static String verifyTokenExtdata;
    /**
     * Replaced by init, login and pay, and used by reportData, so it holds the context of
     * whichever of those ran last.
     */
    protected Context platformContext;
    protected GameUSwitchAccountListener switchAccountListener;

    public Platform(Context ctx) {
        this.platformContext = ctx;
    }


    @Override
    public boolean isSupportMethod(String methodName) {
        // Reports support for any method name; a subclass can override this to narrow it.
        return true;
    }

    @Override
    public void init(Context ctx, final GameUInitListener initListener) {
        LoggerU.i("[Platform] => init");
        this.platformContext = ctx;
        // The listener is read from GameUSDK at init time, so it must be registered before init;
        // without it init fails and initPlatform is not called.
        switchAccountListener = GameUSDK.getInstance().getSwitchAccountListener();
        if (null == switchAccountListener) {
            Log.e("GameUSDK", "[init] failed," + "请在init接口前设置切换账号回调，参考： GameUSDK.getInstance().setSwitchAccountListener()");
            initListener.initFail(GameUInitListener.CODE_FAIL, "请在init接口前设置切换帐号回调，详见文档");
        } else {
            this.initPlatform(ctx, initListener);
        }
    }

    /**
     * 各个平台从这里实现自己的平台SDK初始化逻辑
     */
    protected abstract void initPlatform(Context ctx, final GameUInitListener listener);

    @Override
    public void login(Context ctx, final GameULoginListener loginListener) {
        LoggerU.i("[Platform] => login");
        this.platformContext = ctx;
        // Only records the context and delegates; the subclass must finish by calling
        // loginVerifyToken or by failing the listener itself.
        this.loginPlatform(ctx, loginListener);
    }

    /**
     * 各个平台从这里实现自己的平台SDK登录逻辑
     */
    protected abstract void loginPlatform(Context ctx, final GameULoginListener loginListener);

    /**
     * 提交token等参数到服务器验证，也就是SDK服务器的login接口
     */
    protected void loginVerifyToken(Context ctx, GameUPlatformUser platformUser, final GameULoginListener loginListener) {
        LoggerU.i("[Platform] => loginVerifyToken");
        // A null platform user fails at once, with no request sent.
        if (null == platformUser) {
            loginListener.loginFail(GameULoginListener.CODE_FAIL, "第三方用户信息不能为空");
        } else {
            HttpTask verifyTokenTask = new HttpTask<Context>(ctx);
            GameUReqOfVerifyToken reqOfVerifyToken = new GameUReqOfVerifyToken(ctx);
            reqOfVerifyToken.puid = platformUser.getPuid();
            reqOfVerifyToken.pdata = platformUser.getPdata();
            reqOfVerifyToken.ptoken = platformUser.getPtoken();
            reqOfVerifyToken.pid = GameUSDK.getInstance().getInterceptorPid();
            String params_json = JSON.toJSONString(reqOfVerifyToken);
            // Round-trips the request through JSON to get a flat String-to-String map of its
            // fields, which is the form post takes.
            HashMap<String, String> reqMap = JSONObject.parseObject(params_json, new TypeReference<HashMap<String, String>>() {
            });
            verifyTokenTask.post("https://login-api.example/index.php?c=sdk-login&a=act_login", reqMap, new GameSDKCallback() {

                @Override
                public void onSuccess(String data, String msg) {
                    // Runs loginSuccess first, then sends a report with data type 1000; the report
                    // goes out whether loginSuccess passed success or failure to the listener.
                    loginSuccess(data, loginListener);
                    GameUGameData gameData = new GameUGameData();
                    gameData.setDataType(1000);
                    reportData(gameData);
                }

                @Override
                public void onError(int code, String msg) {
                    loginListener.loginFail(GameULoginListener.CODE_FAIL, msg);
                }

                @Override
                public void onNetError(String msg) {
                    loginListener.loginFail(GameULoginListener.CODE_FAIL, msg);
                }
            });
        }

    }

    protected void loginSuccess(String data, final GameULoginListener loginListener) {
        LoggerU.i("loginSuccess,data:" + data);
        GameURespOfVerify verifyResp = null;
        if (!TextUtils.isEmpty(data)) {
            // Empty data leaves verifyResp null, which the next branch reports as a failure, the
            // same as when parsing yields null.
            verifyResp = JSON.parseObject(data, GameURespOfVerify.class);
        }
        if (null == verifyResp) {
            loginListener.loginFail(GameULoginListener.CODE_FAIL, "数据异常，GameURespOfVerify 为空");
            LoggerU.e("GameURespOfVerify为空， 解析JSON错误");
        } else if (null == verifyResp.getUserinfo()) {
            loginListener.loginFail(GameULoginListener.CODE_FAIL, "数据异常，Userinfo 为空");
            LoggerU.e("verifyResp.getUserinfo() is NULL !");
        } else {
            GameUser user = new GameUser();
            user.setUid(verifyResp.getUserinfo().uid);
            // The SDK token comes from the response's app_pst, not from the platform token sent in
            // the request.
            user.setToken(verifyResp.getApp_pst());
            user.setPuid(verifyResp.getUserinfo().puid);
            user.setUname(verifyResp.getUserinfo().login_account);
            verifyTokenExtdata = verifyResp.getPdata();
            // The user is stored in GameUSDK before the listener is told, so code that runs in
            // loginSuccess can read it back.
            GameUSDK.getInstance().setGameUser(user);
            loginListener.loginSuccess(user);
        }
    }

    @Override
    public void logout(Context ctx, GameULogoutListener listener) {
        LoggerU.i("[Platform] => logout");
        // Clears the report GUID and replaces the stored user with an empty GameUser, so pay's
        // empty-uid check fails until the next login; the listener is left to subclasses.
        DataReportManager.getInstance().GUID = "";
        GameUSDK.getInstance().setGameUser(new GameUser());
    }


    @Override
    public void pay(final Context context, GameUOrder order, final GameUPayListener payListener) {
        LoggerU.i("[Platform] => pay");
        platformContext = context;
        // The uid of the stored GameUser is the login check; an empty uid shows a toast and fails
        // the pay without any request.
        if (TextUtils.isEmpty(GameUSDK.getInstance().getGameUser().getUid())) {
            ToastUtil.toast(context, "请先登录!");
            payListener.payFail(GameUPayListener.CODE_FAIL, "请先登录!");
        } else {
            final HttpTask orderTask = new HttpTask<Context>(context);
            GameUReqOfOrder reqOfOrder = new GameUReqOfOrder(context);
            reqOfOrder.uid = GameUSDK.getInstance().getGameUser().getUid();
            reqOfOrder.appid = GameUSDK.getInstance().getInterceptorPid();
            reqOfOrder.game_id = GameUSDK.getInstance().getAppId();
            reqOfOrder.order_no = order.getCpOrderId();
            reqOfOrder.money = order.getRealPayMoney(); // 原样发给服务器
            // The game currency amount is the order's ratio times the money; if the product has a
            // fraction, the int cast truncates it toward zero, so 9.9 becomes 9.
            reqOfOrder.game_coin = (int) (order.getRadio() * reqOfOrder.money);
            reqOfOrder.product_id = order.getProductId();
            reqOfOrder.subject = order.getProductName();
            reqOfOrder.actor_id = order.getRoleId();
            reqOfOrder.actor_name = order.getRoleName();
            reqOfOrder.sid = order.getServerId() + "";
            reqOfOrder.sname = order.getServerName();
            reqOfOrder.ext = order.getExt();
            reqOfOrder.pdata = payExtData;
            reqOfOrder.time = order.getOrderTime();
            reqOfOrder.sign = order.getSign();
            reqOfOrder.device_info = new GameUDeviceInfo(context).getDeviceInfo();
            reqOfOrder.login_account = GameUSDK.getInstance().getGameUser().getUname();
            reqOfOrder.pt_type = DataReportManager.getInstance().getGameChannel().pt_type; // 渠道号
            // appid and pid both take the interceptor pid, while game_id takes the app id.
            reqOfOrder.pid = GameUSDK.getInstance().getInterceptorPid();
            reqOfOrder.ap_ext = GameUSDK.getInstance().getPlatformId();  //SDK_PLATFORM_ID
            String params_json = JSON.toJSONString(reqOfOrder);
            LoggerU.i("pay params_json:" + params_json);
            // As in loginVerifyToken, the request object is flattened to a String map, which
            // GameUChannel.wrapperChannelData receives before it is posted.
            HashMap<String, String> reqMap = JSONObject.parseObject(params_json, new TypeReference<HashMap<String, String>>() {
            });
            GameUChannel.wrapperChannelData(reqMap);
            orderTask.post("https://pay-api.example/index.php?c=order_android_sdk&a=create_order", reqMap, new GameSDKCallback() {
                @Override
                public void onSuccess(String data, String msg) {
                    LoggerU.i("orderTask, onSuccess,data:" + data);
                    // The success data is read as a JSON object whose order_id becomes moid and
                    // whose pdata is passed through unchanged to the subclass.
                    JSONObject dataObj = JSONObject.parseObject(data);
                    String moid = dataObj.getString("order_id");
                    String paydata = dataObj.getString("pdata");
                    // The platform's own payment starts only after the server has created the
                    // order, so payPlatform always receives that server order id.
                    Platform.this.payPlatform(context, order, moid, paydata, payListener);
                }

                @Override
                public void onError(int code, String msg) {
                    LoggerU.e("pay onError, code:" + code + ",msg:" + msg);
                    payListener.payFail(GameUPayListener.CODE_FAIL, msg);
                }

                @Override
                public void onNetError(String msg) {
                    LoggerU.e("pay onNetError, msg:" + msg);
                    payListener.payFail(GameUPayListener.CODE_FAIL, msg);
                }
            });
        }
    }

    /**
     * 各个平台从这里实现自己的平台SDK支付逻辑
     *
     * @param moid    服务器下单返回的订单号
     * @param paydata 服务器下单返回的pdata
     */
    protected abstract void payPlatform(Context context, GameUOrder order, String moid, String paydata, GameUPayListener payListener);

    protected GameUOrder parsePayData(String payData) {
        LoggerU.i("origin payData:" + payData);
        GameUOrder order = new GameUOrder();
        // Reverses three layers in order: URL decoding, Base64 decoding as UTF-8, then JSON; for
        // empty input or any exception, the freshly built empty GameUOrder is returned.
        if (!TextUtils.isEmpty(payData)) {
            try {
                String urlDecodePayDataStr = URLDecoder.decode(payData, "utf-8");
                // NO_WRAP expects the Base64 text without line breaks.
                String base64DecodePayDataStr = new String(Base64.decode(urlDecodePayDataStr, Base64.NO_WRAP), "utf-8");
                // Parsing and re-serializing the JSON gives a normalized string before it is
                // mapped onto GameUOrder.
                String jsonPayDataStr = JSON.parse(base64DecodePayDataStr).toString();
                LoggerU.d("jsonPayDataStr:" + jsonPayDataStr);
                order = JSON.parseObject(jsonPayDataStr, GameUOrder.class);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return order;
    }

    @Override
    public void queryAntiAddiction() {
    }

    @Override
    public void realNameRegister() {
    }

    @Override
    public void reportData(GameUGameData data) {
        LoggerU.i("[Platform] => reportData");
        // A null report is dropped; otherwise it goes to DataReportManager with the last recorded
        // platformContext.
        if (null != data) {
            DataReportManager.getInstance().reportGameData(platformContext, data);
        }
    }

    @Override
    public void exit(Context ctx, GameUExitListener listener) {
        LoggerU.i("[Platform] => exit");
    }

    @Override
    public void postGiftCode(String str) {
    }

    @Override
    public void performFeature(int featureCode) {
        LoggerU.i("[Platform] => performFeature:" + featureCode);
    }

    //----SDK内生命周期回调转发------
    @Override
    @Deprecated
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Activity act, Bundle savedInstanceState) {
        // Forwards to the deprecated one-argument onCreate, so a subclass that overrides only that
        // version still receives the call.
        onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onStop() {


    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onRestart() {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Static, so it can be called without a Platform instance; it does nothing here.
     */
    public static void onActivityResultStatic(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
