package com.game.usdk.xutils.tools.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * LocalUtil desc： 本应用的版本信息
 */
public class LocalUtil {

    /**
     * 版本号 versionCode
     */
    public static String getPackageVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : "" + info.versionCode;
    }

    /**
     * 版本名 versionName
     */
    public static String getPackageVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
