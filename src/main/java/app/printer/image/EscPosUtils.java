/*
 * Helpers that turn text and bitmaps into printer bytes. Text is drawn onto a white bitmap 384 or
 * 576 dots wide. Images are desaturated, split against their mean gray into one byte per pixel (1
 * = black), and then packed into rows that each carry a GS v 0 raster header. The class also
 * encodes GBK text into a fixed buffer, parses hex strings, joins byte arrays and saves a bitmap
 * as PNG.
 */
package app.printer.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Environment;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class EscPosUtils {

    /**
     * Indexed by char minus '0' after uppercasing, so '0'..'9' hit slots 0..9 and 'A'..'F' hit
     * slots 17..22; for example 'C' - '0' = 19 gives 0x0c, and slots 10..16 are never reached
     * because isHexDigit filters first.
     */
    public final static byte[] HEX_DIGITS = new byte[]{0, 1, 2, 3,
            4, 5, 6, 7, 8, 9, 0, 0, 0, 0, 0, 0, 0, 0x0a, 0x0b, 0x0c, 0x0d, 0x0e, 0x0F};

    /**
     * Dot widths chosen by renderTextToBitmap's paperSize flag.
     */
    public final static int WIDTH_576 = 576;
    public final static int WIDTH_384 = 384;

    /**
     * Each BITn_TABLE maps a pixel value 0 or 1 to 0 or 2^n; buildRasterCommands indexes them with
     * pixel bytes, so any other value throws ArrayIndexOutOfBoundsException.
     */
    public static int[] BIT1_TABLE = new int[]{0, 2};
    public static int[] BIT2_TABLE = new int[]{0, 4};
    public static int[] BIT3_TABLE = new int[]{0, 8};
    public static int[] BIT4_TABLE = new int[]{0, 16};
    public static int[] BIT5_TABLE = new int[]{0, 32};
    public static int[] BIT6_TABLE = new int[]{0, 64};
    public static int[] BIT7_TABLE = new int[]{0, 128};


    /**
     * append writes at position and then advances it, with no bounds check, so running past the
     * constructor size throws after the earlier bytes of that string are already stored.
     */
    public byte[] buffer;
    public int position;

    public EscPosUtils(int size) {
        buffer = new byte[size];
        position = 0;
    }

    public void append(String str) {
        try {
            byte[] bytes = str.getBytes("GBK");
            for (byte b : bytes) {
                buffer[position++] = b;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 灰度
     */
    public static Bitmap grayscale(final Bitmap mBitmap) {
        // Drawing through a saturation-0 color matrix makes R, G and B equal, which lets binarize
        // read only the low (blue) byte as the gray level.
        Bitmap mGrayBitmap = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(mGrayBitmap);
        Paint mPaint = new Paint();
        ColorMatrix mColorMatrix = new ColorMatrix();
        mColorMatrix.setSaturation(0);
        ColorMatrixColorFilter mFilter = new ColorMatrixColorFilter(mColorMatrix);
        mPaint.setColorFilter(mFilter);
        mCanvas.drawBitmap(mBitmap, 0, 0, mPaint);
        return mGrayBitmap;
    }

    //文字转图片
    public static Bitmap renderTextToBitmap(Bitmap initialBitmap, String text, float textSize,
                                            boolean paperSize, int mHeight) {

        Bitmap actualBitmap;
        int width;

        // true: 384 点宽, false: 576 点宽
        if (paperSize) {
            actualBitmap = Bitmap.createBitmap(WIDTH_384, mHeight, Bitmap.Config.ARGB_8888);
            width = actualBitmap.getWidth();
        } else {
            actualBitmap = Bitmap.createBitmap(WIDTH_576, mHeight, Bitmap.Config.ARGB_8888);
            width = actualBitmap.getWidth();
        }

        Canvas canvas = new Canvas(actualBitmap);

        canvas.setBitmap(actualBitmap);
        canvas.drawColor(Color.WHITE);
        TextPaint paint = new TextPaint();

        paint.setColor(Color.BLACK);
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setFakeBoldText(false);
        // Lines wrap at the bitmap width with 1.1 line spacing, and overflow is ellipsized at the
        // end; text taller than mHeight is simply cut off by the bitmap edge.
        StaticLayout labelLayout = new StaticLayout(text, 0, text.length(), paint,
                width, Layout.Alignment.ALIGN_NORMAL, 1.1f, 0.0f, true, TextUtils.TruncateAt.END, width);

        // Leaves a 5-pixel white margin above the first line of text.
        canvas.translate(0, 5);

        labelLayout.draw(canvas);
        canvas.save();
        canvas.restore();
        return  actualBitmap;
    }


    /**
     * Thresholds against the mean gray: with grays 10 and 200 the mean is 105, so 10 becomes 1
     * (black) and 200 becomes 0, and a gray equal to the mean also counts as black; a zero width
     * or height makes the division throw ArithmeticException.
     */
    public static void binarize(int[] pixels, int width, int height, byte[] out) {
        int grayTotal = 0;
        for (int i = 0, k = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int gray = pixels[k] & 0xFF;
                grayTotal += gray;
                k++;
            }
        }
        int grayave = grayTotal / height / width;
        for (int i = 0, k = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int gray = pixels[k] & 0xFF;
                if (gray > grayave) {
                    out[k] = 0;
                } else {
                    out[k] = 1;
                }
                k++;
            }
        }
    }

    /**
     * Writes white for 0 and black for any other value, in row-major order; the bitmap must be
     * mutable, and mat needs at least width*height entries.
     */
    public static void applyBinaryToBitmap(Bitmap bmpOriginal, byte[] mat) {
        int height = bmpOriginal.getHeight();
        int width = bmpOriginal.getWidth();
        int pos = 0;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                if (mat[pos] == 0) {
                    bmpOriginal.setPixel(j, i, 0xffffffff);
                } else {
                    bmpOriginal.setPixel(j, i, 0xff000000);
                }
                pos++;
            }
        }
    }

    /**
     * 每行生成一条 [0x1d,0x76,0x30,m,xL,xH,0x01,0x00] 光栅命令
     * @param binaryBytes 二值化像素，每个像素一个字节
     * @param width       bit
     */
    public static byte[] buildRasterCommands(byte[] binaryBytes, int width, int printMode) {
        // Each row gets an 8-byte header plus width/8 data bytes; for width 384 that is mL=48,
        // mH=0 and a 56-byte row, and yL=1, yH=0 makes each command print one dot row. k advances
        // 8 pixels per byte across rows, so the rows stay aligned only when width is a multiple of
        // 8.
        int height = binaryBytes.length / width;
        int total = (width / 8 + 8) * height;
        byte[] out = new byte[total];
        byte mH = (byte) (width / 8 / 256);
        byte mL = (byte) (width / 8 % 256);
        int k = 0;
        for (int i = 0, m = 0; i < height; i++, m = i * (width / 8 + 8)) {
            out[m] = 0x1d;
            out[m + 1] = 0x76;
            out[m + 2] = 0x30;
            // Only the low bit of printMode reaches the command.
            out[m + 3] = (byte) (printMode & 0x01); //printMode
            out[m + 4] = mL;
            out[m + 5] = mH;
            out[m + 6] = 0x01;
            out[m + 7] = 0;
            for (int j = 0; j < width / 8; j++, k += 8) {
                // binaryBytes[k] becomes the high bit; a full byte sums to 255, which the cast
                // stores as the bit pattern 0xFF.
                out[m + 8 + j] = (byte) (BIT7_TABLE[binaryBytes[k]] + BIT6_TABLE[binaryBytes[k + 1]]
                        + BIT5_TABLE[binaryBytes[k + 2]] + BIT4_TABLE[binaryBytes[k + 3]]
                        + BIT3_TABLE[binaryBytes[k + 4]] + BIT2_TABLE[binaryBytes[k + 5]]
                        + BIT1_TABLE[binaryBytes[k + 6]] + binaryBytes[k + 7]);
            }
        }
        return out;
    }

    /**
     * Packs one-byte-per-pixel binary data (1 = black) into bytes of 8 pixels, high bit first.
     */
    public static byte[] packPixels(byte[] binaryBytes) {
        // Any non-zero value counts as black here, unlike buildRasterCommands; 10 pixels give 2
        // bytes, and the last 6 bits stay 0.
        byte[] out = new byte[(binaryBytes.length + 7) / 8];
        for (int i = 0; i < binaryBytes.length; i++) {
            if (binaryBytes[i] != 0) {
                out[i / 8] |= (byte) (0x80 >> (i % 8));
            }
        }
        return out;
    }

    /**
     * The first pass sizes the result and the second copies the arrays in order; a null element
     * throws NullPointerException.
     */
    public static byte[] concatBytes(byte[][] binaryBytes) {
        int length = 0;
        for (int i = 0; i < binaryBytes.length; i++) {
            length += binaryBytes[i].length;
        }
        byte[] out = new byte[length];
        int pos = 0;
        for (int i = 0; i < binaryBytes.length; i++) {
            for (int j = 0; j < binaryBytes[i].length; j++) {
                out[pos] = binaryBytes[i][j];
                pos++;
            }
        }
        return out;
    }

    public static byte[] toGbkBytes(String str) {
        byte[] result = null;
        try {
            // Stays null if GBK is unsupported, so callers receive null.
            result = str.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static byte[] toBinaryPixels(Bitmap targetBmp) {
        byte[] matrixBinary = new byte[targetBmp.getWidth() * targetBmp.getHeight()];
        int[] pixels = new int[targetBmp.getWidth() * targetBmp.getHeight()];
        // A stride equal to the width yields row-major pixels (index y*width + x), the order that
        // binarize and buildRasterCommands expect.
        targetBmp.getPixels(pixels, 0, targetBmp.getWidth(), 0, 0, targetBmp.getWidth(), targetBmp.getHeight());
        EscPosUtils.binarize(pixels, targetBmp.getWidth(), targetBmp.getHeight(), matrixBinary);
        return matrixBinary;
    }

    public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        // X and Y are scaled separately to hit both target sizes exactly; passing true turns on
        // filtering during scaling.
        matrix.postScale((float) newWidth / width, (float) newHeight / height);
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
    }

    public static void saveBitmap(Bitmap bitmap, String dstFile) {
        // The path is relative to the external storage root. Any IOException is caught and
        // ignored, so the caller gets no failure signal.
        File file = new File(Environment.getExternalStorageDirectory().getPath(), dstFile);
        try {
            file.createNewFile();
        } catch (IOException e) {
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
        }
    }

    public static boolean isHexDigit(char c) {
        return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
    }

    /**
     * Expects uppercase digits as hexToBytes supplies them: '1','F' gives (0x01<<4) | 0x0F = 0x1F.
     */
    public static byte combineHexChars(char h1, char h2) {
        return (byte) (((HEX_DIGITS[h1 - '0'] << 4) & 0xF0) | (HEX_DIGITS[h2 - '0']&0xF));
    }

    /**
     * hex string convert to byte array
     */
    public static byte[] hexToBytes(final String text) {
        // Returns null for an odd length or any non-hex character; "a5" is uppercased to 'A','5'
        // by subtracting 32 and gives the byte 0xA5.
        int l = text.length();
        if (l % 2 != 0) {
            return null;
        }
        byte[] ret = new byte[l / 2];
        char n1, n2;
        for (int i = 0; i < l; i += 2) {
            n1 = text.charAt(i);
            n2 = text.charAt(i + 1);
            if (!isHexDigit(n1) || !isHexDigit(n2)) {
                return null;
            }
            n1 = (char) ((n1 >= 'a') ? (n1 - 32) : n1);
            n2 = (char) ((n2 >= 'a') ? (n2 - 32) : n2);
            ret[i / 2] = combineHexChars(n1, n2);
        }
        return ret;
    }

    /**
     * Returns a new builder with every occurrence of c removed and all other characters in their
     * original order.
     */
    public static StringBuilder removeChars(final String str, final char c) {
        final StringBuilder clean = new StringBuilder();
        int l = str.length();
        for (int i = 0; i < l; i++) {
            char curChar = str.charAt(i);
            if (curChar != c) {
                clean.append(curChar);
            }
        }
        return clean;
    }
}
