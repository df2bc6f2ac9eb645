package com.game.usdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * GameUSDKApplication desc： 游戏Application，生命周期交给GameUSDKApplicationProxy
 */
public class GameUSDKApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        GameUSDKApplicationProxy.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        GameUSDKApplicationProxy.getInstance().onAppCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GameUSDKApplicationProxy.getInstance().onAppConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        GameUSDKApplicationProxy.getInstance().onTerminate();
    }
}
