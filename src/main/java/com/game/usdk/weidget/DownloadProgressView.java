/*
 * Shows a progress bar and status text for one file download driven by a Downloader.
 * setDownloadUrl creates the downloader and its listener once, and startDownload calls down on it.
 * Download callbacks then rewrite the bar and the text. The text starts as a start prompt, then
 * shows a formatted percentage, and ends with a paused, completed or error message.
 */
package com.game.usdk.weidget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.game.usdk.GameUSDK;
import com.game.usdk.xutils.tools.download.DownloadListener;
import com.game.usdk.xutils.tools.download.Downloader;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.ResUtil;

public class DownloadProgressView extends LinearLayout {

    /**
     * Last percentage computed in onUpdate.
     */
    private int progress = 0;
    private static final int MAX_PROGRESS = 100;

    private ProgressBar progressBar;

    private TextView progressTextView;

    private Downloader downloader;

    public DownloadProgressView(Context context) {
        super(context);
        initView();
    }

    public DownloadProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DownloadProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setDownloadUrl(String downloadUrl) {
        // Only the first non-empty URL takes effect. Once a downloader exists, later calls with
        // another URL are ignored.
        if (!TextUtils.isEmpty(downloadUrl) && downloader == null) {
            downloader = new Downloader(GameUSDK.getInstance().getContext(),downloadUrl);
            downloader.setDownloadListener(new DownloadListener() {
                @Override
                public void onUpdate(long completeSize, long apkFileSize) {
                    // The percentage is truncated, not rounded. For example, 512 of 1024 bytes
                    // gives 50, and 1023 of 1024 gives 99.
                    progress = (int) ((double) completeSize / apkFileSize * 100);
                    LoggerU.i("onUpdate, completeSize:" + completeSize + ",apkFileSize:" + apkFileSize + ",progress:" + progress);
                    // The bare number set here is replaced right away, because updateProgress
                    // writes its own formatted text.
                    updateProgressText(progress + "");
                    updateProgress(progress);
                }

                @Override
                public void onPause() {
                    updateProgressText("已暂停,点击继续");
                }

                @Override
                public void onComplete() {
                    // Forces the bar to full, then replaces the percentage text with the
                    // completion message.
                    updateProgress(MAX_PROGRESS);
                    updateProgressText("更新已完成");
                }

                @Override
                public void onError() {
                    updateProgressText("出错了，请重试");
                }
            });
        }
    }


    void initView() {
        LayoutInflater.from(getContext()).inflate(ResUtil.layout(getContext(), "gus_view_download_progress"), this);
        progressBar = (ProgressBar) findViewById(ResUtil.view(getContext(), "progressbar_download"));
        progressTextView = (TextView) findViewById(ResUtil.view(getContext(), "text_download_progress"));
        progressBar.setMax(MAX_PROGRESS);
        progressBar.setProgress(0);
        updateProgressText("点击开始更新");
    }

    private void updateProgressText(String text) {
        progressTextView.setText(text);
    }

    private void updateProgress(int progress) {
        if (progressBar != null) {
            String text = "";
            // A negative value leaves the text empty. Otherwise the integer fills the resource
            // format string and " %" is appended, so 42 gives the formatted resource text followed
            // by " %".
            if (progress >= 0) {
                text = String.format(getContext().getString(ResUtil.string(getContext(), "gus_update_text")), progress) + " %";
            }
            updateProgressText(text);
            progressBar.setProgress(progress);
        }
    }

    /**
     * Does nothing until setDownloadUrl has received a non-empty URL.
     */
    public void startDownload() {
        if (downloader != null) {
            downloader.down();
        }
    }
}
