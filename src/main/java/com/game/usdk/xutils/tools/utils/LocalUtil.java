package com.game.usdk.xutils.tools.utils;

import android.content.Context;

import com.lanrato.h5gamessdk.utils.util.CommonUtils;

/**
 * LocalUtil desc： 本应用的版本信息
 */
public class LocalUtil {

    /**
     * 版本号 versionCode
     */
    public static String getPackageVersion(Context context) {
        return "" + CommonUtils.getVersionCode(context);
    }

    /**
     * 版本名 versionName
     */
    public static String getPackageVersionName(Context context) {
        return CommonUtils.getVersionName(context);
    }
}
