package app.escpos.util;

import android.graphics.Bitmap;

import java.io.IOException;

import app.printer.image.RasterImageEncoder;

/**
 * Turns a bitmap into ESC/POS raster commands (GS v 0, one command per pixel row), at the bitmap's own width.
 */
public class BitmapEncoder {

    public static byte[] encode(Bitmap bitmap) throws IOException {
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            throw new IOException("empty bitmap");
        }
        return RasterImageEncoder.toPrinterBytes(bitmap, bitmap.getWidth(), 0);
    }
}
