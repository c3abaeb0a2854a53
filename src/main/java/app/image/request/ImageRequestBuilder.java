package app.image.request;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

/**
 * a.   自定义代理构建器
 * b.   通过重写 ImageRequestManager.a(Class) 方法返回 ImageRequestBuilder
 * c.   通过重写 ImageRequestBuilder.clone 方法返回 ImageRequestBuilder
 * d.   自定义的方法的返回类型跟随父类即可
 */
public class ImageRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    public ImageRequestBuilder(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    public ImageRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequestBuilder<TranscodeType> Q() {
        return (ImageRequestBuilder<TranscodeType>) super.Q();
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequestBuilder<TranscodeType> R() {
        return (ImageRequestBuilder<TranscodeType>) super.R();
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequestBuilder<TranscodeType> S() {
        return (ImageRequestBuilder<TranscodeType>) super.S();
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequestBuilder<TranscodeType> T() {
        return (ImageRequestBuilder<TranscodeType>) super.T();
    }

    /*
     * 下载请求使用 File 类型的代理构建器，而不依赖 RequestBuilder 的泛型
     */
    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<File> U() {
        return new ImageRequestBuilder<>(File.class, this).a(RequestBuilder.DOWNLOAD_ONLY_OPTIONS);
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequestBuilder<TranscodeType> g() {
        return (ImageRequestBuilder<TranscodeType>) super.g();
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequestBuilder<TranscodeType> h() {
        return (ImageRequestBuilder<TranscodeType>) super.h();
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequestBuilder<TranscodeType> i() {
        return (ImageRequestBuilder<TranscodeType>) super.i();
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequestBuilder<TranscodeType> e(@DrawableRes int id) {
        return (ImageRequestBuilder<TranscodeType>) super.e(id);
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequestBuilder<TranscodeType> f() {
        return (ImageRequestBuilder<TranscodeType>) super.f();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> c(boolean disableTransitions) {
        return (ImageRequestBuilder<TranscodeType>) super.c(disableTransitions);
    }

    @Override
    @CheckResult
    public ImageRequestBuilder<TranscodeType> clone() {
        return (ImageRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> e() {
        return (ImageRequestBuilder<TranscodeType>) super.e();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> f(@IntRange(from = 0) int value) {
        return (ImageRequestBuilder<TranscodeType>) super.f(value);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> c(@Nullable Drawable drawable) {
        return (ImageRequestBuilder<TranscodeType>) super.c(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> c(@DrawableRes int resourceId) {
        return (ImageRequestBuilder<TranscodeType>) super.c(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> d(boolean isMemoryCacheable) {
        return (ImageRequestBuilder<TranscodeType>) super.d(isMemoryCacheable);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> d(int resourceId) {
        return (ImageRequestBuilder<TranscodeType>) super.d(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> d() {
        return (ImageRequestBuilder<TranscodeType>) super.d();
    }


    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> d(@Nullable Drawable drawable) {
        return (ImageRequestBuilder<TranscodeType>)super.d(drawable);
    }


    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<TranscodeType> b(@Nullable Drawable drawable) {
        return (ImageRequestBuilder<TranscodeType>)super.b(drawable);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<TranscodeType> b(@DrawableRes int id) {
        return (ImageRequestBuilder<TranscodeType>)super.b(id);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<TranscodeType> b(boolean skip) {
        return (ImageRequestBuilder<TranscodeType>)super.b(skip);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<TranscodeType> b() {
        return (ImageRequestBuilder<TranscodeType>)super.b();
    }


    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> b(@NonNull Transformation<Bitmap> transformation) {
        return (ImageRequestBuilder<TranscodeType>) super.b(transformation);
    }

    @Override
    @Deprecated
    @NonNull
    @CheckResult
    public  ImageRequestBuilder<TranscodeType> b(@NonNull Transformation<Bitmap>... transformations) {
        return (ImageRequestBuilder<TranscodeType>) super.b(transformations);
    }

    @NonNull
    @Override
    @CheckResult
    public <Y> ImageRequestBuilder<TranscodeType> b(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (ImageRequestBuilder<TranscodeType>)super.b(resourceClass, transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> b(@Nullable RequestListener<TranscodeType> requestListener) {
        return (ImageRequestBuilder<TranscodeType>)super.b(requestListener);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> b(@Nullable RequestBuilder<TranscodeType> thumbRequestBuilder) {
        return (ImageRequestBuilder<TranscodeType>) super.b(thumbRequestBuilder);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> b(float sizeMultiplier) {
        return (ImageRequestBuilder<TranscodeType>) super.b(sizeMultiplier);
    }


    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> a(@FloatRange(from = 0f, to = 1f) float sizeMultiplier) {
        return (ImageRequestBuilder<TranscodeType>) super.a(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> a(boolean onlyRetrieveFromCache) {
        return (ImageRequestBuilder<TranscodeType>) super.a(onlyRetrieveFromCache);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> a(@NonNull DiskCacheStrategy strategy) {
        return (ImageRequestBuilder<TranscodeType>) super.a(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> a(@NonNull Priority priority) {
        return (ImageRequestBuilder<TranscodeType>) super.a(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> a(@Nullable Drawable drawable) {
        return (ImageRequestBuilder<TranscodeType>) super.a(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> a(@Nullable Resources.Theme theme) {
        return (ImageRequestBuilder<TranscodeType>)super.a(theme);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> a(int width, int height) {
        return (ImageRequestBuilder<TranscodeType>) super.a(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> a(@NonNull Key key) {
        return (ImageRequestBuilder<TranscodeType>) super.a(key);
    }


    @NonNull
    @Override
    @CheckResult
    public <Y> ImageRequestBuilder<TranscodeType> a(@NonNull Option<Y> option, @NonNull Y value) {
        return (ImageRequestBuilder<TranscodeType>)super.a(option, value);
    }


    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> a(@NonNull Class<?> resourceClass) {
        return (ImageRequestBuilder<TranscodeType>) super.a(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> a(@NonNull Bitmap.CompressFormat compressFormat) {
        return (ImageRequestBuilder<TranscodeType>) super.a(compressFormat);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> a(@IntRange(from = 0, to = 100) int quality) {
        return (ImageRequestBuilder<TranscodeType>) super.a(quality);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> a(@IntRange(from = 0) long frameTimeMicros) {
        return (ImageRequestBuilder<TranscodeType>) super.a(frameTimeMicros);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType>a(@NonNull DecodeFormat format) {
        return (ImageRequestBuilder<TranscodeType>) super.a(format);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<TranscodeType> a(@NonNull DownsampleStrategy strategy) {
        return (ImageRequestBuilder<TranscodeType>)super.a(strategy);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> a(@NonNull Transformation<Bitmap>... transformations) {
        return (ImageRequestBuilder<TranscodeType>)super.a(transformations);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> a(@NonNull Transformation<Bitmap> transformation) {
        return (ImageRequestBuilder<TranscodeType>)super.a(transformation);
    }

    @NonNull
    @Override
    @CheckResult
    public <Y> ImageRequestBuilder<TranscodeType> a(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (ImageRequestBuilder<TranscodeType>)super.a(resourceClass, transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> a(@NonNull BaseRequestOptions<?> requestOptions) {
        return (ImageRequestBuilder<TranscodeType>)super.a(requestOptions);
    }


    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> a(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (ImageRequestBuilder<TranscodeType>) super.a(transitionOptions);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<TranscodeType> a(@Nullable RequestListener<TranscodeType> requestListener) {
        return (ImageRequestBuilder<TranscodeType>)super.a(requestListener);
    }

    @Override
    @NonNull
    public ImageRequestBuilder<TranscodeType> a(@Nullable RequestBuilder<TranscodeType> requestBuilder) {
        return (ImageRequestBuilder<TranscodeType>) super.a(requestBuilder);
    }

    @CheckResult
    @Override
    @NonNull
    @SafeVarargs
    public final ImageRequestBuilder<TranscodeType> a(@Nullable RequestBuilder<TranscodeType>... requestBuilders) {
        return (ImageRequestBuilder<TranscodeType>)super.a(requestBuilders);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> a(@Nullable Object model) {
        return (ImageRequestBuilder<TranscodeType>)super.a(model);
    }


    @CheckResult
    @Override
    @NonNull
    public ImageRequestBuilder<TranscodeType> a(@Nullable Bitmap bitmap) {
        return (ImageRequestBuilder<TranscodeType>) super.a(bitmap);
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequestBuilder<TranscodeType> a(@Nullable String string) {
        return (ImageRequestBuilder<TranscodeType>) super.a(string);
    }


    @CheckResult
    @Override
    @NonNull
    public ImageRequestBuilder<TranscodeType> a(@Nullable byte[] model) {
        return (ImageRequestBuilder<TranscodeType>) super.a(model);
    }

    @Deprecated
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> a(@Nullable URL url) {
        return (ImageRequestBuilder<TranscodeType>)super.a(url);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> a(@Nullable Uri uri) {
        return (ImageRequestBuilder<TranscodeType>)super.a(uri);
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequestBuilder<TranscodeType> a(@Nullable File file) {
        return (ImageRequestBuilder<TranscodeType>) super.a(file);
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequestBuilder<TranscodeType> a(@RawRes @DrawableRes @Nullable Integer resourceId) {
        return (ImageRequestBuilder<TranscodeType>)super.a(resourceId);
    }

}
