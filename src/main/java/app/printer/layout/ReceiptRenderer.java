/*
 * Draws a receipt onto a fixed-size bitmap filled with the given color and returns the used top
 * part, optionally scaled. Two placement styles share cursorY. The StaticLayout methods translate
 * the canvas down by cursorY, undo only the x shift, and then set cursorY to their block height.
 * drawLine, the dash rules and the four-column row instead add defaultTextSize to cursorY and draw
 * at that baseline inside the current translated canvas. totalHeight grows with each draw and sets
 * the crop height. cropBitmap recycles the working bitmap, so exporting must be the last call.
 */
package app.printer.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.lorvatia.core.utils.StringUtils;

public class ReceiptRenderer
{
	public Canvas canvas;
	public Paint paint;
	public TextPaint textPaint;
	public Bitmap bitmap;
	public int width;
	public int height;
	public int defaultTextSize = 24;
	public int titleTextSize = 32;

	/**
	 * cursorY is relative: after a StaticLayout draw it holds that block's height, and the
	 * baseline methods add to it.
	 */
	public int cursorY = 0;
	public int cursorX = 0;
	public int totalHeight = 0;
	/**
	 * Added to totalHeight after each block without moving the drawing position.
	 */
	public int lineSpacing = 5;
	/**
	 * Half of paperCharWidth gives the dash pairs of the short rules; dashCount sets the long rule
	 * and picks the drawFourColumns layout.
	 */
	public int paperCharWidth = 80;
	public int dashCount = 46;

	public ReceiptRenderer(int width, int height, int color)
	{
		this.width = width;
		this.height = height;

		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		canvas.drawColor(color);

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setTextSize(defaultTextSize);
		paint.setColor(Color.BLACK);

		textPaint = new TextPaint();
		textPaint.setColor(Color.BLACK);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextSize(defaultTextSize);
	}

	public void drawAligned(Alignment alignment, String text) {
		StaticLayout layout = new StaticLayout(text, textPaint, width, alignment, 1F, 0, false);
		canvas.translate(cursorX, cursorY);
		layout.draw(canvas);
		canvas.translate(-cursorX, 0);
		cursorY = layout.getHeight();
		// A 56 px block adds 61 to totalHeight with the default spacing of 5.
		totalHeight += cursorY + lineSpacing;
	}

	public void drawLeft(String content)
	{
		drawAligned(Alignment.ALIGN_NORMAL, content);
	}

	public void setTitleTextSize(int size)
	{
		this.titleTextSize = size;
	}

	public void setCursorX(int pos)
	{
		this.cursorX = pos;
	}

	public void setCharWidth(int charWidth)
	{
		this.paperCharWidth = charWidth;
	}

	public void setDashCount(int count)
	{
		this.dashCount = count;
	}

	public void setTextPaintSize(int size)
	{
		if (textPaint != null)
			textPaint.setTextSize(size);
	}

	public void setDefaultTextSize(int size)
	{
		this.defaultTextSize = size;
	}

	private float measureTextHeight(String text)
	{
		Rect rect = new Rect();
		// Measures with paint, not textPaint, using the tight ink bounds, so the result depends on
		// the glyphs and not only on the size.
		paint.getTextBounds(text, 0, text.length(), rect);
		return rect.height() + lineSpacing;
	}

	public void drawLeftWithSize(String content, int size)
	{
		textPaint.setTextSize(size);
		drawLeft(content);
		// Resets to defaultTextSize rather than to the size that was set before the call.
		textPaint.setTextSize(defaultTextSize);
	}

	public void drawRightWithSize(String content, int size) 
	{
		textPaint.setTextSize(size);
		drawRight(content);
		textPaint.setTextSize(defaultTextSize);
	}

	public void applyTitleSize()
	{
		if (textPaint != null)
			textPaint.setTextSize(titleTextSize);
	}

	public void applyDefaultSize()
	{
		if (textPaint != null)
			textPaint.setTextSize(defaultTextSize);
	}

	public String withNewlines(String text)
	{
		return text.replace("", "\n");
	}

	public void drawRight(String content) 
	{
		drawAligned(Alignment.ALIGN_OPPOSITE, content);
	}

