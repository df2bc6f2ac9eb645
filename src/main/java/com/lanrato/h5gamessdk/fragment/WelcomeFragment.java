/*
 * Shows a welcome screen with a looping loading animation and the user's name, then tries an
 * automatic login after 500 ms. On success the login activity is finished. On failure the main
 * login fragment is created or reused through SDKFragmentManager and shown. The host must be an
 * SDKLoginActivity, whose close icon is hidden while this screen is up.
 */
package com.lanrato.h5gamessdk.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrato.h5gamessdk.activity.SDKLoginActivity;
import com.lanrato.h5gamessdk.manager.LoginManager;
import com.lanrato.h5gamessdk.manager.SDKCallback;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;
import com.lanrato.h5gamessdk.utils.util.StringVerifyUtil;

public class WelcomeFragment extends BaseFragment {
    private TextView tv_welcome_user;
    private ImageView iv_loading;
    private AnimationDrawable anim;

    @Override
    public void init(){
        super.init();
    }

    @Override
    public void initView() {
        super.initView();
        // The cast fails with ClassCastException if this fragment is hosted by any other activity.
        SDKLoginActivity activity = (SDKLoginActivity) getActivity();
        activity.hideCloseIcon();
        iv_loading = (ImageView)mContentView.findViewById(ResourceMan.getResourceId(activity,"iv_loading"));
        // The view's background must be an AnimationDrawable; setOneShot(false) makes it loop
        // until the screen goes away.
        anim = (AnimationDrawable)iv_loading.getBackground();
        anim.setOneShot(false);
        anim.start();
        tv_welcome_user = (TextView)mContentView.findViewById(ResourceMan.getResourceId(activity,"tv_welcome_user"));
        String userName = getArguments().getString("userName");
        // The name is shown with a leading space; when it is empty, the layout's own text is left
        // unchanged.
        if(StringVerifyUtil.isNotEmpty(userName)){
            tv_welcome_user.setText(" " + userName);
        }
        // The Handler is bound to the looper of the thread running initView, so autoLogin runs on
        // that thread after a 500 ms delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                autoLogin(activity);
            }
        }, 500);
    }


    // 延时到时登录页可能已关闭(getActivity()为null)，用创建时的activity登录
    private void autoLogin(SDKLoginActivity activity) {
        LoginManager.getInstance().autoLogin(activity, new SDKCallback() {
            @Override
            public void onFinished(String resultContext) {
                // Callbacks may arrive after the fragment is detached, so the activity is checked
                // before it is used.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            public void onFailure() {
                if (getActivity() == null) {
                    return;// 登录页已关闭
                }
                SDKFragmentManager sdkFragmentManager = SDKFragmentManager.getInstance();
                // Uses the main layout name as the tag, so an existing main fragment is reused
                // rather than created again.
                BaseFragment mMainFragment = sdkFragmentManager.createFragment(getActivity(), SDKFragmentManager.MAIN, "sq_h5_sdk_main_fragment_layout");
                sdkFragmentManager.showFragment(getActivity(), mMainFragment);
            }
        });
    }
}
