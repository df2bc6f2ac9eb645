/*
 * Holds one shared, process-wide object with the device, package, channel and login state that
 * other SDK code reads. initCellPhoneInfo(Context) fills it in order: it reads the appid and
 * login-switch flags from the manifest meta-data, gathers device and app values through helper
 * utilities, loads channel settings from channel.cfg, and derives the c_game_id. The getters
 * return whatever was last stored, so the values are only filled in after that call. The setters
 * can overwrite single fields later, and a later call to initCellPhoneInfo replaces the fields it
 * fills.
 */
package com.lanrato.h5gamessdk.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.StatusCode;
import com.lanrato.h5gamessdk.callback.CallbackManager;
import com.lanrato.h5gamessdk.callback.CallbackType;
import com.lanrato.h5gamessdk.net.NetworkUtils;
import com.lanrato.h5gamessdk.utils.util.ApplicationPrefUtils;
import com.lanrato.h5gamessdk.utils.util.CommonUtils;
import com.lanrato.h5gamessdk.utils.util.DeviceUUIDFactory;
import com.lanrato.h5gamessdk.utils.util.Installation;
import com.lanrato.h5gamessdk.utils.util.Logger;
import com.lanrato.h5gamessdk.utils.util.MacAddressUtil;
import com.lanrato.h5gamessdk.utils.util.SDKUtil;

import java.util.Properties;

public class UserInformation {
	/**
	 * Stays false until setDisplayCode changes it; nothing in this class reads it.
	 */
	private boolean isDisplayCode = false;


	/**
	 * isInit and isLogin change only through their setters; this class never sets them itself.
	 */
	private boolean isInit = false;
	private boolean isLogin = false;
	/**
	 * The four login switches stay false unless the matching meta-data key exists when
	 * initCellPhoneInfo runs.
	 */
	private boolean isOpenThirdPartLogin=false;
	private boolean isOpenWXLogin=false;//是否开启微信登录
	private boolean isOpenQQLogin=false;// 是否开启QQ登录
	private boolean isOpenWBLogin=false;// 是否开启微博登录


	/**
	 * Created lazily by getmUser, so that getter never hands back null.
	 */
	private SQUserInfo mUser;
	/**
	 * 设备终端数据参数
	 */
	private String data_apps;            		// 客户端设备application id
	private String data_deviceplate;     		// 设备平台，如android
	private String data_imei;            		// 设备序列IMEI
	private String data_package_name;    		// 包名
	private String data_androidid;       		// android id的md5值
	private String data_ueandroidid;     		// android id
	private String data_language;        		// 系统语言
	private String data_mac;                    // mac地址
	private String data_nettype;         		// 网络类型
	private String data_os_version;      		// 操作系统版本
	private String data_package_version; 		// 包的版本
	private String data_phone_model;     		// 手机型号
	private String data_publish_platform; 		// 渠道
	private String data_referer; 		        // 归因后渠道名
	private String data_referer_param; 		    // 归因后渠道的参数REFERER_PARAM
	/**
	 * The ad fields come from channel.cfg keys AD_PARAM, AD_TYPE, BID and PLAT_FORM, and are empty
	 * strings when the file or key is absent.
	 */
	private String data_adparam;
	private String data_adtype;
    private String data_adbid;
    private String data_platform;


	private String data_sdk_version;	  		// SDK版本
	private String data_game_id;         		// 游戏id
	private String data_is_first;
	private String data_isdblink;
	private String data_deep_link_url;          // 原始的deeplink
	private String data_activation_code;        // 设备激活码
	private String data_device_code;            // 设备识别码
	private String data_activation_time;        // 设备激活时间戳
	private String data_screenresol;            // 分辨率
	private String data_guidForOnline;
	private String data_version_alias; 			// 版本别名，缺省为空
	private String data_c_game_id; 				//c_game_id

	/**
	 * channel.cfg 中的渠道配置
	 */
	private Properties adConfigProperties;


