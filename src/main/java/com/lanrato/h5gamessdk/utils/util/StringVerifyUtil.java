package com.lanrato.h5gamessdk.utils.util;

/**
 * 字符串判空
 */
public class StringVerifyUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }
}
