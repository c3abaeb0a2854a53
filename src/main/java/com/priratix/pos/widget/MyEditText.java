/*
 * Compound input field that inflates a layout holding a ClearEditText between two optional icons,
 * then configures them from XML attributes. The constructor reads the styled attributes once to
 * set the icon images, initial text, hint and a length limit. It also installs a focus listener
 * that swaps the left icon and the border drawable. Most setters forward to the inner edit text.
 * The right icon acts as a two-state toggle only after setRightIconClickListener is called.
 */
package com.priratix.pos.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.lorvatia.core.utils.Logger;
import com.lorvatia.core.widget.ClearEditText;
import com.priratix.pos.R;

public class MyEditText extends RelativeLayout {
    public static final String TAG = MyEditText.class.getName();

    public Context context;
    public AttributeSet attrs;

    public RelativeLayout rootLayout;
    public ClearEditText editText;
    public ImageView leftIcon;
    public ImageView rightIcon;

    /**
     * Resource IDs read from the attributes. A value of 0 means the attribute was absent, and the
     * code treats 0 as no icon.
     */
    public int rightIconResId, toggledRightIconResId, leftIconResId, focusedLeftIconResId;
    public View.OnClickListener rightIconClickListener;

    /**
     * Right-icon state, flipped on each click. It starts false, so the first click shows the
     * toggled icon.
     */
    public boolean toggled = false;

    public MyEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;
        initView();
    }

    public ClearEditText getEditText() {
        return editText;
    }

    /**
     * Returns an empty string rather than null when the inner view is missing.
     */
    public String getText() {
        if(editText == null) return "";
        return editText.getText().toString();
    }

    public void setHint(String text) {
        if(editText != null) editText.setHint(text);
    }

    /**
     * Always adds the text class bit, so a variation passed alone still forms a full type. For
     * example, TYPE_TEXT_VARIATION_PASSWORD (0x80) becomes 0x81.
     */
    public void setInputType(int type) {
        editText.setInputType(type | InputType.TYPE_CLASS_TEXT);
    }

    /**
     * Sets the border background directly. When a left icon is configured, the focus listener
     * overwrites it on the next focus change.
     */
    public void setSelect(int res) {
        rootLayout.setBackgroundResource(res);
    }

    public void setText(String text) {
        if(editText != null) editText.setText(text);
    }

    /**
     * Must run after context and attrs are stored, because it inflates with context and reads
     * attrs. Both icons start hidden and are shown only when their attribute supplies a resource.
     */
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_edittext, this);
        rootLayout = findViewById(R.id.root);
        editText = findViewById(R.id.et_content);
        leftIcon = findViewById(R.id.iv_left);
        rightIcon = findViewById(R.id.iv_right);

        leftIcon.setVisibility(View.GONE);
        rightIcon.setVisibility(View.GONE);

        // Attributes are read by their index in the editTextStyle styleable
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.editTextStyle);
        leftIconResId = typedArray.getResourceId(2, 0);
        focusedLeftIconResId = typedArray.getResourceId(3, 0);
        if(leftIconResId != 0) {
            leftIcon.setImageResource(leftIconResId);
            leftIcon.setVisibility(VISIBLE);
        }
        // The resource at index 6 is kept only for the click toggle and is not shown here.
        rightIconResId = typedArray.getResourceId(5, 0);
        toggledRightIconResId = typedArray.getResourceId(6, 0);
        if(rightIconResId != 0) {
            rightIcon.setImageResource(rightIconResId);
            rightIcon.setVisibility(VISIBLE);
        }

        int textId = typedArray.getResourceId(7, 0);
        if(textId != 0) {
            editText.setText(textId);
        }
        int hintId = typedArray.getResourceId(1, 0);
        if(hintId != 0) {
            editText.setHint(hintId);
        }
        // A value of 0 skips the filter and leaves the length unlimited. Any other value replaces
        // all existing filters with this single one; for example, 11 caps input at 11 characters.
        int length = typedArray.getInteger(4, 0);
        if(length != 0) {
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(length);
            editText.setFilters(FilterArray);
        }

        // With a focused icon set, gaining focus shows that icon with the blue border. In every
        // other case, including losing focus, the plain left icon and grey border are applied if a
        // left icon exists. With no left icon at all, focus changes leave the background
        // untouched.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus && getFocusedLeftIconResId(MyEditText.this) > 0) {
                    getLeftIcon(MyEditText.this).setImageResource(getFocusedLeftIconResId(MyEditText.this));
                    getRootLayout(MyEditText.this).setBackgroundResource(R.drawable.shape_blue_stroke);
                } else if(getLeftIconResId(MyEditText.this) > 0) {
                    getLeftIcon(MyEditText.this).setImageResource(getLeftIconResId(MyEditText.this));
                    getRootLayout(MyEditText.this).setBackgroundResource(R.drawable.shape_grey_stroke);
                }
            }
        });
        editText.setHighlightColor(getResources().getColor(R.color.app_colorPrimary));
        // Recycled only after every attribute read above. The array must not be read after this
        // call.
        typedArray.recycle();
    }

    /**
     * Static accessors like this one let the anonymous focus listener reach the instance fields.
     */
    public static int getFocusedLeftIconResId(MyEditText myEditText) {
        return myEditText.focusedLeftIconResId;
    }

    public static ImageView getLeftIcon(MyEditText myEditText) {
        return myEditText.leftIcon;
    }

    public static RelativeLayout getRootLayout(MyEditText myEditText) {
        return myEditText.rootLayout;
    }

    public static int getLeftIconResId(MyEditText myEditText) {
        return myEditText.leftIconResId;
    }

    /**
     * Clears the existing editable in place rather than replacing it with new text.
     */
    public void clearText() {
        editText.getText().clear();
    }

    public void setSingleLine() {
        if(editText != null) editText.setSingleLine(true);
    }

    /**
     * Calling this again replaces the earlier click handler. On each click, the image is swapped
     * according to the old state: true shows the normal icon, false shows the toggled one, and a
     * zero ID is skipped. Then toggled is flipped, stored as the view tag, and the icon view is
     * passed to the listener. A null listener still gets the toggling.
     */
    public void setRightIconClickListener(View.OnClickListener listener) {
        rightIconClickListener = listener;
        rightIcon.setOnClickListener(view -> {
            Logger.e(TAG, "click test");

            if(toggled) {
                if(rightIconResId != 0)
                    rightIcon.setImageResource(rightIconResId);
            } else {
                if(toggledRightIconResId != 0)
                    rightIcon.setImageResource(toggledRightIconResId);
            }
            toggled = !toggled;
            rightIcon.setTag(toggled);
            if(listener != null)
                listener.onClick(rightIcon);
        });
    }
}
