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
	static SDKProgressDialog dialog = null;
	public final static String TAG = "DoRequestUtils";

	public static void doRequest(final Context context, final DataCallback<JSONObject> callback,
			RequestModel params) {
		if (params.isShowDialog()) {
			final Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					//show dialog
					dialog = new SDKProgressDialog((Activity) context);
					dialog.show();	
				}
			});
		}
		SDKNetworkApi api = new SDKNetworkApi(context, new SDKNetworkApi.SDKNetworkCallback() {
			@Override
			public void onSDKSuccess(JSONObject result) {
				if (dialog!=null) {
					dialog.dismiss();
				}
				callback.callbackSuccess(result);
			}

			@Override
			public void onNetworkError() {
				if (dialog!=null) {
					dialog.dismiss();
				}
				String err = context.getString(ResourceMan.getStringId(context, "sq_h5_sdk_network_error"));
				callback.callbackError(err);
			}

			@Override
			public void onServerError(String result) {
				if (dialog!=null) {
					dialog.dismiss();
				}
				callback.callbackError(result);
			}
		});
		api.compatiblePost(params.getRequestUrl(), params.getParams());
	}
	
	public static void doRequestCallbackStream(final Context context, final DataCallback<InputStream> callback,
			RequestModel params) {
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
		if (params.isShowDialog()) {
			final Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					//show dialog
					dialog = new SDKProgressDialog((Activity) context);
					dialog.show();	
				}
			});
		}
		SDKNetworkApi api = new SDKNetworkApi(context, new SDKNetworkApi.SDKNetworkCallback() {
			@Override
			public void onSDKSuccess(JSONObject result) {
				LogHelper.i(TAG, "doGetRequest onSDKSuccess"+result);
				if (dialog!=null) {
					dialog.dismiss();
				}
				callback.callbackSuccess(result);
			}

			@Override
			public void onNetworkError() {
				LogHelper.e(TAG, "doGetRequest onNetworkError");
				if (dialog!=null) {
					dialog.dismiss();
				}
				String err = context.getString(ResourceMan.getStringId(context, "sq_h5_sdk_network_error"));
				callback.callbackError(err);
			}

			@Override
			public void onServerError(String result) {
				LogHelper.e(TAG, "doGetRequest onServerError");
				if (dialog!=null) {
					dialog.dismiss();
				}
				callback.callbackError(result);
			}
		});
		api.compatibleGet(params.getRequestUrl(), params.getParams());
	}
}
