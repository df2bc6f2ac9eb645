/*
 * Callbacks for application-level events: creation, termination, configuration changes and
 * base-context attachment.
 */
package com.game.usdk.interfaces;

import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationListener {
    void onProxyCreate();

    void onProxyTerminate();

    void onProxyConfigurationChanged(Configuration newConfig);

    void onProxyAttachBaseContext(Context base);
}
