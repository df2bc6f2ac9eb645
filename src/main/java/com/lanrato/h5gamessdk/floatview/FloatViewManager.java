/*
 * Keeps one process-wide owner of the FloatView. showFloatView builds the view lazily and shows it
 * only for a logged-in user, when both the local canShowFloat flag and the init config allow it.
 * hideFloatView dismisses the window but leaves its watchdog running. destroyFloatView stops the
 * watchdog, dismisses the window and drops the view, so the next show builds a new one.
 * screenWidth is refreshed on each show and read by FloatView to choose the snapping edge.
 */
package com.lanrato.h5gamessdk.floatview;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import com.lanrato.h5gamessdk.manager.InitConfigManager;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.utils.util.Logger;
import com.lanrato.h5gamessdk.utils.util.ScreenUtils;

/**
 * 悬浮窗管理
 *
 */
public class FloatViewManager {

    /**
     * Volatile so the double-checked lock below never hands out a half-built instance.
     */
    private static volatile FloatViewManager instance;

    private Context mContext;
    private FloatView floatView;
    /**
     * Zero until the first successful showFloatView; FloatView compares touch X against half of
     * it.
     */
    public static int screenWidth = 0;
    //是否可以显示
    private boolean canShowFloat = true;
    private FloatViewManager(){
    }

    public static FloatViewManager getInstance() {
        if (instance == null) {
            synchronized (FloatViewManager.class) {
                if (instance == null) {
                    instance = new FloatViewManager();
                }
            }
        }
        return instance;
    }


    /**
     * 更新窗口位置  
     * @param mParams 窗口位置参数  
     */
    public void updateWindow(WindowManager.LayoutParams mParams){
        // Moves the popup to mParams.x and mParams.y; floatView must already be created and not
        // destroyed, or this throws NullPointerException.
        floatView.update(mParams.x, mParams.y,WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
    }
    /**
     * 显示悬浮窗
     *
     * @param context
     */
    public void showFloatView(Context context) {
        Logger.i("FloatViewManager showFloatView");
        //判断登录状态
        if(!UserInformation.getInstance().isLogin()){
            Logger.w("Not Login, showFloatView FALSE");
            return;
        }
        if(!isCanShowFloat() || !InitConfigManager.getInstance().isShowFloat()){
            Logger.w("isCanShowFloat NO, showFloatView FALSE");
            return;
        }
        mContext = context;
        screenWidth = ScreenUtils.getScreenWidth(context);
        // An existing view is reused, so it keeps the layout and anchor from the activity it was
        // first built with.
        if (floatView == null) {
            floatView = new FloatView(mContext);
        }
        floatView.startFloatView((Activity)context);

    }

    /**
     * 隐藏菜单窗口
     */
    public void hideFloatView() {
        if(floatView != null) {
            if (floatView.isShowing()) {
                floatView.hideView();
            }
        }
    }

    /**
     * 清除FloatView
     */
    public void destroyFloatView(){
        Logger.d("FloatViewManager destroyFloatView");
        if(floatView != null){
            try{
                floatView.stopWatchDog();
                floatView.hideView();
                // Dropping the reference makes the next showFloatView build a new view and start a
                // new watchdog.
                floatView = null;
            }catch(Exception e){}

        }
    }

    public boolean isCanShowFloat() {
        return canShowFloat;
    }

    /**
     * Setting false also makes a running watchdog hide the view within about 500 ms.
     */
    public void setCanShowFloat(boolean canShowFloat) {
        this.canShowFloat = canShowFloat;
    }

}
