package com.lanrato.h5gamessdk.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.lanrato.h5gamessdk.utils.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Description 基于HttpURLConnection的网络请求实现：子线程请求，主线程回调
 */
public class NetworkUtils implements Network {

    private static final int TIMEOUT = 15 * 1000;
    private static volatile NetworkUtils instance;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static NetworkUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (NetworkUtils.class) {
                if (instance == null) {
                    instance = new NetworkUtils();
                }
            }
        }
        return instance;
    }

    @Override
    public void get(String url, Map<String, String> headers, Map<String, Object> params, NetworkCallback callback) {
        request("GET", parseMap2URLParams(url, params), headers, null, null, false, callback);
    }

    @Override
    public void post(String url, Map<String, String> headers, Map<String, Object> params, NetworkCallback callback) {
        request("POST", url, headers, "application/x-www-form-urlencoded", encodeParams(params).getBytes(), false, callback);
    }

    /** 参数拼在URL上，content 作为请求体 */
    public void post(String url, Map<String, String> headers, Map<String, Object> params, byte[] content, NetworkCallback callback) {
        request("POST", parseMap2URLParams(url, params), headers, "application/octet-stream", content, false, callback);
    }

    @Override
    public void put(String url, Map<String, String> headers, Map<String, Object> params, NetworkCallback callback) {
        request("PUT", url, headers, "application/x-www-form-urlencoded", encodeParams(params).getBytes(), false, callback);
    }

    @Override
    public void delete(String url, Map<String, String> headers, Map<String, Object> params, NetworkCallback callback) {
        request("DELETE", parseMap2URLParams(url, params), headers, null, null, false, callback);
    }

    /** GET请求，返回内容以输入流回调 */
    public void getCallbackStream(String url, Map<String, String> headers, NetworkCallback<InputStream> callback) {
        request("GET", url, headers, null, null, true, callback);
    }

    private void request(final String method, final String url, final Map<String, String> headers,
                         final String contentType, final byte[] body, final boolean isStream,
                         final NetworkCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                byte[] result = null;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod(method);
                    conn.setConnectTimeout(TIMEOUT);
                    conn.setReadTimeout(TIMEOUT);
                    if (headers != null) {
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            conn.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                    if (body != null) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", contentType);
                        OutputStream out = conn.getOutputStream();
                        out.write(body);
                        out.close();
                    }
                    int code = conn.getResponseCode();
                    if (code >= 200 && code < 300) {
                        InputStream in = conn.getInputStream();
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        byte[] buf = new byte[4096];
                        int len;
                        while ((len = in.read(buf)) != -1) {
                            bos.write(buf, 0, len);
                        }
                        in.close();
                        result = bos.toByteArray();
                    } else {
                        Logger.e("[" + method + "] " + url + " http code:" + code);
                    }
                } catch (Exception e) {
                    Logger.e("[" + method + "] " + url + " error:" + e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                final byte[] data = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (data == null) {
                            callback.onFailure();
                        } else if (isStream) {
                            callback.onSuccess(new ByteArrayInputStream(data));
                        } else {
                            callback.onSuccess(new String(data, StandardCharsets.UTF_8));
                        }
                    }
                });
            }
        });
    }

    private static String encodeParams(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append("&");
                }
                try {
                    sb.append(entry.getKey()).append("=")
                            .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue().toString(), "UTF-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /** 把参数拼接到URL上 */
    public static String parseMap2URLParams(String url, Map<String, Object> params) {
        String query = encodeParams(params);
        if (query.length() == 0) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    /** 网络类型：0 无网络，1 wifi，2 2G，3 3G，4 4G，5 5G */
    public static int getNetWorkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            case TelephonyManager.NETWORK_TYPE_NR:
                return 5;
            default:
                return 3;
        }
    }

    public static String getNetWorkTypeName(Context context) {
        return new String[]{"none", "wifi", "2G", "3G", "4G", "5G"}[getNetWorkType(context)];
    }
}
