package com.game.usdk.listener;

/**
 * 游戏切换帐号接口
 */
public interface GameULogoutListener extends GameUBaseListener {

    /**
     * 登出成功
     *
     */
    void logoutSuccess();


    /**
     * 登出失败回调
     *
     * @param code    错误码
     * @param message 错误信息
     */
    void logoutFail(int code, String message);
}
