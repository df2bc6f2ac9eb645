/*
 * Loads bitmaps by URL through three tiers: a weak in-memory map, a file cache keyed by the MD5 of
 * the URL, and a network download on a two-thread pool. load checks memory first, then the file
 * cache (copying a hit into memory), and only then calls download. download fetches through
 * getBitmapFormUrl on a pool thread and writes the bitmap to the file cache there. The singleton
 * holds the map, the pool and the FileUtils built from the first context passed to getInstance.
 */
package com.game.usdk.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.DigestUtil;
import com.lanrato.h5gamessdk.utils.images.FileUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageUtils {

    /**
     * Created lazily under the class lock in getInstance; contexts passed on later calls are
     * ignored.
     */
    private static ImageUtils instance;

    private FileUtils fileUtils;

    private int MAX_CACHE_IMG_SIZE_M = 30;
    private String IMAGE_CACHE_PATH = Environment.getDownloadCacheDirectory().getPath() + "/mcsdk/";

    /**
     * Keyed by the URL's MD5; a WeakHashMap drops an entry once its key string is no longer
     * strongly referenced, so a miss here is normal and falls through to the file cache.
     */
    private WeakHashMap<String, Bitmap> imgs = new WeakHashMap<String, Bitmap>();

    /**
     * At most two downloads run at once; further ones queue in the pool.
     */
    private ExecutorService threadPool = Executors.newFixedThreadPool(2);

    private ImageUtils(Context context) {
        fileUtils = new FileUtils(context);
    }

    public synchronized static ImageUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ImageUtils(context);
        }
        return instance;
    }

    /**
     * Returns null for a null or empty URL without hashing or logging.
     */
    public Bitmap load(final String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            return null;
        }

        final String imgUrl_md5 = DigestUtil.md5(imgUrl);
        LoggerU.i("image load url:" + imgUrl + ", md5:" + imgUrl_md5);

        Bitmap bitmap_temp = null;
        // A key that is present but maps to null counts as a miss, so that entry is looked up
        // again.
        if (imgs == null || !imgs.containsKey(imgUrl_md5) || imgs.get(imgUrl_md5) == null) {
            // 本地是否存在图片
            if (fileUtils.isFileExists(imgUrl_md5)) {
                bitmap_temp = fileUtils.getBitmap(imgUrl_md5);
                // A cache file that exists but fails to decode falls through to download rather
                // than ending the lookup.
                if (bitmap_temp != null) {
                    imgs.put(imgUrl_md5, bitmap_temp);
                    return bitmap_temp;
                }
            }

            // Downloads asynchronously; the result is saved to the file cache
            bitmap_temp = download(imgUrl);
        } else {
            bitmap_temp = imgs.get(imgUrl_md5);
        }

        return bitmap_temp;
    }

    public ExecutorService getThreadPool() {
        return threadPool;
    }

    public Bitmap download(final String imgUrl) {
        final String imgUrl_md5 = DigestUtil.md5(imgUrl);
        // A one-element array because the anonymous Runnable can only capture effectively final
        // locals; the pool thread writes into it.
        final Bitmap[] bitmap = new Bitmap[1];

        getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                bitmap[0] = getBitmapFormUrl(imgUrl);

                try {
                    // An IOException while saving is printed and swallowed; the download is not
                    // retried.
                    fileUtils.saveBitmap(imgUrl_md5, bitmap[0]);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        return bitmap[0];
    }

    /**
     * Opens one connection with 10-second connect and read timeouts (10 * 1000 ms) and decodes the
     * body straight into a bitmap; any exception is printed and yields null, and the connection is
     * disconnected whenever it was opened.
     */
    private Bitmap getBitmapFormUrl(String url) {
        URL imageUrl = null;
        Bitmap bitmap = null;
        HttpURLConnection con = null;
        try {
            imageUrl = new URL(url);
            con = (HttpURLConnection) imageUrl.openConnection();
            con.setConnectTimeout(10 * 1000);
            con.setReadTimeout(10 * 1000);
            con.setDoInput(true);
            bitmap = BitmapFactory.decodeStream(con.getInputStream());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
        return bitmap;
    }

}
