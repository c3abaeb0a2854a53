/*
 * Produces a bitmap sized exactly to a requested width and height, preferring an image file and
 * falling back to a bundled logo.png asset. loadBitmap chains decodeFile, loadAsset and
 * scaleAndCrop, and these helpers signal failure with null. A null result therefore means neither
 * source could be decoded or the cropped region was empty.
 */
package app.image;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public abstract class BitmapLoader {

    public Bitmap loadBitmap(Context context, File bitmapFile, int widthPixels, int heightPixels) {
        Bitmap bitmap = null;
        if (bitmapFile != null && bitmapFile.exists()) {
            bitmap = decodeFile(bitmapFile.getAbsolutePath());
        }
        // Reached when the file is null, missing or cannot be decoded.
        if (bitmap == null) {
            bitmap = loadAsset(context, "logo.png");
        }
        if (bitmap != null) {
            bitmap = scaleAndCrop(bitmap, widthPixels, heightPixels);
        }
        return bitmap;
    }

    public Bitmap decodeFile(final String filePath) {
        Bitmap bitmap = null;
        try {
            File file = new File(filePath);
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(filePath);
            }
        } catch (Exception ex) {
            //do nothing
        }
        return bitmap;
    }

    public Bitmap loadAsset(Context context, String fileName) {
        AssetManager assetManager = context.getResources().getAssets();
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open(fileName);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Center-crops to the target aspect ratio. The side that fits is scaled to the target size,
     * and the excess on the other side is trimmed equally from both ends, measured in source
     * pixels.
     */
    public Bitmap scaleAndCrop(Bitmap origin, float newWidth, float newHeight) {
        float width = origin.getWidth();
        float height = origin.getHeight();
        Matrix matrix = new Matrix();
        float cropx = 0.0f;
        float cropy = 0.0f;
        // Example: a 400x200 source for a 100x100 target takes the else branch with scale 0.5.
        // Then cropx is (200-100)/2/0.5 = 100, leaving a 200x200 region starting at x 100, which
        // the matrix shrinks to 100x100.
        if (width / height <= newWidth / newHeight) {
            float scale = newWidth / width;
            cropy = ((height * scale) - newHeight) / 2 / scale;
            matrix.postScale(scale / 1.0f, scale / 1.0f);

        } else {
            float scale = newHeight / height;
            cropx = ((width * scale) - newWidth) / 2 / scale;
            matrix.postScale(scale / 1.0f, scale / 1.0f);
        }
        width = width - cropx * 2;
        height = height - cropy * 2;
        Bitmap newBM = null;
        if (width > 0 && height > 0) {
            if (origin != null) {
                try {
                    newBM = Bitmap.createBitmap(origin, (int) Math.abs(cropx), (int) Math
                            .abs(cropy), (int) Math
                            .abs(width), (int) Math.abs(height), matrix, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If createBitmap fails, the unscaled source is returned, so its size may
                    // differ from the request.
                    newBM = origin;
                }
            }
        }
        return newBM;
    }
}
