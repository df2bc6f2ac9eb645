/*
 * Hosts a web page in a non-cancelable dialog whose layout, style and views are found by resource
 * name. Views exist only after onCreate runs initView, so the setters and loadUrl act only once
 * the dialog has been created, except that the force flag is stored and reapplied there. The
 * dialog closes through the close button or a page call to sdkCloseDialog, and both go through
 * pop, which calls the listener before dismissing.
 */
package com.lanrato.h5gamessdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lanrato.h5gamessdk.activity.IWebUrl;
import com.lanrato.h5gamessdk.utils.util.Logger;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

public class SQWebviewDialog extends Dialog implements View.OnClickListener, IWebUrl {
    
    private View rootView;
    private View closeBtn;
    private TextView titleView;
    private DWebView webView;

    private DialogDismissCallback dismissListn;

    /**
     * When true, the close button is hidden, so the page or the caller must close the dialog.
     */
    private boolean isForce = false;
    
    public SQWebviewDialog(Context context){
        super(context, ResourceMan.getStyleId(context, "sq_h5_sdk_dialog_style"));
    }

    public SQWebviewDialog(Context context, int theme){
        super(context, theme);
    }
    
    public interface DialogDismissCallback{
        void onDismiss();
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run before setContentView because it creates rootView.
        initView();
        
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        // Back and outside touches cannot close the dialog.
        setCancelable(false);
    }
    
    public void setTitle(String title){
        if(titleView != null){
            titleView.setText(title);
        }
    }
    
    public void setForce(boolean isForce){
        this.isForce = isForce;

        // closeBtn is null before onCreate, so initView calls this again with the stored flag.
        if(isForce && closeBtn != null){
            closeBtn.setVisibility(View.GONE);
        }
    }

    public void setDismissListn(DialogDismissCallback listn){
        dismissListn = listn;
    }

    public void loadUrl(String url){
        Logger.i("webview dialog load url:"+url);

        // Null or empty URLs are skipped, and so is any call made before onCreate creates the web
        // view.
        if(!TextUtils.isEmpty(url) && webView != null){
            webView.loadUrl(url);
        }
    }

    private void initView(){
        rootView = LayoutInflater.from(getContext()).inflate(ResourceMan.getLayoutId(getContext(), "sq_h5_sdk_dialog_webview"), null, false);

        closeBtn = findView("img_dialog_close");
        titleView = (TextView)findView("text_dialog_title");

        webView = (DWebView) findView("webview_dialog");
        // Exposes DialogJsApi to the page through the DSBridge web view.
        webView.setJavascriptInterface(new DialogJsApi(getOwnerActivity(), webView));
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean isOk = false;
                if (url.startsWith("http:") || url.startsWith("https:"))
                {
                    view.loadUrl(url);
                    isOk = true;
                }

                return isOk;
            }
        });

        closeBtn.setOnClickListener(this);
        setForce(isForce);

        this.setCanceledOnTouchOutside(false);
    }

    private class DialogJsApi{
        /**
         * The arguments are not stored.
         */
        public DialogJsApi(Context context, DWebView view){

        }

        @JavascriptInterface
        public void sdkCloseDialog(JSONObject datas) throws JSONException {
            Logger.i("----js call native function:sdkCloseDialog");

            pop();
        }
    }
    
    private View findView(String viewId){
        // Ids are looked up by name at run time, so a name missing from the layout yields no view.
        return rootView.findViewById(ResourceMan.getResourceId(rootView.getContext(), viewId));
    }


    @Override
    public void onClick(View v) {
        if(v == closeBtn){
            pop();
        }
    }

    /**
     * The listener runs before dismiss, while the dialog is still showing.
     */
    private void pop(){
        if(dismissListn != null){
            dismissListn.onDismiss();
        }
        dismiss();
    }
    
}
