/*
 * Renders text and bitmaps onto a fixed-size white ARGB canvas and exports the used top part. The
 * flowing methods shift the canvas down by cursor and keep that shift, then set cursor to their
 * own height and add it to total. The methods that take a y or return a height instead draw from
 * the current origin, undo their translation and leave cursor and total alone, so the caller
 * places what follows. A text size above zero applies for one draw and is then reset to
 * defaultTextSize.
 */
package app.printer.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;

public class TextLayoutWriter {

    public Canvas canvas;
    public Paint paint;
    public TextPaint mTextPaint;
    public int width;
    public Bitmap buffer;
    public int reserved;

    public int defaultTextSize = 24;
    /**
     * cursor is the last block's height; total is the sum of all blocks that advanced the layout.
     */
    public float cursor, total;

    public TextLayoutWriter(int width, int height) {
        this.width = width;
        buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(buffer);
        canvas.drawColor(Color.WHITE);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setTextSize(defaultTextSize);
        paint.setColor(Color.BLACK);

        mTextPaint = new TextPaint();
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTextSize(defaultTextSize);
    }

    /**
     * 用StaticLayout来对文本进行处理，能实现自动换行
     * 
     * @param offSetX 文字x偏移量
     * @param spaceOfStartAndWidth 画布开始位置与画布绘制的文本总长度之差
     * @param alignment 对齐方式
     * @param content 绘制的文本
     * @param txtSize 绘制的文字大小，传0就好
     */
    public void drawTextLayout(int offSetX, int spaceOfStartAndWidth, Alignment alignment,
                               String content, int txtSize) {
        if (txtSize > 0) {
            mTextPaint.setTextSize(txtSize);
        }
        // Wraps at spaceOfStartAndWidth pixels measured from offSetX.
        StaticLayout layout = new StaticLayout(content, mTextPaint, spaceOfStartAndWidth,
                alignment, 1F, 0, false);
        canvas.translate(offSetX, cursor);
        layout.draw(canvas);
        // Only x is undone, so the vertical shift stays for the next block.
        canvas.translate(-offSetX, 0);
        cursor = layout.getHeight();
        total += layout.getHeight();
        if (txtSize > 0) {
            resetTextSize();
        }
    }

    public void drawTextLeft(int offSetX, int spaceOfStartAndWidth, String content, int txtSize) {
        drawTextLayout(offSetX, spaceOfStartAndWidth, Alignment.ALIGN_NORMAL, content, txtSize);
    }

    public void drawTextRight(int offSetX, int spaceOfStartAndWidth, String content, int txtSize) {
        // Ignores its width argument and wraps at the full canvas width, so the right-aligned text
        // ends at the canvas edge only when offSetX is 0.
        drawTextLayout(offSetX, width, Alignment.ALIGN_OPPOSITE, content, txtSize);
    }

    private float lineHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (float) Math.ceil(fm.descent - fm.ascent);
    }

    public void resetTextSize() {
        mTextPaint.setTextSize(defaultTextSize);
    }

    public void setStrikeThroughText(boolean strikeThrough) {
        mTextPaint.setStrikeThruText(strikeThrough);
    }

    public void drawBitmapAt(int offSetX, int y, Bitmap bitmap) {
        canvas.translate(0, cursor);
        canvas.drawBitmap(bitmap, offSetX, y, paint);
        canvas.translate(0, 0);
        cursor = bitmap.getHeight();
        total += bitmap.getHeight();
    }

    public void drawRotatedBitmap(int offSetX, int y, Bitmap bitmap, int rotate) {
        canvas.translate(0, cursor);
        // Rotates by the given degrees around the current, shifted origin; the rotation is undone
        // after drawing, but the shift is kept.
        canvas.rotate(rotate);
        canvas.drawBitmap(bitmap, offSetX, y, paint);
        canvas.rotate(-rotate);
        canvas.translate(0, 0);
        cursor = bitmap.getHeight();
        total += bitmap.getHeight();
    }

    public Bitmap exportBitmap() {
        // Keeps total plus 10 rows, truncated to an int and capped at the buffer height.
        return Bitmap.createBitmap(buffer, 0, 0, width, Math.min(buffer.getHeight(), (int) (total+10)));
    }

    public void drawTextAtOffset(int offSetX, String content, int txtSize) {
        // The wrap width is what remains right of the offset: width 384 with offset 40 gives 344,
        // so the text stops at the canvas edge.
        drawTextLayout(offSetX, width-offSetX, Alignment.ALIGN_NORMAL, content, txtSize);
    }

    public void drawTextFull(int offSetX, int y, String content, int txtSize) {
        // y is not used for placement; this flows like drawTextLeft at full width.
        drawTextLeft(offSetX, width, content, txtSize);
    }

    public void drawTextCenter(int offSetX, int y, int spaceOfStartAndWidth, String content, int txtSize) {
        // y is not used; placement follows cursor.
        drawTextLayout(offSetX, spaceOfStartAndWidth, Alignment.ALIGN_CENTER, content, txtSize);
    }

    public void setDefaultTextSizeValue(int size) {
        this.defaultTextSize = size;
    }

    public void setFakeBoldText(boolean fakeBoldText) {
        mTextPaint.setFakeBoldText(fakeBoldText);
    }

    public int drawTextAndGetHeight(int offSetX, int y, int spaceOfStartAndWidth,
                                    String content, int txtSize, Alignment alignment) {
        if (txtSize > 0) {
            mTextPaint.setTextSize(txtSize);
        }
        // A line spacing multiplier of 0.85 packs lines tighter than the 1.0 of the flowing
        // methods.
        StaticLayout layout = new StaticLayout(content, mTextPaint, spaceOfStartAndWidth, alignment, 0.85F, 0, false);
        canvas.translate(offSetX, y);
        layout.draw(canvas);
        // The height is returned and not added to cursor or total, so the caller advances by it.
        int height = layout.getHeight();
        canvas.translate(-offSetX, -y);
        if (txtSize > 0) {
            resetTextSize();
        }
        return height;
    }

    public int drawTextWithSpacingAndGetHeight(int offSetX, int y, int spaceOfStartAndWidth,
                                               String content, int txtSize, Alignment alignment,
                                               float multiplier) {
        if (txtSize > 0) {
            mTextPaint.setTextSize(txtSize);
        }
        // Same as drawTextAndGetHeight but with the caller's multiplier; 1.0 matches the flowing
        // methods.
        StaticLayout layout = new StaticLayout(content, mTextPaint, spaceOfStartAndWidth,
                alignment, multiplier, 0, false);
        canvas.translate(offSetX, y);
        layout.draw(canvas);
        int height = layout.getHeight();
        canvas.translate(-offSetX, -y);
        if (txtSize > 0) {
            resetTextSize();
        }
        return height;
    }

    public void drawBitmapAtOffset(int boundaryOffset, int startHeight, int bitmapOffset, int alignOffset,  Bitmap bitmap) {
        // The bitmap lands at boundaryOffset plus bitmapOffset across and startHeight plus
        // alignOffset down from the current origin; cursor and total stay unchanged.
        canvas.translate(boundaryOffset, startHeight);
        canvas.drawBitmap(bitmap, bitmapOffset, alignOffset, paint);
        canvas.translate(-boundaryOffset, -startHeight);
    }
}
