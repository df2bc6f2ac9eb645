package com.lanrato.h5gamessdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.lanrato.h5gamessdk.utils.util.ResourceMan;

import java.util.ArrayList;

/**
 * 全屏闪屏，显示设定时长后自动关闭
 */
public class SQSplashView extends Dialog {

    private long splashTime = 3000;
    private ArrayList<String> msgs = new ArrayList<String>();
    private String tips = "";

    public SQSplashView(Context context) {
        super(context, ResourceMan.getStyleId(context, "sq_h5_sdk_fullscreen_dialog_style"));
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceMan.getLayoutId(getContext(), "sq_h5_sdk_splash_layout"));
        ((TextView) findViewById(ResourceMan.getResourceId(getContext(), "sq_h5_sdk_splash_notices"))).setText(tips);
        ((TextView) findViewById(ResourceMan.getResourceId(getContext(), "sq_h5_sdk_splash_msgs"))).setText(TextUtils.join("\n", msgs));
    }

    public void setSplashTime(long splashTime) {
        this.splashTime = splashTime;
    }

    public void setMsgs(ArrayList<String> msgs) {
        this.msgs = msgs;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    @Override
    public void show() {
        super.show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    dismiss();
                }
            }
        }, splashTime);
    }
}
