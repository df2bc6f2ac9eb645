package com.baidu.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * BDGameSDK 替身：代替百度游戏SDK(登录与计费服务，本机无仓库提供)。
 * init 应答 0；login 应答 0 并生成用户与令牌；pay 应答未支付(-31)，除非测试先调用 setPaid(true) 或 setCancel(true)(取消 -30)；
 * 切换账号与会话失效的监听被保存，测试可用 fireChangeAccount / fireSessionInvalid 触发；其余调用只记录在 calls 中。
 */
public class BDGameSDK {
    private static final String TAG = "BDGameSDK";
    /** 每次调用的记录 */
    public static final List<String> calls = new ArrayList<>();
    /** initApplication 传入的应用 */
    public static Application application;
    private static final Random random = new Random();
    private static String uid;
    private static String token;
    private static boolean paid;
    private static boolean cancel;
    private static IResponse<Void> changeAccountListener;
    private static IResponse<Void> sessionInvalidListener;

    private static void record(String call) {
        calls.add(call);
        Log.i(TAG, call);
    }

    /** 生成一个登录用户与令牌 */
    private static void newUser() {
        uid = String.valueOf(100000000 + random.nextInt(900000000));
        token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        record("login uid=" + uid);
    }

    public static void initApplication(Application app) {
        application = app;
        record("initApplication");
    }

    public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> response) {
        record("init appId=" + setting.appId + " domain=" + setting.domain + " orientation=" + setting.orientation);
        response.onResponse(0, "初始化成功", null);
    }

    public static void login(Activity activity, IResponse<Void> response) {
        newUser();
        response.onResponse(0, "登录成功", null);
    }

    public static void queryLoginUserAuthenticateState(Context context, IResponse<Integer> response) {
        record("queryLoginUserAuthenticateState");
        // 2: 已实名且成年
        response.onResponse(0, "已实名", 2);
    }

    public static String getLoginUid() {
        return uid;
    }

    public static String getLoginAccessToken() {
        return token;
    }

    /** 下一次 pay 的结果：true 为已支付(只作用一次) */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** 下一次 pay 由用户取消(只作用一次) */
    public static void setCancel(boolean isCancel) {
        cancel = isCancel;
    }

    public static void pay(Activity activity, PayOrderInfo order, String notifyUrl, IResponse<PayOrderInfo> response) {
        boolean isPaid = paid, isCancel = cancel;
        paid = false;
        cancel = false;
        record("pay " + order + (isPaid ? " paid" : isCancel ? " cancel" : " unpaid"));
        if (isPaid) {
            response.onResponse(0, "支付成功", order);
        } else if (isCancel) {
            response.onResponse(-30, "取消支付", order);
        } else {
            response.onResponse(-31, "未支付", order);
        }
    }

    public static void logout() {
        uid = null;
        token = null;
        record("logout");
    }

    public static void gameExit(Activity activity, OnGameExitListener listener) {
        record("gameExit");
        listener.onGameExit();
    }

    public static void setSuspendWindowChangeAccountListener(Activity activity, IResponse<Void> listener) {
        changeAccountListener = listener;
    }

    public static void setSessionInvalidListener(IResponse<Void> listener) {
        sessionInvalidListener = listener;
    }

    /** 悬浮窗切换账号：0 换成新用户，-20 取消，-21 失败 */
    public static void fireChangeAccount(int resultCode) {
        if (resultCode == 0) {
            newUser();
        }
        changeAccountListener.onResponse(resultCode, "切换账号", null);
    }

    /** 会话失效：登录用户被清除 */
    public static void fireSessionInvalid() {
        uid = null;
        token = null;
        record("sessionInvalid");
        sessionInvalidListener.onResponse(0, "会话失效", null);
    }

    public static void getAnnouncementInfo(Activity activity) {
        record("getAnnouncementInfo");
    }

    public static void showFloatView(Activity activity) {
        record("showFloatView");
    }

    public static void closeFloatView(Activity activity) {
        record("closeFloatView");
    }

    public static void onResume(Activity activity) {
        record("onResume");
    }

    public static void onPause(Activity activity) {
        record("onPause");
    }
}
