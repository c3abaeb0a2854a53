/*
 * Wraps Glide's RequestBuilder so that every fluent option call keeps the static type
 * ImageRequestBuilder through a whole chain. Each override hands the real work to the parent and
 * only narrows the return type with a cast. Builders are created by ImageRequestManager.as through
 * the four-argument constructor, while the two-argument copy constructor serves
 * getDownloadOnlyRequest. The casts check only the raw class at run time, so they succeed as long
 * as the parent returns this builder or a copy whose runtime class is still ImageRequestBuilder.
 */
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

    /**
     * Copy constructor: takes the transcode class for the new builder plus an existing builder
     * whose state the parent constructor takes over; getDownloadOnlyRequest uses it to turn this
     * builder into a File builder.
     */
    public ImageRequestBuilder(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Primary constructor, called from ImageRequestManager.as for each requested resource type;
     * all four arguments go straight to the parent.
     */
    public ImageRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * The four optional crop variants below narrow only the return type; which transformation is
     * applied, and when, is left entirely to the parent.
     */
    @CheckResult
    @Override
    @NonNull
    public ImageRequestBuilder<TranscodeType> optionalCenterCrop() {
        // The generic argument is erased, so at run time only the raw ImageRequestBuilder class is
        // checked; if the parent ever returned a different builder class this would throw
        // ClassCastException.
        return (ImageRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequestBuilder<TranscodeType> optionalFitCenter() {
        return (ImageRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequestBuilder<TranscodeType> optionalCenterInside() {
        return (ImageRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequestBuilder<TranscodeType> optionalCircleCrop() {
        return (ImageRequestBuilder<TranscodeType>) super.optionalCircleCrop();
    }

    /*
     * 下载请求使用 File 类型的代理构建器，而不依赖 RequestBuilder 的泛型
     */
    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<File> getDownloadOnlyRequest() {
        // The new builder takes over this builder's state with File as its transcode class, then
        // gets the download-only options. Because apply is overridden below, the chained call
        // already returns ImageRequestBuilder<File> and needs no cast. The download chain
        // therefore stays on this subclass rather than falling back to a plain RequestBuilder.
        return new ImageRequestBuilder<>(File.class, this).apply(RequestBuilder.DOWNLOAD_ONLY_OPTIONS);
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequestBuilder<TranscodeType> centerCrop() {
        return (ImageRequestBuilder<TranscodeType>) super.centerCrop();
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequestBuilder<TranscodeType> fitCenter() {
        return (ImageRequestBuilder<TranscodeType>) super.fitCenter();
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequestBuilder<TranscodeType> centerInside() {
        return (ImageRequestBuilder<TranscodeType>) super.centerInside();
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequestBuilder<TranscodeType> placeholder(@DrawableRes int id) {
        return (ImageRequestBuilder<TranscodeType>) super.placeholder(id);
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequestBuilder<TranscodeType> circleCrop() {
        return (ImageRequestBuilder<TranscodeType>) super.circleCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> useAnimationPool(boolean disableTransitions) {
        return (ImageRequestBuilder<TranscodeType>) super.useAnimationPool(disableTransitions);
    }

    /**
     * Narrowing clone lets a caller copy a configured builder, such as a shared base request, and
     * keep chaining on the copy without a cast; the cast holds only if the parent's copy keeps
     * this runtime class.
     */
    @Override
    @CheckResult
    public ImageRequestBuilder<TranscodeType> clone() {
        return (ImageRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> dontTransform() {
        return (ImageRequestBuilder<TranscodeType>) super.dontTransform();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> timeout(@IntRange(from = 0) int value) {
        return (ImageRequestBuilder<TranscodeType>) super.timeout(value);
    }

    /**
     * Accepts null, as the annotation states; the value is forwarded without any check here.
     */
    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> fallback(@Nullable Drawable drawable) {
        return (ImageRequestBuilder<TranscodeType>) super.fallback(drawable);
    }

    /**
     * Resource-id form of fallback; the id is forwarded as is and resolved by the parent.
     */
    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> fallback(@DrawableRes int resourceId) {
        return (ImageRequestBuilder<TranscodeType>) super.fallback(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean isMemoryCacheable) {
        return (ImageRequestBuilder<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(isMemoryCacheable);
    }

    /**
     * The single int, named resourceId here, is forwarded as is; the two-argument form further
     * down takes width and height separately.
     */
    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> override(int resourceId) {
        return (ImageRequestBuilder<TranscodeType>) super.override(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> dontAnimate() {
        return (ImageRequestBuilder<TranscodeType>) super.dontAnimate();
    }


    /**
     * Loads an in-memory Drawable as the model; null is allowed and passed on.
     */
    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> load(@Nullable Drawable drawable) {
        return (ImageRequestBuilder<TranscodeType>)super.load(drawable);
    }


    /**
     * Two error overloads take a Drawable or a resource id; a third, further down, takes a whole
     * builder to run as the error request.
     */
    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<TranscodeType> error(@Nullable Drawable drawable) {
        return (ImageRequestBuilder<TranscodeType>)super.error(drawable);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<TranscodeType> error(@DrawableRes int id) {
        return (ImageRequestBuilder<TranscodeType>)super.error(id);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
        return (ImageRequestBuilder<TranscodeType>)super.skipMemoryCache(skip);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<TranscodeType> disallowHardwareConfig() {
        return (ImageRequestBuilder<TranscodeType>)super.disallowHardwareConfig();
    }


    /**
     * Bitmap-only form; the generic form below ties the transformation to an explicit resource
     * class.
     */
    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (ImageRequestBuilder<TranscodeType>) super.optionalTransform(transformation);
    }

    /**
     * Kept deprecated to match the parent, so callers still see the deprecation warning through
     * this subclass.
     */
    @Override
    @Deprecated
    @NonNull
    @CheckResult
    public  ImageRequestBuilder<TranscodeType> transforms(@NonNull Transformation<Bitmap>... transformations) {
        return (ImageRequestBuilder<TranscodeType>) super.transforms(transformations);
    }

    /**
     * The shared type parameter Y makes the resource class and the transformation agree, so a
     * mismatched pair fails at compile time.
     */
    @NonNull
    @Override
    @CheckResult
    public <Y> ImageRequestBuilder<TranscodeType> optionalTransform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (ImageRequestBuilder<TranscodeType>)super.optionalTransform(resourceClass, transformation);
    }

    /**
     * addListener and listener further down both take a listener typed to TranscodeType, so a
     * listener for another resource type does not compile.
     */
    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> requestListener) {
        return (ImageRequestBuilder<TranscodeType>)super.addListener(requestListener);
    }

    /**
     * Takes a separate builder for the thumbnail; it must share this builder's TranscodeType.
     */
    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType> thumbRequestBuilder) {
        return (ImageRequestBuilder<TranscodeType>) super.thumbnail(thumbRequestBuilder);
    }

    /**
     * Float form of thumbnail; the multiplier goes unchanged to the parent.
     */
    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> thumbnail(float sizeMultiplier) {
        return (ImageRequestBuilder<TranscodeType>) super.thumbnail(sizeMultiplier);
    }


    /**
     * The 0 to 1 range is a lint hint only; a value such as 0.5f is passed through exactly, and an
     * out-of-range value is not rejected here.
     */
    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> sizeMultiplier(@FloatRange(from = 0f, to = 1f) float sizeMultiplier) {
        return (ImageRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (ImageRequestBuilder<TranscodeType>) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    /**
     * The strategy must be non-null as annotated; it is forwarded unchanged.
     */
    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (ImageRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> priority(@NonNull Priority priority) {
        return (ImageRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> placeholder(@Nullable Drawable drawable) {
        return (ImageRequestBuilder<TranscodeType>) super.placeholder(drawable);
    }

    /**
     * A null theme is allowed and forwarded.
     */
    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> theme(@Nullable Resources.Theme theme) {
        return (ImageRequestBuilder<TranscodeType>)super.theme(theme);
    }

    /**
     * Width and height go to the parent separately, for example 200 and 100 for a 200 by 100
     * target.
     */
    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> override(int width, int height) {
        return (ImageRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> signature(@NonNull Key key) {
        return (ImageRequestBuilder<TranscodeType>) super.signature(key);
    }


    /**
     * The type parameter Y ties the value's type to the option's, so a value of the wrong type
     * fails at compile time rather than at load.
     */
    @NonNull
    @Override
    @CheckResult
    public <Y> ImageRequestBuilder<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y value) {
        return (ImageRequestBuilder<TranscodeType>)super.set(option, value);
    }


    /**
     * Takes any class, typed Class<?>, and forwards it.
     */
    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> decode(@NonNull Class<?> resourceClass) {
        return (ImageRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat compressFormat) {
        return (ImageRequestBuilder<TranscodeType>) super.encodeFormat(compressFormat);
    }

    /**
     * The 0 to 100 range is lint-checked only; for example 80 reaches the parent as 80.
     */
    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> encodeQuality(@IntRange(from = 0, to = 100) int quality) {
        return (ImageRequestBuilder<TranscodeType>) super.encodeQuality(quality);
    }

    /**
     * Time is in microseconds as the parameter name says, so 2 seconds is 2,000,000; negative
     * values are only lint-flagged.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> frame(@IntRange(from = 0) long frameTimeMicros) {
        return (ImageRequestBuilder<TranscodeType>) super.frame(frameTimeMicros);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType>format(@NonNull DecodeFormat format) {
        return (ImageRequestBuilder<TranscodeType>) super.format(format);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        return (ImageRequestBuilder<TranscodeType>)super.downsample(strategy);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> transform(@NonNull Transformation<Bitmap>... transformations) {
        return (ImageRequestBuilder<TranscodeType>)super.transform(transformations);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        return (ImageRequestBuilder<TranscodeType>)super.transform(transformation);
    }

    /**
     * Same class and transformation pairing as the generic optionalTransform, checked at compile
     * time through Y.
     */
    @NonNull
    @Override
    @CheckResult
    public <Y> ImageRequestBuilder<TranscodeType> transform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (ImageRequestBuilder<TranscodeType>)super.transform(resourceClass, transformation);
    }

    /**
     * Besides narrowing the type for callers, this override is what lets getDownloadOnlyRequest
     * chain apply and still return ImageRequestBuilder<File>.
     */
    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> requestOptions) {
        return (ImageRequestBuilder<TranscodeType>)super.apply(requestOptions);
    }


    /**
     * The wildcard ? super TranscodeType accepts options written for a supertype, for example
     * Drawable options on a builder whose TranscodeType is GifDrawable.
     */
    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> transition(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (ImageRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<TranscodeType> listener(@Nullable RequestListener<TranscodeType> requestListener) {
        return (ImageRequestBuilder<TranscodeType>)super.listener(requestListener);
    }

    @Override
    @NonNull
    public ImageRequestBuilder<TranscodeType> error(@Nullable RequestBuilder<TranscodeType> requestBuilder) {
        return (ImageRequestBuilder<TranscodeType>) super.error(requestBuilder);
    }

    @CheckResult
    @Override
    @NonNull
    @SafeVarargs
    public final ImageRequestBuilder<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType>... requestBuilders) {
        return (ImageRequestBuilder<TranscodeType>)super.thumbnail(requestBuilders);
    }

    /**
     * Catch-all model overload; the typed overloads below cover Bitmap, String, byte arrays, URL,
     * Uri, File and resource ids.
     */
    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> load(@Nullable Object model) {
        return (ImageRequestBuilder<TranscodeType>)super.load(model);
    }


    @CheckResult
    @Override
    @NonNull
    public ImageRequestBuilder<TranscodeType> load(@Nullable Bitmap bitmap) {
        return (ImageRequestBuilder<TranscodeType>) super.load(bitmap);
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequestBuilder<TranscodeType> load(@Nullable String string) {
        return (ImageRequestBuilder<TranscodeType>) super.load(string);
    }


    @CheckResult
    @Override
    @NonNull
    public ImageRequestBuilder<TranscodeType> load(@Nullable byte[] model) {
        return (ImageRequestBuilder<TranscodeType>) super.load(model);
    }

    @Deprecated
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> load(@Nullable URL url) {
        return (ImageRequestBuilder<TranscodeType>)super.load(url);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> load(@Nullable Uri uri) {
        return (ImageRequestBuilder<TranscodeType>)super.load(uri);
    }

    @CheckResult
    @Override
    @NonNull
    public ImageRequestBuilder<TranscodeType> load(@Nullable File file) {
        return (ImageRequestBuilder<TranscodeType>) super.load(file);
    }

    /**
     * Takes Integer rather than int so that null can be passed; the id may name either a raw or a
     * drawable resource.
     */
    @CheckResult
    @Override
    @NonNull
    public ImageRequestBuilder<TranscodeType> load(@RawRes @DrawableRes @Nullable Integer resourceId) {
        return (ImageRequestBuilder<TranscodeType>)super.load(resourceId);
    }

}
