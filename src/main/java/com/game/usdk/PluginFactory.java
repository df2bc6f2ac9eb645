package com.game.usdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.game.usdk.interfaces.IGamePayPluginApi;
import com.game.usdk.interfaces.IGameUserPluginApi;
import com.game.usdk.xutils.SDKTools;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

@SuppressLint("UseSparseArrays")
/**
 * PluginFactory desc： 加载配置文件、初始配置中定义的插件（如定义SPSDK，则加载SPs为插件）
 */

public class PluginFactory {
    private static final String TAG = "PluginFactory";
    public static final String CONFIG_FILE_NAME_PARAMS = "config_sdk.properties";
    private static final String CONFIG_FILE_NAME_PLUGS = "config_plugins.xml";
    private static final String USER_PLUGIN_DEFAULT_CLASS_NAME = "com.game.usdk.platform.SQPlatformSDK";
    private static final String PAY_PLUGIN_DEFAULT_CLASS_NAME = "com.game.usdk.platform.SQPlatformSDK";
    private static final String PLUGIN_NODE_NAME = "plugin";
    private static PluginFactory instance = null;
    /**
     * key-value 插件类型-类名
     */
    private Map<Integer, String> supportedPlugins = new HashMap<Integer, String>();

    private PluginFactory() {
    }

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    private boolean isSupportPlugin(int type) {
        return supportedPlugins.containsKey(type);
    }

    private String getPluginName(int type) {
        return supportedPlugins.containsKey(type) ? supportedPlugins.get(type) : null;
    }

    /**
     * 初始化一个Plugin
     *
     * @param type 插件类型
     * @return 插件实例，失败返回null
     */
    public Object initPlugin(int type) {
        Object plugin = null;
        try {
            if (!isSupportPlugin(type))
                Log.e(TAG, "The config of the USDK is not support plugin type:" + type);
            else {
                String pluginName = getPluginName(type);
                Log.e(TAG, "load plugin:" + pluginName);
                Class<?> pluginClass = Class.forName(pluginName);
                try {
                    plugin = pluginClass.getDeclaredConstructor(Context.class).newInstance(GameUSDK.getInstance().getContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return plugin;
    }

    /**
     * 获取插件名，以及对应插件类型
     */
    public void loadPluginInfo(Context context) {
        String xmlPlugins = SDKTools.getAssetConfigs(context, CONFIG_FILE_NAME_PLUGS);
        Log.d(TAG, "load xmlPlugins:" + xmlPlugins);
        if (xmlPlugins == null) {
            Log.e(TAG, "load *DEFAULT* SDK");
            this.resetUserAndPayPluginConfig();
            return;
        }

        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new StringReader(xmlPlugins));
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tag = parser.getName();
                        if (PLUGIN_NODE_NAME.equals(tag)) {
                            String name = parser.getAttributeValue(0);
                            int type = Integer.parseInt(parser.getAttributeValue(1));
                            supportedPlugins.put(type, name);
                            Log.d(TAG, "Curr Supported Plugin: " + type + "; name:" + name);
                        }
                        break;
                }
                eventType = parser.next();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "load config exception,be set *DEFAULT* SDK");
            this.resetUserAndPayPluginConfig();
        }
    }

    private void resetUserAndPayPluginConfig() {
        if (supportedPlugins != null) {
            supportedPlugins.put(IGameUserPluginApi.PLUGIN_TYPE, USER_PLUGIN_DEFAULT_CLASS_NAME);
            resetPayPluginConfig();
        }
    }

    private void resetPayPluginConfig() {
        if (supportedPlugins != null) {
            supportedPlugins.put(IGamePayPluginApi.PLUGIN_TYPE, PAY_PLUGIN_DEFAULT_CLASS_NAME);
        }
    }

}
