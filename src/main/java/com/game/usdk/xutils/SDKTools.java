package com.game.usdk.xutils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanrato.h5gamessdk.utils.util.MacAddressUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * SDKTools desc： 读取assets配置、meta-data等工具
 */
public class SDKTools {

    /**
     * 读取assets下的文件内容，文件不存在返回null
     */
    public static String getAssetConfigs(Context context, String assetsFile) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetsFile);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * 读取assets下的properties文件为Map，文件不存在返回空Map
     */
    public static Map<String, String> getAssetPropConfig(Context context, String assetsPropFile) {
        Map<String, String> configs = new HashMap<String, String>();
        Properties prop = readPropertites(context, assetsPropFile);
        if (prop != null) {
            for (String key : prop.stringPropertyNames()) {
                configs.put(key, prop.getProperty(key));
            }
        }
        return configs;
    }

    /**
     * 读取assets下的properties文件，文件不存在返回null
     */
    public static Properties readPropertites(Context context, String assetsPropFile) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetsPropFile);
            Properties prop = new Properties();
            prop.load(in);
            return prop;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * AndroidManifest.xml中application的meta-data
     */
    public static Bundle getMetaData(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isNullOrEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static String getMacAddress(Activity activity) {
        return MacAddressUtil.getMacAddress(activity);
    }

    private static void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
