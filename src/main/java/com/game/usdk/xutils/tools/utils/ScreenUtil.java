package com.game.usdk.xutils.tools.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * ScreenUtil desc： 屏幕像素宽高
 */
public class ScreenUtil {
    private int pxWidth;
    private int pxHeight;

    private ScreenUtil(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        pxWidth = dm.widthPixels;
        pxHeight = dm.heightPixels;
    }

    public static ScreenUtil getInStance(Activity activity) {
        return new ScreenUtil(activity);
    }

    public int getPxWidth() {
        return pxWidth;
    }

    public int getPxHeight() {
        return pxHeight;
    }
}
