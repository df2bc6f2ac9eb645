/*
 * Hosts one web page in a DWebView, launched with "url", "title", "pagestyle" and "isForce"
 * extras. The page's orientation comes from "pagestyle", and every link the page follows goes
 * through processUrlLoading. That method reads markers in the URL and does one of three things:
 * opens a new page through SQGamesSDK, hands the URL to another app with ACTION_VIEW, or loads it
 * here, adding a Referer header when the start URL is the pay URL. isGoOutPay records that the
 * user has left for another screen, so onResume closes this page on return. close() dismisses the
 * dialog, stops and destroys the WebView, then finishes.
 */
package com.lanrato.h5gamessdk.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.manager.ActivityResultManager;
import com.lanrato.h5gamessdk.utils.Constant;
import com.lanrato.h5gamessdk.utils.util.AndroidBug5497Workaround;
import com.lanrato.h5gamessdk.utils.util.CommonUtils;
import com.lanrato.h5gamessdk.utils.util.Logger;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;
import com.lanrato.h5gamessdk.utils.util.StringVerifyUtil;
import com.lanrato.h5gamessdk.view.SDKProgressDialog;

import java.util.HashMap;
import java.util.Map;

import wendu.dsbridge.DWebView;

/**
 * WebView展示页面
 */
public class WebViewActivity extends Activity implements View.OnClickListener, IWebUrl {
    /**
     * Set up in onCreate with JsApi bound to this activity and this view as its JavaScript
     * interface.
     */
    private DWebView webView;
    private SDKProgressDialog sdkProgressDialog;
    private String url = null;
    private String title = "";
    /**
     * 1 means portrait and 0 means landscape. It is -1 when the extra is missing, and then the
     * current orientation is left as it is.
     */
    private int pagestyle;
    /**
     * Set when navigation hands control to another screen with a close-on-return intent. onResume
     * closes the page while this is true.
     */
    private boolean isGoOutPay = false;// 标记是否跳转出去支付

    private boolean isLandScreen = true;

    /**
     * Static, so every onCreate overwrites it and processUrlLoading reads whichever value the
     * last-created instance wrote.
     */
    public static boolean isForPay = false;// 支付页面标记，用于设置referer
    /**
     * Sent as the Referer header on in-place loads while isForPay is true.
     */
    public static String configReferer = "http://referer.example";//支付需要referer的配置

    public static final String TAG = "WebViewActivity";

