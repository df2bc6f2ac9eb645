package com.game.usdk.xutils.tools.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * ToastUtil desc： 短提示
 */
public class ToastUtil {

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
