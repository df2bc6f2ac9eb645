package com.game.usdk.interfaces;

import android.content.Context;

import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.model.GameUOrder;

/**
 * 游戏支付插件对外接口定义类
 */
public interface IGamePayPluginApi extends IPlugin {

    /**
     * Differs from the user plugin's PLUGIN_TYPE of 1, so the two plugin kinds can be told apart.
     */
    int PLUGIN_TYPE = 2;


    /**
     * 调起支付界面
     *
     * @param act       调起该支付的Activity
     * @param order     支付订单数据
     * @param payListener 支付回调
     */
    void pay(Context act, GameUOrder order, GameUPayListener payListener);
}
