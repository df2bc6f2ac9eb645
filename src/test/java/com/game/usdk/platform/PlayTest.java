package com.game.usdk.platform;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.game.usdk.GameUSDK;
import com.game.usdk.interfaces.IData;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.manager.DataReportManager;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.model.GameUser;
import com.game.usdk.plugin.GameUProxyPay;
import com.jg.cqjy.game37.MainActivity;
import com.jg.cqjy.game37.R;
import com.jg.cqjy.game37.TestSupport;
import com.lanrato.h5gamessdk.activity.SDKLoginActivity;
import com.lanrato.h5gamessdk.callback.CallbackManager;
import com.lanrato.h5gamessdk.callback.CallbackType;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.utils.util.CommonUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.StubServer;

/** 登录完成、支付、角色上报、登出/退出/生命周期，均从游戏 MainActivity 出发 */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    private ActivityController<MainActivity> game;
    private String result;

    /** 记下回调结果 */
    private class Recorder implements GameULoginListener, GameUPayListener, GameULogoutListener {
        public void loginSuccess(GameUser user) { result = "login"; }
        public void loginFail(int code, String message) { result = code + " " + message; }
        public void paySuccess() { result = "pay"; }
        public void payFail(int code, String message) { result = code + " " + message; }
        public void logoutSuccess() { result = "logout"; }
        public void logoutFail(int code, String message) { result = code + " " + message; }
    }

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /** 启动游戏；login 为真时点登录按钮，在H5登录界面点游客登录 */
    private MainActivity start(boolean login) throws Exception {
        GameUSDK.getInstance().setGameUser(new GameUser()); // 与新进程一样：未登录
        ShadowLog.clear();
        StubServer.log.clear();
        game = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = game.get();
        TestSupport.waitForLog("initSuccess");
        if (login) {
            main.findViewById(R.id.btn_opengame).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            Robolectric.buildActivity(SDKLoginActivity.class, next).setup().get().findViewById(R.id.tv_guest_login).performClick();
            TestSupport.waitForLog("loginSuccess uid=");
        }
        return main;
    }

    /** 替身服务器收到的最后一个含 text 的请求 */
    private static String request(String text) {
        String found = null;
        synchronized (StubServer.log) {
            for (String line : StubServer.log) {
                if (line.contains(text)) found = line;
            }
        }
        return found;
    }

    private static String param(String line, String key) {
        Matcher m = Pattern.compile("[{ ]" + key + "=([^,}]*)").matcher(line);
        return m.find() ? m.group(1) : null;
    }

    @Test
    public void loginVerifiesTokenStoresUserAndReports1000() throws Exception {
        MainActivity main = start(true);
        GameUser user = GameUSDK.getInstance().getGameUser();
        String account = UserInformation.getInstance().getmUser().getLogin_account();
        String verify = request("login-api.example/index.php?c=sdk-login&a=act_login");
        assertEquals(account, param(verify, "puid"));
        assertEquals(account, user.getUname());
        assertEquals(account, user.getPuid());
        assertEquals(UserInformation.getInstance().getmUser().getUid(), user.getUid());
        assertEquals(param(verify, "ptoken"), user.getToken());
        TestSupport.waitFor("1000 report", () -> request("sid=1000") != null);
        assertEquals(user.getUid(), param(request("sid=1000"), "uid"));

        // H5 登录回来的令牌已失效：服务器拒绝 -> loginFail，用户不变
        main.findViewById(R.id.btn_opengame).performClick();
        Bundle expired = new Bundle();
        expired.putString("app_pst", "expired");
        CallbackManager.getInstance().getCallback(CallbackType.LOGIN).onSuccess(1, expired);
        TestSupport.waitForLog("loginFail -1 登录已失效，请重新登录");
        // 再次登录换了回调：结果交给新的回调
        GameUSDK.getInstance().login(main, new Recorder());
        CallbackManager.getInstance().getCallback(CallbackType.LOGIN).onSuccess(1, expired);
        TestSupport.waitFor("new listener", () -> result != null);
        assertEquals("-1 登录已失效，请重新登录", result);
        // 应答缺 userinfo -> loginFail
        new SQPlatformSDK(main).loginSuccess("{\"app_pst\":\"t\"}", new Recorder());
        assertEquals("-1 数据异常，Userinfo 为空", result);
        assertEquals(user, GameUSDK.getInstance().getGameUser());
    }

    private GameUOrder order(float money) {
        GameUOrder order = new GameUOrder();
        order.setCpOrderId("cp001");
        order.setRealPayMoney(money);
        order.setRadio(10);
        order.setProductName("60钻石");
        return order;
    }

    @Test
    public void payNeedsLoginAndFailsOnRejectedOrder() throws Exception {
        GameUSDK.getInstance().pay(start(false), order(6), new Recorder());
        assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
        assertNull(request("create_order"));
        result = null;

        MainActivity main = start(true);
        // 服务器拒绝订单(金额非数字) -> payFail
        GameUSDK.getInstance().pay(main, order(Float.NaN), new Recorder());
        TestSupport.waitFor("payFail", () -> result != null);
        assertEquals("-1 参数错误", result);
        // 未配置支付插件
        GameUProxyPay.getInstance().setPayPlugin(null);
        GameUSDK.getInstance().pay(main, order(6), new Recorder());
        assertEquals("[PAY] plugin未配置，请检查", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportDataPostsSignedTypesAndPluginReport() throws Exception {
        start(true);
        GameUGameData data = new GameUGameData();
        data.setDataType(1001);
        data.setZoneId("3");
        data.setRoleId("r1");
        GameUSDK.getInstance().reportData(data);
        TestSupport.waitFor("1001 report", () -> request("sid=1001") != null && request("a=enter_game_server") != null);
        String line = request("sid=1001");
        String sign = CommonUtils.getMd5EncryptionStr(param(line, "guid") + param(line, "gid") + "1001"
                + param(line, "pid") + param(line, "time") + IData.DATE_REPORT_KEY);
        assertEquals(sign, param(line, "sign"));
        assertTrue(line, line.contains("zone_id=3") && line.contains("role_id=r1")
                && param(line, "guid").equals(DataReportManager.getInstance().getGUID()));
        assertTrue(request("a=enter_game_server").contains("roleId=r1")); // 插件自己的上报

        data.setDataType(1005);
        GameUSDK.getInstance().reportData(data);
        assertTrue(TestSupport.hasLog("错误的类型：1005"));
        assertNull(request("sid=1005"));
    }

    @Test
    public void logoutExitAndLifecycleReachPlugin() throws Exception {
        MainActivity main = start(true);
        String guid = DataReportManager.getInstance().getGUID();
        GameUSDK.getInstance().logout(main, new Recorder());
        assertNull(GameUSDK.getInstance().getGameUser().getUid());
        assertFalse(guid.equals(DataReportManager.getInstance().getGUID()));

        ShadowLog.clear();
        game.pause().stop().restart().start().resume().newIntent(new Intent());
        for (String step : new String[]{"onPause", "onStop", "onRestart", "onStart", "onResume", "onNewIntent"}) {
            assertTrue(step, TestSupport.hasLog("sdk " + step + " ~"));
        }
        Configuration landscape = new Configuration(main.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        assertSame(main, game.configurationChange(landscape).get()); // 旋转不重建界面，不再初始化
        main.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.waitForLog("exitSuccess");
        assertTrue(main.isFinishing());
        game.pause().stop().destroy();
        assertTrue(TestSupport.hasLog("sdk onDestroy ~"));
    }
}
