package com.lanrato.h5gamessdk.utils.images;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件的保存与读取（有SD卡存SD卡，否则存应用缓存目录）
 */
public class FileUtils {

    private static final String FOLDER_NAME = "sq_h5_sdk";
    private static final int REQUEST_CODE_STORAGE = 1001;
    private String dataRootPath;

    public FileUtils(Context context) {
        dataRootPath = context.getCacheDir().getPath();
    }

    private File getFile(String fileName) {
        String root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory().getPath() : dataRootPath;
        return new File(root + File.separator + FOLDER_NAME, fileName + ".png");
    }

    /**
     * 保存图片
     * @return 文件路径
     */
    public String saveBitmap(String fileName, Bitmap bitmap) throws IOException {
        if (bitmap == null) return "";
        File file = getFile(fileName);
        file.getParentFile().mkdirs();
        FileOutputStream fos = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } finally {
            fos.close();
        }
        return file.getPath();
    }

    public Bitmap getBitmap(String fileName) {
        return BitmapFactory.decodeFile(getFile(fileName).getPath());
    }

    public boolean isFileExists(String fileName) {
        return getFile(fileName).exists();
    }

    /** 是否有存储权限，没有则申请 */
    public static boolean hasPemission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_STORAGE);
        return false;
    }
}
