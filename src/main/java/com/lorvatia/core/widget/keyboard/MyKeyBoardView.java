package com.lorvatia.core.widget.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

/**
 * On-screen keypad drawn with the app's own key background and text style (day/night themes set them).
 */
public class MyKeyBoardView extends KeyboardView {
    private final Paint keyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private Drawable keyBackground;
    private boolean resetKey;

    public MyKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        keyPaint.setTextAlign(Paint.Align.CENTER);
        keyPaint.setTypeface(Typeface.DEFAULT_BOLD);
        setKeyTextStyle(20, android.R.color.black);
    }

    public MyKeyBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        keyPaint.setTextAlign(Paint.Align.CENTER);
        keyPaint.setTypeface(Typeface.DEFAULT_BOLD);
        setKeyTextStyle(20, android.R.color.black);
    }

    /** Key label size in sp and colour resource. */
    public void setKeyTextStyle(int sizeSp, @ColorRes int colorRes) {
        keyPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp,
                getResources().getDisplayMetrics()));
        keyPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        invalidateAllKeys();
    }

    /** Background drawn behind every key (a state list: pressed / normal). */
    public void setKeyBackground(@DrawableRes int drawableRes) {
        keyBackground = ContextCompat.getDrawable(getContext(), drawableRes);
        invalidateAllKeys();
    }

    /**
     * When set, the first key typed after an input is bound replaces that input's text instead of appending to it
     * (used for amounts that are proposed and usually re-typed).
     */
    public void setResetKey(boolean resetKey) {
        this.resetKey = resetKey;
    }

    public boolean isResetKey() {
        return resetKey;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Keyboard keyboard = getKeyboard();
        if (keyboard == null || keyBackground == null) {
            super.onDraw(canvas);
            return;
        }
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (Keyboard.Key key : keyboard.getKeys()) {
            int kx = left + key.x;
            int ky = top + key.y;
            keyBackground.setState(key.getCurrentDrawableState());
            keyBackground.setBounds(kx, ky, kx + key.width, ky + key.height);
            keyBackground.draw(canvas);
            if (key.label != null) {
                String label = key.label.toString();
                keyPaint.getTextBounds(label, 0, label.length(), textBounds);
                canvas.drawText(label, kx + key.width / 2f, ky + (key.height + textBounds.height()) / 2f, keyPaint);
            } else if (key.icon != null) {
                int iw = key.icon.getIntrinsicWidth();
                int ih = key.icon.getIntrinsicHeight();
                int ix = kx + (key.width - iw) / 2;
                int iy = ky + (key.height - ih) / 2;
                key.icon.setBounds(ix, iy, ix + iw, iy + ih);
                key.icon.draw(canvas);
            }
        }
    }
}
