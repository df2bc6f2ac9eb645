package com.lanrato.h5gamessdk.floatview;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.jg.cqjy.game37.MainActivity;
import com.jg.cqjy.game37.R;
import com.jg.cqjy.game37.TestSupport;
import com.lanrato.h5gamessdk.H5TestGame;
import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.utils.Constant;
import com.lanrato.h5gamessdk.utils.util.ApplicationPrefUtils;
import com.lanrato.h5gamessdk.utils.util.ScreenUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * 悬浮窗：随游戏生命周期显示/隐藏，菜单打开帐号/礼包/客服网页，退出项走登出
 */
@RunWith(RobolectricTestRunner.class)
public class FloatViewTest {

    @BeforeClass
    public static void startServer() throws Exception {
        H5TestGame.startServer();
    }

    @Test
    public void floatMenuFollowsGameAndOpensPages() throws Exception {
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = game.get();
        H5TestGame.login(main);
        PopupWindow floatView = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(floatView instanceof FloatView && floatView.isShowing());
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) floatView.getContentView().getRootView().getLayoutParams();
        assertEquals(ScreenUtils.getScreenWidth(main), at.x); // 配置 floatSide=2：靠右
        assertEquals(ScreenUtils.getScreenHeight(main) / 10, at.y); // 配置 floatY=10：屏高10%处
        game.pause();
        assertFalse(floatView.isShowing());
        game.resume();
        assertTrue(floatView.isShowing());
        game.pause().stop();
        SQGamesSDK.getInstance().displayFloatView(main); // 停止后不再显示
        assertFalse(floatView.isShowing());
        game.restart().start().resume();
        assertTrue(floatView.isShowing());

        String token = ApplicationPrefUtils.getString(main, "app_pst", null);
        assertPage(main, floatView, R.id.sq_sdk_float_layout_user_center, Constant.SDK_H5_URL + "/sdk_user.html?", token);
        assertPage(main, floatView, R.id.sq_sdk_float_layout_gift_center, Constant.SDK_H5_URL + "/sdk_gift.html?", token);
        assertPage(main, floatView, R.id.sq_sdk_float_layout_kefu_center, Constant.SDK_KEFU_CONTROLLER_URL + "&", token);
        SQGamesSDK.getInstance().sqOpenUserCenter(main, 1);
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("url").startsWith(Constant.SDK_H5_URL + "/sdk_user.html?"));

        floatView.getContentView().findViewById(R.id.sq_sdk_float_layout_logout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(floatView.isShowing());
        assertTrue(TestSupport.hasLog("logoutSuccess")); // 游戏的切换帐号回调
        SQGamesSDK.getInstance().sqOpenUserCenter(main, 1);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        game.pause().resume(); // 未登录不再显示
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    /** 配置 isShowFloat=0：登录后不显示悬浮窗 */
    @Test
    public void floatConfigOffShowsNoFloat() throws Exception {
        String config = System.getProperty("stubs.initConfig");
        File off = File.createTempFile("initConfig", ".json");
        Files.write(off.toPath(), "{\"floatConfig\":{\"isShowFloat\":0}}".getBytes("UTF-8"));
        System.setProperty("stubs.initConfig", off.getPath());
        try {
            MainActivity main = H5TestGame.startGame();
            TestSupport.waitForLog("parse float config");
            H5TestGame.login(main);
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        } finally {
            System.setProperty("stubs.initConfig", config);
        }
    }

    private static void assertPage(MainActivity main, PopupWindow floatView, int item, String page, String token) {
        floatView.getContentView().findViewById(item).performClick();
        String url = shadowOf(main).getNextStartedActivity().getStringExtra("url");
        assertTrue(url, url.startsWith(page));
        assertEquals(token, Uri.parse(url).getQueryParameter("user_token"));
    }
}
