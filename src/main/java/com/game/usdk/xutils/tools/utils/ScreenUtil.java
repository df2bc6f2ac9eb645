package com.game.usdk.xutils.tools.utils;

import android.app.Activity;

import com.lanrato.h5gamessdk.utils.util.ScreenUtils;

/**
 * ScreenUtil desc： 屏幕像素宽高
 */
public class ScreenUtil {
    private Activity activity;

    private ScreenUtil(Activity activity) {
        this.activity = activity;
    }

    public static ScreenUtil getInStance(Activity activity) {
        return new ScreenUtil(activity);
    }

    public int getPxWidth() {
        return ScreenUtils.getScreenWidth(activity);
    }

    public int getPxHeight() {
        return ScreenUtils.getScreenHeight(activity);
    }
}
