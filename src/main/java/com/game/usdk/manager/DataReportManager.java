/*
 * Builds and posts two kinds of report from one shared instance: game events of types 1000 to
 * 1003, and a device activation and launch report sent with sid 2000. Both merge ids from
 * GameUSDK, fields of the stored GameUChannel, a per-process GUID and a timestamp in seconds. Each
 * is signed with MD5 over GUID, gid, sid, pid, time and the report key, then sent with HttpTask.
 * The callbacks only log the result. setGameChannel must run before either report, because both
 * read channel fields.
 */
package com.game.usdk.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.game.usdk.GameUSDK;
import com.game.usdk.GameUSDKCheckList;
import com.game.usdk.interfaces.IData;
import com.game.usdk.model.GameUChannel;
import com.game.usdk.model.GameUDeviceInfo;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.xutils.SDKTools;
import com.game.usdk.xutils.http.GameSDKCallback;
import com.game.usdk.xutils.http.HttpTask;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.net.NetworkUtil;
import com.lanrato.h5gamessdk.utils.util.CommonUtils;
import com.lanrato.h5gamessdk.utils.util.DBUtil;
import com.lanrato.h5gamessdk.utils.util.DeviceUUIDFactory;

import java.util.HashMap;
import java.util.UUID;

public class DataReportManager implements IData {


    /**
     * Created lazily on the first getInstance call. Every caller shares it, so the GUID, channel
     * and platform stored here carry across all reports.
     */
    private static DataReportManager instance;
    /**
     * Replaced with a new map on each reportDeviceInfo call and passed to the post.
     */
    private HashMap activeDataMap;
    private GameUChannel gameChannel;
    /**
     * Sent as deviceform in device reports; setDevicePlatform can change it.
     */
    private String devicePlatform = DEVICE_FORM_ANDROID;
    public String GUID = "";

    /**
     * Creates a random UUID on first use and returns the same value afterwards, so game and device
     * reports from this instance share it. If the field is set back to empty, a new UUID is made
     * on the next call.
     */
    public String getGUID() {
        if (TextUtils.isEmpty(GUID)) {
            GUID = UUID.randomUUID().toString();
        }
        return GUID;
    }

    private DataReportManager() {
    }

    public static DataReportManager getInstance() {
        if (instance == null) {
            instance = new DataReportManager();
        }
        return instance;
    }

    public GameUChannel getGameChannel() {
        return gameChannel;
    }

    /**
     * Both report methods dereference this channel, so it must be set before they run.
     */
    public void setGameChannel(GameUChannel gameChannel) {
        this.gameChannel = gameChannel;
    }

    public void setDevicePlatform(String devicePlatform) {
        this.devicePlatform = devicePlatform;
    }

    public String getDevicePlatform() {
        return this.devicePlatform;
    }


