package com.game.usdk.xutils.tools.net;

import android.content.Context;

import com.lanrato.h5gamessdk.net.NetworkUtils;

/**
 * NetworkUtil desc： 当前网络类型
 */
public class NetworkUtil {

    /**
     * @return none / wifi / 2G / 3G / 4G / 5G
     */
    public static String getNetworkName(Context context) {
        return NetworkUtils.getNetWorkTypeName(context);
    }
}
