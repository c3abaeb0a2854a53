/*
 * Renders Code 128 barcodes to Android bitmaps with ZXing, optionally joined with a caption drawn
 * by an off-screen TextView. createBarcodeBitmap drives the other three methods: encodeBarcode
 * turns the bit matrix into black and white pixels, createTextBitmap lays out and snapshots a
 * TextView, and combineBitmaps draws both onto one canvas. The margin and format are shared static
 * fields, so changing them affects every later call from anywhere.
 */
package app.barcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

public class BarcodeBitmapUtils {
    static public int barcodeMargin = 20;
    static public BarcodeFormat barcodeFormat = BarcodeFormat.CODE_128;

    /**
     * Example with includeText: textLength 2, desiredWidth 300 and desiredHeight 100 give a
     * barcode at least 300 wide and a 600-wide caption placed at y=100, below the barcode.
     */
    static public Bitmap createBarcodeBitmap(Context context, String contents, int textLength, int desiredWidth, int desiredHeight, boolean includeText) {
        if (includeText == false)
            return encodeBarcode(contents, barcodeFormat, desiredWidth, desiredHeight);
        Bitmap sku_n_text = combineBitmaps(encodeBarcode(contents, barcodeFormat, desiredWidth, desiredHeight),
                createTextBitmap(contents, textLength * desiredWidth, desiredHeight, context),
                new PointF(0, desiredHeight));

        return sku_n_text;
    }


    static public Bitmap createTextBitmap(String text, int desiredWidth, int desiredHeight, Context context) {
        Bitmap bitmap = null;

        TextView content = new TextView(context);
        content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        content.setText(text);
        content.setHeight(desiredHeight);

        content.setGravity(Gravity.CENTER_HORIZONTAL);

        content.setWidth(desiredWidth);

        content.setDrawingCacheEnabled(true);
        content.setTextColor(Color.BLACK);

        // setWidth and setHeight pin both the minimum and the maximum size, so measuring with
        // UNSPECIFIED still yields desiredWidth by desiredHeight. Layout must run before the
        // drawing cache can be built.
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());

        content.buildDrawingCache();
        bitmap = content.getDrawingCache();
        return bitmap;
    }

    static public Bitmap encodeBarcode(String contents, BarcodeFormat barcodeFormat, int desiredWidth, int desiredHeight) {
        Bitmap bitmap = null;
        BitMatrix result = null;
        MultiFormatWriter iwriter = new MultiFormatWriter();
        try {
            result = iwriter.encode(contents, barcodeFormat, desiredWidth, desiredHeight, null);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                // Set modules become black pixels and unset ones white; the array is row-major, so
                // each pixel sits at index y*width+x.
                pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return bitmap;
    }

    static public Bitmap combineBitmaps(Bitmap barcode, Bitmap text, PointF offset) {
        if (barcode == null || text == null || offset == null)
            return null;
        // Width adds both widths plus the margin, and height stacks both heights. For example, a
        // 300x100 barcode and a 600x100 caption give a 920x200 bitmap, and any area neither bitmap
        // covers stays transparent.
        Bitmap output = Bitmap.createBitmap(barcode.getWidth() + text.getWidth() + barcodeMargin,
                barcode.getHeight() + text.getHeight(), Bitmap.Config.ARGB_4444);

        Canvas canvas = new Canvas(output);


        // The barcode is shifted right by the margin, while the caption goes wherever the caller's
        // offset puts it.
        canvas.drawBitmap(barcode, barcodeMargin, 0, null);
        canvas.drawBitmap(text, offset.x, offset.y, null);

        canvas.save();
        canvas.restore();


        return output;
    }

}
