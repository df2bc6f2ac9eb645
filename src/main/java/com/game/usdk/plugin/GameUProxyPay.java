/*
 * Routes payment requests to the pay plugin that PluginFactory supplies, behind one process-wide
 * singleton that itself implements the pay interface. initPlugin or setPayPlugin must run before
 * pay. Until then pay only shows a toast and returns, and isSupportMethod answers false.
 */
package com.game.usdk.plugin;

import android.content.Context;
import android.util.Log;

import com.game.usdk.GameUSDK;
import com.game.usdk.PluginFactory;
import com.game.usdk.interfaces.IGamePayPluginApi;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.xutils.tools.utils.ToastUtil;

public class GameUProxyPay implements IGamePayPluginApi {

    public static String TAG = "GameUProxyPay";

    private static GameUProxyPay instance = null;

    /**
     * Delegate that does the real work. It is null until initPlugin finds a plugin or setPayPlugin
     * installs one.
     */
    private IGamePayPluginApi payPlugin;

    private GameUProxyPay() {

    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public synchronized static GameUProxyPay getInstance() {
        if (instance == null) {
            instance = new GameUProxyPay();
        }
        return instance;
    }

    public void initPlugin() {
        // A null result from the factory leaves pay disabled and does not throw.
        payPlugin = (IGamePayPluginApi) PluginFactory.getInstance().initPlugin(PLUGIN_TYPE);
        if (payPlugin == null) {
            Log.e(TAG, "initPlugin , Plugin is NULL,Don't support [Pay] Plugin,use DEFAULT");
        }
    }

    public void setPayPlugin(IGamePayPluginApi payPlugin) {
        this.payPlugin = payPlugin;
    }


    @Override
    public void pay(Context mContext, GameUOrder order, GameUPayListener listener) {
        // With no plugin, the listener is never called, so the caller gets only the toast and no
        // result callback.
        if (payPlugin == null) {
            ToastUtil.toast(GameUSDK.getInstance().getContext(), "[PAY] plugin未配置，请检查");
            return;
        }
        payPlugin.pay(mContext, order, listener);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        if (payPlugin == null)
            return false;
        return payPlugin.isSupportMethod(methodName);
    }
}
