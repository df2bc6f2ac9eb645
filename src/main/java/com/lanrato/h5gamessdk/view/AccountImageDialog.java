/*
 * Shows a dialog with an account name and password that can't be cancelled, captures its own
 * window as a bitmap, saves it to a file and registers the file with the media gallery. showDialog
 * calls show(), which runs onCreate on first show to inflate the views and create the main-thread
 * Handler, then posts the capture to that Handler. The capture sends MSG_OK with the saved path,
 * or MSG_ERROR, and the Handler callback updates the title through setTipsState and toasts the
 * result. The OK button runs the optional dismiss callback and then closes the dialog.
 */
package com.lanrato.h5gamessdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanrato.h5gamessdk.utils.images.FileUtils;
import com.lanrato.h5gamessdk.utils.util.BitmapUtils;
import com.lanrato.h5gamessdk.utils.util.CommonUtils;
import com.lanrato.h5gamessdk.utils.util.Logger;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 显示账号，保存到相册。
 */

public class AccountImageDialog extends Dialog implements View.OnClickListener {

    /**
     * Inflated layout, built by initView during onCreate; every child view is looked up inside it.
     */
    private View rootView;
    private View okView;

    private TextView titleTextView;
    private TextView accountTextView;
    private TextView pwdTextView;
    /**
     * Created in onCreate on the thread that runs it. Both the posted capture job and its result
     * messages go through it, so showDialog relies on show() having created it.
     */
    private Handler mHandler;
    /**
     * Optional; pop invokes it before dismiss when it is non-null.
     */
    private DialogDismissCallback dismissListn;

    private Context mContext;
    /**
     * Message codes: MSG_OK carries the saved path, which may be empty, in obj; MSG_ERROR has no
     * payload.
     */
    private static final int MSG_OK = 100 , MSG_ERROR = -100;


    public static final String
            TIPS_ACCOUNTINFO_SAVING = "帐号截图自动保存到相册中..",
            TIPS_ACCOUNTINFO_SAVE_OK = "帐号截图自动保存成功",
            TIPS_ACCOUNTINFO_SAVE_ERROR = "帐号截图自动保存失败，请手动截屏保存！";
    /**
     * Title states for setTipsState, each paired with one of the tip strings above and an icon.
     */
    public static final int STATE_SAVING = 0, STATE_SAVE_OK = 1, STATE_SAVE_ERROR = -1;


    public AccountImageDialog(Context context) {
        // Uses the SDK dialog style, resolved by name at run time through ResourceMan.
        super(context, ResourceMan.getStyleId(context, "sq_h5_sdk_dialog_style"));
        this.mContext = context;
    }

