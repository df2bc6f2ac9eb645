package com.lanrato.h5gamessdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrato.h5gamessdk.utils.download.DownloadListener;
import com.lanrato.h5gamessdk.utils.download.Downloader;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;

/**
 * 更新框，下载新包后安装
 */
public class SQUpdateDialog extends Dialog implements View.OnClickListener {

    private View rootView;
    private View initView, downloadingView, finishView;
    private View startBtn, finishBtn;
    private TextView tipsView, progressText;
    private ProgressBar progressBar;
    private Downloader downloader;
    private String updateMsg;

    public SQUpdateDialog(Context context) {
        super(context, ResourceMan.getStyleId(context, "sq_h5_sdk_dialog_style"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(getContext()).inflate(ResourceMan.getLayoutId(getContext(), "sq_h5_sdk_dialog_update"), null, false);
        initView = findView("sq_sdk_update_view_init");
        downloadingView = findView("sq_sdk_update_view_downloading");
        finishView = findView("sq_sdk_update_view_download_finish");
        tipsView = (TextView) findView("sq_sdk_update_text_tips");
        tipsView.setText(updateMsg);
        startBtn = findView("sq_sdk_update_img_outer");
        progressBar = (ProgressBar) findView("sq_sdk_update_progress_download");
        progressText = (TextView) findView("sq_sdk_update_text_progress");
        finishBtn = findView("sq_sdk_update_btn_finish");
        startBtn.setOnClickListener(this);
        finishBtn.setOnClickListener(this);
        progressBar.setMax(100);
        showState(initView);
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void setUpdateMsg(String msg) {
        updateMsg = msg;
        if (tipsView != null) {
            tipsView.setText(msg);
        }
    }

    public void setUpdateUrl(String updateUrl) {
        downloader = new Downloader(getContext(), updateUrl);
        downloader.setDownloadListener(new DownloadListener() {
            @Override
            public void onStart() {
                updateProgress(0);
                showState(downloadingView);
            }

            @Override
            public void onUpdate(long downloadSize, long totalSize) {
                updateProgress(totalSize > 0 ? (int) (downloadSize * 100 / totalSize) : 0);
                showState(downloadingView);
            }

            @Override
            public void onPause() {
                progressText.setText("已暂停");
            }

            @Override
            public void onComplete() {
                updateProgress(100);
                showState(finishView);
            }

            @Override
            public void onError() {
                tipsView.setText("下载出错了，请重试");
                showState(initView);
            }
        });
    }

    private void updateProgress(int progress) {
        progressBar.setProgress(progress);
        progressText.setText(progress + "%");
    }

    // 切换 初始/下载中/下载完成 三种状态
    private void showState(View state) {
        initView.setVisibility(state == initView ? View.VISIBLE : View.GONE);
        downloadingView.setVisibility(state == downloadingView ? View.VISIBLE : View.GONE);
        finishView.setVisibility(state == finishView ? View.VISIBLE : View.GONE);
    }

    private View findView(String res) {
        return rootView.findViewById(ResourceMan.getResourceId(rootView.getContext(), res));
    }

    @Override
    public void onClick(View v) {
        downloader.down();
    }
}
