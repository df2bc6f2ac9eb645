/*
 * Downloads an update APK through the system DownloadManager and starts its installer once the
 * download finishes. down() either installs an already finished file or, after an optional
 * mobile-data confirmation and a storage-permission check, enqueues a request in realDown(). The
 * request's id, URL and file name are saved in DBUtil storage, so a new instance can pick up the
 * same download's status. Progress arrives through a ContentObserver on the downloads provider and
 * a completion broadcast. updateView() turns each change into a main-thread message, and
 * callbackByStatus() updates the flags and forwards the event to the DownloadListener.
 */
package com.lanrato.h5gamessdk.utils.download;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.lanrato.h5gamessdk.SQGamesSDK;
import com.game.usdk.xutils.tools.PermissionManager;
import com.lanrato.h5gamessdk.net.NetworkUtils;
import com.lanrato.h5gamessdk.utils.util.CommonUtils;
import com.lanrato.h5gamessdk.utils.util.DBUtil;
import com.lanrato.h5gamessdk.utils.util.Logger;
import com.lanrato.h5gamessdk.view.SQDialog;

import java.io.File;

/**
 * 下载器
 */
public class Downloader {

    /**
     * Observed with descendant notification on, so a change to any download row under this URI
     * triggers updateView().
     */
    public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");
    private DownloadManager downloadmanager = null;
    private DownloadChangeObserver downloadObserver;
    private DownloadManagerPro downloadManagerPro;
    private Context context;
    private String downloadUrl;
    private Handler handler;
    private DownloadListener downloadListener;
    private long downloadSize;
    private long totalSize;
    //sp key
    private String DB_DOWNLOAD = "sdk_sq_db_download";
    private String KEY_DOWNLOAD_ID = "sdk_sq_key_downloadId";

    private String KEY_DOWNLOAD_URL = "sdk_sq_key_download_url";
    private String KEY_DOWNLOAD_NAME = "sdk_sq_key_download_name";

    //downloadId
    private long downloadId = 0l;
    //判断是否在下载过程中
    private boolean isDownloading = false;
    //下载完成
    private boolean isComplete = false;
    //下载文件名
    private String download_file_name = "sdk_sq_update_temp.apk";
    //下载状态
    private int downloadStatus = DownloadManager.STATUS_PENDING;
    private PermissionManager permissionManager;