	public void drawLine(String text) 
	{
		// Moves the baseline down one default text size first, because drawText places text on its
		// baseline.
		cursorY += defaultTextSize;
		paint.setTextSize(defaultTextSize);
		canvas.drawText(text, cursorX, cursorY, paint);
		totalHeight += measureTextHeight(text);
	}

	public void drawDashRule()
	{
		int dashes = dashCount;
		String line = "";
		for (int i = 0; i < dashes; i++)
			line += "- ";
		cursorY += defaultTextSize;
		canvas.drawText(line, 0, cursorY, paint);
		totalHeight += measureTextHeight(line);
	}

	public void drawCenteredWithDashes(String text)
	{
		int charWidth = paperCharWidth;
		// The default paperCharWidth of 80 gives 40 dash-space pairs, and the text follows them on
		// the same line.
		int dashes = charWidth / 2;
		String line = "";
		for (int i = 0; i < dashes; i++)
			line += "- ";
		cursorY += defaultTextSize;
		line += text;
		canvas.drawText(line, 0, cursorY, paint);
		totalHeight += measureTextHeight(line);
	}

	public void drawCentered(String content)
	{
		drawAligned(Alignment.ALIGN_CENTER, content);
	}

	public void drawLeftAndRight(String left, String right) {
		// Null or empty sides become empty strings.
		String leftText = (StringUtils.isEmpty(left) ? "" : left);
		String rightText = (StringUtils.isEmpty(right) ? "" : right);
		// Both layouts are drawn from the same origin, so the left and right texts share their
		// first line.
		canvas.translate(cursorX, cursorY);
		StaticLayout leftLayout = new StaticLayout(leftText, textPaint, width, Alignment.ALIGN_NORMAL, 1F, 0, false);
		leftLayout.draw(canvas);
		int leftHeight = leftLayout.getHeight();
		StaticLayout rightLayout = new StaticLayout(rightText, textPaint, width, Alignment.ALIGN_OPPOSITE, 1F, 0, false);
		rightLayout.draw(canvas);
		canvas.translate(-cursorX, 0);

		// Advances by the taller side so the next block clears a wrapped column.
		cursorY = leftHeight < rightLayout.getHeight() ? rightLayout.getHeight() : leftHeight;
		totalHeight += cursorY + lineSpacing;
	}

	public Bitmap exportBitmap(int extraOffsetX)
	{
		return cropBitmap(extraOffsetX, 1F);
	}

	public Bitmap getBitmap()
	{
		return bitmap;
	}

	public void drawFourColumns(String col1, String col2, String col3, String col4)
	{
		cursorY += defaultTextSize;
		paint.setTextSize(defaultTextSize);

		float rightWidth = paint.measureText(col4);
		int posCol1 = 0;
		// col4 is measured with paint at the default size so the last column ends at the right
		// edge.
		int posCol4 = (int) (width - rightWidth);
		int col2X = width / 4;
		int col3X = col2X * 2;

		if (dashCount > 32)
		{
			// Inside this branch the condition is always true, so columns 2 and 3 start at 180 and
			// 280.
			int startX = dashCount > 32 ? 180 : 0;
			col2X = startX;
			col3X = startX + 100;

			if (!StringUtils.isEmpty(col1) && col2X > 0)
				canvas.drawText(col1, 0, cursorY, textPaint);
			canvas.drawText(col2, col2X, cursorY, textPaint);
			canvas.drawText(col3, col3X, cursorY, textPaint);
			canvas.drawText(col4, posCol4, cursorY, textPaint);
			totalHeight += measureTextHeight(col2);
		}
		else
		{
			// Uses even quarters: width 384 puts the columns at 0, 96, 192 and 288.
			if (StringUtils.isEmpty(col1))
				col1 = "";
			canvas.drawText(col1, posCol1, cursorY, textPaint);
			canvas.drawText(col2, col2X, cursorY, textPaint);
			canvas.drawText(col3, col3X, cursorY, textPaint);
			canvas.drawText(col4, col2X * 3, cursorY, textPaint);
			// Only the second column's measured height advances totalHeight.
			totalHeight += measureTextHeight(col2);
		}
	}