	/**
	 * Read from the meta-data key SQH5SDK.appid and copied into data_game_id during
	 * initCellPhoneInfo.
	 */
	private String appid;
	/**
	 * Start time in whole seconds, set on each initCellPhoneInfo call; tcLoginTime is reset to 0
	 * by the same call.
	 */
	private long tcSatrtupTime;
	private long tcLoginTime;

	private static UserInformation instance = null;
	/**
	 * An empty array used only as the monitor that guards creation of the singleton.
	 */
	private static byte []lock = new byte[0];


	/**
	 * Private so that getInstance is the only way to get an instance.
	 */
	private UserInformation(){}

	/**
	 * 单例方法
	 */
	public static UserInformation getInstance(){
		// The outer check skips locking once the instance exists; the inner check stops two
		// threads that both saw null from each creating an instance.
		if(instance == null){
			synchronized (lock) {
				if(instance == null){
					instance = new UserInformation();
				}
			}
		}
		return instance;
	}

	/**
	 * 用户登录返回的数据
	 */
	public SQUserInfo getmUser() {
		if(mUser==null){
			mUser = new SQUserInfo();
		}
		return mUser;
	}
	/**
	 * Passing null here is allowed; the next getmUser call then creates a fresh empty SQUserInfo.
	 */
	public void setmUser(SQUserInfo mUser) {
		this.mUser = mUser;
	}



