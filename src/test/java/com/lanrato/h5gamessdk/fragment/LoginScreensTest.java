package com.lanrato.h5gamessdk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jg.cqjy.game37.MainActivity;
import com.jg.cqjy.game37.R;
import com.jg.cqjy.game37.TestSupport;
import com.lanrato.h5gamessdk.H5TestGame;
import com.lanrato.h5gamessdk.activity.SDKLoginActivity;
import com.lanrato.h5gamessdk.activity.WebViewActivity;
import com.lanrato.h5gamessdk.model.Account;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.utils.util.ApplicationPrefUtils;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;
import com.lanrato.h5gamessdk.view.AccountImageDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubs.StubServer;

/**
 * 登录界面（账号/手机/游客）与自动登录：从游戏的登录按钮进入SDK登录页，点真实的控件，经替身服务器回到游戏的loginSuccess
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    private MainActivity game;

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /** 账号注册登录 -> 游戏loginSuccess；再次登录走欢迎页自动登录；令牌失效回到主界面 */
    @Test
    public void accountRegisterThenAutoLogin() throws Exception {
        SDKLoginActivity sdk = openLogin();
        // 主界面：账号、手机、游客(game.cfg hasGuest=1)
        for (int id : new int[]{R.id.tv_normal_login, R.id.tv_phone_login, R.id.tv_guest_login}) {
            assertEquals(View.VISIBLE, sdk.findViewById(id).getVisibility());
        }
        click(sdk, R.id.tv_normal_login);
        type(sdk, R.id.et_register_account, "acc_reg1");
        type(sdk, R.id.et_register_pwd, "pw1234");
        click(sdk, R.id.btn_register);
        waitGameLogin(sdk);
        assertEquals("acc_reg1", pref("login_account"));
        assertEquals("acc_reg1", pref("SHOW_ACCOUNT"));
        assertEquals("pw1234", ApplicationPrefUtils.getAccountsList(game).get(0).getPwd());
        assertEquals("acc_reg1", UserInformation.getInstance().getmUser().getLogin_account());
        // 悬浮窗、实名页（默认登录时显示）
        assertTrue(TestSupport.hasLog("floatview,showPop"));
        assertTrue(nextStarted(WebViewActivity.class).getStringExtra("url").contains("sdk_realname"));
        // 回调Bundle中的app_pst即游戏侧校验的令牌
        assertFalse(pref("app_pst").isEmpty());
        assertTrue(StubServer.log.toString().contains("ptoken=" + pref("app_pst")));

        // 自动登录：欢迎页显示账号，check_pst 成功即关闭
        sdk = openLogin();
        assertEquals(" acc_reg1", text(sdk, R.id.tv_welcome_user));
        waitGameLogin(sdk);
        assertTrue(StubServer.log.toString().contains("check_pst"));

        // 令牌失效：提示服务器msg并回到主界面
        ApplicationPrefUtils.setString(game, "app_pst", "expired");
        final SDKLoginActivity failed = openLogin();
        TestSupport.waitFor("main screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(failed) instanceof MainFragment;
            }
        });
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(failed.isFinishing());
    }

    /** 手机登录：3-4-4格式显示，去空格后加密发送，短信验证码，倒计时，登录 */
    @Test
    public void phoneLogin() throws Exception {
        SDKLoginActivity sdk = openLogin();
        click(sdk, R.id.tv_phone_login);
        type(sdk, R.id.et_register_phone, "13912345678");
        assertEquals("139 1234 5678", text(sdk, R.id.et_register_phone));
        click(sdk, R.id.count_down_view);
        waitToast("验证码已发送，请注意查收");
        String code = smsCode("13912345678");
        View countDown = sdk.findViewById(R.id.count_down_view);
        assertFalse(countDown.isEnabled());
        assertTrue(((TextView) ((ViewGroup) countDown).getChildAt(0)).getText().toString().startsWith("获取验证码("));
        type(sdk, R.id.et_register_verify_code, code);
        click(sdk, R.id.btn_register);
        waitGameLogin(sdk);
        assertEquals("13912345678", UserInformation.getInstance().getmUser().getLogin_account());
    }

    /** 游客登录：生成账号，显示并保存账号截图 */
    @Test
    public void guestLoginShowsAccountPicture() throws Exception {
        SDKLoginActivity sdk = openLogin();
        click(sdk, R.id.tv_guest_login);
        waitGameLogin(sdk);
        AccountImageDialog dialog = (AccountImageDialog) ShadowDialog.getLatestDialog();
        Account guest = ApplicationPrefUtils.getAccountsList(game).get(0);
        assertEquals(guest.getName(), text(dialog.getRootView(), ResourceMan.getResourceId(game, "text_save_account_account")));
        assertEquals(guest.getPwd(), text(dialog.getRootView(), ResourceMan.getResourceId(game, "text_save_account_pwd")));
        TestSupport.waitFor("picture saved", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String t = ShadowToast.getTextOfLatestToast();
                return t != null && t.startsWith("图片已保存");
            }
        });
        assertTrue(new File(ShadowToast.getTextOfLatestToast().split("\n")[1]).isFile());
        assertEquals(AccountImageDialog.TIPS_ACCOUNTINFO_SAVE_OK, text(dialog.getRootView(), R.id.text_dialog_title));
    }

    /** 账号页：输入检查、历史账号（最新在前、下拉、删除、选择）、服务器错误、找回密码/协议页、返回主界面 */
    @Test
    public void accountScreenRules() throws Exception {
        SDKLoginActivity sdk = openLogin();
        click(sdk, R.id.tv_normal_login);
        // 注册页输入检查
        click(sdk, R.id.btn_register);
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        type(sdk, R.id.et_register_account, "acc_rule");
        click(sdk, R.id.btn_register);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(sdk, R.id.et_register_pwd, "pw");
        click(sdk, R.id.ckb_user_agreement);
        click(sdk, R.id.btn_register);
        assertEquals("请先阅读并同意用户注册协议", ShadowToast.getTextOfLatestToast());
        click(sdk, R.id.tv_register_service);
        assertTrue(nextStarted(WebViewActivity.class).getStringExtra("url").endsWith("sdk_agreement.html"));
        click(sdk, R.id.tv_go_back);
        assertTrue(shown(sdk) instanceof MainFragment);

        // 历史账号：最新的填入，两个及以上显示下拉
        ApplicationPrefUtils.addAccount(sdk, new Account("old_acc", "p_old"));
        ApplicationPrefUtils.addAccount(sdk, new Account("new_acc", "p_new"));
        sdk = openLogin();
        click(sdk, R.id.tv_normal_login);
        assertEquals("new_acc", text(sdk, R.id.et_login_account));
        assertEquals("p_new", text(sdk, R.id.et_login_pwd));
        assertEquals(View.VISIBLE, sdk.findViewById(R.id.iv_account_list).getVisibility());
        click(sdk, R.id.iv_account_list);
        PopupWindow drop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(drop.isShowing());
        ListView list = (ListView) drop.getContentView().findViewById(R.id.lvAccountList);
        assertEquals("new_acc", text(list.getAdapter().getView(0, null, list), R.id.tvAccount));
        list.performItemClick(null, 1, 1);
        assertEquals("old_acc", text(sdk, R.id.et_login_account));
        click(sdk, R.id.iv_account_list);
        list.getAdapter().getView(0, null, list).findViewById(R.id.ivDelete).performClick();
        ArrayList<Account> saved = ApplicationPrefUtils.getAccountsList(sdk);
        assertEquals(1, saved.size());
        assertEquals("old_acc", saved.get(0).getName());
        assertEquals(View.GONE, sdk.findViewById(R.id.iv_account_list).getVisibility());
        assertFalse(drop.isShowing());
        // 服务器拒绝：提示其msg，界面不关
        click(sdk, R.id.btn_register);
        waitToast("账号不存在");
        assertFalse(sdk.isFinishing());
        click(sdk, R.id.tv_forget_pwd);
        assertTrue(nextStarted(WebViewActivity.class).getStringExtra("url").contains("sdk_password.html"));
    }

    /** 非游客模式（初始化配置 guestConfig.showGuest=0）无游客登录；手机页：输入检查，不足11位不发短信，返回主界面 */
    @Test
    public void phoneScreenRules() throws Exception {
        File cfg = File.createTempFile("init", ".json");
        Files.write(cfg.toPath(), "{\"guestConfig\":{\"showGuest\":0}}".getBytes("UTF-8"));
        System.setProperty("stubs.initConfig", cfg.getPath());
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitForLog("initSuccess");
        TestSupport.waitForLog("has guest: false");
        System.clearProperty("stubs.initConfig");
        SDKLoginActivity sdk = openLogin();
        assertEquals(View.GONE, sdk.findViewById(R.id.tv_guest_login).getVisibility());
        int sent = StubServer.log.size();
        click(sdk, R.id.tv_phone_login);
        click(sdk, R.id.count_down_view);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(sdk, R.id.et_register_phone, "1391234567");
        click(sdk, R.id.count_down_view);
        assertEquals("请输入正确的11位手机号", ShadowToast.getTextOfLatestToast());
        click(sdk, R.id.btn_register);
        assertEquals("请输入正确的11位手机号", ShadowToast.getTextOfLatestToast());
        type(sdk, R.id.et_register_phone, "13912345670");
        click(sdk, R.id.btn_register);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(StubServer.log.subList(sent, StubServer.log.size()).toString().contains("act_send_phone_code"));
        click(sdk, R.id.tv_go_back);
        assertTrue(shown(sdk) instanceof MainFragment);
    }

    /** 欢迎页自动登录的延时未到登录页就被销毁：不崩溃，仍登录，游戏收到 loginSuccess；令牌失效时只提示 */
    @Test
    public void autoLoginAfterScreenDestroyed() throws Exception {
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitForLog("initSuccess");
        H5TestGame.login(game);
        ShadowLog.clear();
        openWelcomeThenDestroy();
        TestSupport.waitForLog("loginSuccess uid=");
        ApplicationPrefUtils.setString(game, "app_pst", "expired");
        openWelcomeThenDestroy();
        waitToast("登录已失效，请重新登录");
    }

    // ---- 公用 ----

    /** 游戏启动并初始化，点登录按钮，建出SDK打开的登录页 */
    private SDKLoginActivity openLogin() throws Exception {
        if (game == null) {
            game = Robolectric.buildActivity(MainActivity.class).setup().get();
            TestSupport.waitForLog("initSuccess");
        }
        ShadowLog.clear();
        game.findViewById(R.id.btn_opengame).performClick();
        SDKLoginActivity sdk = Robolectric.buildActivity(SDKLoginActivity.class, nextStarted(SDKLoginActivity.class)).setup().get();
        idle();
        return sdk;
    }

    /** 点登录按钮打开欢迎页，随即销毁登录页 */
    private void openWelcomeThenDestroy() {
        game.findViewById(R.id.btn_opengame).performClick();
        Robolectric.buildActivity(SDKLoginActivity.class, nextStarted(SDKLoginActivity.class)).setup().pause().stop().destroy();
        idle();
    }

    private Intent nextStarted(Class<?> cls) {
        Intent intent;
        while ((intent = shadowOf(game).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        fail("not started: " + cls.getSimpleName());
        return null;
    }

    /** 等游戏收到loginSuccess（uid为SDK登录用户的uid），且登录页关闭 */
    private void waitGameLogin(Activity sdk) throws Exception {
        TestSupport.waitForLog("loginSuccess uid=");
        assertTrue(TestSupport.hasLog("loginSuccess uid=" + UserInformation.getInstance().getmUser().getUid() + " "));
        assertTrue(UserInformation.getInstance().isLogin());
        assertTrue(sdk.isFinishing());
    }

    private void waitToast(final String text) throws Exception {
        TestSupport.waitFor("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private String smsCode(String phone) {
        for (String line : StubServer.log) {
            if (line.startsWith("SMS to " + phone + ": ")) {
                return line.substring(line.lastIndexOf(' ') + 1);
            }
        }
        fail("no SMS to " + phone);
        return null;
    }

    private String pref(String key) {
        return ApplicationPrefUtils.getString(game, key, "");
    }

    /** 当前显示的Fragment */
    private static Fragment shown(SDKLoginActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.fl_activity_content);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** 运行主线程消息并前进600ms（下拉框100ms、欢迎页500ms的延时） */
    private static void idle() {
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
