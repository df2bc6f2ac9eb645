package com.lanrato.h5gamessdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.jg.cqjy.game37.MainActivity;
import com.jg.cqjy.game37.R;
import com.jg.cqjy.game37.TestSupport;
import com.lanrato.h5gamessdk.manager.LoginManager;
import com.lanrato.h5gamessdk.manager.SDKCallback;
import com.lanrato.h5gamessdk.model.Account;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.utils.Constant;
import com.lanrato.h5gamessdk.utils.util.ApplicationPrefUtils;
import com.lanrato.h5gamessdk.utils.util.CommonUtils;
import com.lanrato.h5gamessdk.view.SQWebviewDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.StubServer;
import wendu.dsbridge.DWebView;

/**
 * 网页：WebViewActivity 加载地址、网页经 _dsbridge 调 JsApi、processUrlLoading 的地址规则、文件选择结果、弹窗网页的关闭
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private static final String RN_URL = "https://h5.example/sdk_realname.html";
    private MainActivity game;

    @BeforeClass
    public static void startServer() throws Exception {
        // 初始化配置：登录后强制实名
        File config = File.createTempFile("init", ".json");
        config.deleteOnExit();
        Files.write(config.toPath(), ("{\"realnameConfig\":{\"showOnLogin\":1,\"isForceOnLogin\":1,\"realnameUrl\":\""
                + RN_URL + "\"}}").getBytes("UTF-8"));
        System.setProperty("stubs.initConfig", config.getPath());
        StubServer.start();
    }

    @Before
    public void startGame() throws Exception {
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitForLog("initSuccess");
    }

    /** 游戏登录后打开强制实名页：网页关不掉、返回键无效，直到网页同步成年 */
    @Test
    public void forcedRealNamePageClosesOnlyAfterAdultSync() throws Exception {
        TestSupport.waitForLog("parse realname config");
        game.findViewById(R.id.btn_opengame).performClick();
        Activity login = Robolectric.buildActivity(SDKLoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        LoginManager.getInstance().guestLogin(login, new SDKCallback() {
            @Override
            public void onFinished(String result) {
            }

            @Override
            public void onFailure() {
            }
        });
        TestSupport.waitForLog("loginSuccess");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        String loaded = shadowOf(webView(page)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(RN_URL + "?user_token=" + pref("app_pst") + "&login_account="));

        DWebView.JsBridge js = bridge(webView(page));
        js.call("sdkCloseBox", "{}");
        page.onBackPressed();
        js.call("sdkSyncAdult", "{\"adult\":0}");
        js.call("sdkCloseBox", "{}");
        assertFalse(page.isFinishing());
        assertEquals("请先完成实名认证", ShadowToast.getTextOfLatestToast());
        js.call("sdkSyncAdult", "{\"adult\":1}");
        assertTrue(UserInformation.getInstance().getmUser().isAdult());
        js.call("sdkCloseBox", "{}");
        assertTrue(page.isFinishing());
    }

    /** 网页同步令牌/账号到本地，取令牌信息；切换账号：清令牌、关页面，游戏收到 logoutSuccess */
    @Test
    public void pageSyncsLoginAndChangeAccountLogsGameOut() throws Exception {
        WebViewActivity page = open("https://h5.example/user.html").get();
        DWebView.JsBridge js = bridge(webView(page));
        js.call("sdkSyncToken", "{\"token\":\"t1\"}");
        assertEquals("t1", pref("app_pst"));
        js.call("sdkSyncAccount", "{\"token\":\"t2\",\"account\":\"acc2\",\"pwd\":\"p2\"}");
        JSONObject info = new JSONObject(js.call("sdkGetTokeninfo", "{}"));
        assertEquals("t2", info.getString("user_token"));
        assertEquals("acc2", info.getString("login_account"));
        assertEquals(UserInformation.getInstance().getAppid(), info.getString("game_id"));
        List<Account> accounts = ApplicationPrefUtils.getAccountsList(game);
        assertEquals("p2", accounts.get(accounts.size() - 1).getPwd());

        js.call("sdkChangeAccount", "{}");
        assertEquals("", pref("app_pst"));
        assertTrue(page.isFinishing());
        TestSupport.waitForLog("logoutSuccess");
    }

    /** 网页的小工具：提示、复制、刷新、清缓存、设备信息、打开应用；弹窗网页 sdkCloseDialog 关弹窗 */
    @Test
    public void pageToolsAndDialogClose() throws Exception {
        WebViewActivity page = open("https://h5.example/tools.html").get();
        DWebView wv = webView(page);
        DWebView.JsBridge js = bridge(wv);
        js.call("sdkToast", "{\"msg\":\"hello\"}");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        js.call("sdkCopy", "{\"msg\":\" CODE123 \"}");
        ClipboardManager cm = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CODE123", cm.getText().toString());
        js.call("sdkReload", "{}");
        js.call("sdkClearWeb", "{}");
        assertEquals(1, shadowOf(wv).getReloadInvocations());
        assertTrue(shadowOf(wv).didClearCacheIncludeDiskFiles());
        assertEquals(game.getPackageName(), new JSONObject(js.call("getDeviceInfo", "{}")).getString("package_name"));
        js.call("sdkOpenApp", "{\"app\":\"" + game.getPackageName() + "\"}");
        assertEquals("com.game.usdk.SplashActivity", shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        SQWebviewDialog dialog = new SQWebviewDialog(game);
        final List<String> dismissed = new ArrayList<>();
        dialog.setDismissListn(new SQWebviewDialog.DialogDismissCallback() {
            @Override
            public void onDismiss() {
                dismissed.add("dismiss");
            }
        });
        dialog.show();
        DWebView dialogWeb = (DWebView) dialog.findViewById(R.id.webview_dialog);
        dialog.loadUrl("https://h5.example/notice.html");
        assertEquals("https://h5.example/notice.html", shadowOf(dialogWeb).getLastLoadedUrl());
        bridge(dialogWeb).call("sdkCloseDialog", "{}");
        assertEquals(1, dismissed.size());
        assertFalse(dialog.isShowing());
        // 先设强制再 show：无关闭按钮
        SQWebviewDialog forced = new SQWebviewDialog(game);
        forced.setForce(true);
        forced.show();
        assertEquals(View.GONE, forced.findViewById(R.id.img_dialog_close).getVisibility());
    }

    /** processUrlLoading：pagestyle、sq_out=1、sq_new=1 + backclose=1、支付页 Referer、支付宝/未装微信 */
    @Test
    public void urlRules() throws Exception {
        ActivityController<WebViewActivity> controller = open("https://h5.example/a.html");
        WebViewActivity page = controller.get();
        DWebView wv = webView(page);
        WebViewClient client = shadowOf(wv).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(wv, "https://h5.example/b.html?pagestyle=1"));
        assertEquals("https://h5.example/b.html?pagestyle=1", shadowOf(wv).getLastLoadedUrl());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());
        // 页内跳转后按返回：回到上一页，本页不关
        shadowOf(wv).pushEntryToHistory("https://h5.example/a.html");
        shadowOf(wv).pushEntryToHistory("https://h5.example/b.html?pagestyle=1");
        page.onBackPressed();
        assertEquals(1, shadowOf(wv).getGoBackInvocations());
        assertFalse(page.isFinishing());
        // sq_out=1：交给外部浏览器，回来时本页还在
        client.shouldOverrideUrlLoading(wv, "https://h5.example/c.html?sq_out=1");
        Intent out = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("https://h5.example/c.html?", out.getDataString());
        controller.pause().resume();
        assertFalse(page.isFinishing());
        // sq_new=1：由游戏界面另开网页(带 pagestyle)；backclose=1：回来时关本页
        client.shouldOverrideUrlLoading(wv, "https://h5.example/d.html?sq_new=1&pagestyle=0&backclose=1");
        Intent inner = shadowOf(game).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), inner.getComponent().getClassName());
        assertEquals(0, inner.getIntExtra("pagestyle", -1));
        assertFalse(inner.getStringExtra("url").contains("sq_new=1"));
        controller.pause().resume();
        assertTrue(page.isFinishing());

        // 支付页：页内跳转带网页设置的 Referer；支付宝跳出去；没装微信：提示并关页
        WebViewActivity pay = open(Constant.SDK_PAY_URL + "?payData=x").get();
        wv = webView(pay);
        client = shadowOf(wv).getWebViewClient();
        bridge(wv).call("sdkSetReferer", "{\"referer\":\"https://shop.example\"}");
        client.shouldOverrideUrlLoading(wv, "https://h5-portal.example/pay_step2.html");
        assertEquals("https://shop.example", shadowOf(wv).getLastAdditionalHttpHeaders().get("Referer"));
        client.shouldOverrideUrlLoading(wv, "alipays://platformapi/startApp?id=1");
        assertEquals("alipays://platformapi/startApp?id=1", shadowOf(pay).getNextStartedActivity().getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        client.shouldOverrideUrlLoading(wv, "weixin://wap/pay?prepayid=1");
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
    }

    /** 网页选图：选中的图片路径交回网页；取消时网页收到 null */
    @Test
    public void fileChooserResultReachesPage() throws Exception {
        WebViewActivity page = open("https://h5.example/upload.html").get();
        DWebView wv = webView(page);
        WebChromeClient chrome = shadowOf(wv).getWebChromeClient();
        final List<Uri[]> got = new ArrayList<>();
        ValueCallback<Uri[]> callback = new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                got.add(value);
            }
        };
        Uri image = Uri.parse("content://gallery.example/images/7");
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Collections.singletonList("_data"));
        cursor.setResults(new Object[][]{{"/sdcard/DCIM/a.png"}});
        shadowOf(game.getContentResolver()).setCursor(image, cursor);

        chrome.onShowFileChooser(wv, callback, null);
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(Uri.fromFile(new File("/sdcard/DCIM/a.png")), got.get(0)[0]);
        assertNull(DWebView.valueCallbackV5);

        chrome.onShowFileChooser(wv, callback, null);
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(2, got.size());
        assertNull(got.get(1));
    }

    /** 以 CommonUtils.startWebView 的方式由游戏界面打开网页 */
    private ActivityController<WebViewActivity> open(String url) {
        CommonUtils.startWebView(game, url, "", null);
        return Robolectric.buildActivity(WebViewActivity.class, shadowOf(game).getNextStartedActivity()).setup();
    }

    private static DWebView webView(Activity page) {
        return (DWebView) page.findViewById(R.id.sq_h5_sdk_webview);
    }

    private static DWebView.JsBridge bridge(DWebView wv) {
        return (DWebView.JsBridge) shadowOf(wv).getJavascriptInterface("_dsbridge");
    }

    private String pref(String key) {
        return ApplicationPrefUtils.getString(game, key, "");
    }
}
