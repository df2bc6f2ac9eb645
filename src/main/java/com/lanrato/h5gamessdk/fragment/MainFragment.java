/*
 * Entry screen offering guest, account and phone login. initView looks up the three options and
 * shows the guest option only when the SDK runs in guest mode. onClick fetches the callback
 * registered for LOGIN and passes it, with the chosen login method, to the presenter.
 */
package com.lanrato.h5gamessdk.fragment;

import android.view.View;
import android.widget.TextView;

import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.SQSDKCallback;
import com.lanrato.h5gamessdk.callback.CallbackManager;
import com.lanrato.h5gamessdk.callback.CallbackType;
import com.lanrato.h5gamessdk.presenter.LoginPresenter;
import com.lanrato.h5gamessdk.presenter.LoginPresenterImpl;
import com.lanrato.h5gamessdk.utils.util.LogHelper;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;

public class MainFragment extends BaseFragment {

    public static final String TAG = "MainFragment";
    private TextView tv_guest_login;
    
    private TextView tv_phone_login;
    private TextView tv_normal_login;
    private TextView tv_login_tips;
    
    /**
     * Kept separate from BaseFragment's private presenter, which this class cannot reach.
     */
    private LoginPresenter loginPresenter;
    @Override
    public void init() {
        LogHelper.i(TAG,"init");
        super.init();
        loginPresenter = new LoginPresenterImpl();
    }
    
    @Override
    public void initView() {
        LogHelper.i(TAG,"initView");
        super.initView();
        tv_guest_login = (TextView)mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "tv_guest_login"));
        tv_guest_login.setClickable(true);
        tv_guest_login.setOnClickListener(this);
        tv_guest_login.setVisibility(SQGamesSDK.getInstance().isGuestModel() ? View.VISIBLE : View.GONE);
        tv_phone_login = (TextView)mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "tv_phone_login"));
        tv_phone_login.setClickable(true);
        tv_phone_login.setOnClickListener(this);
        tv_normal_login = (TextView)mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "tv_normal_login"));
        tv_normal_login.setClickable(true);
        tv_normal_login.setOnClickListener(this);
        tv_login_tips = (TextView)mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "tv_login_tips"));
    }
    
    @Override
    public void onClick(View view) {
    	// Looked up on each click, so whichever LOGIN callback is registered at that moment is
    	// used; BaseFragment's helpers pass null instead.
    	SQSDKCallback loginCallback = CallbackManager.getInstance().getCallback(CallbackType.LOGIN);
        // Compared against the looked-up views; a click from any other view does nothing.
        if(view.equals(tv_guest_login)){
            loginPresenter.guestLogin(getActivity(), null, loginCallback);
        }else if(view.equals(tv_normal_login)){
            loginPresenter.normalLogin(getActivity(), null, loginCallback);
        }else if(view.equals(tv_phone_login)){
            loginPresenter.phoneLogin(getActivity(), null, loginCallback);
        }
    }
}
