package com.game.usdk.xutils.tools.net;

import com.alibaba.fastjson.JSON;
import com.game.usdk.xutils.http.response.LogResp;
import com.game.usdk.xutils.tools.log.LoggerU;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * HttpUtils desc： 同步http请求，返回LogResp的JSON文本(result=响应体, error, httpStatus, headers)
 */
public class HttpUtils {
    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";
    private static final int TIMEOUT = 15 * 1000;

    public static String get(String url, Map<String, String> params) {
        String query = encodeParams(params);
        if (query.length() > 0) {
            url = url + (url.contains("?") ? "&" : "?") + query;
        }
        return request(METHOD_GET, url, null, null);
    }

    /**
     * 表单方式提交
     */
    public static String post(String url, Map<String, String> params) {
        return request(METHOD_POST, url, encodeParams(params), "application/x-www-form-urlencoded; charset=UTF-8");
    }

    public static String postJson(String url, String json) {
        return request(METHOD_POST, url, json, "application/json; charset=UTF-8");
    }

    private static String request(String method, String url, String body, String contentType) {
        LoggerU.d(method + " " + url + (body == null ? "" : ", body:" + body));
        LogResp resp = new LogResp();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            resp.httpStatus = conn.getResponseCode();
            for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    resp.headers.put(header.getKey(), header.getValue().get(0));
                }
            }
            InputStream in = resp.httpStatus < 400 ? conn.getInputStream() : conn.getErrorStream();
            resp.result = in == null ? "" : readText(in);
            if (resp.httpStatus != HttpURLConnection.HTTP_OK) {
                resp.error = "请求失败, httpStatus:" + resp.httpStatus;
            }
        } catch (Exception e) {
            e.printStackTrace();
            resp.error = e.toString();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return JSON.toJSONString(resp);
    }

    private static String encodeParams(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // 参数值可能不是String(原始类型的Map)，统一转为文本
                Object value = entry.getValue();
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    private static String readText(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
