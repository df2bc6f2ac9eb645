package com.lanrato.h5gamessdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.lanrato.h5gamessdk.utils.util.ResourceMan;

/**
 * 网络请求等待框
 */
public class SDKProgressDialog extends Dialog {

    public SDKProgressDialog(Activity context) {
        super(context, ResourceMan.getStyleId(context, "sq_h5_sdk_progress_dialog_style"));
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceMan.getLayoutId(getContext(), "sq_h5_sdk_progressdialog_layout"));
    }
}
