package com.lanrato.h5gamessdk.view;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jg.cqjy.game37.MainActivity;
import com.jg.cqjy.game37.R;
import com.jg.cqjy.game37.TestSupport;
import com.lanrato.h5gamessdk.H5TestGame;
import com.lanrato.h5gamessdk.utils.download.Downloader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * 更新下载：初始化配置打开 SQUpdateDialog，经 Downloader 用系统 DownloadManager 下载并安装
 */
@RunWith(RobolectricTestRunner.class)
public class SQUpdateDialogTest {

    @BeforeClass
    public static void startServer() throws Exception {
        H5TestGame.startServer();
    }

    /** 非 wifi 先提示流量；缺存储权限时申请而不下载；有权限在 wifi 下直接下载，显示进度，完成后点击安装 */
    @Test
    public void updateDownloadsWithProgressThenInstalls() throws Exception {
        MainActivity main = H5TestGame.startGame();
        TestSupport.waitFor("update dialog", () -> H5TestGame.shown(SQUpdateDialog.class) != null);
        Dialog update = H5TestGame.shown(SQUpdateDialog.class);
        DownloadManager manager = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(new DownloadManager.Request(Uri.parse("http://h5.example/other"))); // Robolectric 的下载 id 从0起，系统从1起
        ShadowDownloadManager downloads = shadowOf(manager);

        update.findViewById(R.id.sq_sdk_update_img_outer).performClick();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前处于2G/3G/4G网络，下载将耗费流量\r是否继续下载？", shadowOf(warning).getMessage().toString());
        warning.getButton(BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请开启文件相关权限", ShadowToast.getTextOfLatestToast());
        assertEquals(1, downloads.getRequestCount());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        update.findViewById(R.id.sq_sdk_update_img_outer).performClick();
        assertSame(warning, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(2, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(1);
        assertEquals(H5TestGame.UPDATE_URL, shadowOf(request).getUri().toString());
        assertEquals(View.VISIBLE, update.findViewById(R.id.sq_sdk_update_view_downloading).getVisibility());

        shadowOf(request).setStatus(DownloadManager.STATUS_RUNNING);
        shadowOf(request).setBytesSoFar(30);
        shadowOf(request).setTotalSize(100);
        update.getContext().getContentResolver().notifyChange(Downloader.CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("30%", ((TextView) update.findViewById(R.id.sq_sdk_update_text_progress)).getText().toString());

        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        update.getContext().getContentResolver().notifyChange(Downloader.CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, update.findViewById(R.id.sq_sdk_update_view_download_finish).getVisibility());
        new File(shadowOf(request).getDestination().getPath()).createNewFile();
        update.findViewById(R.id.sq_sdk_update_btn_finish).performClick();
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /** 别的下载完成、本下载失败都不算完成；失败后可重试；新建的更新框认出仍在下载的任务；已完成但文件被删时重新下载；完成只安装一次 */
    @Test
    public void failureRetriesAndCompletionChecksDownload() throws Exception {
        MainActivity main = H5TestGame.startGame();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        TestSupport.waitFor("update dialog", () -> H5TestGame.shown(SQUpdateDialog.class) != null);
        Dialog update = H5TestGame.shown(SQUpdateDialog.class);
        DownloadManager manager = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(manager);
        long other = manager.enqueue(new DownloadManager.Request(Uri.parse("http://h5.example/other")));
        shadowOf(downloads.getRequest(other)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        View downloading = update.findViewById(R.id.sq_sdk_update_view_downloading);

        update.findViewById(R.id.sq_sdk_update_img_outer).performClick();
        shadowOf(downloads.getRequest(1)).setStatus(DownloadManager.STATUS_FAILED);
        complete(main, other);
        complete(main, 1);
        assertEquals(View.VISIBLE, downloading.getVisibility());
        changed(main);
        assertEquals("下载出错了，请重试", ((TextView) update.findViewById(R.id.sq_sdk_update_text_tips)).getText().toString());
        update.findViewById(R.id.sq_sdk_update_img_outer).performClick();
        assertEquals(View.VISIBLE, downloading.getVisibility());

        shadowOf(downloads.getRequest(2)).setStatus(DownloadManager.STATUS_RUNNING);
        SQUpdateDialog again = new SQUpdateDialog(main);
        again.show();
        again.setUpdateUrl(H5TestGame.UPDATE_URL);
        shadowOf(Looper.getMainLooper()).idle();
        again.findViewById(R.id.sq_sdk_update_img_outer).performClick();
        assertEquals("下载更新中，请耐心等待哦~", ShadowToast.getTextOfLatestToast());
        assertEquals(2, downloads.getRequestCount());

        shadowOf(downloads.getRequest(2)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        changed(main);
        update.findViewById(R.id.sq_sdk_update_btn_finish).performClick();
        assertEquals("文件不存在，将重新下载", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, downloading.getVisibility());
        DownloadManager.Request third = downloads.getRequest(3);
        shadowOf(third).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        new File(shadowOf(third).getDestination().getPath()).createNewFile();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // 略过之前打开的界面
        }
        complete(main, 3);
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** 先设文字后 show：更新框、公告框显示所设文字 */
    @Test
    public void textSetBeforeShowIsShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SQUpdateDialog update = new SQUpdateDialog(activity);
        update.setUpdateMsg("发现新版本");
        update.show();
        assertEquals("发现新版本", ((TextView) update.findViewById(R.id.sq_sdk_update_text_tips)).getText().toString());
        SQNoticeDialog notice = new SQNoticeDialog(activity);
        notice.setNoticeMsg("今晚停服维护");
        notice.show();
        assertEquals("今晚停服维护", ((TextView) notice.findViewById(R.id.text_dialog_msg)).getText().toString());
    }

    /** 系统的下载完成广播，只交给 h5 的下载器（GameUSDK 的下载器也收这个广播） */
    private static void complete(Context context, long id) {
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
        for (BroadcastReceiver receiver : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(done)) {
            if (receiver.getClass().getName().startsWith(Downloader.class.getName())) {
                receiver.onReceive(context, done);
            }
        }
    }

    private static void changed(Context context) {
        context.getContentResolver().notifyChange(Downloader.CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
