// Stand-in for com.lzy.imagepicker.loader.ImageLoader of jeasonlzy ImagePicker (JCenter only, not on Maven Central):
// how the picker screens draw an image file; the app implements it with Glide (app.image2.GlideImageLoader).
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {

    /** Draws the image at path as a thumbnail of about width x height pixels. */
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    /** Draws the image at path (a file path or a URL) full size, for the preview screen. */
    void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
