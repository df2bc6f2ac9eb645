/*
 * Collects the common fields of requests to the game server in one object, filled once by the
 * constructor. The values come from the device, the app package, the GameUSDK and
 * DataReportManager singletons, and the channel object DataReportManager holds. The subclasses
 * here call this constructor first, so each of them carries the same snapshot. Both singletons
 * must be ready before construction, because the constructor reads them without null checks.
 */
package com.game.usdk.model;

import android.content.Context;
import android.os.Build;

import com.game.usdk.GameUSDK;
import com.game.usdk.GameUSDKCheckList;
import com.game.usdk.manager.DataReportManager;
import com.game.usdk.xutils.IpUtils;
import com.game.usdk.xutils.tools.net.NetworkUtil;
import com.lanrato.h5gamessdk.utils.util.CommonUtils;
import com.game.usdk.xutils.tools.utils.LocalUtil;

import java.util.Date;

/**
 * 游戏服务器请求基础参数
 */
public class GameUBaseParams {

    // 设备类型
    public static int DEVICE_TYPE_ANDROID = 1;
    /**
     * Both device type codes are static but not final, so they can be reassigned at run time. The
     * constructor copies the Android one into deviceType.
     */
    public static int DEVICE_TYPE_IOS = 2;
    /**
     * 设备唯一标识
     */
    public String dev;
    /**
     * 设备类型
     */
    public int deviceType;
    /**
     * 网络环境
     */
    public String nettype;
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
    public String pkgName;
    /**
     * 版本编码
     */
    public String pkgVersionCode;
    /**
     * 版本名称
     */
    public String pkgVersionName;
    /**
     * 游戏ID
     */
    public String gid;
    /**
     * Holds the same app ID as gid, because the constructor sets both from getAppId().
     */
    public String game_id;
    /**
     * 母游戏ID
     */
    public String sq_game_id;
    /**
     * 联运平台ID
     */
    public String pid;
    /**
     * sdk版本
     */
    public String sdkVersion;
    /**
     * 用户guid
     */
    public String guid;
    /**
     * Device platform string taken from DataReportManager in the constructor.
     */
    public String device_plate;
    /**
     * 渠道
     */
    public String pt_code = "";
    /**
     * 推广来源ID
     */
    public String referer = "";
    /**
     * 推广来源参数类型 ex: ios  qq
     */
    public String referer_type = "";
    /**
     * 推广来源参数
     */
    public String referer_param = "";
    /**
     * 广告活动参数类型
     */
    public String ad_type = "";
    /**
     * 广告活动参数
     */
    public String ad_param = "";
    /**
     * bid参数
     */
    public String bid = "";
    /**
     * lid参数
     */
    public String lid = "";
    /**
     * 应用参数
     */
    public String app_param = "";
    /**
     * 运行该游戏的浏览器
     */
    public String browser = "";
    /**
     * 微端游戏ID
     */
    public String c_game_id = "";
    /**
     * 微端二级游戏应用ID
     */
    public String sub_game_id = "";
    //微端终端平台类型 1:自有微端 2:其它
    public String pt_type = GameUChannel.PT_TYPE_DEFAULT;
    /**
     * 手机型号
     */
    public String phone_model = Build.MODEL;
    /**
     * 系统SDK版本号
     */
    public String os_sdk_code = "" + Build.VERSION.SDK_INT;
    /**
     * 系统版本
     */
    public String os_version = Build.VERSION.RELEASE;

    /**
     * Java runs the field initializers above before this body, so the constructor replaces the
     * empty-string channel defaults and PT_TYPE_DEFAULT with the channel's values. phone_model,
     * os_sdk_code and os_version keep their Build values.
     */
    public GameUBaseParams (Context context) {

        dev = CommonUtils.getUnionDeviceId(context);
        deviceType = DEVICE_TYPE_ANDROID;
        nettype = NetworkUtil.getNetworkName(context);
        // Integer division of milliseconds by 1000 gives whole seconds: 12345 ms becomes "12".
        timestamp = "" + new Date().getTime() / 1000;
        ip = IpUtils.getIpAddressString();
        pkgName = context.getPackageName();
        pkgVersionCode = LocalUtil.getPackageVersion(context);
        pkgVersionName = LocalUtil.getPackageVersionName(context);
        gid = GameUSDK.getInstance().getAppId();
        game_id = GameUSDK.getInstance().getAppId();
        sq_game_id = GameUSDK.getInstance().getSQGameId();
        pid = GameUSDK.getInstance().getPlatformId();
        sdkVersion = GameUSDKCheckList.SDK_VERSION;
        guid = DataReportManager.getInstance().getGUID();
        device_plate = DataReportManager.getInstance().getDevicePlatform();
        // Each channel field is read through a new getGameChannel() call, so a null channel throws
        // NullPointerException here. The strings are copied as they stand, so later changes to the
        // channel do not reach this object.
        pt_code = DataReportManager.getInstance().getGameChannel().pt_code;
        referer = DataReportManager.getInstance().getGameChannel().referer;
        referer_type = DataReportManager.getInstance().getGameChannel().referer_type;
        referer_param = DataReportManager.getInstance().getGameChannel().referer_param;
        ad_type = DataReportManager.getInstance().getGameChannel().ad_type;
        ad_param = DataReportManager.getInstance().getGameChannel().ad_param;
        bid = DataReportManager.getInstance().getGameChannel().bid;
        lid = DataReportManager.getInstance().getGameChannel().lid;
        // app_param and browser are fixed here rather than taken from the channel, and browser is
        // set to the same empty value its initializer gave.
        app_param = "jhsdk";
        browser = "";
        pt_type = DataReportManager.getInstance().getGameChannel().pt_type;
        c_game_id = DataReportManager.getInstance().getGameChannel().c_game_id;
        sub_game_id = DataReportManager.getInstance().getGameChannel().c_game_id;
    }
}
