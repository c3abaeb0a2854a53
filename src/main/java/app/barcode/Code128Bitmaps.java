/*
 * Produces Code 128 bitmaps with ZXing in two ways: a full matrix converted pixel by pixel, or a
 * one-row strip whose quiet zones are trimmed before it is stretched to size and optionally
 * rotated. scaleAndRotate offers the same scale-then-rotate step for any existing bitmap.
 */
package app.barcode;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

public class Code128Bitmaps {
    public static BarcodeFormat barcodeFormat = BarcodeFormat.CODE_128;

    public static final int COLOR_WHITE_STRIP = 0xFFFFFFFF;
    public static final int COLOR_BLACK_STRIP = 0xFF000000;

    static public Bitmap scaleAndRotate(Bitmap mBitmap, int desWidth, int desHeight, int rotateDegrees) {

        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        // Scale factors are target over source on each axis: 200x50 to 400x100 gives 2.0 and 2.0.
        // The output takes the transformed bounds, so a 90-degree rotation turns 400x100 into
        // 100x400.
        float scaleWidth = ((float) desWidth) / width;
        float scaleHeight = ((float) desHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        matrix.postRotate(rotateDegrees, 0, 0);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(mBitmap, 0, 0, width, height, matrix, true);
        return newbm;
    }

    //产生一维码的图片
    public static Bitmap encodeBarcodeBitmap(String contents, int desiredWidth, int desiredHeight) {

        Bitmap bitmap = null;
        BitMatrix result = null;
        MultiFormatWriter iwriter = new MultiFormatWriter();
        try {
            result = iwriter.encode(contents, barcodeFormat, desiredWidth, desiredHeight);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? COLOR_BLACK_STRIP : COLOR_WHITE_STRIP;
            }
        }
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return bitmap;
    }


    //生成条形码的bitmap
    public static Bitmap encodeBarcodeStrip(String contents, int desiredWidth, int desiredHeight) {
        return encodeRotatedBarcodeStrip(contents, desiredWidth, desiredHeight, 0);
    }


    /**
     * rightLPrintPixelOffset is passed to postRotate as degrees and is applied only when it is
     * positive, which is why encodeBarcodeStrip passes 0.
     */
    public static Bitmap encodeRotatedBarcodeStrip(String contents, int desiredWidth, int desiredHeight, int rightLPrintPixelOffset) {
        Bitmap bitmap = null;
        BitMatrix result = null;
        MultiFormatWriter iwriter = new MultiFormatWriter();
        try {
            // A height of 1 yields a single row, which is all a linear code needs before
            // stretching.
            result = iwriter.encode(contents, barcodeFormat, desiredWidth, 1);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        int s = -1;
        int e = -1;

        // Scanning from both ends at once finds the first and last black module and stops once
        // both are known. For example, in a 100-wide row with bars from 10 to 89, s=10 and e=89,
        // so width becomes 80 and the quiet zones are dropped.
        for (int i = 0; i < result.getWidth(); i++) {
            if (result.get(i, 0) && s == -1) {
                s = i;
            }

            if (result.get(result.getWidth() - i - 1, 0) && e == -1) {
                e = result.getWidth() - i - 1;
            }
            if (s != -1 && e != -1)
                break;
        }

        int width = e - s + 1;
        int[] pixels = new int[width];


        for (int x = 0; x < width; x++) {
            pixels[x] = result.get(x + s, 0) ? COLOR_BLACK_STRIP : COLOR_WHITE_STRIP;
        }

        bitmap = Bitmap.createBitmap(width, 1, Bitmap.Config.RGB_565);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, 1);

        Matrix matrix = new Matrix();

        // The horizontal scale maps the trimmed width to desiredWidth (300/80 = 3.75). The
        // vertical scale repeats the single row desiredHeight times. Filtering can blend bar edges
        // when the ratio is not a whole number.
        matrix.postScale(desiredWidth / (1.0f * width), desiredHeight);
        if (rightLPrintPixelOffset > 0)
            matrix.postRotate(rightLPrintPixelOffset, 0, 0);
        Bitmap bm1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        bitmap.recycle();

        return bm1;
    }

}