	/**
	 * 初始化用户信息
	 */
	public void initCellPhoneInfo(Context context) {
		//从AndroidManifest.xml中获取参数值
		try {
			String pkg = context.getPackageName();
			// GET_META_DATA is needed for appInfo.metaData to be filled; a missing package makes
			// this throw, and the catch below handles it.
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(pkg, PackageManager.GET_META_DATA);
			Bundle metaData = appInfo.metaData;
			// Without an appid the method shows a toast and throws, so the catch reports INIT_FAIL
			// and the flag reads below are skipped. Execution still goes on past the catch, so the
			// device fields are collected and appid keeps its prior value.
			if (metaData != null && metaData.containsKey("SQH5SDK.appid")) {
				appid = String.valueOf(metaData.get("SQH5SDK.appid"));
			}
			else {
				String tip = "请在 AndroidManifest.xml 中配置[SQH5SDK.appid]";
				CommonUtils.showToast(context, tip);
				throw new IllegalArgumentException("请在AndroidManifest.xml中的[meta-data]配置[SQH5SDK.appid]参数");
			}
			// channelId and sdkVersion are only checked for presence; the values read are not
			// stored, and a missing key just logs a warning.
			if (metaData != null && metaData.containsKey("SQH5SDK.channelId")) {
				String channelId = String.valueOf(metaData.get("SQH5SDK.channelId"));
			}
			else {
				Log.w("37SDK", "[SQH5SDK.channelId] 参数未配置");
			}
			if (metaData != null && metaData.containsKey("SQH5SDK.sdkVersion")) {
				String sdkVersion = String.valueOf(metaData.get("SQH5SDK.sdkVersion"));
			}
			else {
				Log.w("37SDK", "[SQH5SDK.sdkVersion] 参数未配置");
			}

			// Bundle.getBoolean returns false when the stored value is not a boolean, so a wrongly
			// typed entry leaves the switch off.
			if (metaData != null && metaData.containsKey("SQH5SDK.isOpenThirdPartLogin")) {
				isOpenThirdPartLogin = metaData.getBoolean("SQH5SDK.isOpenThirdPartLogin");
			}
			if (metaData != null && metaData.containsKey("SQH5SDK.isOpenQQLogin")) {
				isOpenQQLogin = metaData.getBoolean("SQH5SDK.isOpenQQLogin");
			}
			if (metaData != null && metaData.containsKey("SQH5SDK.isOpenWXLogin")) {
				isOpenWXLogin = metaData.getBoolean("SQH5SDK.isOpenWXLogin");
			}
			if (metaData != null && metaData.containsKey("SQH5SDK.isOpenWBLogin")) {
				isOpenWBLogin = metaData.getBoolean("SQH5SDK.isOpenWBLogin");
			}

		} catch (Exception e) {
			e.printStackTrace();
			// The failure goes to the INIT callback and is not rethrown, so initialisation
			// continues below.
			CallbackManager.getInstance().getCallback(CallbackType.INIT).onFailure(StatusCode.INIT_FAIL, e.getMessage());
		}

		// These values are collected whether or not the manifest block above succeeded.
		this.data_apps = Installation.id(context);  //设备唯一id
		this.data_deviceplate = CommonUtils.getDevicePlate(); //设备平台
		this.data_imei = CommonUtils.getDeviceId(context);

		// 获取包名
		this.data_package_name = CommonUtils.getPackageName(context);

		this.data_ueandroidid = CommonUtils.getAndroidID(context);
		// Must come after data_ueandroidid is set, because it is the MD5 helper applied to that
		// raw ID.
		this.data_androidid = CommonUtils.getMd5EncryptionStr(this.data_ueandroidid);

		// 获取系统当前语言
		this.data_language = CommonUtils.getSystemLanguage();
		this.data_mac = MacAddressUtil.getMacAddress(context);
		// 获取系统当前网络状态：wifi、2G、3G
		this.data_nettype = NetworkUtils.getNetWorkTypeName(context);
		this.data_os_version =  CommonUtils.getOSVersion() ;
		this.data_package_version = CommonUtils.getVersionName(context);
		// 设置手机型号
		this.data_phone_model = TextUtils.isEmpty(Build.MODEL) ? "" : Build.MODEL.replaceAll(" ", "") ;

		this.data_sdk_version = SQGamesSDK.SDK_VERSION;
		// Reuses appid, so it depends on the try block above having stored it.
		this.data_game_id = this.appid;		//游戏id
		// Reset to empty on every init; only setData_is_first gives it content.
		this.data_is_first = "";
		this.data_activation_code = DeviceUUIDFactory.getInstance(context).getDeviceUUID(); //激活编号
		this.data_device_code = CommonUtils.getUnionDeviceId(context); //设备识别码
		// Read from the stored preference "first_launch_time", empty if nothing was stored; this
		// class does not write it.
		this.data_activation_time = ApplicationPrefUtils.getString(context,"first_launch_time",""); //获取首次启动时间
		this.data_screenresol = CommonUtils.getScreenResolution(context);
		this.data_guidForOnline = CommonUtils.getGUID();

		// A null result means the file could not be read; every channel field below then falls
		// back to its default.
		adConfigProperties = SDKUtil.readPropertites(context, "channel.cfg");
		// Publish platform and referer both come from the REFERER key and default to "h5_test"
		// when the file or key is missing.
		this.data_publish_platform = adConfigProperties == null ? "h5_test" : adConfigProperties.getProperty("REFERER", "h5_test");
		this.data_referer = adConfigProperties == null ? "h5_test" : adConfigProperties.getProperty("REFERER", "h5_test");
		this.data_referer_param = adConfigProperties == null ? "" : adConfigProperties.getProperty("REFERER_PARAM","");
		this.data_adparam = adConfigProperties == null ? "" : adConfigProperties.getProperty("AD_PARAM","");
		this.data_adtype = adConfigProperties == null ? "" : adConfigProperties.getProperty("AD_TYPE","");
        this.data_adbid = adConfigProperties == null ? "" : adConfigProperties.getProperty("BID","");
        this.data_platform = adConfigProperties == null ? "" : adConfigProperties.getProperty("PLAT_FORM","");


		// Integer division truncates milliseconds to seconds, e.g. 1700000000999 ms gives
		// 1700000000.
		this.tcSatrtupTime = System.currentTimeMillis()/1000;
		this.tcLoginTime = 0;

		// Read before the c_game_id step below, which depends on it.
		this.data_version_alias = adConfigProperties == null ? "" : adConfigProperties.getProperty("VERSION_ALIAS", "");

		// 未设置c_game_id时，按版本别名或游戏id生成
		if(TextUtils.isEmpty(getData_c_game_id())) {
			// A value set through setData_c_game_id before init is kept. Otherwise a non-empty
			// alias wins over the game id: with alias "" and appid "1001" the result is
			// "android.game.1001", and with alias "abc" it is "android.game.abc".
			if (TextUtils.isEmpty(this.data_version_alias)) {
				this.data_c_game_id = "android.game." + this.data_game_id;
			} else {
				this.data_c_game_id = "android.game." + this.data_version_alias;
			}
		}else{
			this.data_c_game_id = getData_c_game_id();
		}

		Logger.i("get c_game_id:" + this.data_c_game_id);
	}

