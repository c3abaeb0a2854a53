package app.printer.canvas;

import android.graphics.Bitmap;

import app.printer.tsc.TscBuilder;

/**
 * A label holding one bitmap, as TSPL commands (see {@link TscBuilder}).
 */
public class BitmapCanvas extends TscBuilder {

    /** @param charset encoding of the label texts */
    public BitmapCanvas(String charset) {
        super(charset);
    }

    public void drawBitmap(int x, int y, BitmapMode mode, int width, Bitmap bitmap) {
        addBitmap(x, y, mode, width, bitmap);
    }
}
