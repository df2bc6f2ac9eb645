/*
 * Defines the callbacks a download client receives for progress, completion, error and pause. It
 * also defines integer codes for kinds of failure and an update flag.
 */
package com.game.usdk.xutils.tools.download;

public abstract class DownloadListener {

    public static final int UNKNOW_ERROR = 100;
    public static final int EXIST_FULL_APK = 101;
    public static final int GET_APK_SIZE_FAIL = 102;
    public static final int CREATE_APK_FILE_FAIL = 103;
    public static final int NETWORK_UNAVAILABLE_ERROR = 104;
    public static final int UPDATE = 1;

    /** 下载进度变化 */
    public abstract void onUpdate(long progress, long total);

    /** 下载完成 */
    public abstract void onComplete();

    /** 下载出错 */
    public abstract void onError();

    /** 暂停下载 */
    public abstract void onPause();
}
