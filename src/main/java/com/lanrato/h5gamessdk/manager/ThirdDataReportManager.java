package com.lanrato.h5gamessdk.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.lanrato.h5gamessdk.callback.DataCallback;
import com.lanrato.h5gamessdk.model.RequestModel;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.net.DoRequestUtils;
import com.lanrato.h5gamessdk.utils.Constant;
import com.lanrato.h5gamessdk.utils.util.Logger;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 第三方归因数据上报：推啊(tuia)渠道的效果数据上报
 */
public class ThirdDataReportManager {
    private static ThirdDataReportManager instance;
    private Context mContext;
    private String referer = "";

    public static ThirdDataReportManager getInstance(Activity activity) {
        if (instance == null) {
            synchronized (ThirdDataReportManager.class) {
                if (instance == null) {
                    instance = new ThirdDataReportManager();
                }
            }
        }
        instance.mContext = activity.getApplicationContext();//不持有界面，界面关闭后可释放
        return instance;
    }

    private ThirdDataReportManager() {
    }

    /**
     * 记录归因渠道
     */
    public void init(String referer) {
        this.referer = referer;
    }

    /**
     * 推啊渠道上报效果事件（activate、create_gamerole、update_level）
     */
    public void reportGameData(String event, Bundle bundle) {
        if (!referer.startsWith("tuia")) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("a_oId", UserInformation.getInstance().getData_adparam());
        params.put("advertKey", UserInformation.getInstance().getData_referer_param());
        params.put("subType", event);
        params.put("roleId", bundle.getString("roleId"));
        params.put("roleLevel", bundle.getString("roleLevel"));
        DoRequestUtils.doGetRequest(mContext, logCallback, new RequestModel(Constant.DATA_TUIA_REPORT, mContext, params, false));
    }

    //第三方统计SDK的生命周期，当前上报方式均为接口上报，无需处理
    public void onResume() {
    }

    public void onPause() {
    }

    private final DataCallback<JSONObject> logCallback = new DataCallback<JSONObject>() {
        @Override
        public void callbackSuccess(JSONObject result) {
            Logger.i("third report result:" + result);
        }

        @Override
        public void callbackError(String error) {
            Logger.e("third report error:" + error);
        }
    };
}
