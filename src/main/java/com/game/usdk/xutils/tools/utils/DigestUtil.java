package com.game.usdk.xutils.tools.utils;

import com.lanrato.h5gamessdk.utils.util.CommonUtils;

/**
 * DigestUtil desc： 摘要工具
 */
public class DigestUtil {

    /**
     * 32位小写md5
     */
    public static String md5(String str) {
        return CommonUtils.getMd5EncryptionStr(str);
    }
}
