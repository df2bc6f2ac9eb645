package com.lanrato.h5gamessdk.model;

import android.os.Bundle;

import com.lanrato.h5gamessdk.utils.Constant;
import com.lanrato.h5gamessdk.utils.util.CommonUtils;

import java.util.HashMap;
import java.util.Properties;

/**
 * 请求参数：设备公共参数 + channel.cfg 渠道参数 + 业务参数
 */
public class HttpRequestEntity extends HashMap<String, Object> {

    public HttpRequestEntity() {
        this(null, false);
    }

    public HttpRequestEntity(Bundle bundle) {
        this(bundle, false);
    }

    /**
     * @param isReport 数据上报请求，附加 time 与 sign
     */
    public HttpRequestEntity(Bundle bundle, boolean isReport) {
        putAll(new DeviceInfo());
        Properties adConfig = UserInformation.getInstance().getAdConfigProperties();
        if (adConfig != null) {
            for (String key : adConfig.stringPropertyNames()) {
                put(key, adConfig.getProperty(key));
            }
        }
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                put(key, bundle.get(key));
            }
        }
        if (isReport) {
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            put("time", time);
            put("sign", CommonUtils.getMd5EncryptionStr(get("game_id") + time + Constant.DATE_REPORT_KEY));
        }
    }
}