    /**
     * While true, the back key only shows a toast, so the page cannot be left with back.
     */
    private boolean isForce = false;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pagestyle = getIntent().getIntExtra("pagestyle", -1);
        if (pagestyle == 1) {
            int req =getRequestedOrientation();
            // The orientation is only requested when it differs, because changing the requested
            // orientation may cause a configuration change.
            if (req!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else if (pagestyle == 0) {
            int req =getRequestedOrientation();
            if (req!=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

        setContentView(ResourceMan.getLayoutId(this, "sq_h5_sdk_webview_layout"));
        AndroidBug5497Workaround.assistActivity(this);

        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        Bundle bundle = getIntent().getExtras();
        // Extras can be null when the activity is started without any, and then isForce stays
        // false.
        if (bundle != null) {
            isForce = bundle.getBoolean("isForce", false);
        }
        webView = (DWebView) findViewById(ResourceMan.getResourceId(this, "sq_h5_sdk_webview"));
        // Decided once from the start URL. Every later in-place load in this page reuses the
        // result, so it also carries the Referer.
        if (!TextUtils.isEmpty(url) && url.startsWith(Constant.SDK_PAY_URL)) {
            Logger.i("go pay url");
            isForPay = true;
        } else {
            isForPay = false;
        }

        // Shown before any load. It is dismissed in onProgressChanged at 80% or in close(), and
        // because it is cancelable the user can also dismiss it.
        sdkProgressDialog = new SDKProgressDialog(this);
        sdkProgressDialog.setCancelable(true);
        sdkProgressDialog.show();
        webView.setJavascriptInterface(new JsApi(this, webView));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Logger.e("[webview] onReceivedSslError");
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, final String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                handleWebError(errorCode, description, failingUrl);
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The getters used here need API 23. On those versions this callback fires for
                    // every resource, not only the main frame.
                    handleWebError(error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
                }
            }

            // For the listed schemes it tries to open the failing URL in an external app. If
            // startActivity throws, for example because no app handles the scheme, it shows a
            // toast and closes.
            public void handleWebError(int errorCode, String description, final String failingUrl) {
                Logger.e("[webview] onReceivedError, errorCode: " + errorCode + ",description: " + description + ",url: " + failingUrl);
                String url = failingUrl;
                // 页面加载失败时根据协议打开第三方应用
                if (url.startsWith("weixin://") ||
                        url.startsWith("alipays://") ||
                        url.startsWith("alipay://") ||
                        url.startsWith("mailto://") ||
                        url.startsWith("tel://") ||
                        url.startsWith("mqqopensdkapi://")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        CommonUtils.showToast(WebViewActivity.this, "请检查相关应用是否已经安装");
                        Logger.e("url不能处理，" + url);
                        close();
                    }
                }
                // Below API 23 any error closes the page. On API 23 and above the page stays open
                // unless the external launch failed.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    close();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView wv, String url) {
                Logger.i("shouldOverrideUrlLoading url=" + url);
                // Both overloads delegate here. Returning true tells the WebView not to load the
                // URL itself.
                return processUrlLoading(wv, url);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Logger.i("shouldOverrideUrlLoading2 be call!");
                boolean ret = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// lollipop_mr1=22, lollipop=21
                    Logger.i("shouldOverrideUrlLoading2 url=" + url);
                    ret = processUrlLoading(view, request.getUrl().toString());
                }
                return ret;
            }

            // Returns true for every handled case, including in-place loads, which this method
            // issues itself through loadUrl. It returns false for an empty URL, or after a caught
            // exception has already triggered close().
            private boolean processUrlLoading(WebView wv, String url) {
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                try {
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        // 处理URL中携带的配置标识
                        if (url.contains("sq_new=1")) {
                            //新开webview的需要标识回退的
                            isGoOutPay = url.contains("backclose=1");

                            final Bundle bundle = new Bundle();
                            if (url.contains("pagestyle=1")) {
                                //竖屏
                                bundle.putInt("pagestyle", 1);
                            } else if (url.contains("pagestyle=0")) {
                                //横屏
                                bundle.putInt("pagestyle", 0);
                            }
                            url = url.replace("sq_new=1", "");
                            url = url.replaceAll("pagestyle=[01]", "");
                            url = url.replace("backclose=1", "");
                            // The new page is started from the SDK's stored context cast to
                            // Activity, not from this activity.
                            SQGamesSDK.getInstance().sqLoadUrl((Activity) SQGamesSDK.getInstance().getContext(), url, "", bundle);
                        } else if (url.contains("sq_out=1")) {
                            Logger.i("[webview] has sq_out=1 , out open,url:" + url);
                            //跳转出去的行为值记录，回来的时候关闭webview
                            isGoOutPay = url.contains("backclose=1");
                            url = url.replace("sq_out=1", "");
                            url = url.replace("backclose=1", "");
                            // If no app can take the URL, the outer catch shows a toast, closes
                            // the page and returns false.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        } else {
                            // Plain links load in place. A pagestyle marker changes this
                            // activity's orientation but stays in the URL.
                            if (url.contains("pagestyle=1")) {
                                //竖屏
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            } else if (url.contains("pagestyle=0")) {
                                //横屏
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            }
                            // Cleared so that coming back after an in-place load does not close
                            // the page.
                            isGoOutPay = false;
                            if (isForPay) {
                                // 支付页面需要设置Referer
                                Logger.i("isForPay , referer:" + configReferer);
                                Map<String, String> extraHeaders = new HashMap<String, String>();
                                extraHeaders.put("Referer", configReferer);
                                // The extra header applies only to this request, which is why
                                // every in-place load adds it again.
                                wv.loadUrl(url, extraHeaders);
                            } else {
                                wv.loadUrl(url);
                            }
                        }
                    } else if (url.startsWith("weixin:")) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                            // Set only after the launch succeeds, so returning from the app closes
                            // the page.
                            isGoOutPay = true;
                        } catch (Exception e) {
                            CommonUtils.showToast(WebViewActivity.this, "请先安装微信");
                            isGoOutPay = false;
                            // A failed launch here closes the page, while the alipay branch below
                            // only shows a toast and keeps the page open.
                            close();
                        }
                    } else if (url.startsWith("alipays:") || url.startsWith("alipay:")) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                            isGoOutPay = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonUtils.showToast(WebViewActivity.this, "请先安装支付宝");
                        }
                    } else {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                            isGoOutPay = false;
                        } catch (Exception e) {
                            CommonUtils.showToast(WebViewActivity.this, "请安装相关应用 [" + Uri.parse(url).getScheme() + "]");
                            Logger.e("url不能处理，" + url);
                            isGoOutPay = false;
                            close();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(WebViewActivity.this, "请检查相关应用是否已经安装");
                    Logger.e("url不能处理，" + url);
                    isGoOutPay = false;
                    close();
                    return false;
                }

                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Dismissed from 80% progress on, and called again on each later progress update.
                if (sdkProgressDialog != null && newProgress >= 80) {
                    sdkProgressDialog.dismiss();
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        // Colour 0 is fully transparent, so the layout behind the page shows through.
        webView.setBackgroundColor(0); //设置背景色

        // Without a URL nothing loads, and the dialog stays up until it is cancelled or the page
        // closes.
        if (!StringVerifyUtil.isEmpty(url)) {
            Logger.d("startWebView url=" + url);
            webView.loadUrl(url);
        }
    }

    /**
     * 覆盖按键事件，处理回退
     */
    @Override
    public void onBackPressed() {
        if (isForce) {
            CommonUtils.showToast(this, "请先完成实名认证");
        } else {
            // Steps back through the WebView history first, and the activity only closes when no
            // history is left.
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                webView.clearHistory();
                close();
            }
        }
    }

    /**
     * Used on back, on launch failures and on return from another app. The WebView is destroyed
     * here and cannot be used after this.
     */
    private void close() {
        if(sdkProgressDialog != null) {
            sdkProgressDialog.dismiss();
        }
        if(webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    // 从第三方应用跳转回来时关闭WebViewActivity
    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from an external app, or from a page opened with backclose=1, closes this
        // page.
        if (isGoOutPay) {
            close();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.i("webview onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);

        // Passes every result on to ActivityResultManager, so handlers registered there receive
        // results of activities started from this page.
        ActivityResultManager.getInstance().process(requestCode, resultCode, data);
    }

    public boolean isForce() {
        return isForce;
    }

    /**
     * Lets other code lock or unlock the back key after the page is created.
     */
    public void setForce(boolean force) {
        isForce = force;
    }
}
