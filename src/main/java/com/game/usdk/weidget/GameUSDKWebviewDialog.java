/*
 * Dialog that hosts a BaseCommonWebView, with a title and URL that may be set before or after
 * creation. The back key and the view's back button both step through the web history. When no
 * history remains, they close the web view, and its callback dismisses this dialog. Touching
 * outside does not cancel the dialog.
 */
package com.game.usdk.weidget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.game.usdk.xutils.tools.utils.ResUtil;

public class GameUSDKWebviewDialog extends Dialog {

    private BaseCommonWebView rootView;

    private TextView titleView;


    private String title;

    private String msg;

    private String url;

    public GameUSDKWebviewDialog(@NonNull Context context) {
        super(context, ResUtil.style(context, "GameSDKCommonDialog"));
    }

    public GameUSDKWebviewDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public View getRootView() {
        return rootView;
    }

    public void setTitle(String title) {
        this.title = title;
        if (rootView != null) {
            rootView.setTitle(title);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * A URL stored by an earlier load call is loaded only here, once the web view exists.
     */
    private void initView() {
        rootView = new BaseCommonWebView(getContext());
        rootView.setTitle(title);
        if (url != null) {
            rootView.load(url);
        }
        rootView.setWebViewCloseCallBack(new BaseCommonWebView.WebViewCloseCallBack() {
            @Override
            public void onClosed() {
                dismiss();
            }
        });
    }

    public void load(String url) {
        this.url = url;
        if (rootView != null) {
            rootView.load(url);
        }
    }

    /**
     * Replaces the default cancel, so the back key first walks the web history and dismisses only
     * through the view's close path.
     */
    @Override
    public void onBackPressed() {
        if (rootView != null) {
            rootView.back();
        }
    }
}
