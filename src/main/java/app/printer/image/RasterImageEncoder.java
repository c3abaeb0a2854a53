/*
 * Encodes a bitmap as printer bytes in two ways. toPrinterBytes scales to a width rounded up to a
 * multiple of 8, desaturates and mean-thresholds the image, and emits one GS v 0 command per dot
 * row through EscPosUtils. toRasterBytes writes a GS * header and packs non-white pixels column by
 * column, 8 vertical pixels per byte.
 */
package app.printer.image;

import android.graphics.Bitmap;

public class RasterImageEncoder {

    public static byte[] toPrinterBytes(Bitmap bitmap, int widthPixels, int printMode) {
        // A request for 380 dots becomes 384; a 200×100 bitmap then gets height 100*384/200 = 192,
        // which keeps the aspect ratio and rounds up to a multiple of 8. A bitmap already at that
        // width is used unscaled.
        final int printerWidthBitsAligned = ((widthPixels + 7) / 8) * 8;
        final int printerHeightBitsAligned = ((((bitmap.getHeight() * printerWidthBitsAligned) / bitmap.getWidth()) + 7) / 8) * 8;
        Bitmap targetBmp = (bitmap.getWidth() != printerWidthBitsAligned) ?
                EscPosUtils.scaleBitmap(bitmap, printerWidthBitsAligned, printerHeightBitsAligned) : bitmap;
        byte[] pixels = EscPosUtils.toBinaryPixels(EscPosUtils.grayscale(targetBmp));
        return EscPosUtils.buildRasterCommands(pixels, printerWidthBitsAligned, printMode);
    }

    /**
     * 转光栅
     */
    public static byte[] toRasterBytes(Bitmap bmp) {
        int nWidth = bmp.getWidth();
        int nHeight = bmp.getHeight();

        // The header gives width and height in units of 8 dots (a width of 20 gives 3); the extra
        // 1000 bytes are spare, and the returned array keeps its full allocated length.
        byte[] data = new byte[((nWidth + 7) / 8) * 8 * ((nHeight + 7) / 8) + 1000];

        data[0] = (byte) 0x1D;  // 转换光栅位图的命令
        data[1] = (byte) 0x2A;
        data[2] = (byte) (((nWidth - 1 ) / 8 ) + 1);
        data[3] = (byte) (((nHeight - 1) / 8) + 1);

        int k = 4;
        byte nData = 0;
        int bitCount = 0;
        // Columns form the outer loop, so each byte holds up to 8 vertically adjacent pixels with
        // the top pixel in the high bit; anything other than opaque white, including transparent,
        // is set.
        for (int j = 0; j < nWidth; j++) {
            System.out.println("进来了...I");
            for (int i = 0; i < nHeight; i++) {
                System.out.println("进来了...J");
                // 非白色像素置位，高位在前
                if (bmp.getPixel(j, i) != 0xFFFFFFFF) {
                    nData |= 0x80 >> bitCount;
                }
                bitCount++;
                if (bitCount == 8) {
                    data[k++] = nData;
                    bitCount = 0;
                    nData = 0;
                }
            }
            // 每列末尾不足 8 位的部分单独写成一个字节
            if ((bitCount % 8) != 0) {
                data[k++] = nData;
                nData = 0;
                bitCount = 0;
            }
        }

        System.out.println("data" + data);

        if((nWidth % 8) != 0) {
            int m = nHeight / 8;
            if(nHeight % 8 != 0) {
                m = m + 1;
            }
            // Pads with m*n zero bytes, where m = ceil(height/8) and n = 8 - width%8; for a 20×10
            // image that is 2*4 = 8 bytes.
            int n = 8 - nWidth % 8;

            for (int j = 0; j < m * n; j++) {
                data[k++] = (byte) (0 );
            }
        }
        return data;
    }

}
