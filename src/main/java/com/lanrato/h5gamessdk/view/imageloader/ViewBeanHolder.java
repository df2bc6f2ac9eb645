/*
 * Ties one image request together: target view, image path, and the bitmap once loaded.
 */
package com.lanrato.h5gamessdk.view.imageloader;

import android.graphics.Bitmap;
import android.view.View;

public class ViewBeanHolder <T extends View> {
    /**
     * 当bitmap加载到了之后赋值
     */
    public Bitmap bitmap;
    /**
     * 代表需要加载的路径
     */
    public String path;
    /**
     * 需要显示到的控件
     */
    public View view;
}
