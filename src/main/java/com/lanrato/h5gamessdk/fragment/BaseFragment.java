/*
 * Base for the SDK's login-screen fragments. It inflates the layout named by the LAYOUT_NAME
 * argument and keeps that view across view re-creations. Subclasses hook in through init, called
 * during onCreate, and initView, called on every onCreateView. It listens for clicks and text
 * changes with empty defaults for subclasses to override, and hands off to the phone or account
 * login flow through its own presenter.
 */
package com.lanrato.h5gamessdk.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrato.h5gamessdk.activity.SDKLoginActivity;
import com.lanrato.h5gamessdk.presenter.LoginPresenter;
import com.lanrato.h5gamessdk.presenter.LoginPresenterImpl;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;

public class BaseFragment extends Fragment implements View.OnClickListener,TextWatcher{
    protected View mContentView;
    private LoginPresenter loginBasePresenter;
    public static final int MAIN = 1;    
    public static final int PHONE = 2;
    public static final int WELCOME = 3;
    public static final int NORMAL = 4;
    public static final String LAYOUT_NAME = "LAYOUT_NAME";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);   
        init();
        // Created after init() returns, so an overriding init cannot use this presenter yet.
        loginBasePresenter=new LoginPresenterImpl();
    }
  
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only once; later calls return the same view, but initView still
        // runs each time.
        if (mContentView == null) {
            // The arguments must carry LAYOUT_NAME with a layout resource name.
            mContentView = inflater.inflate(ResourceMan.getLayoutId(getActivity(), getArguments().getString(LAYOUT_NAME)), container, false);
        }
        initView();
        return mContentView;
    }

    public void init(){
       
    }  
    public void initView(){
        // The host activity must be an SDKLoginActivity, or this cast throws.
        SDKLoginActivity activity = (SDKLoginActivity) getActivity();            
        activity.hideCloseIcon();
    }
    @Override
    public void onClick(View view) {
       
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
    @Override
    public void afterTextChanged(Editable s) {

    }

    public void goPhoneView(int page){
    	loginBasePresenter.phoneLogin(getActivity(), null, null);
    }
    public void goNormalView(int page){
       // The requested tab (0 register, 1 login) is stored before the presenter runs so that
       // NormalFragment.initView can open it; this is the static field declared in
       // BaseUserFragment.
       NormalFragment.requestedPage = page;
       loginBasePresenter.normalLogin(getActivity(), null, null);
    }
}
