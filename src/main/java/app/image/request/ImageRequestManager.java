/*
 * Makes every builder handed out by this Glide request manager an ImageRequestBuilder, and keeps
 * its stored request options of type ImageRequestOptions. Within this class, as is the only method
 * that constructs a builder; the as-prefixed, download and load overrides just cast what the
 * parent returns, so those casts succeed only while the parent obtains its builders through as.
 * The option setters cast back to this class so manager-level chains keep the subclass type.
 */
package app.image.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * 通过重写 RequestManager 的方法返回 ImageRequestBuilder
 */
public class ImageRequestManager extends RequestManager {

    public ImageRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /*
     * 如果传递其他的Options，则会丢弃自定义Options，因此这里强制转换为 ImageRequestOptions
     */
    @Override
    public void setRequestOptions(@NonNull RequestOptions toSet) {
        // An ImageRequestOptions is stored as given; any other RequestOptions has its settings
        // applied onto a fresh ImageRequestOptions, so the stored options keep the subclass type
        // whichever kind the caller passed.
        if (toSet instanceof ImageRequestOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new ImageRequestOptions().apply(toSet));
        }
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> asDrawable() {
        // Succeeds only if the parent builds its Drawable builder through the overridden as.
        return (ImageRequestBuilder<Drawable>) super.asDrawable();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<File> asFile() {
        return (ImageRequestBuilder<File>) super.asFile();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<GifDrawable> asGif() {
        return (ImageRequestBuilder<GifDrawable>) super.asGif();
    }

    /**
     * Download variants return File builders; the cast depends on the parent creating them through
     * as.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<File> downloadOnly() {
       return (ImageRequestBuilder<File>) super.downloadOnly();
    }

    /**
     * Synchronized like the method it overrides; the cast assumes the parent returns this manager.
     */
    @Override
    @NonNull
    public synchronized ImageRequestManager setDefaultRequestOptions(@NonNull RequestOptions options) {
        return (ImageRequestManager) super.setDefaultRequestOptions(options);
    }


    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<File> download(@Nullable Object model) {
        return (ImageRequestBuilder<File>) super.download(model);
    }

    @NonNull
    @CheckResult
    @Override
    public <ResourceType> ImageRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Each call creates a fresh builder bound to this manager and to the glide and context
        // fields inherited from the parent, so no builder state is shared between calls.
        return new ImageRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    @NonNull
    public synchronized ImageRequestManager applyDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        return (ImageRequestManager) super.applyDefaultRequestOptions(requestOptions);
    }

    @Override
    @NonNull
    public ImageRequestManager addDefaultRequestListener(RequestListener<Object> requestListener) {
        return (ImageRequestManager) super.addDefaultRequestListener(requestListener);
    }

    /**
     * Each load overload returns a Drawable builder from the parent, which must come through as
     * for the cast to hold.
     */
    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<Drawable> load(@Nullable Bitmap bitmap) {
        return (ImageRequestBuilder<Drawable>) super.load(bitmap);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<Drawable> load(@Nullable String string) {
        return (ImageRequestBuilder<Drawable>) super.load(string);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<Drawable> load(@Nullable Uri uri) {
        return (ImageRequestBuilder<Drawable>) super.load(uri);
    }


    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> load(@Nullable File file) {
        return (ImageRequestBuilder<Drawable>) super.load(file);
    }


    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> load(@RawRes @DrawableRes @Nullable Integer resourceId) {
        return (ImageRequestBuilder<Drawable>)super.load(resourceId);
    }

    @Override
    @CheckResult
    @Deprecated
    public ImageRequestBuilder<Drawable> load(@Nullable URL url) {
        return (ImageRequestBuilder<Drawable>) super.load(url);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<Drawable> load(@Nullable byte[] model) {
        return (ImageRequestBuilder<Drawable>) super.load(model);
    }



    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> load(@Nullable Drawable model) {
        return (ImageRequestBuilder<Drawable>) super.load(model);
    }

    /**
     * Catch-all model form; null is allowed and passed to the parent.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> load(@Nullable Object model) {
        return (ImageRequestBuilder<Drawable>) super.load(model);
    }

    /**
     * Same rule as asDrawable: the cast holds only while the parent routes the Bitmap builder
     * through as.
     */
    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<Bitmap> asBitmap() {
        return (ImageRequestBuilder<Bitmap>) super.asBitmap();
    }



}
