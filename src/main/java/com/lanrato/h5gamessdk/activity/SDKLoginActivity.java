/*
 * Hosts the SDK login screens as fragments. On creation it inflates its layout by resource name,
 * wires the close icon, then picks a fragment from the launching Intent. If the "hasLogin" extra
 * is true it shows the welcome fragment carrying the "userName" extra; otherwise it shows the main
 * fragment. Both fragments come from the shared SDKFragmentManager. The back key is ignored, and
 * fragments can hide or show the close icon through the public methods.
 */
package com.lanrato.h5gamessdk.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.lanrato.h5gamessdk.fragment.BaseFragment;
import com.lanrato.h5gamessdk.fragment.SDKFragmentManager;
import com.lanrato.h5gamessdk.utils.util.LogHelper;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;

public class SDKLoginActivity extends FragmentActivity implements View.OnClickListener {

	public static final String TAG = "SDKLoginActivity";
	public static final String MAIN_FRAGMENT_LAYOUT_NAME = "sq_h5_sdk_main_fragment_layout";
	public static final String PHONE_FRAGMENT_LAYOUT_NAME = "sq_h5_sdk_phone_fragment_layout";
	public static final String NORMAL_FRAGMENT_LAYOUT_NAME = "sq_h5_sdk_normal_fragment_layout";
	public static final String WELCOME_FRAGMENT_LAYOUT_NAME = "sq_h5_sdk_welcome_fragment_layout";
	private ImageView iv_close_icon;

	private SDKFragmentManager sdkFragmentManager;

	private BaseFragment mMainFragment;
	private BaseFragment mWelcomeFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogHelper.i(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		// Layouts and view ids are resolved through ResourceMan by their string names.
		setContentView(ResourceMan.getLayoutId(this, "sq_h5_sdk_main_activity_layout"));

		initView();
		// Runs after initView, so the close icon is already bound before any fragment is shown.
		showFragment();
	}

	/** 初始化View */
	private void initView(){
		iv_close_icon = (ImageView)findViewById(ResourceMan.getResourceId(this, "iv_close_icon"));
		iv_close_icon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v.equals(iv_close_icon)){
			finish();//关闭当前页面
		}
	}


	private void showFragment(){
		// A missing extra defaults to false, so an Intent without "hasLogin" shows the main
		// fragment.
		boolean hasLogin = this.getIntent().getBooleanExtra("hasLogin", false);
		if (hasLogin) {
			//显示有登录的欢迎界面

			String userName = this.getIntent().getStringExtra("userName");

			toWelcomeFragment(userName);

		}else{
			//显示登录界面
			toMainFragment();
		}
	}

	// 切换到主页面
	private void toMainFragment(){
		if (sdkFragmentManager == null) {
			// Fetched on first use and kept for later switches.
			sdkFragmentManager = SDKFragmentManager.getInstance();
		}
		mMainFragment = sdkFragmentManager.createFragment(this, SDKFragmentManager.MAIN, MAIN_FRAGMENT_LAYOUT_NAME);
		sdkFragmentManager.showFragment(this, mMainFragment);
	}

	// 切换到登录欢迎界面
	private void toWelcomeFragment(final String userName) {
		if (sdkFragmentManager == null) {
			sdkFragmentManager = SDKFragmentManager.getInstance();
		}
		mWelcomeFragment = sdkFragmentManager.createFragment(this, SDKFragmentManager.WELCOME, WELCOME_FRAGMENT_LAYOUT_NAME);
		// Requires createFragment to have attached an arguments Bundle. A missing "userName" extra
		// is stored as null.
		mWelcomeFragment.getArguments().putString("userName", userName);
		sdkFragmentManager.showFragment(this, mWelcomeFragment);
	}

	//隐藏关闭按钮
	public void hideCloseIcon() {
		// The visibility check makes repeated calls no-ops. GONE also releases the icon's layout
		// space.
		if(iv_close_icon != null && iv_close_icon.getVisibility() == View.VISIBLE){
			iv_close_icon.setVisibility(View.GONE);
		}
	}

	//显示关闭按钮
	public void showCloseIcon() {
		if(iv_close_icon != null && iv_close_icon.getVisibility() != View.VISIBLE){
			iv_close_icon.setVisibility(View.VISIBLE);
		}
	}

	// 屏蔽返回键
	@Override
	public void onBackPressed() {
		// Consumes the back key without calling super, so the activity stays open until the close
		// icon or other code finishes it.
		return;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
