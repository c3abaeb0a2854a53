/*
 * Edit field whose right compound drawable acts as a clear button, shown only while the field has
 * focus and holds text. An up-touch on the icon empties the field, or, if a listener is set,
 * passes the current text to that listener instead. The instance registers itself as its own focus
 * listener and text watcher, so both visibility paths run through setClearIconVisible. A static
 * helper builds a horizontal shake animation.
 */
package com.lorvatia.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatEditText;

import com.lorvatia.core.R;

public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {
    public Drawable clearDrawable;
    public static final int clearIconRes = R.mipmap.closed;

    private void initClearIcon() {
        // Index 2 is the right drawable, so one set in layout XML is kept; otherwise the closed
        // mipmap is loaded.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(clearIconRes);
        }
        // Bounds are required because setCompoundDrawables, unlike the intrinsic-bounds variant,
        // draws using the drawable's existing bounds.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        // This replaces any focus listener set earlier; one set from outside later replaces this
        // one, and the icon then stops following focus.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
        setHighlightColor(Color.parseColor("#eeeeee"));
        setSelectAllOnFocus(true);
    }

    public ClearEditText(Context context) {
        super(context);
        initClearIcon();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClearIcon();
    }

    public void setClearIconShown(boolean isShown) {
        setClearIconVisible(isShown);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClearIcon();
    }

    public Drawable getClearDrawable() {
        return clearDrawable;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {

        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Text changes while unfocused, such as setText from code, leave visibility alone;
        // onFocusChange sets it when focus arrives.
        if (hasFocus()) {
            setClearIconVisible(charSequence.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The right drawable is null while the icon is hidden, so taps in that area are ignored
        // then.
        if (getCompoundDrawables()[2] != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Hit area is the icon's width just inside the right padding: width 300, padding
                // 20 and icon 40 mean x strictly between 240 and 280. Only x is checked.
                boolean isInnerWidth = (event.getX() > (getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth()))
                        && (event.getX() < ((getWidth() - getPaddingRight())));

                if (isInnerWidth) {
                    // With a listener the text is not cleared; focus is dropped and false is
                    // returned without passing the event to the superclass.
                    if (rightIconClickListener != null) {
                        rightIconClickListener.onRightIconClick(this, getText().toString());
                        clearFocus();
                        return false;
                    }
                    // Clearing fires onTextChanged with empty text, which hides the icon; the
                    // event then still goes to the superclass.
                    setText("");
                }
            }
        }

        return super.onTouchEvent(event);
    }

    public void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearDrawable : null;
        // The other three drawables are passed back unchanged.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    public OnRightIconClickListener rightIconClickListener;

    public void setOnRightIconClickListener(OnRightIconClickListener listener) {
        this.rightIconClickListener = listener;
    }

    public static Animation createShakeAnimation(int counts) {
        // The cycle interpolator swings the view up to 10 pixels either side of its place,
        // completing counts full cycles in the 1000 ms, so 5 gives five shakes.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    public void startShakeAnimation() {
        setAnimation(createShakeAnimation(5));
    }

    public interface OnRightIconClickListener {
        void onRightIconClick(View view, String str);
    }
}