    /**
     * setDownloadListener must be called before any status message is handled, because
     * callbackByStatus calls the listener without a null check.
     */
    public Downloader(Context context, String downloadUrl) {
        this.context = context;
        // Casts the SDK's context to Activity, so construction throws ClassCastException if that
        // context is not an Activity.
        this.permissionManager = PermissionManager.getInstance((Activity) SQGamesSDK.getInstance().getContext());
        this.downloadUrl = downloadUrl;
        downloadmanager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManagerPro = new DownloadManagerPro(downloadmanager);
        // Runs on the main looper, so listener callbacks happen on the UI thread even though
        // observer changes arrive on another thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                long downloadSize = msg.arg1;
                long totalSize = msg.arg2;
                // The status was boxed as an Integer by obtainMessage in updateView and is unboxed
                // here.
                int status = (int) msg.obj;
                Logger.d("downloadSize:" + downloadSize + ",totalSize:" + totalSize + ",status:" + status);
                callbackByStatus(status, downloadSize, totalSize);
            }
        };
        // Restores the id saved by an earlier realDown; updateView only queries the
        // DownloadManager when this id is positive.
        downloadId = DBUtil.getLong(context, DB_DOWNLOAD, KEY_DOWNLOAD_ID);
        updateView();
        registeObserver();
    }
    /**
     * 根据下载状态的回调
     * @param status
     * @param downloadSize
     * @param totalSize
     */
    private void callbackByStatus(int status, long downloadSize, long totalSize) {
        // Records the latest status; down() reads it together with isComplete to decide between
        // installing and downloading.
        downloadStatus = status;
        switch (status) {
            case DownloadManager.STATUS_PENDING:
                Log.v("downloader", "STATUS_PENDING");
                isDownloading = true;
                break;
            case DownloadManager.STATUS_PAUSED:
                Log.v("downloader", "STATUS_PAUSED");
                isDownloading = true;
                downloadListener.onPause();
                break;
            case DownloadManager.STATUS_RUNNING:
                Log.v("downloader", "STATUS_RUNNING");
                isDownloading = true;
                // Reports progress only when the byte count has changed, so two observer
                // notifications that both show 2048 bytes produce a single onUpdate.
                if (this.downloadSize != downloadSize) {
                    this.downloadSize = downloadSize;
                    this.totalSize = totalSize;
                    downloadListener.onUpdate(downloadSize, totalSize);
                }
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                Log.v("downloader", "下载完成");
                isComplete = true;
                isDownloading = false;
                downloadListener.onComplete();
                break;
            case DownloadManager.STATUS_FAILED:
                Log.v("downloader", "STATUS_FAILED");
                // Removes the failed entry from the DownloadManager; clearing isDownloading lets
                // the next realDown enqueue a fresh request.
                downloadmanager.remove(downloadId);
                isComplete = false;
                isDownloading = false;
                downloadListener.onError();
                break;
        }

    }

    /**
     * 下载apk，已下载完成时直接安装
     */
    public void down() {
        //检查是否已经下载完成
        if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL && isComplete) {
            download_file_name = DBUtil.getString(context, DB_DOWNLOAD, KEY_DOWNLOAD_NAME);
            Logger.i("download file:" + download_file_name);
            installApk();
            return;
        } else {
            //开始下载，非wifi网络时先提示用户
            int networkType = NetworkUtils.getNetWorkType(SQGamesSDK.getInstance().getContext());
            // Any network type other than 1 shows a confirmation dialog first; realDown runs only
            // from onConfirm, so dismissing the dialog starts nothing.
            if (networkType != 1) {

                SQDialog sqDialog = new SQDialog((Activity) SQGamesSDK.getInstance().getContext(), new SQDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        realDown();
                    }
                });
                sqDialog.show();
                sqDialog.setMsg("当前处于2G/3G/4G网络，下载将耗费流量\r是否继续下载？");
            } else {
                realDown();
            }
        }
        // Safe to call again because registeObserver only registers while downloadObserver is
        // still null.
        registeObserver();
    }

    /**
     * 真正进入下载流程
     */
    private void realDown() {
        //检查权限是否被拒绝
        if (permissionManager.lacksPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionManager.requestPermissions();
        } else {
            //检查是否在下载中
            if (isDownloading) {
                CommonUtils.showToast(context, "下载更新中，请耐心等待哦~");
            } else {
                Uri url = Uri.parse(downloadUrl);
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdir();
                // Package name plus a millisecond timestamp gives each request its own file, for
                // example "pkg_123.apk", so an older file is not overwritten.
                download_file_name = context.getPackageName() + "_" + System.currentTimeMillis() + ".apk";
                Logger.i("开始下载操作:" + download_file_name);
                // Allows mobile and Wi-Fi but not roaming, and keeps the system notification
                // visible while the download runs.
                DownloadManager.Request request = new DownloadManager.Request(url).setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI) //指定只能通过移动网络和wifi进行下载.
                        .setAllowedOverRoaming(false).setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                        .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, download_file_name);
                downloadId = downloadmanager.enqueue(request);
                // The id, URL and file name are persisted so that a later Downloader instance,
                // installApk and isDownloadUrlDiff can find this download.
                DBUtil.setLong(context, DB_DOWNLOAD, KEY_DOWNLOAD_ID, downloadId);

                //更新数据库信息
                DBUtil.setString(context, DB_DOWNLOAD, KEY_DOWNLOAD_URL,downloadUrl);
                DBUtil.setString(context, DB_DOWNLOAD, KEY_DOWNLOAD_NAME,download_file_name);
                downloadListener.onStart();
                isDownloading = true;
            }
        }
    }

    private void registeObserver() {
        // The receiver is registered on the application context, so it is not tied to the lifetime
        // of the passed context.
        if (downloadObserver == null) { // 只注册一次，否则完成时重复弹出安装
            // 注册广播监听系统的下载完成事件。
            IntentFilter filter =
                    new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            context.getApplicationContext().
                    registerReceiver(receiver, filter);
            // A null handler means onChange is delivered on a binder thread; updateView then hands
            // the result to the main-thread handler.
            downloadObserver = new DownloadChangeObserver(null);
            context.getContentResolver().registerContentObserver(CONTENT_URI, true, downloadObserver);
        }
    }

    /**
     * 更新状态信息
     */
    private void updateView() {
        if (downloadId > 0) {
            // The handler reads index 0 as bytes downloaded, index 1 as total size and index 2 as
            // the DownloadManager status; the receiver reads index 2 the same way.
            int[] bytesAndStatus = downloadManagerPro.getBytesAndStatus(
                    downloadId);
            handler.sendMessage(handler.obtainMessage(0, bytesAndStatus[0],
                    bytesAndStatus[1], bytesAndStatus[2]));
        }
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * 对比下载地址是否变化
     * @param nUrl
     * @return
     */
    private boolean isDownloadUrlDiff(String nUrl) {
        // Compares against the URL saved by realDown, returning true when the given URL differs.
        String lastUrl = DBUtil.getString(context, DB_DOWNLOAD, KEY_DOWNLOAD_URL);
        boolean isDiff = !lastUrl.equals(nUrl);
        Logger.i("Downloader, isDownloadUrlDiff:" + isDiff + ",lastUrl:" + lastUrl + " = "  +  "nurl:" + nUrl);
        return isDiff;
    }

    private boolean isSameDownloadUrl(String nUrl) {
        return !isDownloadUrlDiff(nUrl);
    }
    /**
     * 设置下载地址
     *
     * @param downloadUrl
     */
    public void setDownloadUrl(String downloadUrl) {
        // Only affects the next realDown; a request that is already enqueued keeps its original
        // URL.
        this.downloadUrl = downloadUrl;
    }

    /**
     * 安装apk文件
     */
    private void installApk() {
        Log.i("downloader", "start installApk");
        //获取文件名称
        download_file_name =DBUtil.getString(context, DB_DOWNLOAD, KEY_DOWNLOAD_NAME);
        String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + download_file_name;
        File apkFile = new File(filePath);
        Logger.i("[downloader] installApk filePath:" + download_file_name);
        if (apkFile.exists()) {
            try {
                Intent installIntent = new Intent(
                        Intent.ACTION_VIEW);
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri apkFileUri = Uri.fromFile(apkFile);
                // On Android 7.0 and above, the content URI comes from the DownloadManager for
                // downloadId and replaces the file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //当设备系统为Android 7.0及以上时
                    //android 7.0以上只能使用downloadManager获取Uri，否则获取的为null
                    apkFileUri = downloadmanager.getUriForDownloadedFile(downloadId);
                }
                installIntent.setDataAndType(apkFileUri,
                        "application/vnd.android.package-archive");
                context.startActivity(installIntent);
            } catch (Exception e) {
                e.printStackTrace();
                // If the installer cannot be launched, the user is asked to install the package
                // from the system downloader instead.
                CommonUtils.showToast(context,"更新已完成，请打开下载器安装最新游戏包！");
            }
        } else {
            Log.e("downloader", "file not exit ! download retry! ");
            CommonUtils.showToast(context,"文件不存在，将重新下载");
            // Clearing isComplete makes down() take the download branch instead of calling
            // installApk again, so the retry does not loop.
            isComplete = false;
            down();
        }
    }


    /**
     * Calls updateView() on each change so that DownloadManager progress reaches callbackByStatus.
     */
    class DownloadChangeObserver extends ContentObserver {

        public DownloadChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            updateView();
        }

    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Defaults to 0 when the broadcast carries no id.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            Log.e("downloader", "下载完成：" + id + ",action:" + intent.getAction());
            // 只处理本下载器的、下载成功的任务
            if (downloadListener != null && id == downloadId
                    && downloadManagerPro.getBytesAndStatus(id)[2] == DownloadManager.STATUS_SUCCESSFUL) {
                downloadListener.onComplete();
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                    installApk();
                }
                // Set after installApk has been attempted, so a later down() sees the download as
                // finished if the status is also successful.
                isComplete = true;
            }
        }
    };
}
