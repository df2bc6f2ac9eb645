package com.lanrato.h5gamessdk.utils.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按库名(SharedPreferences文件)读写键值，两个SDK共用
 */
public class DBUtil {

    private static SharedPreferences getDB(Context context, String db) {
        return context.getSharedPreferences(db, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String db, String key) {
        return getDB(context, db).getString(key, "");
    }

    public static void setString(Context context, String db, String key, String value) {
        getDB(context, db).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String db, String key, boolean defValue) {
        return getDB(context, db).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String db, String key, boolean value) {
        getDB(context, db).edit().putBoolean(key, value).apply();
    }

    public static long getLong(Context context, String db, String key) {
        return getDB(context, db).getLong(key, 0L);
    }

    public static void setLong(Context context, String db, String key, long value) {
        getDB(context, db).edit().putLong(key, value).apply();
    }
}
