/*
 * Runs the phone-number and SMS-code login screen. initView looks up each view by its resource
 * name, and the shared onClick sends each tap to one of three actions. Back pops this screen off
 * the SDK fragment stack and then asks the presenter for the main view. The countdown view
 * requests an SMS code and starts counting only after the request succeeds. The register button
 * checks the phone and code, calls LoginManager.phoneLogin, and finishes the hosting activity on
 * success.
 */
package com.lanrato.h5gamessdk.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.manager.CodeManager;
import com.lanrato.h5gamessdk.manager.LoginManager;
import com.lanrato.h5gamessdk.manager.SDKCallback;
import com.lanrato.h5gamessdk.presenter.LoginPresenter;
import com.lanrato.h5gamessdk.presenter.LoginPresenterImpl;
import com.lanrato.h5gamessdk.utils.util.CommonUtils;
import com.lanrato.h5gamessdk.utils.util.LogHelper;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;
import com.lanrato.h5gamessdk.utils.util.SDKUtil;
import com.lanrato.h5gamessdk.utils.util.StringVerifyUtil;
import com.lanrato.h5gamessdk.utils.util.TextUtils;
import com.lanrato.h5gamessdk.view.CountDownView;

/**
 * 手机登录视图
 */

public class PhoneFragment extends BaseFragment{
    public static final String TAG = "PhoneFragment";

    /**
     * Created in init and used only when going back, to reopen the main view.
     */
    private LoginPresenter loginPresenter;

    private EditText et_register_phone;
    private EditText et_register_verify_code;
    private Button btn_register;
    private TextView tv_go_back;
    private CountDownView count_down_view;
    private TextView tv_go_normal;

    @Override
    public void init() {
        super.init();
        loginPresenter = new LoginPresenterImpl();
    }

    @Override
    public void initView() {
        super.initView();
        LogHelper.i(TAG,"initView");
        // Views are found through ResourceMan by string name, so the layout must define ids with
        // exactly these names or the lookup fails.
        tv_go_back = (TextView)mContentView.findViewById(ResourceMan.getResourceId(getActivity(),"tv_go_back"));
        tv_go_back.setClickable(true);
        tv_go_back.setOnClickListener(this);

        btn_register = (Button)mContentView.findViewById(ResourceMan.getResourceId(getActivity(),"btn_register"));
        btn_register.setOnClickListener(this);
        et_register_phone = (EditText)mContentView.findViewById(ResourceMan.getResourceId(getActivity(),"et_register_phone"));
        // The phone field gets the shared phone-number watcher; every later read strips spaces
        // before any length check.
        TextUtils.addPhoneNumberTextWatcher(et_register_phone,null);
        et_register_verify_code = (EditText)mContentView.findViewById(ResourceMan.getResourceId(getActivity(),"et_register_verify_code"));
        // The fragment itself is passed as the TextWatcher for the verify-code field.
        et_register_verify_code.addTextChangedListener(this);
        count_down_view = (CountDownView)mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "count_down_view"));
        count_down_view.setOnClickListener(this);
        EditText et_phone = (EditText) mContentView.findViewById(ResourceMan.getResourceId(getActivity(),"et_login_phone"));

        tv_go_normal = (TextView)mContentView.findViewById(ResourceMan.getResourceId(getActivity(),"tv_go_normal"));
        // In guest model the link to normal login is hidden; otherwise tapping it calls
        // goNormalView(1).
        tv_go_normal.setVisibility(SQGamesSDK.getInstance().isGuestModel() ? View.GONE : View.VISIBLE);
        tv_go_normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goNormalView(1);
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Views are matched against the stored fields; tv_go_normal has its own listener and is
        // not handled here.
        if (view.equals(tv_go_back)) {
            // The stack pop runs before toMainView, so the main view is requested after this
            // fragment has left the SDK stack.
            SDKFragmentManager.getInstance().goBack(getActivity());
            loginPresenter.toMainView(getActivity());
        } else if (view.equals(count_down_view)) {
            getVerifyCode();
        } else if (view.equals(btn_register)) {
            execute();
        }
    }

    /**
     * Checks run in a fixed order and only the first failure shows a toast. For example,
     * "1380013800" (10 characters) gives the phone_error toast, and an 11-character phone with an
     * empty code gives code_empty.
     */
    private boolean checkInfo(String phone,String verify_code){
        boolean isOk = false;
        if(StringVerifyUtil.isEmpty(phone)){
            SDKUtil.showToastById(getActivity(),ResourceMan.getStringId(getActivity(),"sq_h5_sdk_phone_empty"));
        }else if(phone.length() != 11){
            SDKUtil.showToastById(getActivity(),ResourceMan.getStringId(getActivity(),"sq_h5_sdk_phone_error"));
        }else if(StringVerifyUtil.isEmpty(verify_code)){
            SDKUtil.showToastById(getActivity(),ResourceMan.getStringId(getActivity(),"sq_h5_sdk_code_empty"));
        }else{
              isOk=true;
        }
        return isOk;
    }

    private void execute() {
        // Spaces are removed only after the emptiness test. An input of "   " passes here, becomes
        // "" after replace, and is then caught by checkInfo's phone_empty toast.
        String phone = et_register_phone.getText().toString();
        if (!android.text.TextUtils.isEmpty(phone)) {
            phone = phone.replace(" ", "");
        }else {
            CommonUtils.showToast(getActivity(),"请输入手机号");
            return;
        }
        String verify_code = et_register_verify_code.getText().toString();
        if(checkInfo(phone,verify_code)){
            // Success finishes the whole login activity; a failure leaves the screen as it is.
            LoginManager.getInstance().phoneLogin(getActivity(), phone, verify_code, new SDKCallback() {
                @Override
                public void onFinished(String resultContext) {
                    getActivity().finish();
                }

                @Override
                public void onFailure() {

                }
            });
        }
    }

    private void getVerifyCode() {
        // Taps on a disabled countdown view are ignored, so no further SMS request is sent while
        // it is disabled.
        if (count_down_view.isEnabled()) {
            sendSMSRequest();
        }
    }

    private void sendSMSRequest() {
        String phone = et_register_phone.getText().toString();
        // Repeats checkInfo's phone rules, except the code check, but picks the toast strings by
        // name instead of by id.
        phone = phone.replace(" ", "");
        if (StringVerifyUtil.isEmpty(phone)) {
            SDKUtil.showToastByName(getActivity(), "sq_h5_sdk_phone_empty");
        } else if (phone.length() != 11) {
            SDKUtil.showToastByName(getActivity(), "sq_h5_sdk_phone_error");
        } else {
            CodeManager.getInstance().getSMSCode(getActivity(), "", phone, new SDKCallback() {
                @Override
                public void onFinished(String resultContext) {
                    // Counting starts only after the request succeeds, so a failed request leaves
                    // the view usable for another try.
                    startCountDown();
                }

                @Override
                public void onFailure() {

                }
            });
        }
    }

    private void startCountDown(){
        // prepareCountDownTime is called before startCountDownTime on every run.
        count_down_view.prepareCountDownTime();
        count_down_view.startCountDownTime();

    }
}
