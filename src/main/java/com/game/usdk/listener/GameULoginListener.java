package com.game.usdk.listener;

import com.game.usdk.model.GameUser;

/**
 * 游戏登录回调接口
 */
public interface GameULoginListener extends GameUBaseListener {

    /**
     * A login-only cancel code, separate from the inherited CODE_CANCEL (-2), so a check for one
     * does not catch the other.
     */
    public final static int CODE_LOGIN_CANCEL = -10001;

    /**
     * 登录成功回调
     *
     * @param user 用户数据
     */
    void loginSuccess(GameUser user);


    /**
     * 登录失败回调
     *
     * @param code    错误码
     * @param message 错误信息
     */
    void loginFail(int code, String message);
}
