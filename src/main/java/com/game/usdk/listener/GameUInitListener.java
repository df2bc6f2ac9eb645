/*
 * Reports how initialisation ended: initSuccess, or initFail with a code and message.
 */
package com.game.usdk.listener;

public interface GameUInitListener extends GameUBaseListener {

    /**
     * Ready-made initFail messages for a missing manifest appid and a missing assets config file.
     */
    public static final String FAIL_MSG_NO_CONFIG_APPID_IN_MANIFEST = "SQH5SDK.appid must define in metaData";
    public static final String FAIL_MSG_NO_CONFIG_IN_ASSETS = "尚未配置 [config_sdk.properties] 文件";

    /**
     * 初始化成功回调方法
     *
     */
    void initSuccess();

    /**
     * 初始化失败回调方法
     *
     * @param code    初始化错误码
     * @param message 初始化错误信息
     */
    void initFail(int code, String message);
}
