/*
 * Runs one HTTP request as an SDKAsyncTask, showing an optional loading dialog before the request
 * and dismissing it afterwards, then handing the raw response string to a Callback. The two
 * constructors differ only in carrying a JSON body or a parameter map; doInBackground picks the
 * HttpUtils call from the method and from which of the two is set.
 */
package com.game.usdk.xutils.http;

import android.app.Dialog;

import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.net.HttpUtils;

import java.util.HashMap;

public class SDKTask extends SDKAsyncTask {

    private String url;
    private String postBody;
    private Dialog dialog;
    private Callback callback;
    private String method;
    private HashMap<String,String> params;
    
    public SDKTask(String method,String url, String postBody, Callback callback, Dialog dialog) {
        this.url = url;
        this.postBody = postBody;
        this.dialog = dialog;
        this.callback = callback;
        this.method = method;
    }
    
    public SDKTask(String method,String url, HashMap<String,String> params, Callback callback, Dialog dialog) {
        this.url = url;
        this.params = params;
        this.dialog = dialog;
        this.callback = callback;
        this.method = method;
    }

    /**
     * Dismissing before showing restarts a dialog already on screen; any exception while showing
     * is printed and the request still proceeds.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The callback receives the raw string unparsed, so it must not be null.
     */
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            // Clearing the field keeps this task from touching the dialog again, while the
            // HttpTask that owns it can still reuse it.
            dialog = null;
        }
        LoggerU.d("post方式请求，resp ---> " + result);

        callback.callback(result);
    }

    /**
     * The varargs argument is ignored; the request uses the fields set in the constructor.
     */
    @Override
    protected String doInBackground(String...  params) {
        if (HttpUtils.METHOD_GET.equals(method)) {
            return HttpUtils.get(url,this.params);
        }
        // Any non-GET method with a body is sent as JSON; without one, the parameter map is
        // form-posted.
        if (postBody != null) {
            return HttpUtils.postJson(url, postBody);
        } else {
            return HttpUtils.post(url,this.params);
        }
    }
}
