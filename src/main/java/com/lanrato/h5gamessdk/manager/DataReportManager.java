package com.lanrato.h5gamessdk.manager;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lanrato.h5gamessdk.callback.DataCallback;
import com.lanrato.h5gamessdk.model.HttpRequestEntity;
import com.lanrato.h5gamessdk.model.RequestModel;
import com.lanrato.h5gamessdk.model.SQUserInfo;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.net.DoRequestUtils;
import com.lanrato.h5gamessdk.utils.Constant;
import com.lanrato.h5gamessdk.utils.util.Logger;

import org.json.JSONObject;

/**
 * 数据上报：角色数据上报、在线时长心跳
 */
public class DataReportManager {
    private static DataReportManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity mActivity;
    //在线上报间隔（秒），由调频接口下发
    private long frequency = 60;
    private boolean isGamePause = false;

    public static DataReportManager getInstance() {
        if (instance == null) {
            synchronized (DataReportManager.class) {
                if (instance == null) {
                    instance = new DataReportManager();
                }
            }
        }
        return instance;
    }

    private DataReportManager() {
    }

    /**
     * 1001 进入服务器，1002 创建角色
     */
    public void reportEnterGameServerData(Activity activity, Bundle bundle, int type) {
        report(activity, type == 1001 ? Constant.DATA_REPORT_ENTER_GAME_SERVER : Constant.DATA_REPORT_CREATE_ROLE, bundle);
    }

    /**
     * 1000 进入游戏服务器前，1003 进入游戏
     */
    public void reportEnterGameData(Activity activity, Bundle bundle, int type) {
        report(activity, type == 1000 ? Constant.DATA_REPORT_PRE_ENTER_GAME_SERVER : Constant.DATA_REPORT_ENTER_GAME, bundle);
    }

    /**
     * 获取在线上报频率，之后按频率上报在线心跳
     */
    public void getFrequencyOnline(Activity activity) {
        mActivity = activity;
        DoRequestUtils.doRequest(activity, new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject result) {
                JSONObject data = result.optJSONObject("data");
                if (data != null && data.optLong("frequency") > 0) {
                    frequency = data.optLong("frequency");
                }
                startPushPing();
            }

            @Override
            public void callbackError(String error) {
                Logger.e("getFrequencyOnline error:" + error);
                startPushPing();
            }
        }, new RequestModel(Constant.URL_FREQUENCY_INIT, activity, new HttpRequestEntity(null, true), false));
    }

    public void setGamePause(boolean isGamePause) {
        this.isGamePause = isGamePause;
    }

    public void stopPushPing() {
        handler.removeCallbacks(pingTask);
    }

    private void startPushPing() {
        stopPushPing();
        handler.postDelayed(pingTask, frequency * 1000);
    }

    //在线心跳：游戏暂停时不上报
    private final Runnable pingTask = new Runnable() {
        @Override
        public void run() {
            if (!isGamePause) {
                Bundle bundle = new Bundle();
                bundle.putString("guid", UserInformation.getInstance().getguidForOnline());
                bundle.putString("frequency", String.valueOf(frequency));
                report(mActivity, Constant.URL_TIME_ONLINE_INIT, bundle);
            }
            handler.postDelayed(this, frequency * 1000);
        }
    };

    private void report(Activity activity, final String url, Bundle bundle) {
        HttpRequestEntity entity = new HttpRequestEntity(bundle, true);
        SQUserInfo user = UserInformation.getInstance().getmUser();
        entity.put("uid", user.getUid());
        entity.put("login_account", user.getLogin_account());
        DoRequestUtils.doRequest(activity, new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject result) {
                Logger.i("report " + url + " result:" + result);
            }

            @Override
            public void callbackError(String error) {
                Logger.e("report " + url + " error:" + error);
            }
        }, new RequestModel(url, activity, entity, false));
    }
}
