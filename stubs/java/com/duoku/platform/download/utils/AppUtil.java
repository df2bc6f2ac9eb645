package com.duoku.platform.download.utils;

import android.content.Context;

import com.baidu.gamesdk.BDGameSDK;

/** AppUtil 替身：代替百度(多酷)SDK的工具类，给出 BDGameSDK.initApplication 传入的 Application */
public class AppUtil {
    public static Context getApplicationContext() {
        return BDGameSDK.application;
    }
}
