package com.game.usdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.game.usdk.interfaces.IData;
import com.game.usdk.interfaces.IGamePayPluginApi;
import com.game.usdk.interfaces.IGameUserPluginApi;
import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.listener.GameUSwitchAccountListener;
import com.game.usdk.manager.DataReportManager;
import com.game.usdk.model.GameUChannel;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUInitParams;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.model.GameUParams;
import com.game.usdk.model.GameURespOfInit;
import com.game.usdk.model.GameUser;
import com.game.usdk.plugin.GameUProxyPay;
import com.game.usdk.plugin.GameUProxyUser;
import com.game.usdk.weidget.GameUSDKNoticeDialog;
import com.game.usdk.weidget.GameUSDKUpdateDialog;
import com.game.usdk.xutils.SDKTools;
import com.game.usdk.xutils.http.GameSDKCallback;
import com.game.usdk.xutils.http.HttpTask;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.lanrato.h5gamessdk.utils.util.DBUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * GameUSDK desc：  SDK插件封装 核心类
 *
 */
public class GameUSDK implements IGamePayPluginApi, IGameUserPluginApi, IData {
    private static GameUSDK instance = null;
    private GameUSwitchAccountListener switchAccountListener;
    private GameUser gameUser;
    private String appKey;
    private String appId;
    private String sqGameId;
    private String pid;
    private String interceptorPid;
    private GameUParams gameUParams;
    private boolean isPluginLoaded;
    public static final String PID_DEFAULT = "37h5";
    private Context mContext;

    private GameUSDK() {
        gameUser = new GameUser();
        this.appId = "";
        this.sqGameId = "";
        this.appKey = "";
        this.pid = PID_DEFAULT;
        this.interceptorPid = PID_DEFAULT;
        this.isPluginLoaded = false;

        LoggerU.setDebug(GameUSDKCheckList.isDebug);

    }

    public static GameUSDK getInstance() {
        if (instance == null) {
            instance = new GameUSDK();
        }
        return instance;
    }

    /**
     * 初始化Activity onCreate()
     *
     * @param savedInstanceState Activity属性
     */
    @Override
    @Deprecated
    public void onCreate(Bundle savedInstanceState) {
        this.onCreate(null, savedInstanceState);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        initPlugs();
        GameUProxyUser.getInstance().onCreate(activity, savedInstanceState);
    }

    public GameUSwitchAccountListener getSwitchAccountListener() {
        return switchAccountListener;
    }

    public void setSwitchAccountListener(GameUSwitchAccountListener switchAccountListener) {
        this.switchAccountListener = switchAccountListener;
    }

