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
    public void c(@NonNull RequestOptions toSet) {
        if (toSet instanceof ImageRequestOptions) {
            super.c(toSet);
        } else {
            super.c(new ImageRequestOptions().a(toSet));
        }
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> e() {
        return (ImageRequestBuilder<Drawable>) super.e();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<File> f() {
        return (ImageRequestBuilder<File>) super.f();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<GifDrawable> g() {
        return (ImageRequestBuilder<GifDrawable>) super.g();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<File> h() {
       return (ImageRequestBuilder<File>) super.h();
    }

    @Override
    @NonNull
    public synchronized ImageRequestManager b(@NonNull RequestOptions options) {
        return (ImageRequestManager) super.b(options);
    }


    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<File> b(@Nullable Object model) {
        return (ImageRequestBuilder<File>) super.b(model);
    }

    @NonNull
    @CheckResult
    @Override
    public <ResourceType> ImageRequestBuilder<ResourceType> a(@NonNull Class<ResourceType> resourceClass) {
        return new ImageRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    @NonNull
    public synchronized ImageRequestManager a(@NonNull RequestOptions requestOptions) {
        return (ImageRequestManager) super.a(requestOptions);
    }

    @Override
    @NonNull
    public ImageRequestManager a(RequestListener<Object> requestListener) {
        return (ImageRequestManager) super.a(requestListener);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<Drawable> a(@Nullable Bitmap bitmap) {
        return (ImageRequestBuilder<Drawable>) super.a(bitmap);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<Drawable> a(@Nullable String string) {
        return (ImageRequestBuilder<Drawable>) super.a(string);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<Drawable> a(@Nullable Uri uri) {
        return (ImageRequestBuilder<Drawable>) super.a(uri);
    }


    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> a(@Nullable File file) {
        return (ImageRequestBuilder<Drawable>) super.a(file);
    }


    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> a(@RawRes @DrawableRes @Nullable Integer resourceId) {
        return (ImageRequestBuilder<Drawable>)super.a(resourceId);
    }

    @Override
    @CheckResult
    @Deprecated
    public ImageRequestBuilder<Drawable> a(@Nullable URL url) {
        return (ImageRequestBuilder<Drawable>) super.a(url);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<Drawable> a(@Nullable byte[] model) {
        return (ImageRequestBuilder<Drawable>) super.a(model);
    }



    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> d(@Nullable Drawable model) {
        return (ImageRequestBuilder<Drawable>) super.d(model);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> a(@Nullable Object model) {
        return (ImageRequestBuilder<Drawable>) super.a(model);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<Bitmap> d() {
        return (ImageRequestBuilder<Bitmap>) super.d();
    }



}
