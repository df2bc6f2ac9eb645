package com.lanrato.h5gamessdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.jg.cqjy.game37.MainActivity;
import com.jg.cqjy.game37.R;
import com.jg.cqjy.game37.TestSupport;
import com.lanrato.h5gamessdk.activity.SDKLoginActivity;
import com.lanrato.h5gamessdk.manager.LoginManager;
import com.lanrato.h5gamessdk.manager.SDKCallback;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import stubs.StubServer;

/**
 * h5 SDK 测试公用：初始化配置、启动游戏、经替身服务器登录、查服务器日志
 */
public final class H5TestGame {
    public static final String UPDATE_URL = "http://h5.example/game.apk";
    /** 初始化配置：更新、公告、闪屏、实名(只在支付前，强制)、悬浮窗、游客 */
    private static final String CONFIG = "{'updateConfig':{'updateMsg':'发现新版本','updateUrl':'" + UPDATE_URL + "'},"
            + "'noticeConfig':{'msg':'今晚停服维护'},'splashConfig':{'isShowSplash':1,'showTime':2000,"
            + "'splashMsgs':['健康游戏','','适度娱乐'],'splashTips':'抵制不良游戏'},'realnameConfig':{'showOnLogin':0,"
            + "'showBeforePay':1,'isForceOnPay':1,'realnameUrl':'https://h5.example/rn.html'},"
            + "'floatConfig':{'floatSide':2,'floatY':10},'guestConfig':{'showGuest':0}}";

    private H5TestGame() {
    }

    public static void startServer() throws Exception {
        File file = File.createTempFile("initConfig", ".json");
        Files.write(file.toPath(), CONFIG.replace('\'', '"').getBytes("UTF-8"));
        System.setProperty("stubs.initConfig", file.getPath());
        StubServer.start();
    }

    /** 游戏启动：MainActivity 调 GameUSDK.init */
    public static MainActivity startGame() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** 点游戏的登录按钮，在打开的登录界面注册(即登录)一个新账号，等到游戏收到 loginSuccess；清空游戏已打开的界面 */
    public static void login(MainActivity main) throws Exception {
        main.findViewById(R.id.btn_opengame).performClick();
        SDKLoginActivity screen = Robolectric.buildActivity(SDKLoginActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        LoginManager.getInstance().register(screen, "h5u" + System.nanoTime() % 100000000, "", "", "", "pwd123",
                new SDKCallback() {
                    @Override
                    public void onFinished(String resultContext) {
                    }

                    @Override
                    public void onFailure() {
                    }
                });
        TestSupport.waitForLog("loginSuccess uid=");
        while (shadowOf(main).getNextStartedActivity() != null) {
            // 略过初始化时的权限申请等界面
        }
    }

    /** 已弹出的某类对话框 */
    public static <T extends Dialog> T shown(Class<T> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog)) {
                return type.cast(dialog);
            }
        }
        return null;
    }

    /** 替身服务器是否收到一个含全部片段的请求 */
    public static boolean serverGot(String... parts) {
        for (String line : new ArrayList<>(StubServer.log)) {
            boolean all = line.startsWith("POST") || line.startsWith("GET");
            for (String part : parts) {
                all &= line.contains(part);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    public static void waitServer(String... parts) throws Exception {
        TestSupport.waitFor("server got " + String.join(" ", parts), () -> serverGot(parts));
    }
}
