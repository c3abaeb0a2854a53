/*
 * Draws text and bitmaps at positions the caller gives, on a fixed-size white ARGB bitmap with no
 * running cursor. Each drawing call adds the height of what it drew to contentHeight, wherever it
 * was placed. The total matches the bottom of the content only when items are stacked without gaps
 * or overlap.
 */
package app.printer.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class SimpleTextWriter {
    public Bitmap bitmap;
    public Canvas canvas;
    public Paint paint;
    public float contentHeight;
    public int width;
    public TextPaint textPaint;
    public int textSize = 24;
    public int reserved;

    public SimpleTextWriter(int width, int height) {
        this.width = width;
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setTextSize(textSize);
        paint.setColor(Color.BLACK);

        textPaint = new TextPaint();
        textPaint.setColor(Color.BLACK);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textSize);
    }

    /**
     * Rounds up the ascent-to-descent span of paint, not textPaint, at that paint's own size.
     */
    private float getLineHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (float) Math.ceil(fm.descent - fm.ascent);
    }

    public void drawText(int x,
                         int y,
                         Layout.Alignment alignment,
                         String text,
                         int textSize) {
        // A positive size applies to this call only; resetTextSize restores the stored default
        // afterwards.
        if (textSize > 0) {
            textPaint.setTextSize(textSize);
        }
        StaticLayout firstLayout = new StaticLayout(text, textPaint, width, alignment, 1.0f, 0, false);
        canvas.translate(x, y);
        firstLayout.draw(canvas);
        canvas.translate(-x, -y);
        contentHeight += firstLayout.getHeight();

        if (textSize > 0) {
            resetTextSize();
        }
    }

    public void drawLeftText(int x, int y, String text, int textSize) {
        drawText(x, y, Layout.Alignment.ALIGN_NORMAL, text, textSize);
    }

    public void drawRightText(int x, int y, String text, int textSize) {
        drawText(x, y, Layout.Alignment.ALIGN_OPPOSITE, text, textSize);
    }

    public int getContentHeight() {
        return (int) this.contentHeight;
    }

    public void resetTextSize() {
        textPaint.setTextSize(textSize);
    }

    /**
     * angle is in degrees about (x, y), and zero or negative angles draw unrotated. The width
     * parameter, not the field, sets the wrap width, and contentHeight grows by the unrotated
     * layout height.
     */
    public void drawRotatedText(int x, int y, Layout.Alignment alignment, String text, int textSize, int width, int angle) {
        if (textSize > 0) {
            textPaint.setTextSize(textSize);
        }
        StaticLayout firstLayout = new StaticLayout(text, textPaint, width, alignment, 1.0f, 0, false);
        canvas.translate(x, y);

        if (angle > 0) {
            canvas.rotate(angle);
        }

        firstLayout.draw(canvas);

        if (angle > 0) {
            canvas.rotate(-angle);
        }

        canvas.translate(-x, -y);
        contentHeight += firstLayout.getHeight();

        if (textSize > 0) {
            resetTextSize();
        }
    }

    public void drawBitmapCentered(int y, Bitmap bitmap) {
        // Uses integer centring: a 100-pixel image on a 384-pixel writer lands at x 142, and an
        // image wider than the writer gets a negative x.
        drawBitmap((width - bitmap.getWidth()) / 2, y, bitmap);
    }

    public void drawBitmap(int x, int y, Bitmap image) {
        canvas.drawBitmap(image, x, y, paint);
        this.contentHeight += image.getHeight();
    }

    public void drawCenteredText(int x, int y, String text, int textSize) {
        drawText(x, y, Layout.Alignment.ALIGN_CENTER, text, textSize);
    }

    public Bitmap getBitmap() {
        // Returns the bitmap's full height, with the width taken from the width field.
        return Bitmap.createBitmap(bitmap, 0, 0, width, bitmap.getHeight());
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setStrikeThrough(boolean strikeThrough) {
        // Stays set on the text paint for every later text draw until it is turned off.
        textPaint.setStrikeThruText(strikeThrough);
    }
}
