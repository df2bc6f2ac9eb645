package com.lanrato.h5gamessdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanrato.h5gamessdk.utils.util.ResourceMan;

/**
 * 公告框
 */
public class SQNoticeDialog extends Dialog implements View.OnClickListener {

    private View rootView;
    private View okBtn;
    private TextView msgView;
    private String noticeMsg;

    public SQNoticeDialog(Context context) {
        super(context, ResourceMan.getStyleId(context, "sq_h5_sdk_dialog_style"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(getContext()).inflate(ResourceMan.getLayoutId(getContext(), "sq_h5_sdk_dialog_notice"), null, false);
        msgView = (TextView) findView("text_dialog_msg");
        msgView.setText(noticeMsg);
        okBtn = findView("btn_ok");
        okBtn.setOnClickListener(this);
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
    }

    public void setNoticeMsg(String msg) {
        noticeMsg = msg;
        if (msgView != null) {
            msgView.setText(msg);
        }
    }

    private View findView(String res) {
        return rootView.findViewById(ResourceMan.getResourceId(rootView.getContext(), res));
    }

    @Override
    public void onClick(View v) {
        if (v == okBtn) {
            dismiss();
        }
    }
}
