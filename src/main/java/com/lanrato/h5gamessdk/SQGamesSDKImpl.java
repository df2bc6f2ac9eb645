/*
 * Does the work behind SQGamesSDK: each flow first stores the caller's SQSDKCallback in
 * CallbackManager under its CallbackType, then starts a screen, dialog or manager. The token saved
 * under the "app_pst" preference decides which login screen variant opens and gates the user
 * center, and it travels with the saved login account on the pay URL. Role reports are routed by
 * their dataType code to DataReportManager and ThirdDataReportManager, and pages open in
 * WebViewActivity with url and title extras. Most lifecycle methods here do nothing; onDestroy
 * stops the ping reporting.
 */
package com.lanrato.h5gamessdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanrato.h5gamessdk.activity.SDKLoginActivity;
import com.lanrato.h5gamessdk.activity.WebViewActivity;
import com.lanrato.h5gamessdk.callback.CallbackManager;
import com.lanrato.h5gamessdk.callback.CallbackType;
import com.lanrato.h5gamessdk.floatview.FloatViewManager;
import com.lanrato.h5gamessdk.manager.DataReportManager;
import com.lanrato.h5gamessdk.manager.InitConfigManager;
import com.lanrato.h5gamessdk.manager.LoginManager;
import com.lanrato.h5gamessdk.manager.PayManager;
import com.lanrato.h5gamessdk.manager.ThirdDataReportManager;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.utils.Constant;
import com.lanrato.h5gamessdk.utils.images.FileUtils;
import com.lanrato.h5gamessdk.utils.util.ApplicationPrefUtils;
import com.lanrato.h5gamessdk.utils.util.CommonUtils;
import com.lanrato.h5gamessdk.utils.util.LogHelper;
import com.lanrato.h5gamessdk.utils.util.Logger;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;
import com.lanrato.h5gamessdk.utils.util.SDKTrackerManager;
import com.lanrato.h5gamessdk.utils.util.StringVerifyUtil;
import com.lanrato.h5gamessdk.view.LogoutDialog;

public class SQGamesSDKImpl {
	
	public static final String TAG = SQGamesSDKImpl.class.getSimpleName();

	public void sqSDKInit(Activity context, SQSDKCallback callback) {
		CallbackManager.getInstance().setCallback(CallbackType.INIT, callback);
		UserInformation.getInstance().initCellPhoneInfo(context);
		SDKTrackerManager tracker = new SDKTrackerManager(context);
		tracker.onCreate();
		// Success is reported before the permission check and InitConfigManager.init run, so it
		// signals that the callback is stored and the tracker started, not that configuration has
		// loaded.
		callback.onSuccess(StatusCode.SUCCESS, new Bundle());
		FileUtils.hasPemission(context);
		InitConfigManager.getInstance().init(context);
	}

	public void sqSDKLogin(Activity activity, SQSDKCallback callback) {
		CallbackManager.getInstance().setCallback(CallbackType.LOGIN, callback);
		Intent intent = null;
		String pst= ApplicationPrefUtils.getString(activity,"app_pst","");
		// With no saved token the login screen opens plain; otherwise it gets hasLogin=true and
		// the saved SHOW_ACCOUNT name as userName.
		if (StringVerifyUtil.isEmpty(pst)){
			intent = new Intent(activity , SDKLoginActivity.class);			
			activity.startActivity(intent);
		}else{
			String show_account = ApplicationPrefUtils.getString(activity,"SHOW_ACCOUNT","");
			intent = new Intent(activity , SDKLoginActivity.class);
			intent.putExtra("hasLogin", true);
			intent.putExtra("userName", show_account);
			activity.startActivity(intent);	
		}		
	}
	
	public void sqSDKBackLoginViewListener(SQSDKCallback callback){
		CallbackManager.getInstance().setCallback(CallbackType.BACK, callback);
	}

	public void sqSDKGamePay(final Activity context,String params,final SQSDKCallback callback){
		CallbackManager.getInstance().setCallback(CallbackType.PAY, callback);
		LogHelper.i(TAG, "---------sqSDKGamePay------------");
		String loginAccount = ApplicationPrefUtils.getString(context,"login_account", "");
		String pst = ApplicationPrefUtils.getString(context,"app_pst", "");
		String gameId = UserInformation.getInstance().getAppid();
		String url_pay = Constant.SDK_PAY_URL + "?payData="+ Uri.encode(params, "%");//& # + 等编码后整段作为 payData，已编码的 %XX 原样保留
		// The remaining fields are appended by Uri.Builder, which encodes each value, giving
		// SDK_PAY_URL?payData=...&user_token=...&login_account=...&version_name=1.4.6&game_id=...
		Uri.Builder uriBuilder = Uri.parse(url_pay).buildUpon();
		uriBuilder.appendQueryParameter("user_token", pst);
		uriBuilder.appendQueryParameter("login_account", loginAccount);
		uriBuilder.appendQueryParameter("version_name", SQGamesSDK.SDK_VERSION);
		uriBuilder.appendQueryParameter("game_id", gameId);
		url_pay = uriBuilder.toString();
		// The finished URL is stored in PayManager before goPay is called with the same string.
		PayManager.getInstance().setPayUrl(url_pay);
		PayManager.getInstance().goPay(url_pay);
		InitConfigManager.getInstance().showRealNameAuthDialog(false,null);
	}

