/*
 * Front end for SDK HTTP calls: get and post send a parameter map, postJson sends a raw JSON body,
 * and each call builds a new SDKTask that shares this object's loading dialog. For get and post
 * the raw response is decoded in two layers: an outer LogResp envelope that says whether the
 * transport succeeded, then a NormalResp whose code must equal RET_OK before the data field
 * reaches GameSDKCallback.onSuccess. postJson skips this decoding and passes the raw string to a
 * plain Callback.
 */
package com.game.usdk.xutils.http;

import android.app.Dialog;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.game.usdk.xutils.http.response.LogResp;
import com.game.usdk.xutils.http.response.NormalResp;
import com.game.usdk.xutils.http.utils.LoadingBuilder;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.net.HttpUtils;

import java.util.HashMap;

public class HttpTask<T>{

	/**
	 * Success code of the inner NormalResp; any other value goes to onError with that code.
	 */
	public final static int RET_OK = 1;
	/**
	 * Built once per HttpTask and passed to each SDKTask, so all requests from one HttpTask show
	 * and dismiss the same dialog.
	 */
	private Dialog dialog;
	private Context context;
	
	/**
	 * The dialog is built from the caller's context, not the application context kept in the
	 * field; cancelable sets whether the user can dismiss it.
	 */
	public HttpTask(Context context,boolean isShowDialog,boolean cancelable) {
		this.context=context.getApplicationContext();
		if (isShowDialog && context!=null) {
			dialog=LoadingBuilder.createDialog(context, "Loading...");
			dialog.setCancelable(cancelable);
		}
	}
	
	public HttpTask(Context context,boolean cancelable) {
		this(context,true,cancelable);
	}
	
	public HttpTask(Context context) {
		this(context,true,false);
	}
	
	public void get(String url, HashMap<String, String> params, GameSDKCallback httpCallBack){
		request(HttpUtils.METHOD_GET, url, params, httpCallBack);
	}
	
	public void post(String url, HashMap<String, String> params, GameSDKCallback httpCallBack){
		request(HttpUtils.METHOD_POST, url, params, httpCallBack);
	}
	
    public void postJson(String url, String json, final Callback callback) {
        requestJson(HttpUtils.METHOD_POST, url, json, callback);
    }

    private void requestJson(final String method, final String url, final String json, final Callback callback) {
        SDKTask task = new SDKTask(method, url, json, callback, dialog);
        task.asyncExecute();
    }

	private void request(final String method,final String url,final HashMap<String,String> params,final GameSDKCallback callback){
		SDKTask task = new SDKTask(method, url, params, new Callback() {
            @Override
            public void callback(String result) {
                LoggerU.d("httpTask -> request() => resp:" + result);
                LogResp logResp = JSON.parseObject(result,LogResp.class);
                if (logResp.isSucc()) {
                    try {
                        NormalResp normalResp = JSON.parseObject(logResp.result,NormalResp.class);
                        // Example: an inner result of {"code":1,"msg":"ok","data":{...}} calls
                        // onSuccess with the data object as JSON text and "ok"; code 0 calls
                        // onError(0, msg).
                        if (normalResp.getCode() == RET_OK) {
                            JSONObject jsonObject = JSONObject.parseObject(logResp.result);
                            String data = jsonObject.getString("data");
                            callback.onSuccess(data, normalResp.getMsg());
                        }else {
                            callback.onError(normalResp.getCode(), normalResp.getMsg());
                        }
                    } catch (Exception e) {
                        // Malformed inner JSON is reported through onNetError with the exception
                        // text.
                        e.printStackTrace();
                        callback.onNetError(e.toString());
                    }
                }else {
                    // Transport failure: the envelope's error text is passed on unchanged.
                    callback.onNetError(logResp.error);
                }
            }
        }, dialog);
		task.asyncExecute();
    }
}
