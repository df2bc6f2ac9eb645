package com.game.usdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.weidget.GameUSDKNoticeDialog;
import com.game.usdk.weidget.GameUSDKUpdateDialog;
import com.jg.cqjy.game37.MainActivity;
import com.jg.cqjy.game37.R;
import com.jg.cqjy.game37.TestSupport;
import com.lanrato.h5gamessdk.utils.util.DBUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubs.StubServer;

/** init：渠道配置、激活上报、初始化请求，更新/公告弹窗，未设切换账号回调时 initFail(-1) */
@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @BeforeClass
    public static void startServer() throws Exception {
        File config = File.createTempFile("init", ".json");
        Files.write(config.toPath(), ("{\"updateConfig\":{\"updateUrl\":\"https://cdn.example/game.apk\",\"updateMsg\":\"新版本\"},"
                + "\"noticeConfig\":{\"msg\":\"停服维护\"}}").getBytes("UTF-8"));
        System.setProperty("stubs.initConfig", config.getPath());
        StubServer.start();
    }

    static String request(String path) {
        synchronized (StubServer.log) {
            for (String line : StubServer.log) {
                if (line.contains(path)) {
                    return line;
                }
            }
        }
        return null;
    }

    static Dialog shown(Class<?> type) {
        return ShadowDialog.getShownDialogs().stream().filter(type::isInstance).findFirst().orElse(null);
    }

    @Test
    public void initOpensDialogsAndEndsInSuccessOrFail() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitForLog("initSuccess");
        TestSupport.waitFor("dialogs", () -> shown(GameUSDKUpdateDialog.class) != null && shown(GameUSDKNoticeDialog.class) != null
                && request("api.gameu.example/index.php?c=android_sdk") != null);

        // 初始化请求带 meta-data 与 config_sdk.properties 的值；激活上报带 channel.cfg 与首次启动信息
        String init = request("gameapi.sdkvendor.example/index.php?c=app-pakageinfo");
        assertTrue(init, init.contains("gameId=1001") && init.contains("pid=37h5") && init.contains("referer=h5_test"));
        String active = request("api.gameu.example/index.php?c=android_sdk");
        String launch = DBUtil.getString(main, "db_usdk_game", "key_first_launch_time");
        assertTrue(active, active.contains("sid=2000") && active.contains("pt_type=2") && active.contains("pt_code=h5yx")
                && active.contains("is_firstlaunch=1") && active.contains("activation_time=" + launch + ","));

        Dialog update = shown(GameUSDKUpdateDialog.class), notice = shown(GameUSDKNoticeDialog.class);
        // 强制更新：无关闭按钮，不可取消，带下载按钮
        assertEquals("新版本", ((TextView) update.findViewById(R.id.text_dialog_msg)).getText().toString());
        assertEquals(View.GONE, update.findViewById(R.id.img_dialog_close).getVisibility());
        assertFalse(shadowOf(update).isCancelable());
        // 公告：标题缺省为"公告"
        assertEquals("公告", ((TextView) notice.findViewById(R.id.text_dialog_title)).getText().toString());
        assertEquals("停服维护", ((TextView) notice.findViewById(R.id.text_dialog_msg)).getText().toString());
        notice.findViewById(R.id.btn_dialog_ok).performClick();
        assertFalse(notice.isShowing());

        // 显示前设置的内容在显示时生效
        GameUSDKUpdateDialog early = new GameUSDKUpdateDialog(main);
        early.setForce(true);
        early.setUpdateMessage("v3");
        early.setUpdateUrl("https://cdn.example/game.apk");
        early.show();
        assertEquals(View.GONE, early.findViewById(R.id.img_dialog_close).getVisibility());
        assertEquals("v3", ((TextView) early.findViewById(R.id.text_dialog_msg)).getText().toString());
        early.findViewById(R.id.progress_dialog_update).performClick();
        assertEquals("请开启文件相关权限", ShadowToast.getTextOfLatestToast());
        GameUSDKNoticeDialog earlyNotice = new GameUSDKNoticeDialog(main);
        earlyNotice.setTitle("维护");
        earlyNotice.setMsg("明早开服");
        earlyNotice.show();
        assertEquals("维护", ((TextView) earlyNotice.findViewById(R.id.text_dialog_title)).getText().toString());
        assertEquals("明早开服", ((TextView) earlyNotice.findViewById(R.id.text_dialog_msg)).getText().toString());

        // 没有切换账号回调：initFail(-1)
        final String[] fail = new String[1];
        GameUSDK.getInstance().setSwitchAccountListener(null);
        GameUSDK.getInstance().init(main, new GameUInitListener() {
            @Override
            public void initSuccess() {
                fail[0] = "success";
            }

            @Override
            public void initFail(int code, String message) {
                fail[0] = code + " " + message;
            }
        });
        assertTrue(fail[0], fail[0].startsWith("-1 请在init接口前设置切换帐号回调"));
    }
}
