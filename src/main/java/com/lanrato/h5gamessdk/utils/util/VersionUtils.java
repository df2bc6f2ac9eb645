/*
 * Tells whether the device API level is at least a positive code; zero or negative codes return
 * false.
 */
package com.lanrato.h5gamessdk.utils.util;

import android.os.Build;

public class VersionUtils {

    public static boolean isUpOrEqualVersion(int code) {
        if (code > 0 && Build.VERSION.SDK_INT >= code) {
            return true;
        }
        return false;
    }
}