	public void drawTwoColumnsWithWidth(String left, String right, int maxWidth)
	{
		canvas.translate(cursorX, cursorY);
		// Only the left text wraps at maxWidth; the right text wraps at the full width.
		StaticLayout leftLayout = new StaticLayout(left, textPaint, maxWidth, Alignment.ALIGN_NORMAL, 1F, 0, false);
		leftLayout.draw(canvas);
		int leftHeight = leftLayout.getHeight();
		StaticLayout rightLayout = new StaticLayout(right, textPaint, width, Alignment.ALIGN_OPPOSITE, 1F, 0, false);
		rightLayout.draw(canvas);
		canvas.translate(-cursorX, 0);
		cursorY = leftHeight < rightLayout.getHeight() ? rightLayout.getHeight() : leftHeight;
		totalHeight += cursorY + lineSpacing;
	}

	public void drawCenteredWithSize(String content, int size)
	{
		textPaint.setTextSize(size);
		drawCentered(content);
		textPaint.setTextSize(defaultTextSize);
	}

	public void drawThreeColumns(String left, String center, String right)
	{
		canvas.translate(cursorX, cursorY);

		//文字参数，绘制的BitMap宽度，对齐方式，行间距的倍数，额外的行间距。
		StaticLayout leftLayout = new StaticLayout(left, textPaint, width, Alignment.ALIGN_NORMAL, 1F, 0, false);
		leftLayout.draw(canvas);

		StaticLayout centerLayout = new StaticLayout(center, textPaint, width, Alignment.ALIGN_CENTER, 1F, 0, false);
		centerLayout.draw(canvas);

		StaticLayout rightLayout = new StaticLayout(right, textPaint, width, Alignment.ALIGN_OPPOSITE, 1F, 0, false);
		rightLayout.draw(canvas);
		canvas.translate(-cursorX, 0);

		//将cursorY设为右侧layout的高度
		cursorY = rightLayout.getHeight();
		// Taller left or center columns are not counted, so the next block and totalHeight follow
		// the right column only.
		totalHeight += cursorY + lineSpacing;
	}

	public void feedLines(int lines)
	{
		String feed = "";
		// Writes two more lines than asked: 1 gives three lines and 0 gives two, while -2 or less
		// gives none.
		for (int i = 0; i < lines + 2; i++)
			feed += " \n";

		// The string is empty only when lines is -2 or less, and then nothing is drawn.
		if (feed.length() > 0)
			drawLeft(feed);
	}

	public void drawImage(Bitmap image)
	{
		if (image == null)
			return;

		int imageWidth = image.getWidth();
		int startX = (width - imageWidth) / 2;
		canvas.drawBitmap(image, startX, cursorY, paint);
		cursorY += image.getHeight();
		// Adds the whole cursorY, not just the image height: with cursorY at 40, a 100 px image
		// gives cursorY 140 and adds 145.
		totalHeight += cursorY + lineSpacing;
	}

	public void drawShortDashRule()
	{
		int dashes = paperCharWidth / 2;
		String line = "";
		for (int i = 0; i < dashes; i++)
			line += "- ";
		cursorY += defaultTextSize;
		canvas.drawText(line, 0, cursorY, paint);
		totalHeight += measureTextHeight(line);
	}

	public Bitmap cropBitmap(int ClipWidth, float scale)
	{
		Bitmap realBmp = null;

		if (null != bitmap) {
			int bWidth = bitmap.getWidth();
			int bHeight = totalHeight + ClipWidth;

			// The crop keeps totalHeight plus the extra rows, but never more rows than the bitmap
			// holds.
			if (bitmap.getHeight() < bHeight)
				bHeight = bitmap.getHeight();

			Matrix matrix = new Matrix();
			// A scale of 1 keeps the size; 0.5 halves both width and height.
			matrix.preScale(scale, scale);// 缩小或放大的比例

			realBmp = Bitmap.createBitmap(bitmap, 0, 0, bWidth, bHeight, matrix, false);

			if (!bitmap.isRecycled()) {
				// The working bitmap is released here, so no drawing or export may follow on this
				// instance.
				bitmap.recycle();
			}
		}

		return realBmp;
	}
}
