/*
 * Wraps InputMethodManager calls: one shows the soft keyboard for an EditText, one hides it for
 * any view's window, and one guesses whether it is up. Each method catches and prints exceptions
 * instead of throwing, and does nothing when the manager is null.
 */
package com.lanrato.h5gamessdk.utils.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SoftKeyBordUtils {

    public static void openKeybord(EditText mEditText, Context mContext) {
        try {
            InputMethodManager imm = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
                // Two requests are sent: showSoftInput targets this field, then toggleSoftInput
                // with SHOW_FORCED also asks the manager to show input.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void closeKeybord(View mEditText, Context mContext) {
        try {
            InputMethodManager imm = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // The window token comes from the given view, so the view must be attached to a
                // window for the hide to reach it.
                imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports true when the decor view exists, the input manager is active and the window has a
     * focused view. It does not measure whether a keyboard is actually on screen.
     */
    public static boolean isSoftInputShow(Activity activity) {
        boolean res = false;
        try {
            View decorView = activity.getWindow().peekDecorView();
            if (decorView != null) {
                InputMethodManager inputmanger = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if ((inputmanger != null) && inputmanger.isActive()) {
                    if (activity.getWindow().getCurrentFocus() != null) {
                        res = true;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

}
