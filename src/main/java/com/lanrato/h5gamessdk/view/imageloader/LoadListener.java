package com.lanrato.h5gamessdk.view.imageloader;

import android.graphics.Bitmap;
import android.view.View;

/**
 *
 *
 * 加载图片的监听接口
 *
 *
 *
 */
public interface LoadListener <T extends View> {
    //加载中时的操作 view,正文，0%
    public <T> void Loading(View view, String bt);

    //成功时的操作
    public <T> void  LoadSuccess(View view, Bitmap bitmap, String mMainUrl);

    //失败时的操作
    public <T> void LoadError(View view, String bt,String errorMsg);
}
