/*
 * Compound view that inflates a layout holding a ProgressWebView, back and close buttons and a
 * title, and handles navigation between them. The back button walks the web history. Once no
 * history remains, it acts as a close click. Closing destroys the web view and then notifies the
 * WebViewCloseCallBack, which GameUSDKWebviewDialog uses to dismiss itself.
 */
package com.game.usdk.weidget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.usdk.xutils.tools.utils.ResUtil;

public class BaseCommonWebView extends LinearLayout implements View.OnClickListener {

    private ProgressWebView progressWebView;

    private View backBtn;
    private View closeBtn;
    private TextView titleView;

    private String title;

    private WebViewCloseCallBack callback;

    public BaseCommonWebView(Context context) {
        super(context);
        initView(context);
    }

    public BaseCommonWebView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseCommonWebView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Stores the text and updates the title view when the layout supplied one.
     */
    public void setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setWebViewCloseCallBack(WebViewCloseCallBack callBack) {
        callback = callBack;
    }

    public ProgressWebView getProgressWebView() {
        return progressWebView;
    }

    private void initView(Context context) {
        // Layout and view ids are looked up by name through ResUtil at runtime. If the back or
        // close view is missing from the layout, the listener calls below throw.
        LayoutInflater.from(getContext()).inflate(ResUtil.layout(getContext(), "gus_webview_common"), this);
        progressWebView = (ProgressWebView) findViewById(ResUtil.view(getContext(), "webview_common"));
        backBtn = findViewById(ResUtil.view(getContext(), "img_webview_back"));
        closeBtn = findViewById(ResUtil.view(getContext(), "img_webview_close"));
        titleView = (TextView) findViewById(ResUtil.view(getContext(), "text_webview_title"));
        backBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
    }

    /**
     * Goes back one page when history exists. Otherwise it simulates a close click, so the same
     * destroy-and-notify path runs.
     */
    public void back() {
        if (progressWebView != null && progressWebView.canGoBack()) {
            progressWebView.goBack();
        } else {
            closeBtn.performClick();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            back();
        } else if (v == closeBtn) {
            // After destroy, the WebView must not be used again. The owner is notified only when a
            // web view was found, and GameUSDKWebviewDialog then dismisses the container.
            if (progressWebView != null) {
                progressWebView.destroy();
                if (callback != null) {
                    callback.onClosed();
                }
            }
        }
    }

    private void checkWebviewCanBack() {
        if (progressWebView.canGoBack()) {
            backBtn.setVisibility(View.VISIBLE);
        } else {
            backBtn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Does nothing if the layout did not provide the web view.
     */
    public void load(String url) {
        if (progressWebView != null) {
            progressWebView.loadUrl(url);
        }
    }

    public interface WebViewCloseCallBack {
        void onClosed();
    }
}
