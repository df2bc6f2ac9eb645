/*
 * Shared logic for screens with an account field, a password field and a drop-down of saved
 * accounts. initAccountData loads the saved accounts, prefills the fields from the first entry and
 * chooses the tab through showPage, which subclasses override. Subclasses must assign et_login,
 * et_login_pwd and iv_account_list before calling it. The popup's delete and item-click handlers
 * index into accountInfo by position, so preferences, the list and the fields stay in step.
 */
package com.lanrato.h5gamessdk.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanrato.h5gamessdk.model.Account;
import com.lanrato.h5gamessdk.presenter.LoginPresenter;
import com.lanrato.h5gamessdk.presenter.LoginPresenterImpl;
import com.lanrato.h5gamessdk.utils.util.ApplicationPrefUtils;
import com.lanrato.h5gamessdk.utils.util.DisplayUtil;
import com.lanrato.h5gamessdk.utils.util.Logger;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;
import com.lanrato.h5gamessdk.utils.util.SoftKeyBordUtils;
import com.lanrato.h5gamessdk.view.AccountListAdapter;

import java.util.ArrayList;
import java.util.Collections;

public class BaseUserFragment extends BaseFragment implements AdapterView.OnItemClickListener{

	protected EditText et_login;
	protected EditText et_login_pwd;
	protected Button btn_register;
    protected TextView tv_go_back;
    protected ImageView iv_account_list;
    /**
     * Static, so one value is shared by all instances and subclasses: BaseFragment.goNormalView
     * sets it, and NormalFragment.initView applies it only when it is 0 or 1, so -1 leaves the
     * default tab.
     */
    public static int requestedPage = -1;
    /**
     * 0 for the register tab and 1 for the login tab, as recorded by the subclass's showPage.
     */
    protected int showPage =0;
    protected LoginPresenter loginPresenter;
	protected PopupWindow accountListPopup;
	protected ArrayList<Account> accountInfo = new ArrayList<Account>();
	
	/**
	 * Row height in dp; updatePopupWindowHeight multiplies it by the row count and then converts
	 * the result to pixels.
	 */
	protected int ACCOUNT_LISTITEM_HEIGHT=41;
	@Override
	public void init() {
		super.init();
		loginPresenter=new LoginPresenterImpl();
	}

