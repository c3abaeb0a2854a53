/*
 * Measures how tall the non-blank part of a bitmap is by scanning its grayscale rows from the
 * bottom up, and cuts a full-width band of a given top and height out of a bitmap.
 */
package app.printer.image;

import android.graphics.Bitmap;
import android.graphics.Color;

import app.printer.image.EscPosUtils;

public class BitmapCrop {

    public static Bitmap crop(Bitmap bitmap, int top, int height) {
        return Bitmap.createBitmap(bitmap, 0, top, bitmap.getWidth(), height, null, false);
    }

    public static int getContentHeight(Bitmap bitmap) {
        int clearRows = 0;
        // The scan runs on a desaturated copy, and a pixel counts as blank only if it equals
        // opaque white exactly, so any off-white anti-aliased pixel ends the scan.
        bitmap = EscPosUtils.grayscale(bitmap);
        // 从底部向上统计全白的行数
        for (int y = bitmap.getHeight() - 1; y >= 0; y--) {
            boolean clearRow = true;
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) != Color.WHITE) {
                    clearRow = false;
                    break;
                }
            }
            if (!clearRow) break;
            else clearRows++;
        }
        // An all-white bitmap gives 0, and a bitmap whose bottom row has content keeps its full
        // height.
        return bitmap.getHeight() - clearRows;
    }
}
