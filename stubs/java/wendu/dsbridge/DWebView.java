package wendu.dsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * DWebView 替身：代替 DSBridge(wendu.dsbridge，本机无仓库提供)的 DWebView。
 * 网页经 window._dsbridge.call(方法名, JSON参数) 调用 setJavascriptInterface 对象中同名的 @JavascriptInterface 方法；
 * 网页的文件选择结果经静态 valueCallback / valueCallbackV5 交回(ActivityResultManager 应答)。
 */
public class DWebView extends WebView {
    private static final String TAG = "DWebView";
    /** 选择图片的请求码(ActivityResultManager 的 100) */
    private static final int REQUEST_PICK_IMAGE = 100;
    public static ValueCallback<Uri> valueCallback;
    public static ValueCallback<Uri[]> valueCallbackV5;
    private WebChromeClient chromeClient;

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        super.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (chromeClient != null) {
                    chromeClient.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                if (!pickImage()) {
                    return false;
                }
                valueCallbackV5 = callback;
                return true;
            }
        });
    }

    /** 网页的进度等回调仍交给使用者的 WebChromeClient */
    @Override
    public void setWebChromeClient(WebChromeClient client) {
        chromeClient = client;
    }

    public void setJavascriptInterface(Object jsInterface) {
        addJavascriptInterface(new JsBridge(jsInterface), "_dsbridge");
    }

    private boolean pickImage() {
        if (!(getContext() instanceof Activity)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        ((Activity) getContext()).startActivityForResult(intent, REQUEST_PICK_IMAGE);
        return true;
    }

    /** 网页可调用的桥：call(方法名, JSON参数) -> 该方法返回的字符串 */
    public static class JsBridge {
        private final Object target;

        JsBridge(Object target) {
            this.target = target;
        }

        @JavascriptInterface
        public String call(String methodName, String args) {
            try {
                Method method = target.getClass().getMethod(methodName, JSONObject.class);
                if (!method.isAnnotationPresent(JavascriptInterface.class)) {
                    Log.e(TAG, "not a @JavascriptInterface method: " + methodName);
                    return null;
                }
                method.setAccessible(true);
                Object result = method.invoke(target, new JSONObject(TextUtils.isEmpty(args) ? "{}" : args));
                return result == null ? null : result.toString();
            } catch (Exception e) {
                Log.e(TAG, "call " + methodName + " failed", e);
                return null;
            }
        }
    }
}
