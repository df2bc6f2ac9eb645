package com.game.usdk.xutils.tools.utils;

import android.content.Context;

/**
 * ResUtil desc： 按名称查找资源id
 */
public class ResUtil {

    public static int layout(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int view(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int style(Context context, String name) {
        return getId(context, name, "style");
    }

    public static int string(Context context, String name) {
        return getId(context, name, "string");
    }

    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
