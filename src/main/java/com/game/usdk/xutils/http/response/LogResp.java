/*
 * Holds the outcome of one HTTP request: the body text, an error message, the status code and
 * headers; it counts as success only on status 200.
 */
package com.game.usdk.xutils.http.response;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class LogResp {
    public String result;//返回的结果
    public String error;//异常
    public int httpStatus;//请求状态码
    public Map<String, String> headers = new HashMap<String, String>() {
    };

    public Boolean isSucc() {
        return httpStatus == HttpURLConnection.HTTP_OK;
    }

}
