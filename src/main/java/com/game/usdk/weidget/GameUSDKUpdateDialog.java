/*
 * Dialog that shows an update message and a DownloadProgressView. Tapping the progress view starts
 * the download, and the close button dismisses the dialog. Message, URL and force flag may be set
 * before the dialog is shown, and initView pushes the stored values into the views on creation. In
 * forced mode the dialog is not cancelable and the close button is gone, so neither control can
 * dismiss it.
 */
package com.game.usdk.weidget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.game.usdk.xutils.tools.utils.ResUtil;

public class GameUSDKUpdateDialog extends Dialog implements View.OnClickListener {

    /**
     * When true, the dialog is not cancelable and the close button is hidden.
     */
    private boolean isForce = false;

    private View rootView;

    private View closeBtn;

    private DownloadProgressView updateView;

    private TextView title;

    private TextView msgView;

    private String updateUrl;

    private String updateMsg = "更新信息";

    private DialogDismissCallback dismissListn;

    public GameUSDKUpdateDialog(@NonNull Context context) {
        super(context, ResUtil.style(context, "GameSDKCommonDialog"));
    }

    public GameUSDKUpdateDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        // Repeated from setForce, because a setForce call made before creation could not reach the
        // close button, which did not exist yet.
        setCancelable(isForce ? false : true);
        closeBtn.setVisibility(isForce?View.GONE:View.VISIBLE);
    }

    public void setForce(boolean isForce) {
        this.isForce = isForce;
        setCancelable(isForce ? false : true);
        if (closeBtn != null) {
            closeBtn.setVisibility(isForce?View.GONE:View.VISIBLE);
        }
    }

    private void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(ResUtil.layout(getContext(), "gus_view_dialog_update"), null, false);
        closeBtn = findView("img_dialog_close");
        msgView = (TextView) findView("text_dialog_msg");
        msgView.setText(updateMsg);
        updateView = (DownloadProgressView) findView("progress_dialog_update");
        // A null or empty URL leaves the progress view without a downloader, and only a later
        // setUpdateUrl can add one.
        updateView.setDownloadUrl(updateUrl);
        updateView.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
    }

    private View findView(String res) {
        return rootView.findViewById(ResUtil.view(getContext(), res));
    }

    @Override
    public void onClick(View v) {
        if (v == closeBtn) {
            pop();
        } else if (v == updateView) {
            // Every tap is forwarded to startDownload as it comes.
            updateView.startDownload();
        }
    }

    public void setUpdateMessage(String msg) {
        this.updateMsg = msg;
        if (msgView != null) {
            msgView.setText(msg);
        }
    }

    private void pop() {
        if (dismissListn != null) {
            dismissListn.onDismiss();
        }
        dismiss();
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
        if (updateView != null) {
            updateView.setDownloadUrl(updateUrl);
        }
    }

    public interface DialogDismissCallback {
        void onDismiss();
    }


}
