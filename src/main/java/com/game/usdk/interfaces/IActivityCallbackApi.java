/*
 * Lifecycle hooks a plugin receives, matching the Android Activity callbacks so a host activity
 * can forward each event to it. Extending IPlugin lets callers ask isSupportMethod first; the
 * deprecated onCreate omits the Activity.
 */
package com.game.usdk.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface IActivityCallbackApi extends IPlugin {
    @Deprecated
    void onCreate(Bundle savedInstanceState);

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onRestart();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent intent);

    void onNewIntent(Intent intent);

    void onConfigurationChanged(Configuration newConfig);

    void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);
}
