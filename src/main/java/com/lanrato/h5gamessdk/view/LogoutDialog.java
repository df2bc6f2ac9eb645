package com.lanrato.h5gamessdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 退出登录确认框
 */
public class LogoutDialog extends AlertDialog {

    public LogoutDialog(Activity context, final Callback callback) {
        super(context);
        setTitle("退出登录");
        setMessage("确定要退出当前帐号吗？");
        setCancelable(false);
        setButton(BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onConfirm();
            }
        });
        setButton(BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onCancel();
            }
        });
    }

    public interface Callback {
        void onConfirm();

        void onCancel();
    }
}
