/*
 * Draws text and bitmaps onto a fixed-size white ARGB bitmap and stacks the flowing elements from
 * top to bottom. The canvas translation itself holds the vertical position. Each flowing draw
 * moves the canvas origin down and stores in cursorY the distance still needed to reach the bottom
 * of the element just drawn. The next flowing call applies that distance first. contentHeight adds
 * up these bands so getContentBitmap can crop away unused rows, while drawTextLayout,
 * drawTextLayoutWithSpacing and drawBitmapAt place content relative to the current origin and
 * change neither counter.
 */
package app.printer.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class AlignedTextWriter {
    public enum Alignment {
        ALIGN_LEFT_TOP,
        ALIGN_LEFT_CENTER,
        ALIGN_LEFT_BOTTOM,
        ALIGN_CENTER_TOP,
        ALIGN_CENTER,
        ALIGN_CENTER_BOTTOM,
        ALIGN_RIGHT_TOP,
        ALIGN_RIGHT_CENTER,
        ALIGN_RIGHT_BOTTOM,
    }

    public Bitmap bitmap;
    public Canvas canvas;
    public Paint paint;
    public TextPaint textPaint;
    /**
     * Pending downward shift in pixels that is not yet applied to the canvas; the next
     * advanceCursor, drawAlignedText, drawBitmap or drawRotatedBitmap call applies it first.
     */
    public float cursorY = 0;
    /**
     * Running total of band heights, gaps and bitmap heights; it is not clamped to the bitmap
     * height here.
     */
    public float contentHeight = 0;
    public int width;
    public int textSize = 24;

    public AlignedTextWriter(int width, int height) {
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
      * yOfset is used as the height of a full-width band in which the text sits left aligned and
      * vertically centred.
      */
     public void drawLeftText(int yOfset, String text, int textSize, boolean bold) {
        drawAlignedText(0, 0, width, yOfset, text, textSize, bold, Alignment.ALIGN_LEFT_CENTER);
    }

    /**
     * y is passed on as the band height, not as a position: the text is centred in a full-width
     * band of that height below the current cursor.
     */
    public void drawTextAtY(float y, String text, int textSize, boolean bold) {
        drawCenteredText(0, 0, y, text, textSize, bold);
    }

    public void drawCenteredText(float x, float borderY, float height, String text, int textSize,
                                 boolean bold) {
        drawAlignedText(x, borderY, width, (int) height, text, textSize, bold, Alignment.ALIGN_CENTER);
    }

    public void advance(float amount) {
        advanceCursor((int) amount);
    }

    /**
     * Applies the pending shift, then makes amount the new pending shift, which inserts a gap of
     * amount pixels. Example: after a 40-pixel band whose text sat 10 pixels down, cursorY is 30;
     * advanceCursor(8) moves the origin those 30 pixels and leaves 8 for the next draw.
     */
    public void advanceCursor(int amount) {
        canvas.translate(0, cursorY);
        cursorY = amount;
        contentHeight += cursorY;
    }

    public void drawAlignedText(float x,
                                float borderY,
                                int width,
                                int height,
                                String text,
                                int textSize,
                                boolean bold,
                                Alignment alignment) {
        String firstText;
        textPaint.setFakeBoldText(bold);

        // A textSize of zero or less keeps the paint's current size; a positive size applies only
        // to this call and is restored at the end.
        if (textSize > 0) {
            textPaint.setTextSize(textSize);
        }

        StaticLayout firstLayout;
        StaticLayout builder;
        Layout.Alignment layoutAlignment;
        switch (alignment) {
            case ALIGN_CENTER:
            case ALIGN_CENTER_TOP:
            case ALIGN_CENTER_BOTTOM:
                layoutAlignment = Layout.Alignment.ALIGN_CENTER;
                break;
            case ALIGN_LEFT_BOTTOM:
            case ALIGN_LEFT_CENTER:
            case ALIGN_LEFT_TOP:
                layoutAlignment = Layout.Alignment.ALIGN_NORMAL;
                break;
            case ALIGN_RIGHT_BOTTOM:
            case ALIGN_RIGHT_CENTER:
            case ALIGN_RIGHT_TOP:
                layoutAlignment = Layout.Alignment.ALIGN_OPPOSITE;
                break;
            default:
                layoutAlignment = Layout.Alignment.ALIGN_NORMAL;
                break;
        }

        // The width here is the parameter, so the wrap width can differ from the bitmap width.
        firstLayout = new StaticLayout(text, textPaint, width, layoutAlignment, 1.0f, 0, false);

        // Text wraps: keep only what fits on the first line and end it with "..."
        if (firstLayout.getLineCount() > 1) {
            String test = "...";
            test = test + text;
            // Laying out "..." ahead of the text makes the first line three characters shorter in
            // text terms, so line end minus 3 is how much text fits with room for the ellipsis.
            // Example: if the prefixed first line ends at index 23, the first 20 characters are
            // kept and "..." is appended.
            builder = new StaticLayout(test, textPaint, width, layoutAlignment, 1.0f, 0, false);

            firstText = text.substring(0, builder.getLineEnd(0) - 3) + "...";

            firstLayout = new StaticLayout(firstText, textPaint, width, layoutAlignment, 1.0f, 0, false);
            String debugText = "firstText:" + firstLayout;
        }

        int textHeight = firstLayout.getHeight();
        float y = 0;

        switch (alignment) {
            case ALIGN_CENTER:
            case ALIGN_LEFT_CENTER:
            case ALIGN_RIGHT_CENTER:
                // Example: band height 40 and text height 20 give y = 10, which centres the text
                // in the band.
                y = (height / (float) 2) - (textHeight / (float) 2);
                break;
            case ALIGN_CENTER_BOTTOM:
            case ALIGN_LEFT_BOTTOM:
            case ALIGN_RIGHT_BOTTOM:
                y = (float) height - textHeight;
                break;
            case ALIGN_CENTER_TOP:
            case ALIGN_LEFT_TOP:
            case ALIGN_RIGHT_TOP:
                y = 0;
                break;
        }

        // Moves the origin down to the text's top; afterwards only x is undone, so the vertical
        // move stays and becomes part of the flow.
        canvas.translate(x, cursorY + borderY + y);
        firstLayout.draw(canvas);
        canvas.translate(-x, 0);
        contentHeight += (borderY + height);
        // Remaining distance from the text's top to the band's bottom. With the 40 and 10 above,
        // cursorY becomes 30, so after the next flowing call applies it the origin sits borderY
        // plus 40 below where this band started.
        cursorY = height - y;

        if (textSize > 0) {
            resetTextSize();
        }
        // Bold is cleared after every call so it never carries over to the next draw.
        textPaint.setFakeBoldText(false);
    }

    /**
     * Only stores the default size; the paint picks it up at the next resetTextSize, which sized
     * draws call at their end.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public float getContentHeight() {
        return contentHeight;
    }

    public Bitmap getBitmap() {
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    public void resetTextSize() {
        textPaint.setTextSize(textSize);
    }

    public void drawBitmap(int x, int y, Bitmap bitmap2) {
        // Applies the pending shift and draws the bitmap at (x, y) from the new origin; its height
        // becomes the next pending shift, so with y 0 the following element starts just below it.
        canvas.translate(0, cursorY);
        canvas.drawBitmap(bitmap2, x, y, paint);
        canvas.translate(0, 0);
        cursorY = bitmap2.getHeight();
        this.contentHeight += bitmap2.getHeight();
    }

    public void drawRotatedBitmap(int x, int y, Bitmap bitmap2, int angle) {
        canvas.translate(0, cursorY);
        // Rotates by angle degrees about the shifted origin and undoes the rotation afterwards;
        // the flow still advances by the unrotated bitmap height.
        canvas.rotate(angle);
        canvas.drawBitmap(bitmap2, x, y, paint);
        canvas.rotate(-angle);
        canvas.translate(0, 0);
        cursorY = bitmap2.getHeight();
        this.contentHeight += bitmap2.getHeight();
    }

    public Bitmap getContentBitmap() {
        // Crops to the rows counted in contentHeight, but never taller than the bitmap.
        int height = Math.min((int) contentHeight, bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), height);
    }

    public int drawTextLayout(int x, int y, int width, String text, int textSize, Layout.Alignment alignment) {
        if (textSize > 0) {
            textPaint.setTextSize(textSize);
        }
        // Places text at (x, y) relative to the current origin, which earlier flowing draws may
        // have moved down; the 0.85 multiplier tightens line spacing. The cursor is untouched, so
        // callers use the returned layout height to place what follows.
        StaticLayout firstLayout = new StaticLayout(text, textPaint, width, alignment, 0.85f, 0, false);
        canvas.translate(x, y);
        firstLayout.draw(canvas);
        int height = firstLayout.getHeight();
        canvas.translate(-x, -y);

        if (textSize > 0) {
            resetTextSize();
        }

        return height;
    }

    /**
     * Same as drawTextLayout with the caller's line spacing multiplier; 1.0 gives the font's
     * normal spacing.
     */
    public int drawTextLayoutWithSpacing(int x, int y, int width, String text, int textSize, Layout.Alignment alignment, float spacing) {
        if (textSize > 0) {
            textPaint.setTextSize(textSize);
        }
        StaticLayout firstLayout = new StaticLayout(text, textPaint, width, alignment, spacing, 0, false);
        canvas.translate(x, y);
        firstLayout.draw(canvas);
        int height = firstLayout.getHeight();
        canvas.translate(-x, -y);

        if (textSize > 0) {
            resetTextSize();
        }

        return height;
    }

    /**
     * Both translations are undone, so bitmapX and bitmapY are offsets from (x, y) and the flow is
     * unaffected.
     */
    public void drawBitmapAt(int x, int y, int bitmapX, int bitmapY, Bitmap bitmap2) {
        canvas.translate(x, y);
        canvas.drawBitmap(bitmap2, bitmapX, bitmapY, paint);
        canvas.translate(-x, -y);
    }
}
