/*
 * Public entry point a game calls for init, login, payment, role reporting, logout, the user
 * center and lifecycle events; it is a lazily built singleton that hands nearly every call to the
 * one SQGamesSDKImpl created in its constructor. It keeps the last Activity passed to init, login
 * or pay, which other code reads through getContext. It also keeps a guest-mode flag, read from
 * game.cfg during sqSDKInit and changeable later through setGuestModel. Payment calls are
 * throttled through a shared timestamp, and resume, pause, stop and destroy switch the float view
 * permission and notify the reporting managers.
 */
package com.lanrato.h5gamessdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Properties;

import com.lanrato.h5gamessdk.floatview.FloatViewManager;
import com.lanrato.h5gamessdk.manager.DataReportManager;
import com.lanrato.h5gamessdk.manager.ThirdDataReportManager;
import com.lanrato.h5gamessdk.utils.util.Logger;
import com.lanrato.h5gamessdk.utils.util.SDKUtil;

public class SQGamesSDK implements IGameSDK{
	public static final String TAG = SQGamesSDK.class.getSimpleName();
	/**
	 * Static, yet assigned only in the private constructor, so it exists once getInstance has
	 * built the singleton; every forwarding method relies on that.
	 */
	private static SQGamesSDKImpl h5gamessdkImpl;
	public static final String SID = "sid";
	public static final String TOKEN = "token";
	public static final String SERVERID = "serverId";
	public static final String SERVERNAME = "serverName";
	public static final String ROLEID = "roleId";
	public static final String ROLENAME = "roleName";
	public static final String ROLELEVEL = "roleLevel";
	public static final String VIPLEVEL = "vipLevel";
	public static final String BALANCE = "balance";
	
	/**
	 * Bundle key read by SQGamesSDKImpl.sqSDKReportRoleInfo to choose which report a role bundle
	 * triggers.
	 */
	public static final String DATATYPE = "dataType";
	public static final String ACTOR_ID = "actor_id";
	
	public static final String LOGIN_ACCOUNT = "login_account";
	
	public static final String MONEY = "money";
	public static final String ORDER_NO = "order_no";

	public static final String GAME_ID = "game_id";
	public static final String SIGN = "sign";
	public static final String TIME = "time";

	/**
	 * Sent as the version_name query parameter on every pay URL.
	 */
	public static final String SDK_VERSION = "1.4.6";
	
	/**
	 * False until sqSDKInit reads game.cfg or setGuestModel is called.
	 */
	private boolean isGuestSDK = false;
	
	public static final String SUBJECT = "subject";
	
	private static SQGamesSDK instance;
	/**
	 * Builds the instance on the first call; the second null check inside the lock stops two
	 * threads arriving together from each constructing one.
	 */
	public static SQGamesSDK getInstance() {
		if (instance == null) {
			synchronized (SQGamesSDK.class) {
				if (instance == null) {
					instance = new SQGamesSDK();
				}
			}
		}
		return instance;
	}

	private SQGamesSDK() {
		h5gamessdkImpl = new SQGamesSDKImpl();
	}
	
	/**
	 * Null until the first sqSDKInit, sqSDKLogin or sqSDKGamePay call; each of these replaces it
	 * with its Activity.
	 */
	private Context context;
	
	@Override
	public void sqSDKInit(Activity context, SQSDKCallback callback) {
		this.context = context;
		try {
			// A failure here is only logged, so init still reaches the impl and the guest flag
			// keeps its earlier value.
			initSDKModel(context);
		} catch (Exception e) {
			Logger.e("initSDKModel failed, please check!");
			e.printStackTrace();
		}
		h5gamessdkImpl.sqSDKInit(context, callback);
	}

	/**
	 * 初始化SDK模式：从 game.cfg 文件读取 hasGuest 配置，
	 * 值为空或 0 时为单SDK模式，否则为 "guest登录模式"。
	 */
	private void initSDKModel(Context context){
		Properties properties = SDKUtil.readPropertites(context, "game.cfg");
		String hasGuestConfig = properties.getProperty("hasGuest", "0");
		Logger.i("hasGuestConfig:" + hasGuestConfig);
		// A value of "1" gives true; "0", an empty value or a missing key (defaulted to "0") gives
		// false.
		this.isGuestSDK = !TextUtils.isEmpty(hasGuestConfig) && !"0".equals(hasGuestConfig);
	}

	@Override
	public void sqSDKLogin(Activity context, SQSDKCallback callback) {
		this.context = context;
		h5gamessdkImpl.sqSDKLogin(context, callback);
	}

