package com.game.usdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.game.usdk.interfaces.IApplicationListener;
import com.game.usdk.xutils.SDKTools;
import com.game.usdk.xutils.tools.log.LoggerU;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * GameUSDKApplicationProxy desc： 渠到时拦截Application创建
 *
 */
public class GameUSDKApplicationProxy {
    /**
     * AndroidManifest.xml中用来描述拦截Application对象的字符串
     */
    private static final String APP_PROXY_NAME = "APPLICATION_PROXY_NAME";
    /**
     * 默认Application包名
     */
    private static final String DEFAULT_PKG_NAME = "com.game.usdk";
    private static final String APP_NAME_SPLIT_CHAR = ",";
    private static GameUSDKApplicationProxy instance = null;
    private List<IApplicationListener> applicationListeners = new ArrayList<IApplicationListener>(2);
    private Application application;

    private GameUSDKApplicationProxy() {
    }

    public static GameUSDKApplicationProxy getInstance() {
        if (instance == null) {
            instance = new GameUSDKApplicationProxy();
        }
        return instance;
    }

    public Application getApplication() {
        return application;
    }

    public void onAppCreate(Application application) {
        try {
            LoggerU.i("the application is " + this.application.toString());
            Iterator<IApplicationListener> it = applicationListeners.iterator();
            while (it.hasNext()) {
                IApplicationListener lis = it.next();
                lis.onProxyCreate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onAppAttachBaseContext(Application application, Context base) {
        this.application = application;
        try {
            LoggerU.i("onAppAttachBaseContext，go init [config] ");
            applicationListeners.clear();
            // 渠道信息初始化
            PluginFactory.getInstance().loadPluginInfo(base);
            Bundle metaData = SDKTools.getMetaData(base);
            if (metaData.containsKey(APP_PROXY_NAME)) {
                String proxyAppNames = metaData.getString(APP_PROXY_NAME);
                if (TextUtils.isEmpty(proxyAppNames)) {
                    return;
                }
                String[] proxyApps = proxyAppNames.split(APP_NAME_SPLIT_CHAR);
                if (proxyApps != null && proxyApps.length > 0) {
                    for (String proxy : proxyApps) {
                        if (!TextUtils.isEmpty(proxy)) {
                            LoggerU.i("add a new application listener:" + proxy);
                            IApplicationListener listener = this.newApplicationInstance(proxy);
                            if (listener != null) {
                                applicationListeners.add(listener);
                            }
                        }
                    }

                }
            }
            Iterator<IApplicationListener> it = applicationListeners.iterator();
            while (it.hasNext()) {
                IApplicationListener lis = it.next();
                lis.onProxyAttachBaseContext(base);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        Iterator<IApplicationListener> it = applicationListeners.iterator();
        while (it.hasNext()) {
            IApplicationListener lis = it.next();
            lis.onProxyConfigurationChanged(newConfig);
        }
    }

    public void onTerminate() {
        Iterator<IApplicationListener> it = applicationListeners.iterator();
        while (it.hasNext()) {
            IApplicationListener lis = it.next();
            lis.onProxyTerminate();
        }
    }

    private IApplicationListener newApplicationInstance(String proxyAppName) {
        IApplicationListener listener = null;
        try {
            if (proxyAppName == null || SDKTools.isNullOrEmpty(proxyAppName)) {
                return listener;
            }
            if (proxyAppName.startsWith(".")) {
                proxyAppName = DEFAULT_PKG_NAME + proxyAppName;
                Log.e("GameUSDK", "[APPLICATION_PROXY_NAME] must NOT NULL");
            }

            LoggerU.i("the newApplicaiton created,name:" + proxyAppName);
            Class<?> clazz = Class.forName(proxyAppName);
            listener = (IApplicationListener) clazz.newInstance();
            return listener;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return listener;
    }

}
