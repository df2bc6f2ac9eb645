package com.game.usdk.xutils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.game.usdk.UrlConfig;
import com.game.usdk.weidget.GameUSDKWebviewDialog;
import com.game.usdk.xutils.http.GameSDKCallback;
import com.game.usdk.xutils.http.HttpTask;
import com.game.usdk.xutils.tools.utils.DigestUtil;
import com.jg.cqjy.game37.MainActivity;
import com.jg.cqjy.game37.R;
import com.jg.cqjy.game37.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

import stubs.StubServer;

/** HttpTask 的三种结果与加载框；网页弹窗与图片缓存 */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /** 发请求，等回调，返回 "回调 参数" */
    private static String call(HttpTask<?> task, boolean get, String url, HashMap<String, String> params) throws Exception {
        final String[] out = new String[1];
        GameSDKCallback callback = new GameSDKCallback() {
            public void onSuccess(String data, String msg) { out[0] = "success " + data + " " + msg; }
            public void onError(int code, String msg) { out[0] = "error " + code + " " + msg; }
            public void onNetError(String msg) { out[0] = "net " + msg; }
        };
        if (get) {
            task.get(url, params, callback);
        } else {
            task.post(url, params, callback);
        }
        TestSupport.waitFor("callback", () -> out[0] != null);
        return out[0];
    }

    @Test
    public void httpTaskTurnsAnswersIntoOutcomes() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HashMap<String, String> params = new HashMap<>();
        params.put("ptoken", "bad token");

        // 要加载框的任务：请求期间显示，应答后关闭
        HttpTask<?> task = new HttpTask<>(main);
        String ok = call(task, false, UrlConfig.URL_U_INIT, params);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("Loading...", ((TextView) loading.findViewById(R.id.mc_message)).getText().toString());
        assertFalse(loading.isShowing());
        assertEquals("success {} ", ok);

        // code 不为1 -> onError；GET 把参数放进查询串
        assertEquals("error 0 登录已失效，请重新登录", call(new HttpTask<>(main, false, true), true,
                "https://login-api.example/index.php?c=sdk-login&a=act_login", params));
        assertTrue(StubServer.log.stream().anyMatch(l -> l.startsWith("GET login-api.example/index.php?c=sdk-login&a=act_login&ptoken=bad+token")));
        // 连不上 -> onNetError
        String net = call(new HttpTask<>(main, false, true), false, "https://nowhere.invalid/", params);
        assertTrue(net, net.startsWith("net java.net.UnknownHostException"));
    }

    @Test
    public void webviewDialogAndImageCache() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GameUSDKWebviewDialog dialog = new GameUSDKWebviewDialog(main);
        dialog.show();
        dialog.setTitle("客服");
        dialog.load("https://support-chat.example/a");
        WebView web = (WebView) dialog.findViewById(R.id.webview_common);
        assertEquals("客服", ((TextView) dialog.findViewById(R.id.text_webview_title)).getText().toString());
        assertEquals("https://support-chat.example/a", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory("https://support-chat.example/a"); // 页面内跳到 b
        shadowOf(web).pushEntryToHistory("https://support-chat.example/b");
        // 进度条随加载进度，完成后隐藏
        ProgressBar bar = (ProgressBar) web.getChildAt(0);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(40, bar.getProgress());
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, bar.getVisibility());
        // 返回键：能后退就后退，否则关闭
        dialog.findViewById(R.id.img_webview_back).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(dialog.isShowing());
        dialog.onBackPressed();
        assertTrue(shadowOf(web).wasDestroyCalled());
        assertFalse(dialog.isShowing());
        // 显示前 load 的地址在显示时加载
        GameUSDKWebviewDialog early = new GameUSDKWebviewDialog(main);
        early.load("https://support-chat.example/c");
        early.show();
        assertEquals("https://support-chat.example/c", shadowOf((WebView) early.findViewById(R.id.webview_common)).getLastLoadedUrl());

        // 图片：首次异步下载存入文件缓存，再取从文件，之后从内存（Robolectric 传统图形模式把任何应答解成位图）
        String url = "https://h5-portal.example/icon.png";
        ImageUtils images = ImageUtils.getInstance(main);
        assertSame(images.getThreadPool(), images.getThreadPool()); // 每次下载共用一个线程池
        assertNull(images.load(url));
        // 文件缓存（无SD卡时在缓存目录）写完，即以 PNG 的 IEND 块结尾
        File file = new File(main.getCacheDir(), "sq_h5_sdk/" + DigestUtil.md5(url) + ".png");
        TestSupport.waitFor("file cache", () -> file.exists()
                && new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).endsWith("IEND\u00aeB`\u0082"));
        Bitmap bitmap = images.load(url);
        assertNotNull(bitmap);
        assertSame(bitmap, images.load(url));
    }
}
