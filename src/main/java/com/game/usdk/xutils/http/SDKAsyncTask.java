package com.game.usdk.xutils.http;

import android.os.AsyncTask;

/**
 * SDKAsyncTask desc： 异步任务，doInBackground在子线程执行，结果回到主线程
 */
public abstract class SDKAsyncTask extends AsyncTask<String, Void, String> {

    public void asyncExecute(String... params) {
        executeOnExecutor(THREAD_POOL_EXECUTOR, params);
    }
}
