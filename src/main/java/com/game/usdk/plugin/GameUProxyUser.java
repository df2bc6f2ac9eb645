/*
 * Forwards login, logout, exit, data reporting, gift codes, anti-addiction and real-name requests,
 * plus Activity lifecycle events, to a user plugin held by one process-wide singleton. The plugin
 * comes from PluginFactory in initPlugin or is injected with setUserPlugin. Every forwarding
 * method calls checkUserPlugin first. With no plugin, each call only logs an error and does
 * nothing, and nothing is queued for later. To learn whether the plugin handles a method, callers
 * use isSupport, because isSupportMethod on this proxy answers false.
 */
package com.game.usdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.game.usdk.PluginFactory;
import com.game.usdk.interfaces.IGameUserPluginApi;
import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.model.GameUGameData;

public class GameUProxyUser implements IGameUserPluginApi {

    public static String TAG = "GameUProxyUser";

    private static GameUProxyUser instance = null;

    /**
     * Shared delegate for every forwarded call. It is replaced whenever initPlugin or
     * setUserPlugin runs.
     */
    private IGameUserPluginApi userPlugin;

    private GameUProxyUser() {

    }

    /**
     * Lazily built and synchronized so that only one proxy exists.
     */
    public synchronized static GameUProxyUser getInstance() {
        if (instance == null) {
            instance = new GameUProxyUser();
        }
        return instance;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Returns false for any method name without asking the plugin. isSupport below is the call
        // that consults the plugin.
        return false;
    }

    public void setUserPlugin(IGameUserPluginApi userPlugin) {
        this.userPlugin = userPlugin;
    }

    /**
     * Reports false when no plugin is set, and otherwise returns the plugin's own answer for that
     * method name.
     */
    public boolean isSupport(String method) {
        if(userPlugin==null){
            return false;
        }
        return userPlugin.isSupportMethod(method);
    }

    public void initPlugin() {
        // The check here only logs when the factory returned nothing. Its result is discarded, so
        // callers learn of a missing plugin only from the log.
        userPlugin = (IGameUserPluginApi) PluginFactory.getInstance().initPlugin(PLUGIN_TYPE);
        checkUserPlugin();
    }


    @Override
    public void init(Context mContext, GameUInitListener listener) {
        if (checkUserPlugin())
            userPlugin.init(mContext, listener);
    }

    /**
     * Guard used by every forwarding method. It logs the missing plugin at error level and returns
     * false so that the call is skipped.
     */
    private boolean checkUserPlugin() {
        if (userPlugin == null) {
            Log.e(TAG, "initPlugin , Plugin is NULL,Don't support [User] Plugin,use DEFAULT");
            return false;
        }
        return true;
    }

    @Override
    public void login(Context mContext, GameULoginListener listener) {
        if (checkUserPlugin())
            userPlugin.login(mContext, listener);
    }

    @Override
    public void logout(Context mContext, GameULogoutListener listener) {
        if (checkUserPlugin())
            userPlugin.logout(mContext, listener);
    }

    @Override
    public void reportData(GameUGameData gameData) {
        if (checkUserPlugin())
            userPlugin.reportData(gameData);
    }

    @Override
    public void exit(Context mContext, GameUExitListener listener) {
        if (checkUserPlugin())
            userPlugin.exit(mContext, listener);
    }

    @Override
    public void postGiftCode(String giftCode) {
        if (checkUserPlugin())
            userPlugin.postGiftCode(giftCode);
    }

    @Override
    public void queryAntiAddiction() {
        if (checkUserPlugin())
            userPlugin.queryAntiAddiction();
    }

    @Override
    public void realNameRegister() {
        if (checkUserPlugin())
            userPlugin.realNameRegister();
    }

    /**
     * The one-argument form passes a null Activity to the plugin's two-argument onCreate, so the
     * plugin receives no Activity on this path.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (checkUserPlugin())
            userPlugin.onCreate(null, savedInstanceState);
    }

    @Override
    public void onCreate(Activity a, Bundle savedInstanceState) {
        if (checkUserPlugin())
            userPlugin.onCreate(a, savedInstanceState);
    }

    @Override
    public void onStart() {
        if (checkUserPlugin())
            userPlugin.onStart();
    }

    @Override
    public void onPause() {
        if (checkUserPlugin())
            userPlugin.onPause();
    }

    @Override
    public void onResume() {
        if (checkUserPlugin())
            userPlugin.onResume();
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (checkUserPlugin())
            userPlugin.onNewIntent(intent);
    }

    @Override
    public void onStop() {
        if (checkUserPlugin())
            userPlugin.onStop();
    }

    @Override
    public void onDestroy() {
        if (checkUserPlugin())
            userPlugin.onDestroy();
    }

    @Override
    public void onRestart() {
        if (checkUserPlugin())
            userPlugin.onRestart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (checkUserPlugin())
            userPlugin.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (checkUserPlugin())
            userPlugin.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (checkUserPlugin())
            userPlugin.onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    /**
     * The proxy does not interpret the feature number and passes it through as is.
     */
    @Override
    public void performFeature(int feature) {
        if (checkUserPlugin())
            userPlugin.performFeature(feature);
    }

}
