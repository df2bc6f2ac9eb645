/*
 * Shows a floating SDK badge as a PopupWindow over the host activity's content view. It sits as a
 * small logo docked at a screen edge and expands into a menu with account, gift, support and
 * logout entries. initView inflates the layout, computes the start position in mParams, starts a
 * background watchdog thread and creates a Handler on the main looper. The watchdog hides the
 * badge when showing is disallowed, and after a still period it posts to the Handler to fade the
 * logo and slide it halfway off its edge. Touches on the small logo drag the window through
 * FloatViewManager.updateWindow and snap it to the nearer side on release, while a tap of under 10
 * px opens the menu. mParams, isLeftShow, isFloatViewStatic and mFloatViewLastMoveTime are shared
 * by the UI thread and the watchdog thread.
 */
package com.lanrato.h5gamessdk.floatview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.SQSDKCallback;
import com.lanrato.h5gamessdk.activity.WebViewActivity;
import com.lanrato.h5gamessdk.callback.CallbackManager;
import com.lanrato.h5gamessdk.callback.CallbackType;
import com.lanrato.h5gamessdk.manager.InitConfigManager;
import com.lanrato.h5gamessdk.utils.util.CommonUtils;
import com.lanrato.h5gamessdk.utils.util.Logger;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;
import com.lanrato.h5gamessdk.utils.util.SDKUtil;
import com.lanrato.h5gamessdk.utils.util.ScreenUtils;
import com.lanrato.h5gamessdk.utils.util.StringVerifyUtil;
import com.lanrato.h5gamessdk.utils.util.VersionUtils;

import java.util.Properties;

/**
 * PopupWindow whose content is the inflated float-menu layout; its on-screen position comes from
 * mParams.x and mParams.y, passed to showAtLocation and later to PopupWindow.update.
 */
public class FloatView extends PopupWindow {

    // 浮动显示方向
    public static final int FLOAT_SHOW_SIDE_LEFT = 1;//在左边显示
    public static final int FLOAT_SHOW_SIDE_RIGHT = 2;//在右边显示
    /**
     * Percent of screen height used for the start Y when no other value is configured; on a 1920
     * px tall screen it gives 1920 * 5 / 100 = 96 px.
     */
    public static final int DEFAULT_FLOAT_Y_PERSENT = 5;//浮动显示Y默认位置，为屏幕高的百分之5

    // Handler消息类型
    public static final int MSG_STATIC_ALPHA_HIDE = 1000;
    /**
     * Sent after a tap opens the menu; the handler only logs it.
     */
    public static final int MSG_STATIC_FLOAT_CLICK = 1001;

    private static int statusBarHeight = 0;

    /**
     * True while docked on the left; picks which way the idle logo slides and which side's logo
     * the menu shows.
     */
    private boolean isLeftShow = true;
    private Context context;
    private View mParentView;
    /**
     * Bound to the main looper so the watchdog thread can trigger view animations that must run on
     * the UI thread.
     */
    private Handler mHandler;

    private View mFloatLayout;
    /**
     * Only x and y place the window; x is 0 for the left edge or the screen width for the right
     * edge, and y is the top offset.
     */
    private WindowManager.LayoutParams mParams;

    View smallFloatLayout, menuFloatLayout;
    ImageView smallFloatImg;
    View menuLeftBlock,menuRightBlock;

    ImageView menuFloatLeftLogoImg,menuFloatRightLogoImg;
    View menuFloatLeftLogoLayout,menuFloatRightLogoLayout;

    View menuUserCenterLayout,menuLogoutLayout,menuGiftCenterLayout,menuKefuCenterLayout;

    //判断当前浮动是否在静止状态 在移动中
    private boolean isFloatViewStatic = true;
    //watch dog 浮动窗口状态检查阈值
    private long FLOAT_STATE_CHECK_THRESHOLD = 500;
    //浮动窗口静态几秒隐藏 浮动窗口alpha消失
    private long ALPHA_HIDE_TIME_THRESHOLD = 5000;
    // 最后浮动窗口移动时间
    private long mFloatViewLastMoveTime = System.currentTimeMillis();
    //watch dog thread
    private Thread mWatchDogThread;
    //exit watch dog thread
    private boolean isExit = false;

