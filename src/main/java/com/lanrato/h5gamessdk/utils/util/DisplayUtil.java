package com.lanrato.h5gamessdk.utils.util;

import android.content.Context;

/**
 * dp与px换算
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dipValue) {
        return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
