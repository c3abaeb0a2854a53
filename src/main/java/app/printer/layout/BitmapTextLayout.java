/*
 * Renders wrapped text and bitmaps top to bottom onto a fixed-size white ARGB canvas, then returns
 * the used part as a bitmap. Placement relies on two pieces of shared state. The canvas keeps
 * every vertical translation, and cursor holds the height of the last block, so each new block
 * shifts down by exactly the block above it. total sums those heights and decides how much
 * exportCroppedBitmap keeps. A text size above zero overrides the text paint for one draw and is
 * then reset to defaultTextSize.
 */
package app.printer.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;

public class BitmapTextLayout {

    public Canvas canvas;
    public Paint paint;
    public TextPaint mTextPaint;
    public int width;
    public Bitmap buffer;
    public int reserved;

    public int defaultTextSize = 24;
    /**
     * cursor is the height of the last drawn block, not an absolute y; total is the summed height
     * of all blocks that advanced the layout.
     */
    public float cursor, total;

    public BitmapTextLayout(int width, int height) {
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

    private float lineHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (float) Math.ceil(fm.descent - fm.ascent);
    }

    /**
     * Wraps the text at the full canvas width whatever w is; a size of zero or less keeps the
     * current text size.
     */
    public void drawTextLayout(int x, int w, Alignment align, String s, int size) {
        // 设置文字大小
        if (size > 0) {
            mTextPaint.setTextSize(size);
        }
        // 自动根据长度进行换行
        StaticLayout staticLayout = new StaticLayout(s, mTextPaint, width, align,
                1F, 0, false);
        //将文字绘制到bitmap上面
        canvas.translate(x, cursor);
        staticLayout.draw(canvas);
        // Only x is undone, so the canvas stays shifted down and the next block starts below this
        // one.
        canvas.translate(-x, 0);
        // The next block shifts by this height on top of the kept translation; blocks of 30 and 56
        // px put a third block at y 86.
        cursor = staticLayout.getHeight();// 重新设置绘图起点
        total += staticLayout.getHeight();// 计算绘图总高度
        if (size > 0) {
            // Restores defaultTextSize, not the size that was set before the call.
            resetTextSize();
        }
    }

    public void drawTextLeft(int x, int w, String s, int size) {
        drawTextLayout(x, w, Alignment.ALIGN_NORMAL, s, size);
    }

    public void drawTextRight(int x, int w, String s, int size) {
        drawTextLayout(x, w, Alignment.ALIGN_OPPOSITE, s, size);
    }

    public Bitmap exportCroppedBitmap() {
        // Keeps total plus 10 rows, capped at the buffer height: total 350.7 gives 360 rows in a
        // 1000-row buffer, and total 995 gives 1000.
        return Bitmap.createBitmap(buffer, 0, 0, width, Math.min(buffer.getHeight(), (int) (total+10)));
    }

    public void resetTextSize() {
        mTextPaint.setTextSize(defaultTextSize);
    }

    /**
     * 居中画图
     */
    public void drawBitmapCentered(int y, Bitmap bmp) {
        // A 200 px bitmap on a 384 px canvas lands at x 92; a bitmap wider than the canvas gets a
        // negative x.
        drawBitmapAt((width - bmp.getWidth()) / 2, y, bmp);
    }

    public void drawBitmapAt(int x, int y, Bitmap bmp) {
        canvas.translate(0, cursor);
        canvas.drawBitmap(bmp, x, y, paint);
        // Translating by zero changes nothing, so the shift by cursor stays, just as it does for
        // text blocks.
        canvas.translate(0, 0);
        cursor = bmp.getHeight();
        total += bmp.getHeight();
    }

    public Bitmap getBitmap() {
        // Copies the full buffer height and ignores total.
        return Bitmap.createBitmap(buffer, 0, 0, width, buffer.getHeight());
    }

    public void drawTextCentered(int x, int w, String s, int size) {
        drawTextLayout(x, w, Alignment.ALIGN_CENTER, s, size);
    }

    public void setDefaultTextSizeValue(int size) {
        // Changes only the field; the paint picks it up at the next resetTextSize.
        this.defaultTextSize = size;
    }

    public void setStrikeThrough(boolean strike) {
        mTextPaint.setStrikeThruText(strike);
    }

    public void drawTextInWidth(int x, int y, int w, String s, int size, Alignment align) {
        // 设置文字大小
        if (size > 0) {
            mTextPaint.setTextSize(size);
        }

        StaticLayout sl = new StaticLayout(s, mTextPaint, w, align, 1F, 0, false);
        // Draws at x, y from the current, already shifted origin and undoes its own translation,
        // so cursor and total stay unchanged.
        canvas.translate(x, y);
        sl.draw(canvas);
        canvas.translate(-x, -y);
        if (size > 0) {
            resetTextSize();
        }
    }

    public void drawTextAligned(int x, Alignment alignment, String content, int textSize, int maxWidth) {
        if (textSize > 0) {
            mTextPaint.setTextSize(textSize);
        }
        // Same flow as drawTextLayout, except the wrap width is maxWidth.
        StaticLayout layout = new StaticLayout(content, mTextPaint, maxWidth, alignment, 1F, 0, false);
        canvas.translate(x, cursor);
        layout.draw(canvas);
        canvas.translate(-x, 0);
        cursor = layout.getHeight();
        total += layout.getHeight();
        if (textSize>0) {
            resetTextSize();
        }
    }

    public void drawTextNormal(int width, String content, int textSize) {
        drawTextWithWidth(width, Alignment.ALIGN_NORMAL, content, textSize);
    }

    public void drawTextWithWidth(int width, Alignment align, String content, int textSize) {
        // The first argument becomes the x offset of drawTextAligned, and the wrap width is the
        // full canvas width.
        drawTextAligned(width, align, content, textSize, this.width);
    }
}
