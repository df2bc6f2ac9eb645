package com.lanrato.h5gamessdk.utils.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.utils.Constant;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

/**
 * 两个SDK共用的设备、应用信息及网页工具
 */
public class CommonUtils {

    //悬浮窗页面：1 帐号中心，2 礼包，3 客服
    private static final String FLOAT_USER_URL = Constant.SDK_H5_URL + "/sdk_user.html";
    private static final String FLOAT_GIFT_URL = Constant.SDK_H5_URL + "/sdk_gift.html";

    public static void showToast(Context context, String msg) {
        SDKUtil.showToastByData(context, msg);
    }

    public static String getMd5EncryptionStr(String str) {
        if (str == null) return "";
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** IMEI，无权限或取不到时为空串 */
    public static String getDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** 设备识别码：依次取IMEI、AndroidID、本地保存的UUID */
    public static String getUnionDeviceId(Context context) {
        String id = getDeviceId(context);
        if (StringVerifyUtil.isEmpty(id)) id = getAndroidID(context);
        if (StringVerifyUtil.isEmpty(id)) id = DeviceUUIDFactory.getInstance(context).getDeviceUUID();
        return id;
    }

    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    private static PackageInfo getPackageInfo(Context context) throws Exception {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static String getVersionName(Context context) {
        try {
            return getPackageInfo(context).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return getPackageInfo(context).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** 分辨率，如 1080*1920 */
    public static String getScreenResolution(Context context) {
        return ScreenUtils.getScreenWidth(context) + "*" + ScreenUtils.getScreenHeight(context);
    }

    public static String getDevicePlate() {
        return "android";
    }

    public static String getGUID() {
        return UUID.randomUUID().toString();
    }

    public static String getSystemTimeMillis() {
        return String.valueOf(System.currentTimeMillis());
    }

    /** 悬浮窗页面地址（已带用户token） */
    public static String getFloatViewURL(Context context, int type) {
        String url = type == 2 ? FLOAT_GIFT_URL : type == 3 ? Constant.SDK_KEFU_CONTROLLER_URL : FLOAT_USER_URL;
        return appendParams2WebUrl(context, url);
    }

    /** 网页地址追加用户参数 */
    public static String appendParams2WebUrl(Context context, String url) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("user_token", ApplicationPrefUtils.getString(context, "app_pst", ""));
        builder.appendQueryParameter("login_account", ApplicationPrefUtils.getString(context, "login_account", ""));
        builder.appendQueryParameter("game_id", UserInformation.getInstance().getAppid());
        builder.appendQueryParameter("version_name", SQGamesSDK.SDK_VERSION);
        return builder.toString();
    }

    /** 打开 WebViewActivity */
    public static void startWebView(Activity activity, String url, String title, Bundle bundle) {
        SQGamesSDK.getInstance().sqLoadUrl(activity, url, title, bundle);
    }
}
