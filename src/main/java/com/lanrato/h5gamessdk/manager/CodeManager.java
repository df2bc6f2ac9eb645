/*
 * Requests SMS verification codes and checks them on the server. Each call puts its parameters in
 * a Bundle, with the phone number encrypted by EncUtil, and sends it through DoRequestUtils. A
 * DataCallback reads the JSON reply: "code" 1 means success and calls SDKCallback.onFinished with
 * the server message. Any other code shows that message as a toast and calls onFailure. Transport
 * errors only show a toast, and only when the error text is not empty. A single shared instance is
 * created with double-checked locking.
 */
package com.lanrato.h5gamessdk.manager;

import android.app.Activity;
import android.os.Bundle;

import com.lanrato.h5gamessdk.callback.DataCallback;
import com.lanrato.h5gamessdk.model.HttpRequestEntity;
import com.lanrato.h5gamessdk.model.RequestModel;
import com.lanrato.h5gamessdk.net.DoRequestUtils;
import com.lanrato.h5gamessdk.utils.util.CommonUtils;
import com.lanrato.h5gamessdk.utils.util.EncUtil;
import com.lanrato.h5gamessdk.utils.util.LogHelper;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;
import com.lanrato.h5gamessdk.utils.util.SDKUtil;
import com.lanrato.h5gamessdk.utils.util.StringVerifyUtil;

import org.json.JSONObject;

/**
 * 验证码相关操作
 */
public class CodeManager {
    public static final String TAG = "CodeManager";
    private static CodeManager instance;

    /**
     * Double-checked locking: the lock is taken only while instance is still null, and the check
     * is repeated inside it so just one thread creates the object.
     */
    public static CodeManager getInstance() {
        if (instance == null) {
            synchronized(CodeManager.class) {
                if (instance == null) {
                    instance = new CodeManager();
                }
            }
        }
        return instance;
    }

    private CodeManager() {
    }

    /**
     * 获取短信验证码
     */
    public void getSMSCode(final Activity activity, String img_code, String phone, final SDKCallback callback) {
        // Runs after the response arrives; activity and callback are captured final so the
        // anonymous class can use them.
        DataCallback<JSONObject> dataCallback = new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject result) {
                try {
                    LogHelper.i(TAG, "getSMSCode result:" + result.toString());
                    // optInt returns 0 when "code" is missing or not numeric, so such a reply is
                    // handled as a failure.
                    int code = result.optInt("code");
                    String default_msg = activity.getString(ResourceMan.getStringId(activity, "sq_h5_sdk_get_verify_code_fail"));
                    // Falls back to the localized failure text from resources when the reply has
                    // no "msg".
                    String msg = result.optString("msg", default_msg);
                    if (code == 1) {
                        //获取验证码成功后的吐司提示
                        SDKUtil.showToastByData(activity, activity.getString(ResourceMan.getStringId(activity, "sq_h5_sdk_get_verify_code_success")));
                        callback.onFinished(msg);
                    } else {
                        SDKUtil.showToastByData(activity, msg);
                        callback.onFailure();
                    }
                } catch (Exception e) {
                    // An exception here, such as an unknown resource name, is printed and neither
                    // SDKCallback method runs.
                    e.printStackTrace();
                }
            }

            @Override
            public void callbackError(String error) {
                // The SDKCallback is not called on this path; only a non-empty error is shown to
                // the user.
                if (StringVerifyUtil.isNotEmpty(error)) {
                    SDKUtil.showToastByData(activity, error);
                }
            }
        };

        //包装http请求参数
        String timestamp = CommonUtils.getSystemTimeMillis();
        Bundle bundle = new Bundle();
        // img_code is sent as given; only the phone number goes through EncUtil.
        bundle.putString("phone", EncUtil.enc(phone));//加密手机号
        //短信类型
        bundle.putString("st", "1");
        bundle.putString("img_code", img_code);
        bundle.putString("timestamp", timestamp);
        bundle.putString("ajax", "1");
        HttpRequestEntity requestEntity = new HttpRequestEntity(bundle);

        // The result comes back through dataCallback above.
        DoRequestUtils.doRequest(activity, dataCallback,
                new RequestModel("https://sdk.example/index.php?c=api-phone_login&a=act_send_phone_code", activity, requestEntity));
    }

    /**
     * 校验短信验证码
     */
    public void checkSMSCode(final android.app.Activity activity, String phone, String sms_code, final SDKCallback callback) {
        DataCallback<JSONObject> dataCallback = new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject result) {
                try {
                    LogHelper.d(TAG, "checkSMSCode result:" + result.toString());
                    int code = result.optInt("code");
                    String default_msg = activity.getString(ResourceMan.getStringId(activity, "sq_h5_sdk_check_verify_code_fail"));
                    String msg = result.optString("msg", default_msg);
                    // Same reply handling as getSMSCode, but success shows no toast, and on
                    // failure onFailure runs before the toast.
                    if (code == 1) {
                        callback.onFinished(msg);
                    } else {
                        callback.onFailure();
                        SDKUtil.showToastByData(activity, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void callbackError(String error) {
                if (StringVerifyUtil.isNotEmpty(error)) {
                    SDKUtil.showToastByData(activity, error);
                }
            }
        };

        //包装http请求参数
        Bundle bundle = new Bundle();
        // Encrypted the same way as in getSMSCode; this request sends no timestamp.
        bundle.putString("phone", EncUtil.enc(phone));//加密手机号
        bundle.putString("code", sms_code);
        HttpRequestEntity requestEntity = new HttpRequestEntity(bundle);

        // The reply is handled by the dataCallback defined above.
        DoRequestUtils.doRequest(activity, dataCallback,
                new RequestModel("https://sdk.example/register.php?action=act_verify_phone", activity, requestEntity));
    }
}
