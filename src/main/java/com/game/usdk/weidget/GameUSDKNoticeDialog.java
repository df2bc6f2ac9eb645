/*
 * Modal notice dialog with a title, a message, and close and OK buttons that both dismiss it.
 * Title and message may be set before or after the dialog is shown. The setters keep the text in
 * fields, and initView copies it into the views once onCreate builds the layout. Touching outside
 * does not cancel the dialog, but the back key does.
 */
package com.game.usdk.weidget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.game.usdk.xutils.tools.utils.ResUtil;

public class GameUSDKNoticeDialog extends Dialog implements View.OnClickListener {

    private View rootView;
    private View closeBtn;

    private View okBtn;

    private TextView titleView;

    private TextView msgView;

    private String title;

    private String msg;

    /**
     * If set, it is called in pop just before the dialog dismisses.
     */
    private DialogDismissCallback dismissListn;

    public GameUSDKNoticeDialog(@NonNull Context context) {
        // The theme id is resolved by name through ResUtil.
        super(context, ResUtil.style(context, "GameSDKCommonDialog"));
    }

    public GameUSDKNoticeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public View getRootView() {
        return rootView;
    }

    public void setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setMsg(String msg) {
        this.msg = msg;
        if (msgView != null) {
            msgView.setText(msg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    private void initView() {
        // The layout is inflated with no parent and then becomes the content view in onCreate.
        // Every child lookup goes through findView on this root.
        rootView = LayoutInflater.from(getContext()).inflate(ResUtil.layout(getContext(), "gus_view_dialog_notice"), null, false);
        closeBtn = findView("img_dialog_close");
        okBtn = findView("btn_dialog_ok");
        titleView = (TextView) findView("text_dialog_title");
        msgView = (TextView) findView("text_dialog_msg");
        titleView.setText(title);
        msgView.setText(msg);
        closeBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
    }

    private View findView(String res) {
        return rootView.findViewById(ResUtil.view(getContext(), res));
    }

    /**
     * Both buttons run the same pop, so OK reports no result of its own.
     */
    @Override
    public void onClick(View v) {
        if (v == closeBtn) {
            pop();
        } else if (v == okBtn) {
            pop();
        }
    }

    private void pop() {
        if (dismissListn != null) {
            dismissListn.onDismiss();
        }
        dismiss();
    }

    public interface DialogDismissCallback {
        void onDismiss();
    }

}
