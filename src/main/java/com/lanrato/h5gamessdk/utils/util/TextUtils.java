package com.lanrato.h5gamessdk.utils.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 输入框格式化
 */
public class TextUtils {

    /**
     * 手机号输入框按 3-4-4 分段显示，如 138 0013 8000（取值时需去掉空格）
     * @param listener 额外的输入监听，可为null
     */
    public static void addPhoneNumberTextWatcher(final EditText editText, final TextWatcher listener) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (listener != null) listener.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) listener.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                String digits = s.toString().replace(" ", "");
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    if (i == 3 || i == 7) sb.append(' ');
                    sb.append(digits.charAt(i));
                }
                String formatted = sb.toString();
                if (!formatted.equals(s.toString())) {
                    // 重新设置后会再次回调本方法，此时已格式化
                    editText.setText(formatted);
                    editText.setSelection(formatted.length());
                    return;
                }
                if (listener != null) listener.afterTextChanged(s);
            }
        });
    }
}
