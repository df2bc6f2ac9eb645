package com.game.usdk.xutils.tools.utils;

import java.security.MessageDigest;

/**
 * DigestUtil desc： 摘要工具
 */
public class DigestUtil {

    /**
     * 32位小写md5
     */
    public static String md5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
