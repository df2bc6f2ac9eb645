package com.game.usdk.xutils.http;

import android.os.Handler;
import android.os.Looper;

/**
 * SDKAsyncTask desc： 简易异步任务，doInBackground在子线程执行，结果回到主线程
 */
public abstract class SDKAsyncTask {

    /**
     * 主线程，任务开始前
     */
    protected void onPreExecute() {
    }

    /**
     * 子线程执行，返回结果交给onPostExecute
     */
    protected abstract String doInBackground(String... params);

    /**
     * 主线程，任务完成
     */
    protected void onPostExecute(String result) {
    }

    /**
     * 主线程，任务被取消
     */
    protected void onCancelled() {
    }

    public void asyncExecute(final String... params) {
        onPreExecute();
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = doInBackground(params);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        }).start();
    }
}