    /**
     * 初始化
     */
    @Override
    public void init(Context context, final GameUInitListener listener) {
        this.mContext = context;
        initParamsFromMetaData(context, listener);
        initConfigFromAssets(context, listener);
        initDeviceInfo();
        HttpTask initTask = new HttpTask(context, false, true);
        GameUInitParams initParams = new GameUInitParams(context);
        String params_json = JSON.toJSONString(initParams);
        HashMap<String, String> reqMap = JSONObject.parseObject(params_json, new TypeReference<HashMap<String, String>>() {
        });
        initTask.post(UrlConfig.URL_U_INIT, reqMap, new GameSDKCallback() {
            @Override
            public void onSuccess(String data, String msg) {
                LoggerU.i("[init] resp, data:" + data + ",msg:" + msg);
                try {
                    GameURespOfInit initResp = JSONObject.parseObject(data, GameURespOfInit.class);
                    LoggerU.d("initResp:" + JSONObject.toJSON(initResp));
                    if (initResp == null) {
                        LoggerU.e("GameUSDK [init] failed, initResp is NULL");
                    } else {
                        LoggerU.i("initResp:" + initResp.toString());

                        if (null != initResp.getUpdateConfig() && !TextUtils.isEmpty(initResp.getUpdateConfig().updateUrl)) {
                            String updateMsg = initResp.getUpdateConfig().updateMsg;
                            GameUSDKUpdateDialog updateDialog = new GameUSDKUpdateDialog(getContext());
                            updateDialog.show();
                            updateDialog.setForce(true);
                            updateDialog.setUpdateUrl(initResp.getUpdateConfig().updateUrl);
                            updateDialog.setUpdateMessage("" + updateMsg);

                        }
                        if (null != initResp.getNoticeConfig() && !TextUtils.isEmpty(initResp.getNoticeConfig().msg)) {
                            String title = TextUtils.isEmpty(initResp.getNoticeConfig().title) ? "公告" : initResp.getNoticeConfig().title;
                            GameUSDKNoticeDialog noticeDialog = new GameUSDKNoticeDialog(getContext());
                            noticeDialog.show();
                            noticeDialog.setTitle(title);
                            noticeDialog.setMsg("" + initResp.getNoticeConfig().msg);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String msg) {
                LoggerU.e("GameUSDK [init] failed,code:" + code + ",msg:" + msg);
            }

            @Override
            public void onNetError(String msg) {
                LoggerU.e("GameUSDK [init] failed,msg:" + msg);
            }

        });

        initPlugs();
        GameUProxyUser.getInstance().init(context, listener);
    }


    private void initDeviceInfo() {
        boolean isFirst = DBUtil.getBoolean(getContext(), "db_usdk_game",
                "key_is_first", true);
        if (isFirst) {
            DBUtil.setString(getContext(), "db_usdk_game",
                    "key_first_launch_time", System.currentTimeMillis() / 1000
                            + "");
        }
        DataReportManager.getInstance().reportDeviceInfo(getContext());
        // 激活上报读取首次标志后再置为false
        DBUtil.setBoolean(getContext(), "db_usdk_game", "key_is_first",
                false);
    }

    private void initPlugs() {
        // 初始化
        if (!this.isPluginLoaded) {
            GameUProxyUser.getInstance().initPlugin();
            GameUProxyPay.getInstance().initPlugin();
            isPluginLoaded = true;
        }
    }

    /**
     * 读取assets及channel.cfg中的渠道配置
     */
    public GameUParams initConfigFromAssets(Context context, final GameUInitListener listener) {
        Map<String, String> configs = SDKTools.getAssetPropConfig(context, PluginFactory.CONFIG_FILE_NAME_PARAMS);
        gameUParams = new GameUParams(configs);
        this.pid = gameUParams.getString("UNION_PID");
        this.interceptorPid = gameUParams.getString("UNION_PID_INTERCEPTOR");
        if (TextUtils.isEmpty(pid)) {
            this.pid = PID_DEFAULT;
            LoggerU.e("pid not config, DEFAULT value be set ! => " + this.pid);
        }
        if (TextUtils.isEmpty(interceptorPid)) {
            this.interceptorPid = pid;
            LoggerU.w("interceptorPid not config, set pid  ! => " + this.interceptorPid);
        }
        LoggerU.i("pid  => " + this.pid + ",interceptorPid:" + this.interceptorPid);

        GameUChannel gameChannel = DataReportManager.getInstance().getGameChannel();
        if (gameChannel == null) {
            gameChannel = new GameUChannel();
        }
        Properties prop = SDKTools.readPropertites(context, "channel.cfg");
        // 第三方平台标志
        gameChannel.third_platform = prop == null ? "" : prop.getProperty("THIRD_PLATFORM", "");// 第三方渠道平台
        // 检测包类型
        gameChannel.pt_code = prop == null ? "h5yx" : prop.getProperty("PT_CODE", "h5yx");// 包标识
        // 浏览器标识
        gameChannel.browser = prop == null ? "" : prop.getProperty("BROWSER", "");// 浏览器标志
        gameChannel.plat_form = prop == null ? "jhsdk" : prop.getProperty("PLAT_FORM", "h5sdk");
        // 渠道ID
        gameChannel.referer_type = prop == null ? "h503" : prop.getProperty("REFERER_TYPE", "h503");// 渠道类型
        gameChannel.referer = prop == null ? getInstance().getPlatformId() : prop.getProperty("REFERER", getInstance().getPlatformId());
        gameChannel.referer_param = prop == null ? "jhsdk" : prop.getProperty("REFERER_PARAM", "jhsdk");
        // 自定义广告参数
        gameChannel.ad_param = prop == null ? "jhsdk" : prop.getProperty("AD_PARAM", "jhsdk");
        gameChannel.ad_type = prop == null ? "" : prop.getProperty("AD_TYPE", "");
        // 包ID
        gameChannel.bid = prop == null ? "" : prop.getProperty("BID", "");
        // 源包ID
        gameChannel.lid = prop == null ? "" : prop.getProperty("LID", "");

        // pt_type换取优化，优先判断GameChannel是否有，没有则取配置文件，默认值为2
        String ptTypeFromConfig = gameUParams.getString("PT_TYPE");
        LoggerU.i(" get PT_TYPE from config:" + ptTypeFromConfig);
        if (TextUtils.isEmpty(gameChannel.pt_type)
                && !TextUtils.isEmpty(ptTypeFromConfig)
                && !ptTypeFromConfig.toLowerCase().equals("null")) {
            LoggerU.i(" set PT_TYPE from config:" + ptTypeFromConfig);
            gameChannel.pt_type = ptTypeFromConfig;
        }
        if (TextUtils.isEmpty(gameChannel.pt_type)) {
            LoggerU.i("\n get PT_TYPE is null, set PT_TYPE default!\n");
            gameChannel.pt_type = GameUChannel.PT_TYPE_DEFAULT;
        }
        String data_version_alias = prop == null ? "" : prop.getProperty("VERSION_ALIAS", "");
        if (TextUtils.isEmpty(gameChannel.c_game_id)) {
            if (TextUtils.isEmpty(data_version_alias)) {
                gameChannel.c_game_id = "android.game." + getInstance().getSQGameId();
            } else {
                gameChannel.c_game_id = "android.game." + data_version_alias;
            }
            if (DataReportManager.getInstance().getDevicePlatform().equals("yyb")) {
                gameChannel.c_game_id = context.getPackageName();
            }
        }
        LoggerU.i("gameusdk gameid: " + getAppId() + " ,c_game_id: "
                + gameChannel.c_game_id + ",pt_type: " + gameChannel.pt_type);
        DataReportManager.getInstance().setGameChannel(gameChannel);
        return gameUParams;
    }

    public void initParamsFromMetaData(Context context, final GameUInitListener listener) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            this.appId = "" + appInfo.metaData.getInt("SDK.GAMEID");
            this.appKey = appInfo.metaData.getString("SDK.APPKEY");
            this.sqGameId = "" + appInfo.metaData.getInt("SQH5SDK.appid");


            if (TextUtils.isEmpty(appId)) {
                listener.initFail(GameUInitListener.CODE_FAIL, "SQH5SDK.appid must define in metaData");
            }

        } catch (Exception e) {
            throw new IllegalArgumentException("SDK.GAMEID must define in metaData");
        }
        LoggerU.d("initParamsFromMetaData -> id:" + this.appId);
    }

    public GameUParams getParams() {
        return gameUParams;
    }


    public GameUser getGameUser() {
        return gameUser;
    }

    public void setGameUser(GameUser gameUser) {
        this.gameUser = gameUser;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getSQGameId() {
        return sqGameId;
    }

    @Override
    public void pay(Context context, GameUOrder order, GameUPayListener listener) {
        GameUProxyPay.getInstance().pay(context, order, listener);
    }

    @Override
    public void login(Context context, GameULoginListener listener) {
        GameUProxyUser.getInstance().login(context, listener);
    }

    @Override
    public void logout(Context context, GameULogoutListener listener) {
        GameUProxyUser.getInstance().logout(context, listener);
    }

    @Override
    public void reportData(GameUGameData gameData) {
        GameUProxyUser.getInstance().reportData(gameData);
    }

    @Override
    public void exit(Context context, GameUExitListener listener) {
        GameUProxyUser.getInstance().exit(context, listener);
    }

    @Override
    public void postGiftCode(String giftCode) {
        GameUProxyUser.getInstance().postGiftCode(giftCode);
    }

    @Override
    public void queryAntiAddiction() {
        GameUProxyUser.getInstance().queryAntiAddiction();
    }

    @Override
    public void realNameRegister() {
        GameUProxyUser.getInstance().realNameRegister();
    }

    @Override
    public void performFeature(int type) {
        GameUProxyUser.getInstance().performFeature(type);
    }


    @Override
    public void onStart() {
        GameUProxyUser.getInstance().onStart();
    }

    @Override
    public void onPause() {
        GameUProxyUser.getInstance().onPause();
    }

    @Override
    public void onResume() {
        GameUProxyUser.getInstance().onResume();
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        GameUProxyUser.getInstance().onNewIntent(newIntent);
    }

    @Override
    public void onStop() {
        GameUProxyUser.getInstance().onStop();
    }

    @Override
    public void onDestroy() {
        GameUProxyUser.getInstance().onDestroy();
    }

    @Override
    public void onRestart() {
        GameUProxyUser.getInstance().onRestart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        GameUProxyUser.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        GameUProxyUser.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public boolean isSupportMethod(String name) {
        return false;
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        GameUProxyUser.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 渠道标识
     */
    public String getPlatformId() {
        return pid;
    }

    /**
     * 拦截链接的渠道标识
     */
    public String getInterceptorPid() {
        return interceptorPid;
    }


}
