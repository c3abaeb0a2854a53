/*
 * Draws single-line text that, when wider than the view, moves left by scrollSpeed pixels per
 * frame, with onDraw calling invalidate to request the next frame. At offset zero, drawing waits
 * startDelay milliseconds through a posted runnable before moving. setText resets the offset to
 * zero, so the wait comes again.
 */
package com.lorvatia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeTextView extends AppCompatTextView {
	public int scrollSpeed;   //文字移动速度
	public int textY;              //文字的纵坐标
	public float textWidth = 0;    //文字的长度
	public float scrollOffset = 0;            //在屏幕上显示的X偏移
	public boolean scrolling = false;         //滚动控制 true时可以滚动 false时文字停止滚动
	public Paint paint = null;
	public String marqueeText = ""; //滚动显示的文本内容
	public long startDelay;//开始滚动前延迟的时间
	public final Runnable delayedStart = () -> {
		// An offset of 1 stops onDraw from posting this runnable again on the next frame.
		scrollOffset = 1;
		scrolling = true;
		invalidate();
	};

	public MarqueeTextView(Context context) {
		super(context);
		startDelay = 1000;
		scrollSpeed = 2;
		init(context);
	}

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		startDelay = 1000;
		scrollSpeed = 2;
		init(context);
	}

	public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		startDelay = 1000;
		scrollSpeed = 2;
		init(context);
	}


	/**
	 * 初始化
	 */
	private void init(Context context) {
		paint = getPaint();
		paint.setColor(getTextColors().getColorForState(getDrawableState(), 0));
		marqueeText = getText().toString();
		if (TextUtils.isEmpty(marqueeText))
			return;
		textWidth = paint.measureText(marqueeText);
		scrolling = true;
	}

	public void startMarquee() {
		scrolling = true;
		invalidate();
	}

	public void stopMarquee() {
		removeCallbacks(delayedStart);
		scrolling = false;
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// FontMetrics top is negative, so this centres the baseline: height 100, top -30, bottom 8
		// gives (100-8+30)/2 = 61.
		textY = (canvas.getHeight() - fm.bottom - fm.top) / 2;
		if (textWidth <= canvas.getWidth()) {
			//文字宽度不大于View宽度
			canvas.drawText(marqueeText, 0, textY, paint);
			return;
		}
		canvas.drawText(marqueeText, -scrollOffset, textY, paint);

		if (!scrolling) {
			return;
		}

		if (scrollOffset == 0) {
			postDelayed(delayedStart, startDelay);
			// Clearing the flag stops the frame loop until delayedStart sets it again.
			scrolling = false;
			return;
		}

		scrollOffset += scrollSpeed;
		if (scrollOffset > textWidth) {
			// Once the text has fully left on the left, it starts again just past the right edge.
			scrollOffset = -canvas.getWidth();
		}
		invalidate();
	}


	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
		marqueeText = getText().toString();
		// Measured with the current paint so the width check in onDraw uses the new text.
		textWidth = getPaint().measureText(marqueeText);
		scrollOffset = 0;
		startMarquee();
	}

	@Override
	public void setTextColor(int color) {
		super.setTextColor(color);
		paint.setColor(color);
		startMarquee();
	}
}
