/*
 * Account screen with a register tab and a login tab that share one action button. initView binds
 * both panels, prefills the login fields from saved accounts, and then applies any requested
 * starting tab. showPage switches panels and records the tab in showPage. The button runs execute,
 * which reads the current tab's fields, validates them with checkInfo and sends a register or
 * login request through LoginManager. Other links open the forgot-password or agreement page in
 * the presenter's web view, or return to the main screen.
 */
package com.lanrato.h5gamessdk.fragment;

import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.manager.LoginManager;
import com.lanrato.h5gamessdk.manager.SDKCallback;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.utils.util.ApplicationPrefUtils;
import com.lanrato.h5gamessdk.utils.util.LogHelper;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;
import com.lanrato.h5gamessdk.utils.util.SDKUtil;
import com.lanrato.h5gamessdk.utils.util.StringVerifyUtil;
import com.lanrato.h5gamessdk.view.UnderlineView;

public class NormalFragment extends BaseUserFragment implements
		AdapterView.OnItemClickListener {

	public static final String TAG = "NormalFragment";

	protected UnderlineView view_normal_login;
	protected TextView tv_go_phone;
	
	private LinearLayout ll_normal_register;
	private EditText et_register_account;
	private EditText et_register_pwd;
	private CheckBox ckb_user_agreement;
	private TextView tv_register_service;
	private TextView tv_forget_pwd;
	private UnderlineView view_normal_register;
 
	protected LinearLayout ll_normal_login;

	@Override
	public void init() {
		super.init();
		LogHelper.i(TAG, "init");
	}

	@Override
	public void initView() {
		super.initView();
		LogHelper.i(TAG, "initView");

		view_normal_register = (UnderlineView) mContentView
				.findViewById(ResourceMan.getResourceId(getActivity(),
						"view_normal_register"));
		view_normal_register.setClickable(true);
		view_normal_register.setOnClickListener(this);
		view_normal_register.setTitle(getString(ResourceMan.getStringId(
				getActivity(), "sq_h5_sdk_normal_register")));
		// Register starts out marked as selected; initAccountData and requestedPage below decide
		// which tab is finally shown.
		view_normal_register.setSelected(true);

		ll_normal_register = (LinearLayout) mContentView
				.findViewById(ResourceMan.getResourceId(getActivity(),
						"ll_normal_register"));

		et_register_account = (EditText) mContentView
				.findViewById(ResourceMan.getResourceId(getActivity(),
						"et_register_account"));
		et_register_account.addTextChangedListener(this);
		et_register_pwd = (EditText) mContentView
				.findViewById(ResourceMan.getResourceId(getActivity(),
						"et_register_pwd"));
		et_register_pwd.addTextChangedListener(this);

		ckb_user_agreement = (CheckBox) mContentView
				.findViewById(ResourceMan.getResourceId(getActivity(),
						"ckb_user_agreement"));

		tv_register_service = (TextView) mContentView
				.findViewById(ResourceMan.getResourceId(getActivity(),
						"tv_register_service"));
		tv_register_service.setClickable(true);
		tv_register_service.setOnClickListener(this);

		tv_forget_pwd = (TextView) mContentView
				.findViewById(ResourceMan.getResourceId(getActivity(),
						"tv_forget_pwd"));
		tv_forget_pwd.setClickable(true);
		tv_forget_pwd.setOnClickListener(this);

		btn_register = (Button) mContentView.findViewById(ResourceMan
				.getResourceId(getActivity(), "btn_register"));
		btn_register.setOnClickListener(this);

		ll_normal_login = (LinearLayout) mContentView
				.findViewById(ResourceMan.getResourceId(getActivity(),
						"ll_normal_login"));

		view_normal_login = (UnderlineView) mContentView
				.findViewById(ResourceMan.getResourceId(getActivity(),
						"view_normal_login"));
		view_normal_login.setClickable(true);
		view_normal_login.setOnClickListener(this);
		view_normal_login.setSelected(false);
		view_normal_login.setTitle(getString(ResourceMan.getStringId(
				getActivity(), "sq_h5_sdk_normal_login")));

		et_login = (EditText) mContentView.findViewById(ResourceMan
				.getResourceId(getActivity(), "et_login_account"));
		et_login.addTextChangedListener(this);
		et_login_pwd = (EditText) mContentView.findViewById(ResourceMan
				.getResourceId(getActivity(), "et_login_pwd"));
		et_login_pwd.addTextChangedListener(this);

		tv_go_phone = (TextView) mContentView.findViewById(ResourceMan
				.getResourceId(getActivity(), "tv_go_phone"));
		// Hidden in guest mode; its click handler is attached in showPage.
		tv_go_phone.setVisibility(SQGamesSDK.getInstance().isGuestModel() ? View.GONE : View.VISIBLE);
		
		// Must follow the lookups above, since it writes to et_login, et_login_pwd and
		// iv_account_list and calls showPage.
		initAccountData();

		// Applied after initAccountData so that a request wins. Example: with saved accounts
		// initAccountData opens login, but requestedPage 0 switches to register; -1 keeps the
		// earlier choice.
		if (requestedPage == 0 || requestedPage == 1) {
			showPage(requestedPage);
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.equals(tv_go_back)) {
			// Pops this fragment first, then asks the presenter to show the main view.
			SDKFragmentManager.getInstance().goBack(getActivity());
			loginPresenter.toMainView(getActivity());
		} else if (v.equals(btn_register)) {
			execute();
		} else if (v.equals(view_normal_login)) {
			showPage(1);
		} else if (v.equals(view_normal_register)) {
			showPage(0);
		} else if (v.equals(tv_forget_pwd)) {
			Uri.Builder urlBuilder = Uri.parse("https://h5.gameportal.example/sdk_password.html").buildUpon();
			
			// The saved account and token default to empty strings when absent, so both parameters
			// are still sent, just empty.
			String loginAccount = ApplicationPrefUtils.getString(getActivity(), "login_account", "");
            String token = ApplicationPrefUtils.getString(getActivity(), "app_pst", "");
            String gameId = UserInformation.getInstance().getAppid();
            // Drives pagestyle: 2 in landscape, 1 otherwise.
            boolean isLandScreen=getActivity().getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE;
            urlBuilder.appendQueryParameter("platform", "37");
            urlBuilder.appendQueryParameter("clientid", UserInformation.getInstance().getData_device_code());
            urlBuilder.appendQueryParameter("pagestyle", isLandScreen?"2":"1");
            urlBuilder.appendQueryParameter("user_token", token);
            urlBuilder.appendQueryParameter("login_account", loginAccount);
            urlBuilder.appendQueryParameter("game_id", gameId);
            // The same app id is sent under both game_id and c_game_id.
            urlBuilder.appendQueryParameter("c_game_id", gameId);
            urlBuilder.appendQueryParameter("appstyle", "4");
            urlBuilder.appendQueryParameter("version_name", SQGamesSDK.SDK_VERSION);

			loginPresenter.startWebView(getActivity(), urlBuilder.toString(), "找回密码", null);
		}else if(v.equals(tv_register_service)){
			String title = getString(ResourceMan.getStringId(getActivity(), "sq_h5_sdk_register_service_text"));
			loginPresenter.startWebView(getActivity(), "https://h5.gameportal.example/sdk_agreement.html", title, null);
		} else if(v.equals(iv_account_list)){
			showAccountList(et_login);
		}
	}

	@Override
	public void showPage(int page) {
		LogHelper.i(TAG, "showPage page= " + page);
		// 0 shows the register panel. Any other value, such as 1 or 5, shows the login panel and
		// records 1.
		if (page == 0) {//注册
			ll_normal_register.setVisibility(View.VISIBLE);
			ll_normal_login.setVisibility(View.GONE);
			view_normal_register.setSelected(true);
			view_normal_login.setSelected(false);
			// The shared button's label follows the tab, and execute uses showPage to decide what
			// the button does.
			btn_register.setText(ResourceMan.getStringId(getActivity(),
					"sq_h5_sdk_register"));
			showPage = 0;

			ll_normal_register.setVisibility(View.VISIBLE);
			et_register_account.setFocusable(true);
			tv_go_phone.setText("手机注册 >>");
		} else {
			ll_normal_login.setVisibility(View.VISIBLE);
			ll_normal_register.setVisibility(View.GONE);
			view_normal_register.setSelected(false);
			view_normal_login.setSelected(true);
			btn_register.setText(ResourceMan.getStringId(getActivity(),
					"sq_h5_sdk_login"));
			showPage = 1;

			et_login.setFocusable(true);
			tv_go_phone.setText("手机登录 >>");
		}
		// A new listener is attached on every call; it reads showPage when clicked, not when
		// attached.
		tv_go_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goPhoneView(showPage);
			}
		});
		
	}

	/**
	 * Checks the account, then the password, then the agreement box (register tab only). Only the
	 * first failure is shown as a toast before returning false. Example: with both account and
	 * password empty, only the account message appears.
	 */
	private boolean checkInfo(int showPage, String account, String pwd) {
		if (StringVerifyUtil.isEmpty(account)) {
			SDKUtil.showToastById(getActivity(), ResourceMan.getStringId(
					getActivity(), "sq_h5_sdk_account_empty"));
		} else if (StringVerifyUtil.isEmpty(pwd)) {
			SDKUtil.showToastById(getActivity(), ResourceMan.getStringId(
					getActivity(), "sq_h5_sdk_pwd_empty"));
		} else if (showPage == 0 && !ckb_user_agreement.isChecked()) {
			SDKUtil.showToastById(getActivity(), ResourceMan.getStringId(
					getActivity(), "sq_h5_sdk_not_read_user_agreement"));
		} else {
			return true;
		}
		return false;
	}

	/**
	 * Does nothing when the login panel has not been looked up.
	 */
	private void isShowLoginPanel(boolean isShow){
		if(ll_normal_login!=null && isShow){
			ll_normal_login.setVisibility(View.VISIBLE);
		}else if(ll_normal_login!=null && !isShow){
			ll_normal_login.setVisibility(View.GONE);
		}
	}

	private void excuteRegRequest(String account, String pwd) {
		// The three empty strings fill the arguments between the account and the password. On
		// success the host activity is finished; on failure nothing happens here.
		LoginManager.getInstance().register(getActivity(), account, "", "",
				"", pwd, new SDKCallback() {
					@Override
					public void onFinished(String info) {
						getActivity().finish();
					}

					@Override
					public void onFailure() {

					}
				});
	}

	/**
	 * On success only the login panel is hidden; the activity stays open.
	 */
	private void excuteLoginRequest(String account, String pwd) {
		LoginManager.getInstance().normalLogin(getActivity(), account, pwd, "",
				new SDKCallback() {
					@Override
					public void onFinished(String info) {
						NormalFragment.this.isShowLoginPanel(false);
					}

					@Override
					public void onFailure() {

					}
				});
	}

	private void execute() {
		String account;
		String pwd;
		// Reads the field pair of the tab recorded in showPage, so the same button either
		// registers or logs in.
		if (showPage == 0) {
			account = et_register_account.getText().toString();
			pwd = et_register_pwd.getText().toString();
		} else {
			account = et_login.getText().toString();
			pwd = et_login_pwd.getText().toString();
		}
		if (checkInfo(showPage, account, pwd)) {
			if (showPage == 0) {
				excuteRegRequest(account, pwd);
			} else {
				excuteLoginRequest(account, pwd);
			}
		}
	}

}
