package com.lanrato.h5gamessdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 通用提示框，确认后回调
 */
public class SQDialog extends AlertDialog {

    public SQDialog(Activity context, final Callback callback) {
        super(context);
        setTitle("提示");
        setMessage("");
        setButton(BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onConfirm();
            }
        });
        setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
    }

    public void setMsg(String msg) {
        setMessage(msg);
    }

    public interface Callback {
        void onConfirm();
    }
}