    /**
     * 当前按下坐标 在手机屏幕内上
     */
    private float xInScreen;
    /**
     * Raw screen Y minus the status bar height, so it matches the window's Y coordinates.
     */
    public float yInScreen;
    /**
     * 当前按下坐标 在View上
     */
    private float xInView;
    /**
     * Finger offset inside the logo at ACTION_DOWN, subtracted in updateViewPosition so the window
     * does not jump under the finger.
     */
    public float yInView;
    /**
     * Where the finger went down, compared at ACTION_UP to tell a tap from a drag.
     */
    private float xDownInScreen;
    private float yDownInScreen;

    /**
     * Every constructor runs initView, which casts the context to Activity, so the context must be
     * an Activity.
     */
    public FloatView(Context context) {
        super(context);
        initView(context);
    }

    public FloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public FloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化FloatMenuView布局
     * @param context
     */
    public  void initView(Context context) {
        // Stored before initParams, which reads the screen size and game.cfg through it.
        this.context = context;
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        initParams();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mFloatLayout = inflater.inflate(ResourceMan.getLayoutId(context, "sq_h5_sdk_float_menu"), null);
        // First child of the activity's decor view; used only as the anchor view for
        // showAtLocation.
        mParentView = ((ViewGroup) (((Activity) context).getWindow().getDecorView())).getChildAt(0);

        Logger.i("init float view");
        // Every id below must exist in the layout, because listeners are attached to the results
        // without null checks.
        smallFloatLayout = findView("sq_sdk_float_layout_small");
        menuFloatLayout = findView("sq_sdk_float_layout_menu");

        menuUserCenterLayout = findView("sq_sdk_float_layout_user_center");
        menuLogoutLayout = findView("sq_sdk_float_layout_logout");
        menuGiftCenterLayout = findView("sq_sdk_float_layout_gift_center");
        menuKefuCenterLayout = findView("sq_sdk_float_layout_kefu_center");

        menuUserCenterLayout.setOnClickListener(userCenterClickListener);
        menuLogoutLayout.setOnClickListener(logoutClickListener);
        menuGiftCenterLayout.setOnClickListener(giftCenterClickListener);
        menuKefuCenterLayout.setOnClickListener(kefuCenterClickListener);

        smallFloatImg = (ImageView) findView("sq_sdk_float_img_small_logo");
        // Only the small logo takes touches; TouchListener handles both dragging and tapping it.
        smallFloatImg.setOnTouchListener(new TouchListener());

        menuFloatLeftLogoImg = (ImageView)findView("sq_sdk_float_img_menu_logo_left");
        menuFloatRightLogoImg = (ImageView)findView("sq_sdk_float_img_menu_logo_right");

        menuFloatLeftLogoLayout = findView("sq_sdk_float_layout_menu_logo_left");
        menuFloatRightLogoLayout = findView("sq_sdk_float_layout_menu_logo_right");

        menuLeftBlock = findView("sq_sdk_float_left_block");
        menuRightBlock = findView("sq_sdk_float_right_block");

        // Tapping the logo on either side of the open menu collapses it back to the small logo.
        menuFloatLeftLogoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFloatShow(true);
            }
        });
        menuFloatRightLogoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFloatShow(true);
            }
        });

        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setContentView(mFloatLayout);

        //初始化需要显示的FloatView
        initShowFloatView();

        // The watchdog is already running when this is created, but it posts nothing until 5000 ms
        // of stillness, counted from the move time that initShowFloatView has just reset.
        initFloatHandler();
    }

    /**
     * 设置WindowManager窗口的参数
     */
    private void initParams() {
        // Reuses existing params so repeated calls only recompute position.
        if (null == mParams) {
            mParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        // Right-side config puts x at the full screen width and records the side as right;
        // otherwise the badge starts at the left edge.
        if(InitConfigManager.getInstance().getFloatSide() == FLOAT_SHOW_SIDE_RIGHT){
            mParams.x = ScreenUtils.getScreenWidth(context);
            setFloatShowSide(false);
        }else{
            mParams.x = 0;
        }
        // Fallback Y, kept if reading game.cfg or parsing the percent throws.
        mParams.y = 20;
        try {
            //从game.cfg读取Y位置百分比，配置下发的值优先
            Properties gameConfigProperties = SDKUtil.readPropertites(context, "game.cfg");
            // Missing key falls back to the default percent "5".
            String verticalPersent = gameConfigProperties.getProperty("verticalPersent", String.valueOf(DEFAULT_FLOAT_Y_PERSENT));

            // A non-zero configured Y percent overrides the file value; with floatY 10 on a 1920
            // px screen, y becomes 192.
            if(InitConfigManager.getInstance().getFloatY() != 0){
                verticalPersent = "" + InitConfigManager.getInstance().getFloatY();
            }
            // Integer math multiplies before dividing, so small percents are not lost; a
            // non-numeric value throws NumberFormatException and leaves y at 20.
            mParams.y = ScreenUtils.getScreenHeight(context) * Integer.parseInt(verticalPersent) / 100;
        }catch(Exception e){
            e.printStackTrace();
        }

        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    private void initFloatHandler(){
        mHandler = new Handler(context.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    // If the menu is open (small layout not visible), it is collapsed first; 300
                    // ms later, the length of the collapse fade, the logo fades to 0.6 and slides
                    // half its width past the docked edge, e.g. a 96 px logo moves 48 px.
                    case MSG_STATIC_ALPHA_HIDE:{
                        if(smallFloatLayout != null){
                            if(smallFloatLayout.getVisibility()!=View.VISIBLE){
                                switchFloatShow(true);
                            }
                            this.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if(VersionUtils.isUpOrEqualVersion(Build.VERSION_CODES.HONEYCOMB_MR1)){
                                        int offset_x = (smallFloatImg.getMeasuredWidth()/2);
                                        Logger.i("float handleMessage, isLeftShow:"+isLeftShow+",offset_x:"+offset_x);
                                        if(isLeftShow){
                                            smallFloatLayout.animate().alpha(0.6f).translationX(-offset_x);
                                        }else{
                                            // Translation is zeroed first, so the slide to the
                                            // right starts from the logo's resting place.
                                            smallFloatLayout.setTranslationX(0);
                                            smallFloatLayout.animate().alpha(0.6f).translationX(offset_x);
                                        }
                                    }
                                }
                            },300);
                        }
                    }
                    break;
                    case MSG_STATIC_FLOAT_CLICK:
                        Logger.i("MSG_STATIC_FLOAT_CLICK");
                    break;
                }
            }
        };
    }

    /**
     * 初始化需要显示的FloatView
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    private void initShowFloatView() {
        if(smallFloatImg != null){
            // Cleared so the loop of the new watchdog thread runs.
            isExit = false;
            smallFloatImg.setVisibility(View.VISIBLE);
            // Resets the idle timer so the new logo is not faded as soon as the watchdog starts.
            updateLastFloatViewMoveTime();
            startWatchDog();
        }
    }


    /**
     * 开启FloatView状态检查线程
     */
    public void startWatchDog(){
        // Polls every 500 ms. It hides the window through the manager when floats are disallowed,
        // and it fades the logo once 5000 ms have passed since the last move.
        mWatchDogThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Logger.i("float state watch dag start !");
                while(!isExit){
                    try {
                        /** 禁止浮动时隐藏FloatView*/
                        if(!FloatViewManager.getInstance().isCanShowFloat()){
                            //关闭FloatView
                            FloatViewManager.getInstance().hideFloatView();
                        }
                        /** 静止超时后 alpha hide*/
                        if((System.currentTimeMillis()-mFloatViewLastMoveTime)>=ALPHA_HIDE_TIME_THRESHOLD){
                            // alphaHideSmallFloat clears isFloatViewStatic, so one fade message is
                            // sent per still period until a collapse, expand or drag release sets
                            // it true again.
                            if(isFloatViewStatic){
                                //alpha隐藏FloatView
                                alphaHideSmallFloat();
                            }
                        }
                        // An interrupt from stopWatchDog lands here; with isExit already true, the
                        // loop then ends.
                        Thread.sleep(FLOAT_STATE_CHECK_THRESHOLD);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                }
            }
        });
        // A newly built thread is never alive, so this starts it every time; each call adds
        // another loop, and all of them stop on the shared isExit flag.
        if(!mWatchDogThread.isAlive()){
            mWatchDogThread.start();
        }
    }


    /**
     * 停止FloatView状态检查线程
     */
    public void stopWatchDog(){
        // Sets the flag before interrupting, so the loop sees it as soon as the sleep is cut
        // short.
        if(mWatchDogThread != null){
            isExit = true;
            try{
                mWatchDogThread.interrupt();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * alpha
     */
    private void alphaHideSmallFloat() {
        Logger.i("alphaHideSmallFloat todo ...");
        // Runs on the watchdog thread; the message is handled on the main thread, which does the
        // actual animation.
        mHandler.sendEmptyMessage(MSG_STATIC_ALPHA_HIDE);
        //异步
        isFloatViewStatic = false;
    }

    /**
     * 更新最后移动时间
      */
     private void updateLastFloatViewMoveTime() {
        // Written on the UI thread and read by the watchdog thread to measure idle time.
        mFloatViewLastMoveTime = System.currentTimeMillis();
    }


    /**
     * 按显示方向切换菜单图标并展开菜单
     * @param isLeftShow
     */
    private void handleMenuFloatShow(boolean isLeftShow){
        // Left side shows the left menu logo and the right spacer block, and hides their mirror
        // images; then the menu is expanded.
        setFloatShowSide(isLeftShow);
        //反向隐藏图标
        menuFloatLeftLogoLayout.setVisibility(isLeftShow?View.VISIBLE:View.GONE);
        menuFloatRightLogoLayout.setVisibility(isLeftShow?View.GONE:View.VISIBLE);
        menuLeftBlock.setVisibility(isLeftShow?View.GONE:View.VISIBLE);
        menuRightBlock.setVisibility(isLeftShow?View.VISIBLE:View.GONE);
        switchFloatShow(false);
    }

    /**
     * 设置浮点窗口显示在左边
     */
    public  void setFloatShowSide(boolean isLeftShow){
        // Records the side only; the window is not moved.
        this.isLeftShow = isLeftShow;
    }
    /**
     * 切换显示效果
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void switchFloatShow(boolean isSmallFloatShow){
        // True collapses the menu to the small logo; false expands the small logo into the menu.
        Logger.d("switchFloatShow,isSmallFloatShow:" + isSmallFloatShow);
        // Before Ice Cream Sandwich, the two layouts are swapped by visibility with no animation.
        if(!VersionUtils.isUpOrEqualVersion(Build.VERSION_CODES.ICE_CREAM_SANDWICH)){
            smallFloatLayout.setVisibility(isSmallFloatShow?View.VISIBLE:View.GONE);
            menuFloatLayout.setVisibility(isSmallFloatShow?View.GONE:View.VISIBLE);
        }else{
            //复位控件动画
            smallFloatLayout.setScaleX(1);
            // Resets every property the animations change, so a half-finished fade, scale or slide
            // does not carry into this transition.
            smallFloatLayout.setScaleY(1);
            smallFloatLayout.setAlpha(1);
            smallFloatLayout.setRotation(0);
            smallFloatLayout.setTranslationX(0);
            menuFloatLayout.setScaleX(1);
            menuFloatLayout.setScaleY(1);
            menuFloatLayout.setAlpha(0);
            menuFloatLayout.setRotation(0);
            menuFloatLeftLogoImg.setRotation(0);
            menuFloatRightLogoImg.setRotation(0);
            if(isSmallFloatShow){
                // Collapse: the menu fades from 1 to 0 over 300 ms, then the logo fades in from 0
                // to 1 over another 300 ms.
                menuFloatLayout.setAlpha(1);
                menuFloatLayout.setVisibility(View.VISIBLE);
                // Cancels any running menu animation so its old end listener cannot fire during
                // this one.
                menuFloatLayout.animate().cancel();
                menuFloatLayout.animate().alpha(0f).setInterpolator(new AccelerateInterpolator()).setDuration(300).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        menuFloatLayout.setVisibility(View.GONE);
                        smallFloatLayout.setVisibility(View.VISIBLE);
                        smallFloatLayout.setAlpha(0.f);
                        smallFloatLayout.animate().alpha(1f).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(300).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                            }
                        });
                        // The idle timer restarts only after the collapse finishes, so the
                        // watchdog counts from that moment.
                        updateLastFloatViewMoveTime();
                        isFloatViewStatic = true;
                        menuFloatLayout.animate().cancel();
                        // A ViewPropertyAnimator keeps its listener for later animations on the
                        // same view, so it is cleared here to stop this callback from repeating.
                        menuFloatLayout.animate().setListener(null);
                    }
                });
            }else{
                // Expand: the logo fades out and shrinks to 0.8 over 300 ms, then the menu fades
                // from 0.6 to 1 over 200 ms.
                smallFloatLayout.animate().cancel();
                smallFloatLayout.animate().alpha(0f).rotation(0).scaleX(0.8f).scaleY(0.8f).setInterpolator(new AccelerateInterpolator()).setDuration(300).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        smallFloatLayout.setVisibility(View.GONE);
                        menuFloatLayout.setAlpha(0.6f);
                        menuFloatLayout.setVisibility(View.VISIBLE);
                        menuFloatLayout.animate().alpha(1.f).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(200);
                        updateLastFloatViewMoveTime();
                        isFloatViewStatic = true;
                        smallFloatLayout.animate().cancel();
                        // Clears the persisting listener, as in the collapse branch.
                        smallFloatLayout.animate().setListener(null);
                    }
                });
            }
        }
    }

    /**
     * Returns null when the resource lookup throws or the id is not in the layout.
     */
    private View findView(String res){
        View view = null;
        try {
            view = mFloatLayout.findViewById(ResourceMan.getResourceId(context, res));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;

    }

    /**
     * Consumes every event it receives by returning true.
     */
    private class TouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    /**
                     * ACTION_DOWN获取View上坐标
                     */

                    xInView = event.getX();
                    yInView = event.getY();
                    xDownInScreen = event.getRawX();
                    // The status bar height is subtracted so screen Y lines up with window
                    // coordinates.
                    yDownInScreen = event.getRawY() - getStatusBarHeight();
                    xInScreen = event.getRawX();
                    //必须减去状态栏高度
                    yInScreen = event.getRawY() - getStatusBarHeight();
                    break;
                case MotionEvent.ACTION_MOVE:
                    xInScreen = event.getRawX();
                    //必须减去状态栏高度
                    yInScreen = event.getRawY() - getStatusBarHeight();
                    // Moves the window during a drag without snapping to an edge.
                    updateViewPosition(false);
                    break;
                case MotionEvent.ACTION_UP:
                    // Counts as a tap when the finger moved under 10 px on both axes: a drag from
                    // (100,300) to (106,305) is a tap, while one to (100,320) is a drag.
                    if( Math.abs(Math.abs(xDownInScreen)-Math.abs(xInScreen))<10
                        && Math.abs(Math.abs(yDownInScreen)-Math.abs(yInScreen))<10 ){
                        Logger.i("float click! ");
                        switchFloatShow(false);
                        // The side comes from the finger's X against half the screen width; on a
                        // 1080 px screen, X 700 > 540 opens the menu at the right edge, and
                        // exactly 540 goes left.
                        if ( xInScreen > FloatViewManager.screenWidth/2 ) {
                            mParams.x = FloatViewManager.screenWidth;
                            handleMenuFloatShow(false);
                        } else if (xInScreen <= FloatViewManager.screenWidth/2) {
                            mParams.x = 0;
                            handleMenuFloatShow(true);
                        }
                        FloatViewManager.getInstance().updateWindow(mParams);
                        //运行在UI线程
                        mHandler.sendEmptyMessage(MSG_STATIC_FLOAT_CLICK);
                        // A tap skips the drag-release path below.
                        break;
                    }

                    updateViewPosition(true);
                    break;
                default:
                    break;
            }

            return true;
        }
    }


    private void writeFloatLog(String str){
        Logger.d("[floatview] " + str);
    }
    /**
     * 更新浮动窗口位置参数 考虑状态栏因素
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void updateViewPosition( boolean isUp) {
        // Window top-left is the finger's screen position minus its offset inside the logo; a
        // finger at (400,800) with offset (30,40) gives (370,760).
        mParams.x = (int) (xInScreen - xInView);
        mParams.y = (int) (yInScreen - yInView);

        writeFloatLog("updateViewPosition() x:" + mParams.x + ",y:" + mParams.y+",isUp:"+isUp);

        if(isUp){
            // On release, X below the midpoint snaps to the left and X above it to the right; X
            // exactly at the midpoint keeps the dragged X and the current side.
            if (xInScreen < FloatViewManager.screenWidth/2 ) {
                mParams.x = 0;
                isLeftShow = true;
            } else if (xInScreen > FloatViewManager.screenWidth/2) {
                mParams.x = FloatViewManager.screenWidth;
                if(VersionUtils.isUpOrEqualVersion(Build.VERSION_CODES.ICE_CREAM_SANDWICH)){
                    smallFloatLayout.setTranslationX(0);
                }
                isLeftShow = false;
            }
            // Marks the badge still, so the watchdog can fade it after the timeout.
            isFloatViewStatic = true;
        }

        if(VersionUtils.isUpOrEqualVersion(Build.VERSION_CODES.ICE_CREAM_SANDWICH)){
            // Stops any fade or slide in progress, clears its listener and restores full size,
            // opacity and position, so a dragged logo is always fully visible.
            smallFloatLayout.animate().setListener(null).cancel();
            smallFloatLayout.setScaleX(1);
            smallFloatLayout.setScaleY(1);
            smallFloatLayout.setAlpha(1);
            smallFloatLayout.setRotation(0);
            smallFloatLayout.setTranslationX(0);
        }
        // Every move or release restarts the idle timer.
        updateLastFloatViewMoveTime();
        //界面更新
        FloatViewManager.getInstance().updateWindow(mParams);
    }

    /**
     * 获取状态栏高度
     *
     * @return
     */
    private int getStatusBarHeight() {
        // The status bar height is taken as the top of the visible display frame of the SDK's
        // context, which must be an Activity.
        Rect rectangle = new Rect();
        Activity activity = (Activity) SQGamesSDK.getInstance().getContext();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
        return rectangle.top;
    }

    public void startWebView(String url,String title,Bundle bundle){
        // An empty URL opens nothing.
        if(!StringVerifyUtil.isEmpty(url)){
            Intent intent = new Intent(SQGamesSDK.getInstance().getContext(), WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            if (bundle != null) {
                // putExtras merges the bundle after url and title, so bundle keys with those names
                // replace them.
                intent.putExtras(bundle);
            }

            SQGamesSDK.getInstance().getContext().startActivity(intent);
        }
    }

    /**
     * Each menu item collapses the menu first, then opens its page in WebViewActivity.
     */
    private View.OnClickListener userCenterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //先收起菜单
            switchFloatShow(true);
            //跳转用户界面
            startWebView(CommonUtils.getFloatViewURL(context, 1), "帐号", new Bundle());
        }
    };

    private View.OnClickListener giftCenterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //先收起菜单
            switchFloatShow(true);
            //跳转礼包界面
            startWebView(CommonUtils.getFloatViewURL(context, 2), "礼包", new Bundle());
        }
    };


    private View.OnClickListener kefuCenterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //先收起菜单
            switchFloatShow(true);
            //跳转客服界面
            startWebView(CommonUtils.getFloatViewURL(context, 3), "客服", new Bundle());
        }
    };

    /**
     * Logout leaves the menu as it is and passes the BACK-type callback to the SDK logout.
     */
    private View.OnClickListener logoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //退出登录
            SQSDKCallback callback = CallbackManager.getInstance().getCallback(CallbackType.BACK);
            SQGamesSDK.getInstance().sqSDKLogout((Activity)SQGamesSDK.getInstance().getContext(), callback);
        }
    };

    /**
     * Only dismisses the window; the watchdog thread keeps running.
     */
    public void hideView() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * The context is replaced with the given activity, but the anchor mParentView is still the one
     * found at construction. Nothing happens if the window is already showing.
     */
    public void startFloatView(Activity activity) {
        context = activity;
        Logger.i("floatview,showPop");
        if (null != mParentView && !isShowing()) {
            writeFloatLog("startFloatView() x:" + mParams.x + ",y:" + mParams.y);
            try{
                // Gravity TOP|LEFT makes mParams.x and mParams.y offsets from the top-left corner;
                // exceptions are caught and logged, and the window then stays hidden.
                showAtLocation(mParentView, Gravity.TOP | Gravity.LEFT, mParams.x, mParams.y);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }


}
