/*
 * Shared constants for reporting and channel setup. They cover the request field names used in
 * reports, key names paired with the channel.cfg file name, and device-form values. They also hold
 * role and payment field names and numeric feature codes. Implementing the interface gives a class
 * unqualified access to them, as DataReportManager does.
 */
package com.game.usdk.interfaces;

public interface IData {
    /**
     * Appended last to the MD5 sign input in both DataReportManager reports, so it must match what
     * the receiving side expects.
     */
    String DATE_REPORT_KEY = "YOUR_DATA_REPORT_KEY";

    /**
     * DataReportManager puts the app id under both gid and game_id.
     */
    String DATA_GID = "gid";
    String DATA_SUB_GAME_ID = "sub_game_id";
    String DATA_C_GAME_ID = "c_game_id";
    String DATA_GAME_ID = "game_id";
    String DATA_SQ_GAME_ID = "sq_game_id";
    String DATA_PTCODE = "pt_code";

    String DATA_IMEI = "imei";
    /**
     * Carries the MD5 of the Android ID, while ueandroidid carries the raw value.
     */
    String DATA_ANDROID_ID = "androidid";
    String DATA_UE_ANDROID_ID = "ueandroidid";
    String DATA_LANGUAGE = "language";
    String DATA_MAC = "mac";
    String DATA_NETTYPE = "net_type";
    String DATA_PACKAGE_NAME = "package_name";
    String DATA_OS_VERSION = "os_version";
    String DATA_PACKAGE_VERSION = "package_version";
    String DATA_PHONE_MODEL = "phone_model";
    String DATA_SDK_VERSION = "sdk_version";
    String DATA_IS_FIRST = "is_firstlaunch";
    String DATA_ACTIVATION_CODE = "activation_code";
    String DATA_DEVICE_CODE = "device_code";
    String DATA_ACTIVATION_TIME = "activation_time";
    String DATA_SCREENRESOL = "resolution";
    String DATA_LAUNCH_TIME = "launch_time";
    String DATA_LAUNCH_GAME = "launch_game";
    String DATA_THIRDPLATFORM = "third_platform";
    String DATA_PLATFORM = "plat_form";
    String DATA_BROWSER = "browser";
    String DATA_REFERER_TYPE = "referer_type";
    String DATA_REFERER = "referer";
    String DATA_REFERER_PARAM = "referer_param";
    String DATA_ADPARAM = "ad_param";
    String DATA_ADTYPE = "ad_type";
    String DATA_BID = "bid";
    String DATA_LID = "lid";
    String DATA_DEVICE_INFO = "device_info";
    String DATA_APPS = "apps";
    String DATA_PT_TYPE = "pt_type";

    String DATA_IDFA = "idfa";
    String DATA_PUBLISH_PLATFORM = "publish_platform";


    /**
     * The key names below share the upper-case style of the channel config entries; the request
     * field names above are lower case.
     */
    String CONFIG_CHANNEL_NAME = "channel.cfg";
    String KEY_CHANNEL_THIRDPLATFORM = "THIRD_PLATFORM";
    String KEY_CHANNEL_PLATFORM = "PLAT_FORM";
    String KEY_CHANNEL_BROWSER = "BROWSER";
    String KEY_CHANNEL_REFERER_TYPE = "REFERER_TYPE";
    String KEY_CHANNEL_REFERER = "REFERER";
    String KEY_CHANNEL_REFERER_PARAM = "REFERER_PARAM";
    String KEY_CHANNEL_ADPARAM = "AD_PARAM";
    String KEY_CHANNEL_ADTYPE = "AD_TYPE";
    String KEY_CHANNEL_BID = "BID";
    String KEY_CHANNEL_LID = "LID";
    String KEY_CHANNEL_PT_TYPE = "PT_TYPE";
    String KEY_CHANNEL_VERSION_ALIAS = "VERSION_ALIAS";
    String KEY_CHANNEL_PTCODE = "PT_CODE";

    String DEVICE_FORM_YYB = "yyb";
    String DEVICE_FORM_YINGHE = "yinghe";

    /**
     * DataReportManager's default devicePlatform, sent under deviceform.
     */
    String DEVICE_FORM_ANDROID = "android";


    String CALLBACK = "callback";
    String DATATYPE = "dataType";
    String DATA_DEVICEPLATE = "deviceform";
    /**
     * 角色相关
     */
    String SERVERID = "serverId";
    String SERVERNAME = "serverName";
    String ROLEID = "roleId";
    String ROLENAME = "roleName";
    String ROLELEVEL = "roleLevel";

    /**
     * 支付
     */
    String VIPLEVEL = "vipLevel";
    String BALANCE = "balance";
    String AJAX = "ajax";


    /**
     * Feature action codes 1 to 5; each must stay distinct so the receiver of the code can tell
     * the features apart.
     */
    int FEATURE_BBS = 1;
    int FEATURE_GIFT = 2;
    int FEATURE_USERCENTER = 3;
    int FEATURE_REALNAME_AUTH = 4;
    int FEATURE_PROTECT = 5;
}
