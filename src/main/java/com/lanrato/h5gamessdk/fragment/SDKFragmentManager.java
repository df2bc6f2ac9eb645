/*
 * Singleton that keeps the SDK's fragments in an SDKStack and swaps them inside one container
 * view, whose resource name is contain_layout. Each fragment's layout name is stored in its
 * arguments under "LAYOUT_NAME" and also used as its FragmentManager tag. createFragment reuses a
 * fragment already registered under that tag or builds a new one. showFragment detaches the
 * current fragment, adds or attaches the new one and moves it to the top. goBack pops the top and
 * reattaches the next one, or finishes the activity when none is left.
 */
package com.lanrato.h5gamessdk.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lanrato.h5gamessdk.model.SDKStack;
import com.lanrato.h5gamessdk.utils.util.LogHelper;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;
import com.lanrato.h5gamessdk.utils.util.SDKUtil;
import com.lanrato.h5gamessdk.utils.util.StringVerifyUtil;

/**
 * Fragment Manager 管理SDK中的Fragment 实现按栈的方式管理SDK中的所有Fragment
 */
public class SDKFragmentManager {
    public static final String TAG = SDKFragmentManager.class.getSimpleName();

    /**
     * Type codes read by newFragment's switch.
     */
    public static final int MAIN = 1;
    public static final int PHONE = 2;
    public static final int WELCOME = 3;
    public static final int NORMAL = 4;

    private static SDKFragmentManager instance;

    /**
     * Static, so setContain_layout changes the container for every later transaction; the resource
     * id is resolved again on each call.
     */
    private static String contain_layout = "fl_activity_content";
    /**
     * The code treats getFirst() as the fragment now on screen, the one most recently pushed.
     */
    private SDKStack<BaseFragment> fragmentSDKStack = new SDKStack<BaseFragment>();

    public static SDKFragmentManager getInstance() {
        if (instance == null) {
            synchronized (SDKFragmentManager.class) {
                if (instance == null) {
                    instance = new SDKFragmentManager();
                }
            }
        }
        return instance;
    }

    public static String getContain_layout() {
        return contain_layout;
    }

    public static void setContain_layout(String contain_layout) {
        SDKFragmentManager.contain_layout = contain_layout;
    }

    /**
     * 将当前的fragment出栈并隐藏
     * 如果栈内还有Fragment,就显示栈第一个fragment
     * 否则关闭activity
     */
    public void goBack(FragmentActivity fragmentActivity) {
        // Example: with Phone shown over Main, Phone is popped and detached, and Main is re-added
        // if the FragmentManager no longer has its tag, then attached. With only one fragment, the
        // pop empties the stack and the activity is finished instead.
        BaseFragment mCurrentFragment = null;
        if (!fragmentSDKStack.empty()) {
            mCurrentFragment = fragmentSDKStack.pop();
        }
        //如果当前栈里面除去当前显示的一个Fragment 如果还有一个Fragment就显示第一个Fragment
        if (mCurrentFragment != null && !fragmentSDKStack.empty()) {
            FragmentManager fm = fragmentActivity.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            if (mCurrentFragment != null) {
                ft.detach(mCurrentFragment);
            }
            Fragment fragment = fragmentSDKStack.getFirst();
            Fragment f = fm.findFragmentByTag(fragment.getTag());
            if (f == null) {
                ft.add(ResourceMan.getResourceId(fragmentActivity, contain_layout), fragment, fragment.getTag());
            }
            ft.attach(fragment);
            // Allowing state loss lets the commit run even after the activity has saved its state,
            // instead of throwing.
            ft.commitAllowingStateLoss();
        } else if (fragmentActivity != null && SDKUtil.isValidActivity(fragmentActivity)) {
            fragmentActivity.finish();
        }
    }

    /**
     * new一个Fragment
     * @param type fragment类型
     * @param layout_name fragment需要显示的布局
     */
    private BaseFragment newFragment(int type, String layout_name) {
        LogHelper.i(TAG, "newFragment type=" + type + " layout_name=" + layout_name);
        BaseFragment mFragment = null;
        // An empty layout name throws at once, because the name becomes the fragment's tag.
        if (StringVerifyUtil.isEmpty(layout_name)) {
            throw new RuntimeException("layout is null!");
        }
        switch (type) {
            case MAIN:
                mFragment = new MainFragment();
                break;
            case PHONE:
                mFragment = new PhoneFragment();
                break;
            case WELCOME:
                mFragment = new WelcomeFragment();
                break;
            case NORMAL:
                mFragment = new NormalFragment();
                break;
            default:
                break;
        }
        Bundle arg = new Bundle();
        // showFragment reads this value back as the tag when it adds the fragment.
        arg.putString("LAYOUT_NAME", layout_name);
        mFragment.setArguments(arg);
        return mFragment;
    }

    /**
     * 隐藏之前的那个fragment 添加新的fragment 并显示
     */
    public void showFragment(FragmentActivity activity, BaseFragment fragment) {
        if (fragment != null) {
            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            BaseFragment mCurrentFragment = fragmentSDKStack.getFirst();
            // Showing the fragment already on top does nothing, so it is not detached and
            // reattached.
            if (mCurrentFragment == null || !mCurrentFragment.equals(fragment)) {
                if (mCurrentFragment != null) {
                    ft.detach(mCurrentFragment);
                }
                String tag = fragment.getArguments().getString("LAYOUT_NAME");
                if (fm.findFragmentByTag(tag) == null) {
                    ft.add(ResourceMan.getResourceId(activity, contain_layout), fragment, tag);
                }
                ft.attach(fragment);
                ft.commitAllowingStateLoss();
                //add new fragment to stack. 已在栈中的移到栈顶
                fragmentSDKStack.remove(fragment);
                fragmentSDKStack.push(fragment);
            }
        }
    }

    /**
     * 创建Fragment,如果该Fragment已经存在那么返回已经存在的Fragment
     * @param activity 当前activity
     * @param type     fragment类型
     * @param layout   fragment需要显示的布局
     */
    public BaseFragment createFragment(FragmentActivity activity, int type, String layout) {
        // The layout name doubles as the tag, matching the one showFragment adds it with.
        Fragment fragment = getFragmentByTag(activity, layout);
        if (fragment == null) {
            fragment = newFragment(type, layout);
            // Only newly built fragments are marked as retained; a found fragment keeps its
            // existing setting.
            fragment.setRetainInstance(true);
        }
        return (BaseFragment) fragment;
    }

    /**
     * get fragment by tag
     */
    private Fragment getFragmentByTag(FragmentActivity activity, String tag) {
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment mFragment = fm.findFragmentByTag(tag);
        ft.commitAllowingStateLoss();
        return mFragment;
    }
}