    /**
     * 上报游戏数据(仅接受 1000~1003 类型)
     *
     * @param gameData
     */
    public void reportGameData(Context activity, GameUGameData gameData) {
        LoggerU.i("=> reportGameData ");
        // Only types 1000 to 1003 are sent. Any other type, such as 2000, is logged and no request
        // is made.
        if (gameData.getDataType() == 1000 || gameData.getDataType() == 1001 || gameData.getDataType() == 1002 || gameData.getDataType() == 1003) {

            HashMap<String, String> reqMap = new HashMap<>();
            // Appending "" turns each value into text; a null reference becomes the text "null".
            String sid = gameData.getDataType() + "";
            String zoneId = gameData.getZoneId() + "";
            String zoneName = gameData.getZoneName() + "";
            String roleId = gameData.getRoleId() + "";
            // Seconds since the epoch, for example 1234567 ms gives "1234". The same string goes
            // into both the time field and the sign, so they always agree.
            String time = System.currentTimeMillis() / 1000 + "";
            String gid = GameUSDK.getInstance().getAppId() + "";
            String pid = GameUSDK.getInstance().getPlatformId() + "";
            String uid = GameUSDK.getInstance().getGameUser().getUid() + "";
            String login_account = GameUSDK.getInstance().getGameUser().getUname() + "";
            String deviceInfo = new GameUDeviceInfo(activity).getDeviceInfo();
            // fastjson serialises the whole data object, which is then Base64-encoded as extData.
            String extData = JSON.toJSONString(gameData);
            reqMap.put(IData.DATA_GAME_ID, GameUSDK.getInstance().getAppId());
            reqMap.put(IData.DATA_SQ_GAME_ID, GameUSDK.getInstance().getSQGameId());
            // Both sub_game_id and c_game_id carry the channel's c_game_id.
            reqMap.put(IData.DATA_SUB_GAME_ID, getGameChannel().c_game_id);
            reqMap.put(IData.DATA_C_GAME_ID, getGameChannel().c_game_id);
            reqMap.put(IData.DATA_PTCODE, getGameChannel().pt_code);
            reqMap.put("guid", getGUID());
            reqMap.put("gid", gid);
            reqMap.put("pid", pid);
            reqMap.put("sid", sid);
            reqMap.put("zone_id", zoneId);
            reqMap.put("zone_name", zoneName);
            reqMap.put("role_id", roleId);
            reqMap.put("time", time);
            reqMap.put("uid", uid);
            reqMap.put("login_account", login_account);
            reqMap.put("device_info", deviceInfo);
            reqMap.put("referer_info", getInstance().getGameChannel().referer_type);
            if (!TextUtils.isEmpty(extData))
                reqMap.put("extData", Base64.encodeToString(extData.getBytes(), Base64.NO_WRAP));
            // The fields are joined with no separator. For example, GUID "g", gid "10", sid
            // "1001", pid "3" and time "500" give "g1010013500" followed by the report key.
            // Changing any value or the order changes the sign.
            String sign = CommonUtils.getMd5EncryptionStr(getGUID() + gid + sid + pid + time + IData.DATE_REPORT_KEY);
            reqMap.put("sign", sign);
            // Runs after the sign is computed, so whatever this helper adds to the map is sent but
            // not covered by the sign.
            GameUChannel.wrapperChannelData(reqMap);

            HttpTask dataReportTask = new HttpTask(activity, false, true);
            // Posted once. The callbacks only log, so a failed report is neither retried nor
            // passed back to the caller.
            dataReportTask.post("https://api.gameu.example/index.php?c=android_sdk", reqMap, new GameSDKCallback() {
                @Override
                public void onSuccess(String data, String message) {
                    LoggerU.i(" GAMEU reportGameData type:" + sid + " ,callbackSuccess:" + "");
                }

                @Override
                public void onError(int code, String message) {
                    LoggerU.e(" GAMEU reportGameData type:" + sid + " ,callbackError: " + message);
                }

                @Override
                public void onNetError(String errorMsg) {
                    LoggerU.e(" GAMEU reportGameData type:" + sid + " ,callbackError: " + errorMsg);
                }


            });
        } else {
            LoggerU.e("错误的类型：" + gameData.getDataType());
        }
    }

