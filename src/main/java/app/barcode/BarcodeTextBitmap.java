/*
 * Builds one bitmap holding a Code 128 barcode in its top two thirds and the same text centred
 * beneath it. The trimmed contents are encoded with ZXing, painted onto a white canvas, and then
 * drawn as text. Any failure along the way produces null rather than an exception, including
 * contents the writer rejects.
 */
package app.barcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public class BarcodeTextBitmap {
    public static final int COLOR_BLACK = 0xFF000000;
    public static final int COLOR_WHITE = 0xFFFFFFFF;

    public static Bitmap encodeBarcodeWithText(String contents, int desiredWidth, int desiredHeight) {
        String contentsToEncode = contents.trim();
        // Height is split in thirds by integer division. desiredHeight 90 gives a 60-pixel barcode
        // band and 30-pixel text, while 100 gives 33 and 66, leaving one row blank.
        int textHeight = desiredHeight / 3;

        try {
            Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // A margin of zero asks the writer to add no quiet-zone padding, so bars start at the
            // left edge.
            hints.put(EncodeHintType.MARGIN, 0);

            MultiFormatWriter writer = new MultiFormatWriter();
            BitMatrix result = null;
            try {
                result = writer.encode(contentsToEncode, BarcodeFormat.CODE_128, desiredWidth, textHeight * 2, hints);
            } catch (IllegalArgumentException e) {
                return null;
            }

            int width = result.getWidth();
            int height = result.getHeight();
            int[] pixels = new int[width * height];


            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    // Unset modules are left transparent; they show as white because the target
                    // canvas is filled white before the barcode is drawn.
                    pixels[offset + x] = result.get(x, y) ? COLOR_BLACK : 0;
                }
            }

            Bitmap bmp2 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bmp2.setPixels(pixels, 0, width, 0, 0, width, height);


            Bitmap newBitmap = Bitmap.createBitmap(width, desiredHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBitmap);

            canvas.drawColor(COLOR_WHITE);
            canvas.drawBitmap(bmp2, new Rect(0, 0, bmp2.getWidth(), bmp2.getHeight()),
                    new Rect(0, 0, bmp2.getWidth(), bmp2.getHeight()), null);

            Paint p = new Paint();
            p.setColor(COLOR_BLACK);
            p.setFilterBitmap(true);
            p.setTextSize(textHeight);

            // After translating by (width/2, textHeight), the baseline at bmp2.getHeight() lands
            // at 3*textHeight, for example y=90 when desiredHeight is 90. This places the text in
            // the bottom band, centred horizontally.
            canvas.translate(width / 2, textHeight);
            p.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(contentsToEncode, 0, contentsToEncode.length(), 0, bmp2.getHeight(), p);

            return newBitmap;
        } catch (Exception e) {
        }


        return null;
    }
}
