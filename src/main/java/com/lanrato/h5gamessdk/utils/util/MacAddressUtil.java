package com.lanrato.h5gamessdk.utils.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;

/**
 * 获取wifi网卡MAC地址，取不到时为空串
 */
public class MacAddressUtil {

    public static String getMacAddress(Context context) {
        String mac = null;
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            mac = info == null ? null : info.getMacAddress();
            // 6.0以上系统接口只返回固定值，改从网卡读取
            if (mac == null || "02:00:00:00:00:00".equals(mac)) {
                NetworkInterface ni = NetworkInterface.getByName("wlan0");
                byte[] bytes = ni == null ? null : ni.getHardwareAddress();
                mac = null;
                if (bytes != null) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : bytes) {
                        sb.append(String.format("%02x:", b));
                    }
                    mac = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mac == null ? "" : mac;
    }
}
