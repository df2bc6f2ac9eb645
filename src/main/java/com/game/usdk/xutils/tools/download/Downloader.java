/*
 * Downloads an update APK through the system DownloadManager, reports progress to a
 * DownloadListener and opens the package installer once the file is ready. The constructor reloads
 * the last download id from DBUtil storage, posts its current state, and registers a completion
 * broadcast receiver and a content observer on the downloads provider. Each provider change
 * re-queries bytes and status in updateView, which posts them to a main-thread Handler that calls
 * callbackByStatus. down either installs a finished file, asks for storage permission, or enqueues
 * a new request and saves its id, URL and file name. The listener must be set before the Handler
 * processes the first posted status, because callbackByStatus calls it directly for paused,
 * running, success and failure.
 */
package com.game.usdk.xutils.tools.download;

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
import android.util.Log;

import com.game.usdk.xutils.tools.PermissionManager;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.lanrato.h5gamessdk.utils.util.CommonUtils;
import com.lanrato.h5gamessdk.utils.util.DBUtil;
import com.game.usdk.xutils.tools.utils.ToastUtil;
import com.lanrato.h5gamessdk.utils.download.DownloadManagerPro;

import java.io.File;

/**
 * Downloader下载器，提供下载、进度回调等基本功能
 */

public class Downloader {
    /**
     * Last status seen by callbackByStatus; down installs directly only when this is
     * STATUS_SUCCESSFUL and isComplete is also set.
     */
    private int downloadStatus = DownloadManager.STATUS_PENDING;
    private String downloadUrl;

    private Context context;
    private DownloadListener downloadListener;
    private Handler handler;
    /**
     * Byte count of the last onUpdate call; a RUNNING status with the same count is not reported
     * again.
     */
    private long downloadSize;

    private long totalSize;

    // 系统下载管理器(原生和DownloadManagerPro)
    private DownloadManager downloadmanager = null;
    /**
     * Store name and keys under which the download id, URL and file name are saved, so a later
     * Downloader can keep tracking the same download.
     */
    private String DB_DOWNLOAD = "sdk_db_download";
    private String KEY_DOWNLOAD_ID = "sdk_key_downloadId";
    private String KEY_DOWNLOAD_URL = "sdk_key_download_url";
    private String KEY_DOWNLOAD_NAME = "sdk_key_download_name";
    // 下载ID，用与打开文件
    private long downloadId = 0;
    private DownloadManagerPro downloadManagerPro;
    // 下载进度状态值
    private boolean isDownloading = true;

    /**
     * Set on success by either the handler or the broadcast receiver; cleared on failure or when
     * the downloaded file is missing at install time.
     */
    private  boolean isComplete=false;

    private PermissionManager permissionManager;
    /**
     * Default name only; each new request replaces it with a timestamped name, and down reads the
     * stored name back before installing.
     */
    private String download_file_name="game_update.apk";

