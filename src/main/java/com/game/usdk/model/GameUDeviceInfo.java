/*
 * Builds an ordered map of device, package and SDK facts under short keys and turns it into one
 * Base64 string. The constructor fills the entries, and getDeviceInfo walks them in the insertion
 * order that LinkedHashMap keeps. The encoded text therefore lists keys in the order of the put
 * calls, not the order the constants are declared, so IMEI comes last. The context passed in must
 * be an Activity.
 */
package com.game.usdk.model;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.game.usdk.GameUSDKCheckList;
import com.game.usdk.manager.DataReportManager;
import com.lanrato.h5gamessdk.utils.util.CommonUtils;
import com.lanrato.h5gamessdk.utils.util.DBUtil;
import com.lanrato.h5gamessdk.utils.util.DeviceUUIDFactory;
import com.game.usdk.xutils.tools.utils.ScreenUtil;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 设备信息
 */
public class GameUDeviceInfo extends LinkedHashMap<String, Object> implements Serializable {

    public static final long serialVersionUID = 1L;
    //设备平台
    public static final String KEY_DEVICEFORM = "DF";
    //OS系统版本
    public static final String KEY_OS_VERSION = "OS";
    //激活时间
    public static final String KEY_ACTIVATION_TIME = "AT";
    //设备编号
    public static final String KEY_DEVICE_CODE = "DC";
    //IMEI
    public static final String KEY_IMEI = "IMEI";
    //硬件型号
    public static final String KEY_PHONE_MODEL = "PM";
    //浏览器信息
    public static final String KEY_BROWSER = "BW";
    //设备激活码
    public static final String KEY_ACTIVATION_CODE = "AC";
    //分辨率
    public static final String KEY_RESOLUTION = "RL";
    //包名
    public static final String KEY_PACKAGE_NAME = "PN";
    //包版本
    public static final String KEY_PACKAGE_VERSION = "PV";
    public static final String KEY_SDK_VERSION = "SDKV";
    public static final String KEY_IDFA = "IDFA";
    public static final String KEY_UEANDROIDID = "UEADID";
    public static final String KEY_ANDROIDID = "ADID";
    public static final String KEY_IS_CLIENT = "IC";

    /**
     * The Context is cast to Activity to read the screen size, so any other Context type throws
     * ClassCastException. ADID holds getMd5EncryptionStr of the same Android ID that UEADID holds
     * unchanged. AT is whatever DBUtil returns for key_first_launch_time in db_usdk_game.
     */
    public GameUDeviceInfo (Context context) {

        put(KEY_IS_CLIENT, "1");
        put(KEY_DEVICEFORM, DataReportManager.getInstance().getDevicePlatform());
        put(KEY_OS_VERSION, CommonUtils.getOSVersion());
        put(KEY_ACTIVATION_TIME, DBUtil.getString(context, "db_usdk_game",
                "key_first_launch_time"));
        put(KEY_DEVICE_CODE, CommonUtils.getUnionDeviceId(context));
        put(KEY_PHONE_MODEL, Build.MODEL);
        put(KEY_BROWSER, "");
        put(KEY_ACTIVATION_CODE, DeviceUUIDFactory.getInstance(context).getDeviceUUID());
        // RL joins the pixel width and height with '*', so 1080 and 2340 give "1080*2340".
        put(KEY_RESOLUTION, ScreenUtil.getInStance((Activity) context).getPxWidth()
                + "*" + ScreenUtil.getInStance((Activity) context).getPxHeight());
        put(KEY_PACKAGE_NAME, context.getPackageName());
        put(KEY_PACKAGE_VERSION, CommonUtils.getVersionName(context));
        put(KEY_SDK_VERSION, GameUSDKCheckList.SDK_VERSION);
        put(KEY_IDFA, "");
        put(KEY_UEANDROIDID, CommonUtils.getAndroidID(context));
        put(KEY_ANDROIDID,
                CommonUtils.getMd5EncryptionStr(CommonUtils.getAndroidID(context)));
        put(KEY_IMEI, CommonUtils.getDeviceId(context));
    }

    /**
     * Joins entries as key=value each followed by '|', drops the final '|' and Base64-encodes the
     * bytes with NO_WRAP, so the result has no line breaks. For IC=1 and DF=android the text
     * before encoding is "IC=1|DF=android". A null value is written as empty, as in "AT=". An
     * empty map would make substring(0, -1) throw; the constructor's entries prevent this unless
     * they are removed.
     */
    public String getDeviceInfo () {
        StringBuilder builder = new StringBuilder();
        Iterator<Map.Entry<String, Object>> iter = this.entrySet().iterator();
        String key;
        Object value;
        while (iter.hasNext()) {
            Map.Entry<String, Object> entry = iter.next();
            key = entry.getKey();
            value = entry.getValue();
            if (value == null) {
                value = "";
            }
            builder.append(key).append("=").append(value).append("|");
        }
        // 去掉末尾的分隔符后做Base64编码
        String deviceInfoByBase64 = Base64.encodeToString(
                builder.toString().substring(0, builder.toString().length() - 1).getBytes(),
                Base64.NO_WRAP);
        return deviceInfoByBase64;
    }
}
