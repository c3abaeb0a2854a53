/*
 * Image loader for an image picker that draws pictures with Glide and caches them on disk.
 */
package app.image2;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.priratix.pos.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

public class GlideImageLoader implements com.lzy.imagepicker.loader.ImageLoader {


    @Override
    public void displayImage(final Activity activity, String path, final ImageView imageView, int width, int
            height) {


        // The path is read as a local file. The placeholder shows while loading and also stays in
        // place of the image if loading fails.
        Glide.with(activity)
                .load(Uri.fromFile(new File(path)))
                .placeholder(R.mipmap.placeholder)
                .error(R.mipmap.placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    @Override
    public void displayImagePreview(final Activity activity, String path, final ImageView imageView, int width,
                                    int
                                    height) {
        // The preview loads the path string as given, with no placeholder, and is skipped when
        // there is no activity.
        if (activity != null)
            Glide.with(activity)
                    .load(path)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);


    }

    @Override
    public void clearMemoryCache() {
        return;
    }

}
