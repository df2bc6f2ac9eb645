package com.game.usdk.xutils.tools.utils;

import android.content.Context;

import com.lanrato.h5gamessdk.utils.util.SDKUtil;

/**
 * ToastUtil desc： 短提示
 */
public class ToastUtil {

    public static void toast(Context context, String msg) {
        SDKUtil.showToastByData(context, msg);
    }
}
