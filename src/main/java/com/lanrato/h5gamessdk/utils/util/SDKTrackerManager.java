/*
 * Records first-launch data and sends a startup report. onCreate marks whether this is the first
 * launch and publishes the stored activation time. It then starts the report on a background
 * thread and initialises third-party reporting on the caller's thread. onCreate must run before
 * startGMTracker, because it creates the flag that blocks a second start.
 */
package com.lanrato.h5gamessdk.utils.util;

import android.app.Activity;
import android.os.Bundle;

import com.lanrato.h5gamessdk.callback.DataCallback;
import com.lanrato.h5gamessdk.manager.DataReportManager;
import com.lanrato.h5gamessdk.manager.ThirdDataReportManager;
import com.lanrato.h5gamessdk.model.HttpRequestEntity;
import com.lanrato.h5gamessdk.model.RequestModel;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.net.DoRequestUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class SDKTrackerManager {


    private Activity mActivity;
    private AtomicBoolean requestFlag;

    public SDKTrackerManager(Activity activity) {
        mActivity = activity;
    }

    public void onCreate() {
        requestFlag = new AtomicBoolean();
        // A missing key reads as true, so only a launch with no stored flag takes this branch, and
        // that branch then writes false.
        boolean isFirst = ApplicationPrefUtils.getBoolean(mActivity, "IsFirst", true);
        if (isFirst) {
            UserInformation.getInstance().setData_is_first("1");
            ApplicationPrefUtils.setBoolean(mActivity, "IsFirst", false);
            // Whole Unix seconds, so 1700000000123 ms is stored as "1700000000". It is read back
            // below, and an empty string is published if it was never written.
            ApplicationPrefUtils.setString(mActivity, "first_launch_time",
                    String.valueOf(System.currentTimeMillis() / 1000));
        } else {
            UserInformation.getInstance().setData_is_first("0");
        }
        UserInformation.getInstance().setData_activation_time(ApplicationPrefUtils.getString(mActivity,
                "first_launch_time", ""));

        startGMTracker(1);
    }

    private void startGMTracker(final int nowTrace) {
        // Values above 3 are ignored; onCreate passes 1.
        if (nowTrace > 3) return;
        // Only the first call after onCreate sets the flag and proceeds, because nothing here
        // resets it.
        if (!requestFlag.compareAndSet(false, true)) return;

        ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
        cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putString("ajax", "1");
                bundle.putString("callback", "1");
                // A successful response is ignored, and an error is only logged.
                DataCallback<JSONObject> callback = new DataCallback<JSONObject>() {
                    @Override
                    public void callbackSuccess(JSONObject result) {
                    }

                    @Override
                    public void callbackError(String error) {
                        Logger.e("active error:" + error);
                    }
                };
                HttpRequestEntity httpRequestEntity = new HttpRequestEntity(bundle, true);
                httpRequestEntity.put("ACTION", "startup");
                DoRequestUtils.doRequest(mActivity, callback, new RequestModel(
                        "http://datain.example/api/v1/gn/sqw/platform/startup?apikey=YOUR_API_KEY&id=21", mActivity,
                        httpRequestEntity, false));
                DataReportManager.getInstance().getFrequencyOnline(mActivity);
            }
        });

        // Runs right after the task is queued, without waiting for the startup request.
        String referer = UserInformation.getInstance().getData_referer();
        ThirdDataReportManager.getInstance(mActivity).init(referer);
    }
}
