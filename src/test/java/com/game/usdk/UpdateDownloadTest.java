package com.game.usdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.game.usdk.weidget.GameUSDKUpdateDialog;
import com.game.usdk.xutils.tools.download.Downloader;
import com.jg.cqjy.game37.MainActivity;
import com.jg.cqjy.game37.R;
import com.jg.cqjy.game37.TestSupport;
import com.lanrato.h5gamessdk.utils.util.DBUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubs.StubServer;

/** 更新下载：更新弹窗的下载按钮 -> 存储权限 -> DownloadManager 排队 -> 进度 -> 完成后安装 */
@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadTest {

    @BeforeClass
    public static void startServer() throws Exception {
        File config = File.createTempFile("init", ".json");
        Files.write(config.toPath(), "{\"updateConfig\":{\"updateUrl\":\"https://cdn.example/game.apk\",\"updateMsg\":\"v2\"}}".getBytes("UTF-8"));
        System.setProperty("stubs.initConfig", config.getPath());
        StubServer.start();
    }

    @Test
    public void updateDialogDownloadsAndOffersInstall() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor("update dialog", () -> InitTest.shown(GameUSDKUpdateDialog.class) != null);
        Dialog update = InitTest.shown(GameUSDKUpdateDialog.class);
        TextView text = (TextView) update.findViewById(R.id.text_download_progress);
        ProgressBar bar = (ProgressBar) update.findViewById(R.id.progressbar_download);
        assertEquals("点击开始更新", text.getText().toString());

        // 没有存储权限：先申请
        update.findViewById(R.id.progress_dialog_update).performClick();
        assertEquals("请开启文件相关权限", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(main).getLastRequestedPermission().requestedPermissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);

        // 有权限：交给系统下载管理器（Robolectric 的下载编号从0起，真机从1起：先占掉0）
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        dm.enqueue(new DownloadManager.Request(Uri.parse("https://cdn.example/other")));
        update.findViewById(R.id.progress_dialog_update).performClick();
        long id = DBUtil.getLong(app, "sdk_db_download", "sdk_key_downloadId");
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(((ShadowDownloadManager) Shadow.extract(dm)).getRequest(id));
        assertEquals("https://cdn.example/game.apk", request.getUri().toString());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("开始后台更新中"));

        // 下载管理器的进度变化
        request.setStatus(DownloadManager.STATUS_RUNNING);
        request.setBytesSoFar(512);
        request.setTotalSize(1024);
        main.getContentResolver().notifyChange(Downloader.CONTENT_URI, null);
        TestSupport.waitFor("progress 50", () -> bar.getProgress() == 50);

        // 别的下载(编号0)完成：不当作更新完成
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals("更新已完成", text.getText().toString());

        // 完成：显示完成，系统发出完成广播后打开安装界面
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        request.setBytesSoFar(1024);
        main.getContentResolver().notifyChange(Downloader.CONTENT_URI, null);
        TestSupport.waitFor("complete", () -> "更新已完成".equals(text.getText().toString()));
        assertEquals(100, bar.getProgress());
        File apk = new File(request.getDestination().getPath());
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[1024]);
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        TestSupport.waitFor("install", () -> shadowOf(app).peekNextStartedActivity() != null);
        // 只弹出一次安装，打开下载管理器给出的这个文件
        int installs = 0;
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            installs++;
            assertEquals(Intent.ACTION_VIEW, i.getAction());
            assertEquals("application/vnd.android.package-archive", i.getType());
            assertTrue(i.getData().toString(), i.getData().toString().endsWith("/" + id));
        }
        assertEquals(1, installs);

        // 安装包已被删掉时再点更新：重新下载
        apk.delete();
        update.findViewById(R.id.progress_dialog_update).performClick();
        assertNotEquals(id, DBUtil.getLong(app, "sdk_db_download", "sdk_key_downloadId"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("开始后台更新中"));
    }
}
