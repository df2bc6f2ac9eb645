package com.lanrato.h5gamessdk.manager;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.PopupWindow;

import com.game.usdk.GameUSDK;
import com.game.usdk.listener.GameULogoutListener;
import com.jg.cqjy.game37.MainActivity;
import com.jg.cqjy.game37.R;
import com.lanrato.h5gamessdk.H5TestGame;
import com.lanrato.h5gamessdk.StatusCode;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.utils.util.ApplicationPrefUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * 登出：GameUSDK.logout -> SQPlatformSDK -> sqSDKLogout 的 LogoutDialog
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    private final String[] result = new String[1];
    private final GameULogoutListener listener = new GameULogoutListener() {
        @Override
        public void logoutSuccess() {
            result[0] = "success";
        }

        @Override
        public void logoutFail(int code, String message) {
            result[0] = code + " " + message;
        }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        H5TestGame.startServer();
    }

    /** 未登录确认 -> NOT_LOGIN；已登录取消 -> LOGOUT_FAIL 仍登录；确认 -> 关悬浮窗、清 token 与用户、logoutSuccess */
    @Test
    public void logoutConfirmOrCancel() throws Exception {
        MainActivity main = H5TestGame.startGame();
        logout(main, BUTTON_POSITIVE);
        assertEquals(StatusCode.NOT_LOGIN + " " + main.getString(R.string.sq_h5_sdk_not_login), result[0]);

        H5TestGame.login(main);
        PopupWindow floatView = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(floatView.isShowing());
        logout(main, BUTTON_NEGATIVE);
        assertEquals(StatusCode.LOGOUT_FAIL + " logout cancel!", result[0]);
        assertTrue(UserInformation.getInstance().isLogin());

        logout(main, BUTTON_POSITIVE);
        assertEquals("success", result[0]);
        assertFalse(UserInformation.getInstance().isLogin());
        assertEquals(null, UserInformation.getInstance().getmUser().getUid());
        assertEquals("", ApplicationPrefUtils.getString(main, "app_pst", "-"));
        assertFalse(floatView.isShowing());
    }

    private void logout(MainActivity main, int button) {
        result[0] = null;
        GameUSDK.getInstance().logout(main, listener);
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
