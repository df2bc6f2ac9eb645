/*
 * Gathers the parameters of the SDK init request into one object when constructed. These are
 * device and network data, the package version, IDs from GameUSDK, promotion values from
 * DataReportManager's channel, and the logged-in user's uid, puid and token. The class repeats
 * much of GameUBaseParams under other field names instead of extending it, so a change to one is
 * not carried to the other.
 */
package com.game.usdk.model;

import android.content.Context;

import com.game.usdk.GameUSDK;
import com.game.usdk.GameUSDKCheckList;
import com.game.usdk.manager.DataReportManager;
import com.game.usdk.xutils.ChannelUtil;
import com.game.usdk.xutils.IpUtils;
import com.game.usdk.xutils.tools.net.NetworkUtil;
import com.lanrato.h5gamessdk.utils.util.CommonUtils;
import com.game.usdk.xutils.tools.utils.LocalUtil;

import java.util.Date;

public class GameUInitParams {
    // 设备类型
    public static int DEVICE_TYPE_ANDROID = 1;
    /**
     * These codes are static and not final, like those in GameUBaseParams. The os field below uses
     * the string "1" for the same Android case.
     */
    public static int DEVICE_TYPE_IOS = 2;
    /**
     * 设备唯一标识
     */
    public String deviceNum;
    /**
     * 设备类型
     */
    public int deviceType;
    /**
     * 网络环境
     */
    public String network;
    /**
     * 时间戳
     */
    public String timestamp;
    /**
     * 访问ip地址
     */
    public String ip;
    /**
     * 包名
     */
    public String packageName;
    /**
     * 版本编码
     */
    public String versionCode;
    /**
     * 版本名称
     */
    public String versionName;
    /**
     * 游戏ID
     */
    public String gameId;
    /**
     * 联运平台ID
     */
    public String pid;
    /**
     * 渠道
     */
    public String channel;
    /**
     * sdk版本
     */
    public String sdkVersion;
    /**
     * 推广来源ID
     */
    public String referer;
    /**
     * 渠道参数
     */
    public String referParams;
    /**
     * 广告参数
     */
    public String adParams;

    /**
     * 用户id
     */
    public String uid;
    /**
     * 平台用户id
     */
    public String puid;
    /**
     * 令牌
     */
    public String token;
    /**
     * 系统 1-android 2-ios
     */
    public String os = "1";

    public GameUInitParams (Context context) {
        deviceNum = CommonUtils.getUnionDeviceId(context);
        deviceType = DEVICE_TYPE_ANDROID;
        network = NetworkUtil.getNetworkName(context);
        // Integer division of milliseconds gives seconds since the epoch: 12345 ms gives "12".
        timestamp = "" + new Date().getTime() / 1000;
        ip = IpUtils.getIpAddressString();
        packageName = context.getPackageName();
        versionCode = LocalUtil.getPackageVersion(context);
        versionName = LocalUtil.getPackageVersionName(context);
        gameId = GameUSDK.getInstance().getAppId();
        pid = GameUSDK.getInstance().getPlatformId();
        channel = ChannelUtil.getChannel(context);
        sdkVersion = GameUSDKCheckList.SDK_VERSION;
        referer = DataReportManager.getInstance().getGameChannel().referer;
        referParams = DataReportManager.getInstance().getGameChannel().referer_param;
        adParams = DataReportManager.getInstance().getGameChannel().ad_param;

        // getGameUser() is dereferenced directly, so it must return a user object before
        // construction. What uid, puid and token hold without a login depends on that object's
        // getters.
        uid = GameUSDK.getInstance().getGameUser().getUid();
        puid = GameUSDK.getInstance().getGameUser().getPuid();
        token = GameUSDK.getInstance().getGameUser().getToken();
    }
}