    public Downloader(Context context, String downloadUrl) {
        this.context = context;
        // The context must be an Activity, or this cast throws; PermissionManager needs an
        // activity to request permissions.
        permissionManager = PermissionManager.getInstance((Activity) context);

        this.downloadUrl = downloadUrl;
        downloadmanager = (DownloadManager) context
                .getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManagerPro = new DownloadManagerPro(downloadmanager);
        // Bound to the main looper, so listener callbacks run on the UI thread whichever thread
        // posted the status.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                // Sizes arrive as int message arguments, so their range is that of int.
                long downloadSize = msg.arg1;
                long totalSize = msg.arg2;
                // obj carries the boxed status int posted by updateView.
                int status = (Integer) msg.obj;
                LoggerU.i("downloadSize:" + downloadSize + ",totalSize:" + totalSize + ",status:" + status);
                callbackByStatus(status, downloadSize, totalSize);
            }
        };

        // Restores the id saved by an earlier down call; if it is not positive, updateView posts
        // nothing.
        downloadId = DBUtil.getLong(context, DB_DOWNLOAD, KEY_DOWNLOAD_ID);
        updateView();
        /**注册监听服务**/
        registeObserver();
    }

    /***
     * 根据下载状态执行相应的回调方法
     */
    private void callbackByStatus(int status, long downloadSize, long totalSize) {
        // Stored before dispatch so down can tell whether the last known state was success.
        this.downloadStatus=status;
        switch (status) {

            case DownloadManager.STATUS_PAUSED:
                Log.v("downloader", "STATUS_PAUSED");
                downloadListener.onPause();
                break;

            case DownloadManager.STATUS_PENDING:
                Log.v("downloader", "STATUS_PENDING");
                break;

            case DownloadManager.STATUS_RUNNING:
                Log.v("downloader", "STATUS_RUNNING");
                // Only a changed byte count triggers onUpdate, so repeated provider notifications
                // with the same progress stay silent. For example, two RUNNING statuses at 4096
                // bytes give one onUpdate call.
                if(this.downloadSize!=downloadSize) {
                    this.downloadSize = downloadSize;
                    this.totalSize = totalSize;
                    downloadListener.onUpdate(downloadSize, totalSize);
                }
                break;

            case DownloadManager.STATUS_SUCCESSFUL:
                Log.v("downloader", "下载完成");
                // This path marks completion and notifies but does not install; installing happens
                // in the receiver or in a later down call.
                isComplete=true;
                downloadListener.onComplete();
                break;

            case DownloadManager.STATUS_FAILED:
                Log.v("downloader", "STATUS_FAILED");
                // The failed entry is removed from the system download manager before the listener
                // is told.
                downloadmanager.remove(downloadId);
                isComplete=false;
                downloadListener.onError();
                break;
        }
    }

    /**
     * Downloads provider URI, observed together with its descendants, so any change to this app's
     * downloads triggers updateView.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");

    /***
     * 下载文件
     */
    public void down() {


        // Both the last status and the flag must show success. The file name is then read back
        // from storage, because this instance may not be the one that started the download.
        if (downloadStatus==DownloadManager.STATUS_SUCCESSFUL && isComplete){
            download_file_name = DBUtil.getString(context, DB_DOWNLOAD,KEY_DOWNLOAD_NAME);
            LoggerU.i("download file:"+download_file_name);
            installApk();
            return;
        }else if(permissionManager.lacksPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionManager.requestPermissions();
        }else {

            Uri uri = Uri.parse(downloadUrl);
            File downFileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            downFileDir.mkdir();
            Log.d("downloader", "开始下载操作...");
            // The name is the package name, an underscore, the current time in milliseconds and
            // .apk, so each new download gets its own file.
            download_file_name=context.getPackageName()+"_"+System.currentTimeMillis()+".apk";
            // Allows Wi-Fi and mobile networks but not roaming, shows the system notification, and
            // writes into the public Downloads folder, where installApk later looks for the file.
            DownloadManager.Request request = new DownloadManager.Request(uri)
                    .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                    .setAllowedOverRoaming(false)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, download_file_name);
            // The returned id drives progress queries, completion matching and
            // getUriForDownloadedFile.
            downloadId = downloadmanager.enqueue(request);
            // 保存下载任务信息
            DBUtil.setLong(context, DB_DOWNLOAD, KEY_DOWNLOAD_ID, downloadId);
            DBUtil.setString(context, DB_DOWNLOAD, KEY_DOWNLOAD_URL, downloadUrl);
            DBUtil.setString(context, DB_DOWNLOAD, KEY_DOWNLOAD_NAME,download_file_name);
            ToastUtil.toast(context,"开始后台更新中，请耐心等待！新版本更精彩哟 ~");
            isDownloading = true;
        }
        /**注册监听服务**/
        registeObserver();
    }

    /**
     * Acts on the system completion broadcast only when a listener is set, the id matches the
     * current download and the provider reports success; it then notifies, installs and marks
     * completion.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra yields 0.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            Log.e("downloader", "下载完成：" + id);
            if(downloadListener!=null && id == downloadId
                    && downloadManagerPro.getBytesAndStatus(id)[2] == DownloadManager.STATUS_SUCCESSFUL) {
                downloadListener.onComplete();
                // 下载完成后直接安装
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                    installApk();
                }
                 isComplete=true;

            }
        }
    };

    private DownloadChangeObserver  downloadObserver;

    /**
     * 注册监听服务
     */

    private void registeObserver() {
        if(downloadObserver==null) { // 只注册一次，否则完成时重复弹出安装
            // Registering on the application context keeps the receiver alive beyond the activity.
            // With a null handler, the observer's onChange runs on whatever thread delivers the
            // notification, and updateView moves the work to the main thread by posting.
            context.getApplicationContext().registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            downloadObserver = new DownloadChangeObserver(null);
            context.getContentResolver().registerContentObserver(CONTENT_URI, true, downloadObserver);
        }
    }

    /***
     * 通过downloadId更新进度view
     */
    private void updateView() {
        // Queries only for a positive id, so no message is posted before a download exists.
        if (downloadId > 0) {
            int[] bytesAndStatus = downloadManagerPro.getBytesAndStatus(downloadId);
            LoggerU.i("updateView:" + bytesAndStatus[2]);
            // Index 0 is bytes downloaded so far, index 1 total bytes and index 2 the status,
            // matching how the receiver reads the status.
            handler.sendMessage(handler.obtainMessage(0, bytesAndStatus[0], bytesAndStatus[1],
                    bytesAndStatus[2]));
        }
    }

    /***
     * setValue
     */
    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    class DownloadChangeObserver extends ContentObserver {

        public DownloadChangeObserver(Handler handler) {
            super(handler);
        }

        /***
         *当所监听的Uri发生改变时，就会回调此方法
         * @param selfChange
         */
        @Override
        public void onChange(boolean selfChange) {
            // Every change under the downloads URI re-reads this download's state, even when the
            // change concerns another entry.
            updateView();

        }
    }

    private void installApk() {

        Log.i("downloader","start installApk");
        // The path joins the Downloads folder and the current download_file_name, so that name
        // must match the one used when the request was enqueued.
        String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                + File.separator + download_file_name;
        File file = new File(filePath);
        Log.i("downloader", "filePath ：" + filePath);
        if (file.exists()) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                Uri apkuri = Uri.fromFile(file);
                // From API 24 on, a file URI cannot be handed to another app, so the download
                // manager's content URI for downloadId is used instead.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    apkuri = downloadmanager.getUriForDownloadedFile(downloadId);
                }
                intent.setDataAndType(apkuri, "application/vnd.android.package-archive");
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                CommonUtils.showToast(context,"更新已完成，请打开下载器安装最新游戏包！");

            }
        } else {
            Log.e("downloader", "file not exit ! download retry! ");
            CommonUtils.showToast(context, "文件不存在，将重新下载");
            // Clearing the flag first means the re-run of down cannot take its install branch
            // again. It enqueues a fresh download or asks for permission.
            isComplete=false;
            down();
        }
    }

}
