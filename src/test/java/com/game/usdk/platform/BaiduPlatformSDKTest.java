package com.game.usdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.gamesdk.BDGameSDK;
import com.game.usdk.GameUSDK;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.model.GameUser;
import com.jg.cqjy.game37.MainActivity;
import com.jg.cqjy.game37.R;
import com.jg.cqjy.game37.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

import stubs.StubServer;

/**
 * 百度渠道包：APPLICATION_PROXY_NAME=BaiduApplication，config_plugins.xml 两类插件都是 BaiduPlatformSDK，
 * config_sdk.properties 带 APP_ID/APP_KEY（src/test/resources/baidu，pom 打成 resources-baidu.ap_）。
 */
@RunWith(BaiduPlatformSDKTest.BaiduRunner.class)
@Config(manifest = "baidu/AndroidManifest.xml")
public class BaiduPlatformSDKTest {

    /** 二进制资源模式下清单 meta-data 与 assets 都从资源APK读：换成百度渠道包 */
    public static class BaiduRunner extends RobolectricTestRunner {
        public BaiduRunner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected Properties getBuildSystemApiProperties() {
            Properties props = new Properties();
            props.putAll(super.getBuildSystemApiProperties());
            props.setProperty("android_resource_apk",
                    props.getProperty("android_resource_apk").replace("resources.ap_", "resources-baidu.ap_"));
            return props;
        }
    }

    private final List<String> results = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    private MainActivity start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitForLog("initSuccess");
        return activity;
    }

    /** 启动并点登录按钮：百度登录 -> 令牌校验 -> loginSuccess */
    private MainActivity startAndLogin() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.btn_opengame).performClick();
        TestSupport.waitForLog("loginSuccess uid=");
        return activity;
    }

    private void waitForResults(final int count) throws Exception {
        TestSupport.waitFor(count + " results", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return results.size() >= count;
            }
        });
    }

    private static int logCount(String text) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            count += text.equals(item.msg) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void startsThroughBaiduApplicationThenInitAndLogin() throws Exception {
        assertTrue(BDGameSDK.application instanceof BaiduApplication);
        assertTrue(TestSupport.hasLog("Curr Supported Plugin: 2; name:com.game.usdk.platform.BaiduPlatformSDK"));
        startAndLogin();
        assertTrue(BDGameSDK.calls.contains("init appId=10001 domain=RELEASE orientation=PORTRAIT"));
        // 百度用户与令牌经令牌校验换成统一账号
        assertTrue(StubServer.log.toString().contains("ptoken=" + BDGameSDK.getLoginAccessToken()));
        GameUser user = GameUSDK.getInstance().getGameUser();
        assertEquals(BDGameSDK.getLoginUid(), user.getPuid());
        assertEquals("baidu_" + user.getPuid(), user.getUname());
        assertTrue(TestSupport.hasLog("loginSuccess uid=" + user.getUid() + " uname=baidu_" + user.getPuid()));
        assertTrue(BDGameSDK.calls.contains("showFloatView"));

        // 游戏界面重建后再次 init：不替旧界面的登录回调自动登录
        int calls = BDGameSDK.calls.size();
        start();
        assertEquals(2, logCount("initSuccess"));
        assertFalse(BDGameSDK.calls.subList(calls, BDGameSDK.calls.size()).toString().contains("login uid="));
    }

    @Test
    public void payMakesOrderThenBaiduPayFromPayData() throws Exception {
        MainActivity activity = startAndLogin();
        GameUOrder order = new GameUOrder();
        order.setCpOrderId("cp-1");
        order.setRealPayMoney(6);
        order.setRadio(10);
        order.setProductName("60元宝");
        GameUPayListener listener = new GameUPayListener() {
            @Override
            public void paySuccess() {
                results.add("paySuccess");
            }

            @Override
            public void payFail(int code, String message) {
                results.add("payFail " + code);
            }
        };
        GameUSDK.getInstance().pay(activity, order, listener);
        waitForResults(1);
        assertEquals("payFail -31", results.get(0));
        // PayOrderInfo 取自下单应答的 pay_data：订单号、商品、分、比例；透传订单号与百度用户
        String pay = BDGameSDK.calls.get(BDGameSDK.calls.size() - 1);
        assertTrue(pay, pay.matches("pay order=(\\d+) product=60元宝 cent=600 ratio=10 ext=\\1 cpUid="
                + BDGameSDK.getLoginUid() + " unpaid"));

        BDGameSDK.setPaid(true);
        GameUSDK.getInstance().pay(activity, order, listener);
        waitForResults(2);
        assertEquals("paySuccess", results.get(1));
        // 用户取消支付：payFail(CODE_CANCEL)
        BDGameSDK.setCancel(true);
        GameUSDK.getInstance().pay(activity, order, listener);
        waitForResults(3);
        assertEquals("payFail " + GameUPayListener.CODE_CANCEL, results.get(2));
    }

    @Test
    public void logoutClearsUserAndBaiduLogin() throws Exception {
        MainActivity activity = startAndLogin();
        GameUSDK.getInstance().logout(activity, new GameULogoutListener() {
            @Override
            public void logoutSuccess() {
                results.add("logoutSuccess");
            }

            @Override
            public void logoutFail(int code, String message) {
                results.add("logoutFail");
            }
        });
        assertEquals("[logoutSuccess]", results.toString());
        assertNull(GameUSDK.getInstance().getGameUser().getUid());
        assertNull(BDGameSDK.getLoginUid());
    }

    @Test
    public void backExitsThroughBaiduGameExit() throws Exception {
        MainActivity activity = start();
        activity.onBackPressed();
        assertTrue(TestSupport.hasLog("exitSuccess"));
        assertTrue(activity.isFinishing());
        assertTrue(BDGameSDK.calls.contains("closeFloatView"));
    }

    @Test
    public void floatWindowSwitchAndSessionInvalidLogOutTheGame() throws Exception {
        startAndLogin();
        BDGameSDK.fireChangeAccount(-20); // 取消切换：游戏不退出
        assertEquals(0, logCount("logoutSuccess"));
        BDGameSDK.fireChangeAccount(0);
        assertEquals(1, logCount("logoutSuccess"));
        BDGameSDK.fireSessionInvalid();
        assertEquals(2, logCount("logoutSuccess"));
    }
}
