/*
 * A FrameLayout holding one inflated TextView, labelled with the sq_h5_sdk_get_verify_code string,
 * that runs a two-minute countdown. prepareCountDownTime disables it. startCountDownTime starts a
 * timer that rewrites the label with the remaining time on each tick. onFinish, or a direct reset
 * call, restores the white label and enables the view again. cancelCountDownTime stops the timer
 * without resetting the label.
 */
package com.lanrato.h5gamessdk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanrato.h5gamessdk.utils.util.CountDownTimer;
import com.lanrato.h5gamessdk.utils.util.DateUtil;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;

public class CountDownView extends FrameLayout {
    private TextView mTextView;
    private Context mContext;
    private MyCountDownTimer mMyCountDownTimer;
    /**
     * 120000 ms in 1000 ms steps: the label is rewritten about once a second for two minutes.
     */
    private final static long MILLIS_IN_FUTURE = 120000L,COUNTDOWN_INTERVAL = 1000L;
    private float textSize = 12f;

    public CountDownView(Context context,AttributeSet attrs) {
        super(context,attrs);
        mContext = context;
        mTextView = (TextView) LayoutInflater.from(context)
                .inflate(ResourceMan.getLayoutId(mContext, "sq_h5_sdk_count_down_layout"), null);
        addView(mTextView);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mTextView.setEnabled(enabled);
    }

    public void prepareCountDownTime(){
        mTextView.setTextSize(textSize);
        // Unlike reset, this keeps the current text color and passes the string id straight to
        // setText.
        mTextView.setText(ResourceMan.getStringId(mContext, "sq_h5_sdk_get_verify_code"));
        setEnabled(false);
    }

    public void reset(){
        mTextView.setTextSize(textSize);
        mTextView.setText(mContext.getString(ResourceMan.getStringId(mContext, "sq_h5_sdk_get_verify_code")));
        mTextView.setTextColor(Color.WHITE);
        setEnabled(true);
    }

    public void startCountDownTime(){
        // Each call creates a new timer and overwrites the field, so cancelCountDownTime reaches
        // only the most recently started one.
        mMyCountDownTimer = new MyCountDownTimer(MILLIS_IN_FUTURE,COUNTDOWN_INTERVAL);
        mMyCountDownTimer.start();
    }

    public void cancelCountDownTime(){
        if (mMyCountDownTimer != null) {
            mMyCountDownTimer.cancel();
        }
    }
    // 自定义一个倒计时类,millisInFuture为总时长，countDownInterval为间隔，单位毫秒
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mTextView.setTextSize(textSize);
            mTextView.setTextColor(Color.WHITE);
            // The label becomes the base string followed by the remaining time in parentheses, as
            // returned by DateUtil.getSecond.
            mTextView.setText(mContext.getString(ResourceMan.getStringId(mContext, "sq_h5_sdk_get_verify_code"))
                    + "(" + DateUtil.getSecond(millisUntilFinished) + ")");
        }

        @Override
        public void onFinish() {
            // Finishing goes through reset, which restores the text, the white color and the
            // enabled state.
            reset();
        }
    }
}
