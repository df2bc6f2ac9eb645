package com.game.usdk.interfaces;

import android.content.Context;

import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.model.GameUGameData;

/**
 * 游戏用户体系插件对外接口定义类
 */
public interface IGameUserPluginApi extends IActivityCallbackApi {

    /**
     * User plugins extend IActivityCallbackApi and so receive lifecycle calls, while pay plugins
     * extend only IPlugin. PLUGIN_TYPE 1 sets this kind apart from the pay plugin's 2, and callers
     * should check isSupportMethod before invoking the plugin-specific methods below.
     */
    int PLUGIN_TYPE = 1;

    /**
     * 初始化接口
     *
     * @param act         初始化的Activity
     * @param initListener 初始化回调
     */
    void init(Context act, GameUInitListener initListener);

    /**
     * 调起登录界面
     */
    void login(Context activity, GameULoginListener loginListener);

    /**
     * 退出接口
     *
     * @param activity          Activity
     * @param userExitListener 退出界面回调
     */
    void exit(Context activity, GameUExitListener userExitListener);

    /**
     * 登出
     *
     * @param activity                  Activity
     * @param logoutListener 登出回调
     */
    void logout(Context activity, GameULogoutListener logoutListener);

    /**
     * 上传数据
     *
     * @param data
     */
    void reportData(GameUGameData data);


    //**************** 插件特有方法 *****************

    /**
     * 特殊方法面板弹出
     *
     * @param action
     */
    void performFeature(int action);

    /**
     * 提供礼包CODE
     *
     * @param code
     */
    void postGiftCode(String code);

    /**
     * 查询未成年防沉迷
     */
    void queryAntiAddiction();

    /**
     * 实名认证
     */
    void realNameRegister();

}
