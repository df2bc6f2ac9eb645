package com.lanrato.h5gamessdk;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.game.usdk.GameUSDK;
import com.game.usdk.model.GameUGameData;
import com.jg.cqjy.game37.MainActivity;
import com.jg.cqjy.game37.R;
import com.jg.cqjy.game37.TestSupport;
import com.lanrato.h5gamessdk.manager.CodeManager;
import com.lanrato.h5gamessdk.manager.InitConfigManager;
import com.lanrato.h5gamessdk.manager.SDKCallback;
import com.lanrato.h5gamessdk.manager.ThirdDataReportManager;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.utils.util.ApplicationPrefUtils;
import com.lanrato.h5gamessdk.utils.util.SDKUtil;
import com.lanrato.h5gamessdk.view.SDKProgressDialog;
import com.lanrato.h5gamessdk.view.SQNoticeDialog;
import com.lanrato.h5gamessdk.view.SQSplashView;
import com.lanrato.h5gamessdk.view.SQUpdateDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.StubServer;

/**
 * h5 SDK 初始化(sqSDKInit)与角色上报(sqSDKReportRoleInfo)，从游戏 MainActivity 经 GameUSDK -> SQPlatformSDK 进入；
 * 验证码请求与 SDKUtil 的应用/界面检查
 */
@RunWith(RobolectricTestRunner.class)
public class SQGamesSDKTest {

    @BeforeClass
    public static void startServer() throws Exception {
        H5TestGame.startServer();
    }

    /** 初始化：设备/渠道信息、首次启动、启动上报、INIT onSuccess；配置打开更新框/公告/闪屏，设置悬浮窗与游客；在线心跳 */
    @Test
    public void initReportsStartupAndAppliesConfig() throws Exception {
        MainActivity main = H5TestGame.startGame();
        assertTrue(TestSupport.hasLog("initSuccess"));
        UserInformation info = UserInformation.getInstance();
        assertEquals("1001", info.getAppid());
        assertEquals("h5_test", info.getData_publish_platform());
        assertFalse(ApplicationPrefUtils.getBoolean(main, "IsFirst", true));
        assertEquals(ApplicationPrefUtils.getString(main, "first_launch_time", "-"), info.getData_activation_time());
        H5TestGame.waitServer("platform/startup", "is_first=1", "game_id=1001");

        TestSupport.waitFor("splash", () -> H5TestGame.shown(SQSplashView.class) != null);
        assertEquals("发现新版本", text(H5TestGame.shown(SQUpdateDialog.class), R.id.sq_sdk_update_text_tips));
        assertEquals("今晚停服维护", text(H5TestGame.shown(SQNoticeDialog.class), R.id.text_dialog_msg));
        Dialog splash = H5TestGame.shown(SQSplashView.class);
        assertEquals("抵制不良游戏", text(splash, R.id.sq_h5_sdk_splash_notices));
        assertEquals("健康游戏\n适度娱乐", text(splash, R.id.sq_h5_sdk_splash_msgs));
        ShadowLooper.idleMainLooper(1900, MILLISECONDS);
        assertTrue(splash.isShowing());
        ShadowLooper.idleMainLooper(200, MILLISECONDS);
        assertFalse(splash.isShowing());
        assertEquals(2, InitConfigManager.getInstance().getFloatSide());
        assertEquals(10, InitConfigManager.getInstance().getFloatY());
        assertFalse(SQGamesSDK.getInstance().isGuestModel()); // game.cfg 的 hasGuest=1 被配置 showGuest=0 覆盖

        H5TestGame.waitServer("c=h5-showassistant&a=apptimerate");
        TestSupport.waitFor("online ping", () -> {
            ShadowLooper.idleMainLooper(60, SECONDS); // 调频接口未下发频率：60秒一次
            return H5TestGame.serverGot("platform/online", "frequency=60");
        });
    }

    /** 1001/1002 进服上报，1000/1003 进游戏上报；1002 创角、1004 升级只对推啊渠道发第三方上报 */
    @Test
    public void roleReportsGoToTheirServers() throws Exception {
        MainActivity main = H5TestGame.startGame();
        for (int type = 1001; type <= 1004; type++) {
            GameUSDK.getInstance().reportData(role(type));
        }
        Bundle login = new Bundle(); // SQPlatformSDK 不转发1000，游戏直接调 SDK 接口
        login.putInt(SQGamesSDK.DATATYPE, 1000);
        login.putString(SQGamesSDK.ROLEID, "r1000");
        SQGamesSDK.getInstance().sqSDKReportRoleInfo(main, login);
        H5TestGame.waitServer("push-data.example/?c=h5-push&a=enter_game_server ", "roleId=r1001", "serverId=s1");
        H5TestGame.waitServer("push-data.example/?c=h5-push&a=create_role ", "roleId=r1002");
        H5TestGame.waitServer("push-data.example/?c=h5-push&a=enter_game_after ", "roleId=r1003");
        H5TestGame.waitServer("push-data.example/?c=h5-entergame ", "roleId=r1000");
        assertFalse(H5TestGame.serverGot("roleId=r1004"));
        assertFalse(H5TestGame.serverGot("activity.tuia.cn/log/effect"));

        ThirdDataReportManager.getInstance(main).init("tuia_demo"); // 推啊渠道包
        GameUSDK.getInstance().reportData(role(1002));
        GameUSDK.getInstance().reportData(role(1004));
        H5TestGame.waitServer("GET activity.tuia.cn/log/effect/v1", "subType=create_gamerole", "roleId=r1002");
        H5TestGame.waitServer("GET activity.tuia.cn/log/effect/v1", "subType=update_level", "roleId=r1004", "roleLevel=4");
    }

    /** 校验短信验证码时带上手机号和验证码；两个带加载框的请求同时进行，应答后两个框都关掉 */
    @Test
    public void smsCodeCheckAndConcurrentRequestDialogs() throws Exception {
        MainActivity main = H5TestGame.startGame();
        List<String> got = new ArrayList<>();
        SDKCallback callback = new SDKCallback() {
            @Override
            public void onFinished(String msg) {
                got.add("ok");
            }

            @Override
            public void onFailure() {
                got.add("fail");
            }
        };
        CodeManager.getInstance().getSMSCode(main, "", "13700000001", callback);
        TestSupport.waitFor("sms sent", () -> got.size() == 1);
        String sms = "";
        for (String line : new ArrayList<>(StubServer.log)) {
            sms = line.startsWith("SMS to 13700000001: ") ? line.substring(line.lastIndexOf(' ') + 1) : sms;
        }
        CodeManager.getInstance().checkSMSCode(main, "13700000001", sms, callback);
        CodeManager.getInstance().checkSMSCode(main, "13700000001", "000000", callback);
        TestSupport.waitFor("sms checked", () -> got.size() == 3);
        assertEquals(2, Collections.frequency(got, "ok"));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof SDKProgressDialog && dialog.isShowing());
        }
    }

    /** 打开没有启动页的已装应用返回 false；正在关闭的界面无效 */
    @Test
    public void openAppWithoutLauncherAndFinishingActivity() {
        MainActivity main = H5TestGame.startGame();
        shadowOf(main.getPackageManager()).addPackage("com.example.nolauncher");
        assertFalse(SDKUtil.openApp(main, "com.example.nolauncher"));
        main.finish();
        assertFalse(SDKUtil.isValidActivity(main));
    }

    private static GameUGameData role(int type) {
        GameUGameData data = new GameUGameData();
        data.setDataType(type);
        data.setZoneId("s1");
        data.setRoleId("r" + type);
        data.setRoleLevel(type - 1000);
        return data;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