	/**
	 * Returns the GUID made by CommonUtils.getGUID, so a new one is generated on every
	 * initCellPhoneInfo call.
	 */
	public String getguidForOnline() {
		return data_guidForOnline;
	}
	public String getData_apps() {
		return data_apps;
	}


	/**
	 * Setters for fields that initCellPhoneInfo fills are overwritten if init runs again
	 * afterwards.
	 */
	public void setData_apps(String data_apps) {
		this.data_apps = data_apps;
	}


	public String getData_deviceplate() {
		return data_deviceplate;
	}


	public void setData_deviceplate(String data_deviceplate) {
		this.data_deviceplate = data_deviceplate;
	}


	public String getData_imei() {
		return data_imei;
	}


	public void setData_imei(String data_imei) {
		this.data_imei = data_imei;
	}


	public String getData_package_name() {
		return data_package_name;
	}


	public void setData_package_name(String data_package_name) {
		this.data_package_name = data_package_name;
	}


	public String getData_androidid() {
		return data_androidid;
	}


	public void setData_androidid(String data_androidid) {
		this.data_androidid = data_androidid;
	}


	public String getData_ueandroidid() {
		return data_ueandroidid;
	}


	public void setData_ueandroidid(String data_ueandroidid) {
		this.data_ueandroidid = data_ueandroidid;
	}


	public String getData_language() {
		return data_language;
	}


	public void setData_language(String data_language) {
		this.data_language = data_language;
	}


	public String getData_mac() {
		return data_mac;
	}


	public void setData_mac(String data_mac) {
		this.data_mac = data_mac;
	}


	public String getData_nettype() {
		return data_nettype;
	}


	public void setData_nettype(String data_nettype) {
		this.data_nettype = data_nettype;
	}


	public String getData_os_version() {
		return data_os_version;
	}


	public void setData_os_version(String data_os_version) {
		this.data_os_version = data_os_version;
	}


	public String getData_package_version() {
		return data_package_version;
	}


	public void setData_package_version(String data_package_version) {
		this.data_package_version = data_package_version;
	}


	public String getData_phone_model() {
		return data_phone_model;
	}


	public void setData_phone_model(String data_phone_model) {
		this.data_phone_model = data_phone_model;
	}


	public String getData_publish_platform() {
		return data_publish_platform;
	}


	public void setData_publish_platform(String data_publish_platform) {
		this.data_publish_platform = data_publish_platform;
	}

	/**
	 * The referer and ad getters have no setters; only channel.cfg, read during init, fills these
	 * fields.
	 */
	public String getData_referer() {
		return data_referer;
	}

	public String getData_referer_param() {
		return data_referer_param;
	}

	public String getData_adparam() {
		return data_adparam;
	}

    public String getData_adtype() {
        return data_adtype;
    }

    public String getData_adbid() {
        return data_adbid;
    }

    public String getData_platform() {
        return data_platform;
    }

