package com.game.usdk.xutils.tools.utils;

import android.content.Context;

import com.lanrato.h5gamessdk.utils.util.ResourceMan;

/**
 * ResUtil desc： 按名称查找资源id
 */
public class ResUtil {

    public static int layout(Context context, String name) {
        return ResourceMan.getLayoutId(context, name);
    }

    public static int view(Context context, String name) {
        return ResourceMan.getResourceId(context, name);
    }

    public static int style(Context context, String name) {
        return ResourceMan.getStyleId(context, name);
    }

    public static int string(Context context, String name) {
        return ResourceMan.getStringId(context, name);
    }
}