	@Override
	public void sqSDKReportRoleInfo(Activity context, Bundle params) {
		h5gamessdkImpl.sqSDKReportRoleInfo(context, params);
	}

	/**
	 * Static and public, so one throttle window is shared by every caller; it moves only when a
	 * payment is let through.
	 */
	public static long lastClickTime = 0;
	@Override
	public void sqSDKGamePay(Activity context, String params, SQSDKCallback callback) {
		this.context = context;
		long time = System.currentTimeMillis();
		Logger.d("sqSDKGamePay :" +time);
		// If the last accepted call was at 10000 ms, a call at 10800 is dropped (difference 800),
		// its callback is never called and lastClickTime stays 10000; a call at 10801 passes.
		if ( time - lastClickTime <= 800) {
			Logger.d("sqSDKGamePay <= 800ms，屏蔽点击");
		} else {
			lastClickTime = time;
			h5gamessdkImpl.sqSDKGamePay(context, params, callback);
		}
	}

	@Override
	public void sqSDKBackLoginViewListener(SQSDKCallback callback) {
		h5gamessdkImpl.sqSDKBackLoginViewListener(callback);
	}
		
	@Override
	public void sqSDKLogout(Activity context, SQSDKCallback callback) {
		h5gamessdkImpl.sqSDKLogout(context, callback);
	}

	@Override
	public void sqOpenUserCenter(Activity context, int accountType) {
		h5gamessdkImpl.sqOpenUserCenter(context, accountType);
	}

	/**
	 * The impl returns silently when the context is null or the URL is empty.
	 */
	public void sqLoadUrl(Activity context, String url, String subject, Bundle params){
		h5gamessdkImpl.startWebView(context, url, subject, params);
	}
	
	@Override
	public void onCreate(Activity context) {
		h5gamessdkImpl.onCreate(context);
 	}

	@Override
	public void onStart(Activity context) {
		Logger.i("sdk "+"onStart ~");
	}

	@Override
	public void onRestart(Activity context) {
		Logger.i("sdk onRestart ~");
	}

	@Override
	public void onResume(Activity context) {
		Logger.i("sdk onResume ~");
		// The float flag is set before the float view is shown, then third-party and ping
		// reporting are told the game is running again.
		FloatViewManager.getInstance().setCanShowFloat(true);
		h5gamessdkImpl.displayFloatView(context);
		ThirdDataReportManager.getInstance(context).onResume();
		//统计游戏暂停协议：游戏生命周期的业务通知
		DataReportManager.getInstance().setGamePause(false);
	}

	@Override
	public void onPause(Activity context) {
		Logger.i("sdk onPause ~");
		// Mirrors onResume in reverse: float view blocked and hidden, reporters told the game is
		// paused.
		FloatViewManager.getInstance().setCanShowFloat(false);
		h5gamessdkImpl.hideFloatView(context);
		ThirdDataReportManager.getInstance(context).onPause();
		//统计游戏暂停协议：游戏生命周期的业务通知
		DataReportManager.getInstance().setGamePause(true);
	}

	@Override
	public void onStop(Activity context) {
		Logger.i("sdk onStop ~");
		FloatViewManager.getInstance().setCanShowFloat(false);
		// The impl's onStop does nothing, so stopping only blocks the float view.
		h5gamessdkImpl.onStop(context);
	}

	@Override
	public void onDestroy(Activity context) {
		FloatViewManager.getInstance().setCanShowFloat(false);
		Logger.i("sdk onDestroy ~");
		// The impl stops the ping reporting here.
		h5gamessdkImpl.onDestroy(context);
	}

	@Override
	public void onActivityResult(Activity context,int requestCode, int resultCode, Intent data) {
		// Only logs; the impl's onActivityResult is never called.
		Logger.i("sdk onActivityResult ~");
	}

	@Override 
	public void onNewIntent(Intent intent) {
		Logger.i("sdk onNewIntent ~");
	}

	public void displayFloatView(Activity context) {
		h5gamessdkImpl.displayFloatView(context);
	}

	public void hideFloatView(Activity context) {
		h5gamessdkImpl.hideFloatView(context);
	}
	
	public Context getContext() {
		return context;
	}
	
	public boolean isGuestModel(){
		Logger.i("SDK is Guest model: " + this.isGuestSDK);
		return this.isGuestSDK;
	}

	/**
	 * Overrides the game.cfg value; a later sqSDKInit reads the file again and replaces it if the
	 * read succeeds.
	 */
	public void setGuestModel(boolean isHasGuest){
		Logger.i("set SDK model,has guest: " + isHasGuest);
		this.isGuestSDK = isHasGuest;
	}
}
