package app.ui.image;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Looper;

import com.lorvatia.core.utils.Logger;
import com.lorvatia.core.utils.SharePreferenceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one image (the ticket logo) into a folder, remembers its path in a preference, and scales/saves bitmaps.
 */
public class ImageDownloader {

    public interface Callback {
        /** the downloaded file, or null when the download failed */
        void onDownloaded(File file);
    }

    /**
     * Downloads url into dir/fileName (off the main thread), stores the file's path under key in prefs, then calls
     * back with the file (null on failure).
     */
    public void download(final String dir, final String url, final String fileName, final SharePreferenceUtils prefs,
                         final String key, final Callback callback) {
        // The path is stored before the callback runs, so the callback can already read it.
        // Nothing is stored on failure.
        Runnable job = () -> {
            File file = fetch(dir, url, fileName);
            if (file != null && prefs != null && key != null) {
                prefs.put(key, file.getAbsolutePath()).commit();
            }
            if (callback != null) {
                callback.onDownloaded(file);
            }
        };
        // A new thread is used only on the main thread. On any other thread this call blocks and
        // the callback runs on that thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(job, "ImageDownloader").start();
        } else {
            job.run();
        }
    }

    private File fetch(String dir, String url, String fileName) {
        File folder = new File(dir);
        // Returns null when the folder is missing and cannot be made.
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        File target = new File(folder, fileName);
        // The download goes to ".part" first, so the target never holds a half-written image.
        File part = new File(folder, fileName + ".part");
        try {
            Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            try {
                if (!response.isSuccessful() || response.body() == null) {
                    Logger.e("ImageDownloader", url + ": HTTP " + response.code());
                    return null;
                }
                InputStream in = response.body().byteStream();
                OutputStream out = new FileOutputStream(part);
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                response.close();
            }
            // The old file is deleted before the rename. If the rename then fails, null comes back
            // and the old image is gone.
            if (target.exists()) {
                target.delete();
            }
            return part.renameTo(target) ? target : null;
        } catch (Exception e) {
            Logger.e("ImageDownloader", url + ": " + e.getMessage());
            // Only the partial file is removed on error. The target is left as it was.
            part.delete();
            return null;
        }
    }

    /** Scales the bitmap to fit within maxWidth x maxHeight, keeping its aspect ratio. */
    public Bitmap scaleBitmap(Bitmap origin, float maxWidth, float maxHeight) {
        if (origin == null) {
            return null;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        // A 400x200 bitmap in a 200x200 box gives min(0.5, 1.0) = 0.5, so 200x100. Smaller images
        // are scaled up.
        float scale = Math.min(maxWidth / width, maxHeight / height);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
    }

    /** Saves the bitmap as PNG; true when written. */
    public boolean saveBitmap(File file, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            FileOutputStream out = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality 100 has no effect.
                return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            Logger.e("ImageDownloader", file + ": " + e.getMessage());
            return false;
        }
    }
}
