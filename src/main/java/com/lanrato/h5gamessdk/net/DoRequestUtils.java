/*
 * Static entry points that run one request described by a RequestModel and hand the outcome to a
 * DataCallback. doRequest and doGetRequest each build an SDKNetworkApi whose callback first closes
 * an optional progress dialog. It then passes a parsed JSON body to callbackSuccess, or passes a
 * localized network message or the server text to callbackError. doRequestCallbackStream skips the
 * dialog and the JSON step and hands over the raw InputStream from NetworkUtils.
 */
package com.lanrato.h5gamessdk.net;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanrato.h5gamessdk.callback.DataCallback;
import com.lanrato.h5gamessdk.model.RequestModel;
import com.lanrato.h5gamessdk.utils.util.LogHelper;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;
import com.lanrato.h5gamessdk.view.SDKProgressDialog;

import java.io.InputStream;

import org.json.JSONObject;

public class DoRequestUtils {
	public final static String TAG = "DoRequestUtils";

	public static void doRequest(final Context context, final DataCallback<JSONObject> callback,
			RequestModel params) {
		//每个请求自己的加载框，同时进行的请求互不覆盖
		final SDKProgressDialog[] dialog = {null};
		// The one-element array lets the anonymous classes below assign and read the dialog, since
		// a captured local must be final. Posting to the main looper keeps the dialog's creation
		// on the UI thread whatever thread calls this method.
		if (params.isShowDialog()) {
			// When isShowDialog is true the context must be an Activity, because the dialog
			// constructor receives it cast to Activity.
			final Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					//show dialog
					dialog[0] = new SDKProgressDialog((Activity) context);
					dialog[0].show();	
				}
			});
		}
		SDKNetworkApi api = new SDKNetworkApi(context, new SDKNetworkApi.SDKNetworkCallback() {
			@Override
			public void onSDKSuccess(JSONObject result) {
				// Each outcome closes the dialog first, if it has been created, and only then runs
				// the caller's callback.
				if (dialog[0]!=null) {
					dialog[0].dismiss();
				}
				callback.callbackSuccess(result);
			}

			@Override
			public void onNetworkError() {
				if (dialog[0]!=null) {
					dialog[0].dismiss();
				}
				// Both a transport failure and a body that is not valid JSON arrive here. The
				// caller therefore gets the string resource named sq_h5_sdk_network_error rather
				// than any server text.
				String err = context.getString(ResourceMan.getStringId(context, "sq_h5_sdk_network_error"));
				callback.callbackError(err);
			}

			@Override
			public void onServerError(String result) {
				if (dialog[0]!=null) {
					dialog[0].dismiss();
				}
				callback.callbackError(result);
			}
		});
		// compatiblePost iterates the parameter map, so getParams must not return null.
		api.compatiblePost(params.getRequestUrl(), params.getParams());
	}
	
	public static void doRequestCallbackStream(final Context context, final DataCallback<InputStream> callback,
			RequestModel params) {
		// Headers are null, so the platform and agent headers that BaseApi adds are not sent. Only
		// the URL from the request model is used.
		NetworkUtils.getInstance(context).getCallbackStream(params.getRequestUrl(), null,
				new NetworkCallback<InputStream>() {
					

					@Override
					public void onSuccess(InputStream result) {
						callback.callbackSuccess(result);
					}

					@Override
					public void onFailure() {
						String err = context.getString(ResourceMan.getStringId(context, "sq_h5_sdk_network_error"));
						callback.callbackError(err);
					}
				});
	}
	public static void doGetRequest(final Context context, final DataCallback<JSONObject> callback,
			RequestModel params) {
		//每个请求自己的加载框，同时进行的请求互不覆盖
		final SDKProgressDialog[] dialog = {null};
		if (params.isShowDialog()) {
			final Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					//show dialog
					dialog[0] = new SDKProgressDialog((Activity) context);
					dialog[0].show();	
				}
			});
		}
		SDKNetworkApi api = new SDKNetworkApi(context, new SDKNetworkApi.SDKNetworkCallback() {
			@Override
			public void onSDKSuccess(JSONObject result) {
				LogHelper.i(TAG, "doGetRequest onSDKSuccess"+result);
				if (dialog[0]!=null) {
					dialog[0].dismiss();
				}
				callback.callbackSuccess(result);
			}

			@Override
			public void onNetworkError() {
				LogHelper.e(TAG, "doGetRequest onNetworkError");
				if (dialog[0]!=null) {
					dialog[0].dismiss();
				}
				String err = context.getString(ResourceMan.getStringId(context, "sq_h5_sdk_network_error"));
				callback.callbackError(err);
			}

			@Override
			public void onServerError(String result) {
				LogHelper.e(TAG, "doGetRequest onServerError");
				if (dialog[0]!=null) {
					dialog[0].dismiss();
				}
				callback.callbackError(result);
			}
		});
		// Same flow as doRequest but sent as GET, with each outcome also logged.
		api.compatibleGet(params.getRequestUrl(), params.getParams());
	}
}
