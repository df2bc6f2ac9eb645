package com.lanrato.h5gamessdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.game.usdk.GameUSDK;
import com.game.usdk.model.GameUOrder;
import com.jg.cqjy.game37.MainActivity;
import com.jg.cqjy.game37.TestSupport;
import com.lanrato.h5gamessdk.H5TestGame;
import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.SQSDKCallback;
import com.lanrato.h5gamessdk.activity.WebViewActivity;
import com.lanrato.h5gamessdk.utils.Constant;
import com.lanrato.h5gamessdk.utils.util.ApplicationPrefUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubs.StubServer;

/**
 * 支付页：GameUSDK.pay -> 下单 -> SQPlatformSDK -> sqSDKGamePay -> PayManager 打开 WebViewActivity
 */
@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        H5TestGame.startServer();
    }

    /** 下单参数；支付地址带下单应答的 payData 及 user_token/login_account/version_name/game_id；800ms 内再付被忽略；配置 showBeforePay 时1秒后打开强制实名页 */
    @Test
    public void payOpensPayPageOnceThenRealName() throws Exception {
        MainActivity main = H5TestGame.startGame();
        H5TestGame.login(main);
        ShadowActivity game = shadowOf(main);
        GameUOrder order = new GameUOrder();
        order.setCpOrderId("cp1");
        order.setRealPayMoney(6);
        order.setRadio(10);
        order.setProductName("60元宝");
        order.setServerId(3);
        GameUSDK.getInstance().pay(main, order, null);
        Intent[] page = new Intent[1];
        TestSupport.waitFor("pay page", () -> (page[0] = game.getNextStartedActivity()) != null);
        SQGamesSDK.getInstance().sqSDKGamePay(main, "again", null);
        assertNull(game.getNextStartedActivity());
        assertTrue(H5TestGame.serverGot("create_order", "uid=" + GameUSDK.getInstance().getGameUser().getUid(),
                "order_no=cp1", "money=6.0", "game_coin=60", "sid=3", "pt_code=h5yx"));

        assertEquals(WebViewActivity.class.getName(), page[0].getComponent().getClassName());
        String url = page[0].getStringExtra("url");
        assertTrue(url, url.startsWith(Constant.SDK_PAY_URL + "?payData="));
        Uri uri = Uri.parse(url);
        String payData = url.substring(url.indexOf("payData=") + 8).split("&")[0];
        assertTrue(payData, StubServer.log.toString().contains("paydata\\\":\\\"" + payData + "\\\""));
        assertEquals(ApplicationPrefUtils.getString(main, "app_pst", null), uri.getQueryParameter("user_token"));
        assertEquals(GameUSDK.getInstance().getGameUser().getUname(), uri.getQueryParameter("login_account"));
        assertEquals(SQGamesSDK.SDK_VERSION, uri.getQueryParameter("version_name"));
        assertEquals("1001", uri.getQueryParameter("game_id"));

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // 实名页延时1秒
        Intent realName = game.getNextStartedActivity();
        assertTrue(realName.getStringExtra("url").startsWith("https://h5.example/rn.html?user_token="));
        assertTrue(realName.getBooleanExtra("isForce", false));
    }

    /** 游戏给的支付数据含 & # + 时整段交给支付页，已编码的 %XX 不再编码 */
    @Test
    public void payDataWithReservedCharactersReachesPayPage() throws Exception {
        MainActivity main = H5TestGame.startGame();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // 略过初始化时打开的界面
        }
        SQGamesSDK.lastClickTime = 0;
        SQGamesSDK.getInstance().sqSDKGamePay(main, "a=1&b=2#c+d%3D", new SQSDKCallback() {
            @Override
            public void onSuccess(int operation, Bundle bundle) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        String url = shadowOf(main).getNextStartedActivity().getStringExtra("url");
        assertEquals("a=1&b=2#c+d=", Uri.parse(url).getQueryParameter("payData"));
    }
}
