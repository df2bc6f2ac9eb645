package com.lanrato.h5gamessdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * SDK对外接口
 */
public interface IGameSDK {
	void sqSDKInit(Activity context, SQSDKCallback callback);

	void sqSDKLogin(Activity context, SQSDKCallback callback);

	void sqSDKReportRoleInfo(Activity context, Bundle params);

	void sqSDKGamePay(Activity context, String params, SQSDKCallback callback);

	void sqSDKBackLoginViewListener(SQSDKCallback callback);

	void sqSDKLogout(Activity context, SQSDKCallback callback);

	void sqOpenUserCenter(Activity context, int accountType);

	void onCreate(Activity context);

	void onStart(Activity context);

	void onRestart(Activity context);

	void onResume(Activity context);

	void onPause(Activity context);

	void onStop(Activity context);

	void onDestroy(Activity context);

	void onActivityResult(Activity context, int requestCode, int resultCode, Intent data);

	void onNewIntent(Intent intent);
}