    public AccountImageDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    public View getRootView() {
        return rootView;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        // Back presses and outside touches can't close the dialog, so within this class only the
        // OK button closes it.
        setCancelable(false);
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                boolean result = true;
                if (msg.what == MSG_OK) {
                    String filePath = (String) msg.obj;
                    Logger.i("保存截图成功:" + filePath);
                    // An empty path counts as a failed save even under MSG_OK, so the title shows
                    // the error state and the storage-permission toast follows.
                    setTipsState(TextUtils.isEmpty(filePath) ? STATE_SAVE_ERROR : STATE_SAVE_OK);


                    if  (TextUtils.isEmpty(filePath)) {
                        CommonUtils.showToast(AccountImageDialog.this.getContext(),"图片保存失败，请开启[存储权限]后重试!");
                        result = false;
                    }else {
                        try {
                            CommonUtils.showToast(AccountImageDialog.this.getContext(),"图片已保存:\n"+filePath);
                            // fileName keeps the leading separator: for "/dir/a.png" it is
                            // "/a.png". It is used only as the gallery entry's name.
                            String fileName = filePath.substring(filePath
                                    .lastIndexOf(File.separator));
                            Logger.d("onImageLoaded ，fileName："+fileName);

                            // Failures from insertImage are printed and don't stop the scan
                            // broadcast below.
                            MediaStore.Images.Media.insertImage(AccountImageDialog.this.getContext().getApplicationContext().getContentResolver(),
                                    filePath, fileName, null);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            AccountImageDialog.this.getContext().getApplicationContext().sendBroadcast(
                                    new Intent(
                                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                            Uri.parse("file://"
                                                    + filePath)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    Logger.i(TIPS_ACCOUNTINFO_SAVE_ERROR);
                    setTipsState(STATE_SAVE_ERROR);
                }
                return result;
            }
        });

    }

    /**
     * Does nothing until onCreate has created the text views, so it only works after the dialog
     * has been shown.
     */
    public void setAccountInfo(String account, String pwd) {
        if (accountTextView == null || pwdTextView == null) {
            return;
        }
        accountTextView.setText(account);
        pwdTextView.setText(pwd);
    }


    /**
     * Changes only the title text; the icon set by setTipsState stays.
     */
    public void setTips(String titleTips) {
        if (titleTextView != null) {
            titleTextView.setText(titleTips);
        }
    }


    /**
     * Views are found by resource name at run time, so the inflated layout must contain btn_ok for
     * the click listener to be attached.
     */
    private void initView() {
        rootView =
                LayoutInflater.from(getContext()).inflate(ResourceMan.
                        getLayoutId(getContext(), "sq_h5_sdk_dialog_save_account"), null, false);

        titleTextView = (TextView) findView("text_dialog_title");
        accountTextView = (TextView) findView("text_save_account_account");
        pwdTextView = (TextView) findView("text_save_account_pwd");

        okView = findView("btn_ok");
        okView.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
    }

    private View findView(String res) {
        return rootView.findViewById(ResourceMan.getResourceId(rootView.getContext(), res));
    }


    @Override
    public void onClick(View v) {
        // Only the OK button uses this listener, so other views are ignored.
        if (v == okView) {
            pop();
        }
    }


    /**
     * The callback runs before dismiss, so it sees the dialog while it is still showing.
     */
    private void pop() {
        if (dismissListn != null) {
            dismissListn.onDismiss();
        }
        dismiss();
    }


    public interface DialogDismissCallback {
        public void onDismiss();
    }

    /**
     * 设置标题的显示状态
     * @param state
     */
    public void setTipsState(int state) {
        // Maps STATE_SAVE_OK to the ok icon and success text, STATE_SAVE_ERROR to the error icon
        // and the manual-screenshot hint, and STATE_SAVING to the loading drawable and saving
        // text. The title changes only after initView has created it.
        int res_id_ok = ResourceMan.getDrawableId(getContext(), "sq_h5_sdk_icon_ok");
        int res_id_error = ResourceMan.getDrawableId(getContext(), "sq_h5_sdk_icon_error");
        int res_id_saving = ResourceMan.getDrawableId(getContext(), "sq_h5_sdk_drawable_loading");
        int res_id_icon = -1;
        String titleTips = "";
        switch (state) {
            case STATE_SAVE_OK:
                res_id_icon = res_id_ok;
                titleTips = TIPS_ACCOUNTINFO_SAVE_OK;
                break;
            case STATE_SAVE_ERROR:
                res_id_icon = res_id_error;
                titleTips = TIPS_ACCOUNTINFO_SAVE_ERROR;
                break;
            case STATE_SAVING:
                res_id_icon = res_id_saving;
                titleTips = TIPS_ACCOUNTINFO_SAVING;
                break;
        }

        if (titleTextView != null) {
            Drawable drawableLeft = getContext().getResources().getDrawable(res_id_icon);
            titleTextView.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null); //设置左图标
            // A 20-pixel padding separates the left icon from the title text.
            titleTextView.setCompoundDrawablePadding(20);
            titleTextView.setText(titleTips);
        }
    }

    /**
     * 显示对话框并且自动保存图片到相册
     */
    public void showDialog() {
        // show() is skipped when the dialog is already visible, but the capture is posted either
        // way, so each call saves a new image.
        if (!isShowing()) {
            show();
        }

        // Posting defers the capture to a later main-thread message instead of running it inside
        // show(); the bitmap is taken from the whole decor view.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger.i("开始处理保存图片逻辑");
                try {
                    FileUtils fileutils = new FileUtils(mContext);
                    Bitmap bitmapAccountImg = BitmapUtils.convertViewToBitmap(AccountImageDialog.this.getWindow().getDecorView());
                    // The name joins the app name, a fixed suffix and the current time in
                    // milliseconds, so successive captures get different names.
                    String fileName = CommonUtils.getAppName(AccountImageDialog.this.getContext()) + "_帐号截图" + System.currentTimeMillis();
                    final String saveFileName = fileutils.saveBitmap(fileName, bitmapAccountImg);
                    Message msg = new Message();
                    msg.what = MSG_OK;
                    msg.obj = saveFileName;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception during capture or saving is reported as MSG_ERROR, which puts
                    // the title into the error state.
                    mHandler.sendEmptyMessage(MSG_ERROR);
                }
            }
        });
    }

}
