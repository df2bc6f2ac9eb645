/*
 * Acts as the Application whose lifecycle callbacks are forwarded in through the
 * IApplicationListener proxy methods. Each proxy runs the matching Application super method, and
 * the create proxy then initialises the Baidu game SDK with this Application.
 */
package com.game.usdk.platform;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.baidu.gamesdk.BDGameSDK;
import com.game.usdk.interfaces.IApplicationListener;
import com.game.usdk.xutils.tools.log.LoggerU;

/**
 * IApplicationListener实现类，SDK的Application初始化都写在attachBaseContext和onCreate里，这些接口都会代理到本类中
 * 某些渠道需要在Application中完成SDK初始化操作。
 */
public class BaiduApplication extends Application implements IApplicationListener {
    private static String appId;
    private static String appKey;
    /**
     * Application的onCreate代理方法
     */
    @Override
    public void onProxyCreate() {
        // super.onCreate runs before BDGameSDK.initApplication, so the base Application setup is
        // done before the SDK receives this instance.
        super.onCreate();
        LoggerU.i("BaiduApplication.onProxyCreate ");
        BDGameSDK.initApplication(this);
    }

    @Override
    public void onProxyAttachBaseContext(Context base) {
        super.attachBaseContext(base);
        LoggerU.i("BaiduApplication.attachBaseContext");
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LoggerU.i("BaiduApplication.onProxyConfigurationChanged");
    }

    @Override
    public void onProxyTerminate() {
        super.onTerminate();
    }
}
