package com.game.usdk.xutils.http.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.game.usdk.xutils.tools.utils.ResUtil;

/**
 * LoadingBuilder desc： 网络请求时的加载框
 */
public class LoadingBuilder {

    public static Dialog createDialog(Context context, String msg) {
        View view = LayoutInflater.from(context).inflate(ResUtil.layout(context, "gus_common_template_loading_layout"), null);
        TextView msgView = (TextView) view.findViewById(ResUtil.view(context, "mc_message"));
        msgView.setText(msg);
        Dialog dialog = new Dialog(context, ResUtil.style(context, "GameSDKCommonLoadingDialog"));
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
