package com.lorvatia.core.utils;

import android.content.Context;
import android.os.Environment;

import com.tencent.tinker.loader.app.TinkerApplication;

import java.io.File;

/**
 * App folders: &lt;base&gt;/&lt;host&gt;/&lt;store_id&gt;/image and .../banner once a store is chosen
 * ({@link #initDirs}); before that the folders sit directly under &lt;base&gt;.
 * &lt;base&gt; is the app's external files folder (internal files folder when there is no external storage).
 */
public class PathUtil {

    public static final String IMAGE_DIR = "image";
    public static final String BANNER_DIR = "banner";

    private static volatile PathUtil sInstance;
    private File mStoreDir;
    private File mImagePath;
    private File mBannerPath;

    public static PathUtil getInstance() {
        if (sInstance == null) {
            synchronized (PathUtil.class) {
                if (sInstance == null) {
                    sInstance = new PathUtil();
                }
            }
        }
        return sInstance;
    }

    private static File baseDir(Context context) {
        if (context != null) {
            File ext = context.getExternalFilesDir(null);
            return ext != null ? ext : context.getFilesDir();
        }
        return new File(Environment.getExternalStorageDirectory(), "pos");
    }

    private static File mkdirs(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Makes the folders of the store chosen on host.
     */
    public synchronized void initDirs(String host, String storeKey, Context context) {
        File dir = baseDir(context);
        if (!StringUtils.isEmpty(host)) {
            dir = new File(dir, host.replaceAll("[^A-Za-z0-9._-]", "_"));
        }
        if (!StringUtils.isEmpty(storeKey)) {
            dir = new File(dir, storeKey);
        }
        mStoreDir = mkdirs(dir);
        mImagePath = mkdirs(new File(mStoreDir, IMAGE_DIR));
        mBannerPath = mkdirs(new File(mStoreDir, BANNER_DIR));
    }

    public synchronized File getStoreDir() {
        if (mStoreDir == null) {
            mStoreDir = mkdirs(baseDir(TinkerApplication.getInstance()));
        }
        return mStoreDir;
    }

    /** images of the current store (logos, receipt images) */
    public synchronized File getImagePath() {
        if (mImagePath == null) {
            mImagePath = mkdirs(new File(getStoreDir(), IMAGE_DIR));
        }
        return mImagePath;
    }

    /** customer-display banners of the current store */
    public synchronized File getBannerPath() {
        if (mBannerPath == null) {
            mBannerPath = mkdirs(new File(getStoreDir(), BANNER_DIR));
        }
        return mBannerPath;
    }

    /**
     * &lt;app files&gt;/image/&lt;sub&gt;, made when missing.
     */
    public static File getImagePath(Context context, String sub) {
        File dir = new File(baseDir(context), IMAGE_DIR);
        if (!StringUtils.isEmpty(sub)) {
            dir = new File(dir, sub);
        }
        return mkdirs(dir);
    }
}
