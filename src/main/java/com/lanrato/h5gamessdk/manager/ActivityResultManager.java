/*
 * Hands the result of an H5 file-chooser pick back to whichever web chooser callback is waiting in
 * DWebView's static fields. process() goes by request code: 100 turns the picked content Uri into
 * a file path through the "_data" column, and 101 uses the path stored earlier by setTakePicUri.
 * So setTakePicUri has to run before the camera result comes back. handleResponse turns the path
 * into a file Uri, or null, and gives it to each pending callback. One shared instance keeps the
 * camera path between those calls.
 */
package com.lanrato.h5gamessdk.manager;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.utils.util.BitmapUtils;
import com.lanrato.h5gamessdk.utils.util.Logger;

import java.io.File;
import java.util.Locale;

import wendu.dsbridge.DWebView;

public class ActivityResultManager {
    private static ActivityResultManager instance;
    //拍摄图片的存储路径
    private String picTakeUri = null;
    private ActivityResultManager(){}

    /**
     * Lazy singleton; the synchronized method keeps two threads from each creating an instance.
     */
    public static synchronized ActivityResultManager getInstance() {
        if (null == instance) {
            instance = new ActivityResultManager();
        }
        return instance;
    }

    public void setTakePicUri(String uri) {
        this.picTakeUri = uri;
    }

    public void process(int requestCode, int resultCode, Intent data) {
        Logger.i(String.format(Locale.getDefault(),"onActivityResult(),requestCode:%d,resultCode:%d",requestCode,resultCode));
        if (resultCode != Activity.RESULT_OK) {
            //用户取消选择文件时回传空值，通知H5文件选择器已取消
            if (DWebView.valueCallback != null) {
                DWebView.valueCallback.onReceiveValue(null);
            }
            if (DWebView.valueCallbackV5 != null) {
                DWebView.valueCallbackV5.onReceiveValue(null);
            }
            return;
        }
        String extractPath = "";
        // The SDK context is cast to Activity, so it must be one here or the cast throws
        // ClassCastException.
        BitmapUtils.checkAndRequestPermissionAbove23((Activity) SQGamesSDK.getInstance().getContext());
        if (requestCode == 100) {//选择图片
            Uri selectedImage = data.getData();
            if (selectedImage == null){
                extractPath = null;
            }
            try {
                // The "_data" column holds the filesystem path of a media content Uri; only the
                // first row is read.
                String[] filePathColumn = { "_data" };
                Cursor cursor = SQGamesSDK.getInstance().getContext().getContentResolver().query(
                        selectedImage, filePathColumn, null, null,
                        null);
                if (cursor == null){
                    extractPath = null;
                } else {
                    try {
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        extractPath = cursor.getString(columnIndex);
                    } finally {
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                handleResponse(null);
            }
        } else if (requestCode == 101) {//拍摄图片
            extractPath = picTakeUri;
            Logger.i("take pic filePath:"+extractPath);
        }
        // Null and "" both count as empty; for example, a request code other than 100 or 101
        // leaves "" and the chooser gets null.
        if(!TextUtils.isEmpty(extractPath)){
            handleResponse(extractPath);
        } else {
            handleResponse(null);
        }
    }

    /**
     * 选择照片之后的回调处理,针对所有的回调，出错的情况都是需要将原来的客户端回调置为null的，防止出现与新文件选择器同时回传的情况
     */
    private void handleResponse(String newPath) {
        Uri uri;
        if(TextUtils.isEmpty(newPath)){
            uri = null;
        } else {
            uri = Uri.fromFile(new File(newPath));
        }
        Logger.i("newPath:"+newPath);
        if (DWebView.valueCallback != null) {
            // The older callback takes a single Uri, while the V5 one below takes an array, so one
            // picked file goes in as a one-element array.
            DWebView.valueCallback.onReceiveValue(uri);
            // Cleared after delivery so a later result cannot reach a callback that was already
            // answered.
            DWebView.valueCallback = null;
        }
        if (DWebView.valueCallbackV5 != null) {
            if(uri == null){
                DWebView.valueCallbackV5.onReceiveValue(null);
            } else {
                DWebView.valueCallbackV5.onReceiveValue(new Uri[]{uri});
            }
            DWebView.valueCallbackV5 = null;
        }
    }
}