	@Override
	public void initView() {
		super.initView();
		tv_go_back  = (TextView)mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "tv_go_back"));
        tv_go_back.setClickable(true);
        tv_go_back.setOnClickListener(this);
        iv_account_list  = (ImageView)mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "iv_account_list"));
        iv_account_list.setOnClickListener(this);
	}
	
	/**
	 * Acts as a toggle. The list opens only when it is hidden and at least two accounts are saved;
	 * otherwise any open list is dismissed. The keyboard is closed first, and the drop-down is
	 * anchored under the field 100 ms later.
	 */
	protected void showAccountList(final EditText etView){
		if(accountListPopup==null){
			initPopWindow();
		}
		if(etView!=null && !accountListPopup.isShowing() && accountInfo.size()>=2){
			SoftKeyBordUtils.closeKeybord(etView, getActivity());
			etView.postDelayed(new Runnable() {	
				@Override
				public void run() {
					accountListPopup.showAsDropDown(etView);
				}
			}, 100);
		}else{
			accountListPopup.dismiss();
		}
	}
	
    /**
     * 初始化用户信息
     */
    protected void initAccountData() {
		accountInfo = ApplicationPrefUtils.getAccountsList(getActivity());
		// Example: stored [A, B, C] becomes [C, B, A], so C fills the fields.
		Collections.reverse(accountInfo);  //倒序排列
		
		int accountSize = accountInfo.size();
		// With any saved account, the login tab opens with the first entry filled in and the
		// cursor after the name. The arrow shows only for two or more accounts, which matches
		// showAccountList's own minimum.
		if (accountSize > 0) {
			showPage(1);
			et_login.setText(accountInfo.get(0).getName());
			et_login_pwd.setText(accountInfo.get(0).getPwd());
			et_login.setSelection(accountInfo.get(0).getName().length());
			if(accountSize<=1){
				iv_account_list.setVisibility(View.GONE);
			}else{
				iv_account_list.setVisibility(View.VISIBLE);
			}
		}else{
			showPage(0);
		}
	}

	protected void showPage(int page) {
		
	}
	
	protected void initPopWindow() {
		View view = LayoutInflater.from(getActivity()).inflate(ResourceMan.getLayoutId(getActivity(), "sq_h5_sdk_pop_account_list"), null);
		ListView lvAccountList = (ListView)view.findViewById(ResourceMan.getResourceId(getActivity(), "lvAccountList"));
		AccountListAdapter accountListAdapter = new AccountListAdapter(getActivity(), accountInfo, new AccountListAdapter.Callback() {
			@Override
			public void empty() {
				// Clears both fields and closes the list.
				BaseUserFragment.this.et_login.setText("");
				BaseUserFragment.this.et_login_pwd.setText("");
				accountListPopup.dismiss();
			}
			
			@Override
			public void delete(int position) {
				// Removes the account from saved preferences and from accountInfo, then resizes
				// the list. Example: with 3 accounts, one delete leaves 2 and the arrow stays; a
				// second delete leaves 1, so the list closes and the arrow hides.
				if(accountInfo==null || accountInfo.size()<=0) return;
				Logger.d("del account:" + accountInfo.get(position).getName());
				ApplicationPrefUtils.removeAccount(getContext(), accountInfo.get(position));
				accountInfo.remove(position);
				if(accountListPopup!=null){
					updatePopupWindowHeight();
				}
				if(accountInfo.size()<=1){
					if(accountListPopup!=null){
						accountListPopup.dismiss();
					}
					iv_account_list.setVisibility(View.GONE);
				}else{
					iv_account_list.setVisibility(View.VISIBLE);
				}
			}
		});
		lvAccountList.setAdapter(accountListAdapter);
		lvAccountList.setOnItemClickListener(this);
		
		// The width is read from the account field at this moment, and the height is a provisional
		// 41 px that updatePopupWindowHeight replaces right after.
		accountListPopup = new PopupWindow(lvAccountList, et_login.getWidth(), ACCOUNT_LISTITEM_HEIGHT, true);
		accountListPopup.setContentView(view);
		accountListPopup.setTouchable(true);
		accountListPopup.setBackgroundDrawable(new BitmapDrawable());

        //根据账号数量更新listview列表高度
        updatePopupWindowHeight();
	}
	
	
	/**
     * 根据账号个数更新弹出账号列表的高度
     */
    protected void updatePopupWindowHeight(){
        // Height is capped at five rows. Example: 3 accounts give 123 dp, 7 accounts give 205 dp,
        // and none give 0. The dp value is converted to pixels and applied at once if the popup is
        // already showing.
        int accountHeight = ACCOUNT_LISTITEM_HEIGHT;
        if (accountListPopup != null) {
            if (accountInfo == null) {
                accountHeight = ACCOUNT_LISTITEM_HEIGHT;
            }else if (accountInfo.size() >= 5) {
                accountHeight = ACCOUNT_LISTITEM_HEIGHT * 5;
            }else {
                accountHeight = accountInfo.size() * ACCOUNT_LISTITEM_HEIGHT;
            }
            accountHeight = DisplayUtil.dip2px(getContext(), accountHeight);
            Logger.i("popwindow accountHeight:" + accountHeight + ",size:" + accountInfo.size());
            accountListPopup.setHeight(accountHeight);
            accountListPopup.setFocusable(true);
            if (accountListPopup.isShowing()) {
                accountListPopup.update(et_login.getWidth(), accountHeight);
            }
        }
    }

	/**
	 * Fills both fields from the tapped row; the position indexes accountInfo directly.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		accountListPopup.dismiss();
        et_login.setText(accountInfo.get(position).getName());
        et_login_pwd.setText(accountInfo.get(position).getPwd());
	}
	
}
