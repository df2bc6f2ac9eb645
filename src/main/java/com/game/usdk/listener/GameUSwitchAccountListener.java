package com.game.usdk.listener;

/**
 * 游戏切换帐号接口
 */
public interface GameUSwitchAccountListener extends GameUBaseListener {


    /**
     * 切换成功（登出成功）
     *
     */
    void logoutSuccess();


    /**
     * 切换失败（登出失败）回调
     *
     * @param code    错误码
     * @param message 错误信息
     */
    void logoutFail(int code, String message);
}
