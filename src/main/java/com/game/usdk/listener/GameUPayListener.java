package com.game.usdk.listener;

/**
 * 游戏支付回调接口
 */
public interface GameUPayListener extends GameUBaseListener {

    /**
     * 支付成功回调方法
     */
    void paySuccess();


    /**
     * 支付失败回调
     *
     * @param code    错误码
     * @param message 错误信息
     */
    void payFail(int code, String message);

}
