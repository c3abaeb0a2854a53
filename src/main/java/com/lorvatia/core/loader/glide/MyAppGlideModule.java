/*
 * Configures Glide for the app: images are cached on disk in a glide folder under a cache
 * directory, decoded as RGB_565 by default, and GlideUrl loads go through StreamLoader. Glide
 * applies these options and registrations when it initializes.
 */
package com.lorvatia.core.loader.glide;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

import app.common.net.image.glide.loader.StreamLoader;

import java.io.File;
import java.io.InputStream;

@GlideModule
public class MyAppGlideModule extends AppGlideModule {
    /**
     * 512 * 1024 * 1024 = 536,870,912 bytes, a 512 MiB limit that still fits in an int.
     */
    public static final int DISK_CACHE_SIZE = 512 * 1024 * 1024;

    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // SD卡已挂载或不可移除时使用外部缓存目录，否则使用内部缓存目录
        String path = (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                || !Environment.isExternalStorageRemovable())
                ? context.getExternalCacheDir().getPath()
                : context.getCacheDir().getAbsolutePath();
        path += "/glide";
        File file = new File(path);
        // mkdirs creates the folder and any missing parents before the cache is handed the path.
        if (!file.exists())
            file.mkdirs();

        builder.setDiskCache(new DiskLruCacheFactory(path, DISK_CACHE_SIZE));
        // 设置加载的图片样式
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_RGB_565));
    }


    @Override
    public boolean isManifestParsingEnabled() {
        // Stops Glide from reading GlideModule entries declared in the manifest.
        return false;
    }


    @Override
    public void registerComponents(@NonNull Context xContext, @NonNull Glide xGlide, @NonNull Registry xRegistry) {
        // replace drops loaders already registered for GlideUrl to InputStream, so every such load
        // goes through StreamLoader.
        xRegistry.replace(GlideUrl.class, InputStream.class, new StreamLoader.Factory());
        super.registerComponents(xContext, xGlide, xRegistry);
    }
}
