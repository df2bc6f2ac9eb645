package com.lanrato.h5gamessdk.utils.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.view.View;

import com.lanrato.h5gamessdk.utils.images.FileUtils;

/**
 * 视图截图及存储权限检查
 */
public class BitmapUtils {

    /** 把视图画成图片 */
    public static Bitmap convertViewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** 6.0及以上检查存储权限，没有则申请 */
    public static boolean checkAndRequestPermissionAbove23(Activity activity) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || FileUtils.hasPemission(activity);
    }
}
