/*
 * Holds the SDK's fixed endpoint URLs and keys as string constants, grouped into account-server
 * calls, H5 portal pages, data-reporting collectors and game API services. The account endpoints
 * are built by appending a path and query to HOSTS, so changing HOSTS moves all of them together.
 * The portal, reporting and API URLs are written out in full and do not follow HOSTS.
 */
package com.lanrato.h5gamessdk.utils;

/**
 * Every field is a public static final String, so the values are shared and cannot change at
 * runtime.
 */
public final class Constant {

    //主域名
    public static final String HOSTS = "https://sdk-account.example/";
    //游客注册域名
    public static final String GUEST_URL = HOSTS + "index.php?c=api-youke&a=act_try";
    //注册的url
    public static final String REGISTER_URL = HOSTS + "index.php?c=api-register&a=act_register";
    //登录
    public static final String LOGIN_URL = HOSTS + "index.php?c=api-login&a=act_login";
    //手机短信码登录
    public static final String PHONE_LOGIN_URL = HOSTS + "index.php?c=api-phone_login&a=act_login";
    //获取验证码
    public static final String GET_SMS_CODE_URL = HOSTS + "index.php?c=api-phone_login&a=act_send_phone_code";
    //检查验证码
    public static final String CHECK_SMS_CODE_URL = HOSTS + "register.php?action=act_verify_phone";
    //自动登录
    public static final String AUTO_LOGIN_URL = HOSTS + "index.php?c=api-login&a=check_pst";
    //检测帐号
    public static final String CHECKA_CCOUNT_URL = HOSTS + "index.php?c=api-check&a=check_account";
    //SDK温馨提示url
    public static final String SDK_HELPER_URL = "https://h5-portal.example/sdk_helper.html";
    /**
     * Second helper page on the same portal, kept beside SDK_HELPER_URL; like the other portal
     * pages it is an absolute address and is not built from HOSTS.
     */
    public static final String SDK_HELPER_URL_PORT = "https://h5-portal.example/sdk_helper_vertical.html";
    //SDK支付web页面
    public static final String SDK_PAY_URL = "https://h5-portal.example/sdk_pay.html";
    //SDK忘记密码微页面
    public static final String FORGET_PWD = "https://h5-portal.example/sdk_password.html";
    //SDK个人实名认证
    public static final String SDK_REALNAME_URL = "https://h5-portal.example/sdk_realname.html";
    //SDK使用协议
    public static final String USER_AGREEMENT = "https://h5-portal.example/sdk_agreement.html";
    //host域名
    public static final String SDK_H5_URL = "https://h5-portal.example";
    //第三方登录接口
    public static final String THRID_PART_LOGIN_URL = HOSTS + "oauth_api.php?action=act_login";

    /**
     * 内部host
     */
    //第一次启动sdk上报接口
    public static final String FIRST_REPORT = "http://click-data.example/controller/pt.php";
    //第一次启动sdk上报接口
    public static final String FIRST_REPORT_V2 = "http://data-in.example/api/v1/gn/sqw/platform/startup?apikey=API_KEY_PLACEHOLDER&id=21";
    //效果数据上报
    public static final String DATA_TUIA_REPORT = "http://activity.tuia.cn/log/effect/v1?";

    //自家数据上报host
    public static final String DATA_REPORT_PRE_ENTER_GAME_SERVER = "http://push-data.example/?c=h5-entergame";
    /**
     * These three reporting endpoints share one host and controller and differ only in the query's
     * action value, for example a=create_role for role creation; the pre-enter-game URL above uses
     * its own controller and has no action parameter.
     */
    public static final String DATA_REPORT_ENTER_GAME_SERVER = "http://push-data.example/?c=h5-push&a=enter_game_server";
    public static final String DATA_REPORT_ENTER_GAME = "http://push-data.example/?c=h5-push&a=enter_game_after";
    public static final String DATA_REPORT_CREATE_ROLE = "http://push-data.example/?c=h5-push&a=create_role";

    //SDK初始化接口
    public static final String INIT_URL = "https://game-api.example/index.php?c=app-pakageinfo";

    //sdk在线客服地址
    public static final String SDK_KEFU_CONTROLLER_URL = "https://support-chat.example/controller/jump/index.php?action=yssdk_jump";

    //sdk推送上报设备接口
    public static final String PUSH_REPORT_DEVICE_TOKEN = "https://game-api.example/?c=app-messagepush&a=userpush";

    //sdk推送心跳接口
    public static final String PUSH_HEART_BEAT = "https://game-api.example/?c=app-messagepush&a=heartbeat";

    //调频接口
    public static final String URL_FREQUENCY_INIT = "http://game-api.example/index.php?c=h5-showassistant&a=apptimerate";

    //在线时常上报接口
    public static final String URL_TIME_ONLINE_INIT = "http://data-in.example/api/v1/gn/sqw/platform/online?apikey=API_KEY_PLACEHOLDER&id=2";

    /**
     * Evaluates to the simple class name "Constant", so log lines tagged with it name this class.
     */
    public static final String TAG = Constant.class.getSimpleName();
    //数据上报key
    public static final String DATE_REPORT_KEY = "DATA_REPORT_KEY_PLACEHOLDER";
    //加密 m验证
    public static final String SCRETKEY = "SECRET_KEY_PLACEHOLDER";
}
