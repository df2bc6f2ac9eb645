package com.game.usdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * GameUSDK desc： 加载过渡页
 *
 */
public class SplashActivity extends Activity {
    private Handler mSplashHandler;
    public static final String ACTION_NAME_MAIN = ".Main";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(this.getResources().getIdentifier("gus_layout_splash", "layout", this.getPackageName()));
        mSplashHandler = new Handler(Looper.getMainLooper());
        startGameActivity();
    }

    /**
     * 开启一个MainActivity
     */
    private void startGameActivity() {
        mSplashHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("GameUSDK", "finish splash! startGameActivity");
                Intent intent = new Intent();
                intent.setAction(SplashActivity.this.getPackageName() + ACTION_NAME_MAIN);
                startActivity(intent);
                finish();
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSplashHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        // 过渡页屏蔽返回键
    }
}
