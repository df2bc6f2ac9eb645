package com.lanrato.h5gamessdk.model;

import org.json.JSONObject;

import java.util.LinkedHashMap;

/**
 * 设备终端数据参数（取自UserInformation）
 */
public class DeviceInfo extends LinkedHashMap<String, Object> {

    public DeviceInfo() {
        UserInformation info = UserInformation.getInstance();
        put("apps", info.getData_apps());
        put("deviceplate", info.getData_deviceplate());
        put("imei", info.getData_imei());
        put("package_name", info.getData_package_name());
        put("androidid", info.getData_androidid());
        put("ueandroidid", info.getData_ueandroidid());
        put("language", info.getData_language());
        put("mac", info.getData_mac());
        put("nettype", info.getData_nettype());
        put("os_version", info.getData_os_version());
        put("package_version", info.getData_package_version());
        put("phone_model", info.getData_phone_model());
        put("publish_platform", info.getData_publish_platform());
        put("referer", info.getData_referer());
        put("sdk_version", info.getData_sdk_version());
        put("game_id", info.getData_game_id());
        put("c_game_id", info.getData_c_game_id());
        put("is_first", info.getData_is_first());
        put("activation_code", info.getData_activation_code());
        put("device_code", info.getData_device_code());
        put("activation_time", info.getData_activation_time());
        put("screenresol", info.getData_screenresol());
    }

    /** 设备信息的JSON文本 */
    public String getDeviceInfo() {
        return new JSONObject(this).toString();
    }
}
