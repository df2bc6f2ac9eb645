package com.game.usdk;

/**
 * GameUSDKCheckList desc：
 *
 */
public class GameUSDKCheckList {
    /**
     * SDK版本号
     */
    public static final String SDK_VERSION = "2.0.1";
    public static boolean isDebug = true;
    public static boolean isSandbox = false;
}
