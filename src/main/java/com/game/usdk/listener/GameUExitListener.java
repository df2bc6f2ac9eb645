package com.game.usdk.listener;

/**
 * 游戏退出回调接口
 */
public interface GameUExitListener extends GameUBaseListener {


    /**
     * 退出成功方法回调(一般是希望游戏弹出对话框,获取用户是否确认真正退出游戏)
     *
     */
    void exitSuccess();


}