	public void sqSDKReportRoleInfo(Activity context,Bundle bundle) {
		if(bundle != null){
			// getInt yields 0 when the key is absent, and 0 matches no branch below, so such a
			// bundle reports nothing; a null bundle is ignored too.
			int type = bundle.getInt(SQGamesSDK.DATATYPE);
			Logger.i("sqSDKReportRoleInfo(), type:" + type);

			// Routing: 1000 and 1003 go to reportEnterGameData; 1001 goes to the server report;
			// 1002 goes to the server report and to a third-party "create_gamerole" event; 1004
			// only sends a third-party "update_level" event.
			if (type == 1001
			|| type == 1002){
				DataReportManager.getInstance().reportEnterGameServerData(context, bundle, type);
			}
			if(type == 1003
			|| type == 1000){
				DataReportManager.getInstance().reportEnterGameData(context,bundle, type);
			}

			if(type == 1002){
				ThirdDataReportManager.getInstance(context).reportGameData("create_gamerole", bundle);
			}
			if(type == 1004){
				ThirdDataReportManager.getInstance(context).reportGameData("update_level", bundle);
			}
		}
	}
	
	public void sqSDKLogout(Activity context, SQSDKCallback callback) {
		CallbackManager.getInstance().setCallback(CallbackType.LOGOUT, callback);
		LogoutDialog dialog = new LogoutDialog(context, new LogoutDialog.Callback() {
			@Override
			public void onConfirm() {
				Logger.i("sqSDKLogout , onConfirm ~");

				// The float view is torn down on confirm even when the user turns out not to be
				// logged in.
				FloatViewManager.getInstance().destroyFloatView();
				if (!UserInformation.getInstance().isLogin()) {
                    // Fails with NOT_LOGIN and a localized message, skipping LoginManager.
                    callback.onFailure(StatusCode.NOT_LOGIN,
                            context.getString(ResourceMan.getStringId(context, "sq_h5_sdk_not_login")));
					return;
				}
			            // The login flag is cleared before LoginManager.logout runs, and that call
			            // receives the caller's callback to report the outcome.
			            UserInformation.getInstance().setLogin(false);
			            LoginManager.getInstance().logout(context,callback);
			}

			@Override
			public void onCancel() {
				// Dismissing the dialog is reported to the caller as a LOGOUT_FAIL failure.
				callback.onFailure(StatusCode.LOGOUT_FAIL, "logout cancel!");
			}
		});
		dialog.show();
	}

	public void sqOpenUserCenter(Activity context, int accountType) {
		String pst = ApplicationPrefUtils.getString(context,"app_pst", "");
		// Without a saved token only a toast appears; no callback is involved.
		if (TextUtils.isEmpty(pst)) {
			CommonUtils.showToast(context, "请先登录");
		} else {
			String url = CommonUtils.getFloatViewURL(context, accountType);
			// Opens with an empty title and an empty Bundle, so only url and title extras are set.
			startWebView(context, url, "", new Bundle());
		}
	}
	
	public void startWebView(Activity context, String loadUrl, String title, Bundle params) {
		// A null context or empty URL returns silently, with no error shown or reported.
		if (context == null || StringVerifyUtil.isEmpty(loadUrl)) {
			return;
		}
		LogHelper.i(TAG, "new startWebView url="+loadUrl);
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("url", loadUrl);
		intent.putExtra("title", title);
		// These extras are added after url and title, so a params key named "url" or "title"
		// replaces them.
		if (params != null) intent.putExtras(params);
		context.startActivity(intent);
	}

	public void onCreate(Activity context) {
	}

	/**
	 * Synchronized on this impl, so a show and a hide of the float view never overlap.
	 */
	public synchronized void displayFloatView(Activity context) {
		FloatViewManager.getInstance().showFloatView(context);
	}

	public synchronized void hideFloatView(Activity context) {
		FloatViewManager.getInstance().hideFloatView();
	}

	public void onStart(Activity context) {
	}

	public void onRestart(Activity context) {
	}

	public void onResume(Activity context) {
		Logger.i("sdk onResume ~");
	}

	public void onPause(Activity context) {
		Logger.i("sdk onPause ~");
	}

	public void onStop(Activity context) {
	}

	public void onDestroy(Activity context) {
		//统计游戏生命周期停止通知
		DataReportManager.getInstance().stopPushPing();
	}

	public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data){
	}
}