	public String getData_sdk_version() {
		return data_sdk_version;
	}


	public void setData_sdk_version(String data_sdk_version) {
		this.data_sdk_version = data_sdk_version;
	}


	public String getData_game_id() {
		return data_game_id;
	}


	public void setData_game_id(String data_game_id) {
		this.data_game_id = data_game_id;
	}

	/**
	 * Also read inside initCellPhoneInfo to decide whether to derive a new value.
	 */
	public String getData_c_game_id() {
		return data_c_game_id;
	}

	/**
	 * To survive initialisation, this must be called before initCellPhoneInfo; calling it
	 * afterwards simply replaces the derived value.
	 */
	public void setData_c_game_id(String data_c_game_id) {
		this.data_c_game_id = data_c_game_id;
	}

	public String getData_is_first() {
		return data_is_first;
	}


	public void setData_is_first(String data_is_first) {
		this.data_is_first = data_is_first;
	}

	/**
	 * data_isdblink and data_deep_link_url are never filled by init and stay null until their
	 * setters are called.
	 */
	public String getData_isdblink() {
		return data_isdblink;
	}

	public void setData_isdblink(String data_isdblink) {
		this.data_isdblink = data_isdblink;
	}

	public String getData_deep_link_url() {
		return data_deep_link_url;
	}

	public void setData_deep_link_url(String data_deep_link_url) {
		this.data_deep_link_url = data_deep_link_url;
	}

	public String getAppid() {
		return appid;
	}

	/**
	 * Does not update data_game_id or data_c_game_id; those only take appid during
	 * initCellPhoneInfo.
	 */
	public void setAppid(String appid) {
		this.appid = appid;
	}

	public boolean isInit() {
		return isInit;
	}

	public void setInit(boolean isInit) {
		this.isInit = isInit;
	}

	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}


	/**
	 * These switches have no setters and reflect only the manifest values read during init.
	 */
	public boolean isOpenWXLogin() {
		return isOpenWXLogin;
	}

	public boolean isOpenQQLogin() {
		return isOpenQQLogin;
	}

	public boolean isOpenWBLogin() {
		return isOpenWBLogin;
	}

	public boolean isOpenThirdPartLogin() {
		return isOpenThirdPartLogin;
	}

	public boolean isDisplayCode() {
		return isDisplayCode;
	}

	public void setDisplayCode(boolean isDisplayCode) {
		this.isDisplayCode = isDisplayCode;
	}

	public String getData_device_code() {
		return data_device_code;
	}

	public void setData_device_code(String data_device_code) {
		this.data_device_code = data_device_code;
	}

	public String getData_activation_code() {
		return data_activation_code;
	}

	public void setData_activation_code(String data_activation_code) {
		this.data_activation_code = data_activation_code;
	}


	public String getData_activation_time() {
		return data_activation_time;
	}


	public void setData_activation_time(String data_activation_time) {
		this.data_activation_time = data_activation_time;
	}

	public String getData_screenresol() {
		return data_screenresol;
	}


	public void setData_screenresol(String data_screenresol) {
		this.data_screenresol = data_screenresol;
	}

	/**
	 * May return null when channel.cfg could not be read.
	 */
	public Properties getAdConfigProperties() {
		return adConfigProperties;
	}

	public void setAdConfigProperties(Properties adConfigProperties) {
		this.adConfigProperties = adConfigProperties;
	}

	public long getTcSatrtupTime() {
		return tcSatrtupTime;
	}

	public void setTcSatrtupTime(long tcSatrtupTime) {
		this.tcSatrtupTime = tcSatrtupTime;
	}

	/**
	 * Zero until setTcLoginTime is called, and reset to zero by each initCellPhoneInfo call.
	 */
	public long getTcLoginTime() {
		return tcLoginTime;
	}

	public void setTcLoginTime(long tcLoginTime) {
		this.tcLoginTime = tcLoginTime;
	}
}
