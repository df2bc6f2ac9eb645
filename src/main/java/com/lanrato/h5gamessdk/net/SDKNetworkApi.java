/*
 * A concrete BaseApi for SDK calls. It turns a request's parameters into string values with
 * URL-encoded keys, sends them through BaseApi, and parses each successful body as a JSON object.
 * The same SDKNetworkCallback serves as BaseApi's error callback and as the success target, so one
 * listener gets every outcome. mUrl keeps the most recently requested URL and is used only in the
 * response log.
 */
package com.lanrato.h5gamessdk.net;

import android.content.Context;

import com.lanrato.h5gamessdk.utils.util.Logger;
import com.lanrato.h5gamessdk.utils.util.StringVerifyUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Description sdk网络请求的具体实现
 */
public class SDKNetworkApi extends BaseApi {
    private SDKNetworkCallback mCallback;
    private String mUrl = "";

    /**
     * Extends the error interface with the parsed-success method, so a single object can take all
     * three outcomes.
     */
    public interface SDKNetworkCallback extends NetworkErrorCallback {
        void onSDKSuccess(JSONObject result);
    }

    public SDKNetworkApi(Context context, SDKNetworkCallback callback) {
        super(context, callback);
        mCallback = callback;
    }

    @Override
    public void onDealSuccess(int state, String result) {
        Logger.d("==response==[" + mUrl + "]\n" + result);
        try {
            JSONObject json = new JSONObject(result);
            mCallback.onSDKSuccess(json);
        } catch (Exception e) {
            e.printStackTrace();
            // A body that is not a JSON object, or an exception thrown by onSDKSuccess itself,
            // ends up reported as a network error.
            mCallback.onNetworkError();
        }
    }
    /**
     *
     * @param url 需要执行Post的URL地址
     * @param params 需要传输的参数
     */
    public void compatiblePost(String url, HashMap<String, Object> params) {
        mUrl = url;
        Logger.d( "==request[POST]==\n" + NetworkUtils.parseMap2URLParams(url,  params));

        HashMap<String, Object> hashMap = new HashMap<>();
        Iterator<Map.Entry<String, Object>> entries = params.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, Object> entry = entries.next();
            Object value = entry.getValue();
            // A POST leaves out entries whose value is null. For example, {a=1, b=null} sends only
            // a=1.
            if (value != null) {
                try {
                    // Only keys are URL-encoded; values go through toString unchanged. A key whose
                    // encoding fails is dropped.
                    hashMap.put(URLEncoder.encode(entry.getKey(), "UTF-8"), value.toString());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        super.post(url, hashMap);
    }

    /**
     *
     * @param url 需要执行Get的URL地址
     * @param params 需要传输的参数
     */
    public void compatibleGet(String url, HashMap<String, Object> params) {
        Logger.d("==request[GET]==\n" + NetworkUtils.parseMap2URLParams(url, params));

        mUrl = url;

        HashMap<String, Object> hashMap = new HashMap<>();
        Iterator<Map.Entry<String, Object>> entries = params.entrySet().iterator();

        while (entries.hasNext()) {
            Map.Entry<String, Object> entry = entries.next();
            Object value = entry.getValue();
            try {
                // Unlike POST, a null value is kept and sent as an empty string. For example,
                // {a=1, b=null} sends a=1 and b= with no value.
                hashMap.put(URLEncoder.encode(entry.getKey(), "UTF-8"), value == null ? "" : value.toString());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
        super.get(url, hashMap);
    }

    /**
     * Builds a log-style string: the URL, then key=value pairs each followed by &, with the last &
     * cut off. {a=1} on "u" gives "u&a=1", an empty map gives "u", null params give the URL, and
     * an empty URL gives "".
     */
    private String parseMap2URLParams(String url, HashMap<String, Object> params) {
        if (StringVerifyUtil.isEmpty(url)) {
            return "";
        }
        if (params == null) {
            return url;
        }
        Set<String> keySet = params.keySet();
        Iterator<String> iterator = keySet.iterator();
        String result = url + "&";
        try {
            while (iterator.hasNext()) {
                String key = iterator.next();
                result += key + "=" + (params.get(key) == null ? "" : params.get(key).toString()) + "&";

            }
        } catch (Exception e) {

        }

        return result.substring(0, result.length() - 1);

    }

}