    /**
     * 上报设备的激活数据
     */
    public void reportDeviceInfo(Context context) {
        LoggerU.i("=> reportDeviceInfo ");
        // A fresh map on each call, so no values from an earlier device report remain.
        activeDataMap = new HashMap();
        activeDataMap.put(IData.DATA_DEVICEPLATE, getInstance().getDevicePlatform());
        activeDataMap.put(IData.DATA_IMEI, CommonUtils.getDeviceId(context));
        activeDataMap.put(IData.DATA_ANDROID_ID, CommonUtils.getMd5EncryptionStr(CommonUtils.getAndroidID(context)));
        activeDataMap.put(IData.DATA_UE_ANDROID_ID, CommonUtils.getAndroidID(context));
        activeDataMap.put(IData.DATA_LANGUAGE, CommonUtils.getSystemLanguage());
        // Casts the context to Activity, so a non-Activity context here throws a
        // ClassCastException.
        activeDataMap.put(IData.DATA_MAC, SDKTools.getMacAddress((Activity) context));
        activeDataMap.put(IData.DATA_NETTYPE, NetworkUtil.getNetworkName(context));
        activeDataMap.put(IData.DATA_PACKAGE_NAME, context.getPackageName());
        activeDataMap.put(IData.DATA_OS_VERSION, CommonUtils.getOSVersion());
        activeDataMap.put(IData.DATA_PACKAGE_VERSION, CommonUtils.getVersionName(context));
        // Spaces are removed, so "Pixel 7" becomes "Pixel7"; a null or empty model is sent as "".
        activeDataMap.put(IData.DATA_PHONE_MODEL, TextUtils.isEmpty(android.os.Build.MODEL) ? "" : Build.MODEL.replaceAll(" ", ""));
        activeDataMap.put(IData.DATA_SDK_VERSION, GameUSDKCheckList.SDK_VERSION);
        activeDataMap.put(IData.DATA_GID, GameUSDK.getInstance().getAppId());
        activeDataMap.put(IData.DATA_GAME_ID, GameUSDK.getInstance().getAppId());
        activeDataMap.put(IData.DATA_SQ_GAME_ID, GameUSDK.getInstance().getSQGameId());
        activeDataMap.put(IData.DATA_SUB_GAME_ID, getGameChannel().c_game_id);

        // Read from the db_usdk_game store with true as the third argument, then sent as "1" or
        // "0". This method never writes the flag back.
        boolean isFirst = DBUtil.getBoolean(context, "db_usdk_game", "key_is_first", true);
        String activeTime = DBUtil.getString(context, "db_usdk_game", "key_first_launch_time");
        activeDataMap.put(IData.DATA_IS_FIRST, isFirst ? "1" : "0");
        // activation_code holds the DeviceUUIDFactory id, and device_code holds the union device
        // id.
        activeDataMap.put(IData.DATA_ACTIVATION_CODE, DeviceUUIDFactory.getInstance(context).getDeviceUUID());
        activeDataMap.put(IData.DATA_DEVICE_CODE, CommonUtils.getUnionDeviceId(context));
        activeDataMap.put(IData.DATA_ACTIVATION_TIME, activeTime);
        activeDataMap.put(IData.DATA_SCREENRESOL, CommonUtils.getScreenResolution(context));
        activeDataMap.put(IData.DATA_LAUNCH_TIME, System.currentTimeMillis() / 1000 + "");
        activeDataMap.put(IData.DATA_LAUNCH_GAME, GameUSDK.getInstance().getSQGameId());

        activeDataMap.put(IData.DATA_PTCODE, getGameChannel().pt_code);
        activeDataMap.put(IData.DATA_THIRDPLATFORM, getGameChannel().third_platform);
        activeDataMap.put(IData.DATA_PLATFORM, getGameChannel().plat_form);
        activeDataMap.put(IData.DATA_BROWSER, getGameChannel().browser);
        activeDataMap.put(IData.DATA_REFERER_TYPE, getGameChannel().referer_type);
        activeDataMap.put(IData.DATA_REFERER, getGameChannel().referer);
        activeDataMap.put(IData.DATA_REFERER_PARAM, getGameChannel().referer_param);
        activeDataMap.put(IData.DATA_ADPARAM, getGameChannel().ad_param);
        activeDataMap.put(IData.DATA_ADTYPE, getGameChannel().ad_type);
        activeDataMap.put(IData.DATA_BID, getGameChannel().bid);
        activeDataMap.put(IData.DATA_LID, getGameChannel().lid);
        activeDataMap.put(IData.DATA_IDFA, "");
        activeDataMap.put(IData.DATA_PT_TYPE, getGameChannel().pt_type);


        String time = System.currentTimeMillis() / 1000 + "";
        // Used only in the sign; the map already holds the app id under gid.
        String gid = GameUSDK.getInstance().getAppId() + "";
        String pid = GameUSDK.getInstance().getPlatformId() + "";
        String uid = GameUSDK.getInstance().getGameUser().getUid() + "";
        String login_account = GameUSDK.getInstance().getGameUser().getUname() + "";
        String deviceInfo = new GameUDeviceInfo(context).getDeviceInfo();
        activeDataMap.put("guid", getGUID());
        activeDataMap.put("pid", pid);
        // The fixed sid 2000 marks a device report. The same literal appears in the sign below, so
        // the two must change together.
        activeDataMap.put("sid", "2000");
        activeDataMap.put("time", time);
        activeDataMap.put("uid", uid);
        activeDataMap.put("login_account", login_account);
        activeDataMap.put("device_info", deviceInfo);
        // Device reports always send an empty extData.
        activeDataMap.put("extData", "");

        // Same signing scheme as reportGameData, with sid fixed at 2000.
        String sign = CommonUtils.getMd5EncryptionStr(getGUID() + gid + "2000" + pid + time + IData.DATE_REPORT_KEY);
        activeDataMap.put("sign", sign);

        HttpTask activeDataReportTask = new HttpTask(context, false, true);
        // Posts the whole map once. As with game reports, the outcome is only logged.
        activeDataReportTask.post("https://api.gameu.example/index.php?c=android_sdk", activeDataMap, new GameSDKCallback() {
            @Override
            public void onSuccess(String data, String message) {
                LoggerU.i("active data report success!" + message);
            }

            @Override
            public void onError(int code, String message) {
                LoggerU.e("active data report onError! code:" + code + ",msg:" + message);
            }

            @Override
            public void onNetError(String errorMsg) {
                LoggerU.e("active data report onNetError! msg:" + errorMsg);

            }
        });

    }
}
