/*
 * Callback contract for the APK downloader: subclasses receive start, progress (bytes so far and
 * total), pause, completion and error events, while the int constants label error kinds and the
 * normal update flow.
 */
package com.lanrato.h5gamessdk.utils.download;

public abstract class DownloadListener {

    /**
     * 异常类型
     */
    public static final int UNKNOW_ERROR = 100;//未知错误
    public static final int EXIST_FULL_APK = 101;//已存在同名的完整包
    public static final int GET_APK_SIZE_FAIL = 102;//获取不到新包的大小
    public static final int CREATE_APK_FILE_FAIL = 103;//创建新包失败
    public static final int NETWORK_UNAVAILABLE_ERROR = 104; //下载过程中出现网络错误
    public static final int UPDATE = 1;//正常更新流程

    public abstract void onStart();

    public abstract void onUpdate(long downloadSize, long totalSize);

    public abstract void onPause();

    public abstract void onComplete();

    public abstract void onError();
}
