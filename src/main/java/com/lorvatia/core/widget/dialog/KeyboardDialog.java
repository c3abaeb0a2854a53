package com.lorvatia.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorvatia.core.R;
import com.lorvatia.core.rx.RxManager;

/**
 * Base of the input dialogs: inflates {@link #getLayoutId()} on create, finds the title ({@code R.id.tv})
 * and the main input ({@code R.id.et}), and hides the soft keyboard whenever the dialog goes away.
 */
public abstract class KeyboardDialog extends Dialog {
    public Context context;
    public EditText editText;
    public TextView titleView;
    public CharSequence titleText;
    public RxManager rxManager;

    public KeyboardDialog(@NonNull Context context) {
        super(context, R.style.StandardDialog);
        this.context = context;
    }

    public KeyboardDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public abstract int getLayoutId();

    /**
     * Looks up the common views; subclasses call super first and then bind their own.
     */
    public void initViews() {
        View title = findViewById(R.id.tv);
        if (title instanceof TextView) {
            titleView = (TextView) title;
            if (titleText != null) {
                titleView.setText(titleText);
            }
        }
        View input = findViewById(R.id.et);
        if (input instanceof EditText) {
            editText = (EditText) input;
        }
    }

    public boolean shouldCancelOnTouchOutside() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }
        setContentView(getLayoutId());
        setCanceledOnTouchOutside(shouldCancelOnTouchOutside());
        setCancelable(shouldCancelOnTouchOutside());
        if (rxManager == null) {
            rxManager = new RxManager();
        }
        initViews();
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public void setTitleText(CharSequence title) {
        titleText = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void showKeyboard(View input) {
        if (input == null) return;
        showKeyboard(input.getContext(), input);
    }

    /**
     * Focuses the input (for a compound input view, its focusable child) and opens the soft keyboard on it.
     */
    public void showKeyboard(Context context, View input) {
        if (context == null || input == null) return;
        input.requestFocus();
        View focused = input.findFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(focused != null ? focused : input, 0);
        }
    }

    public void hideKeyboard(Context context, EditText editText) {
        if (context == null || editText == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Hides the soft keyboard of the bound input, then dismisses the dialog if it is showing.
     */
    public void dismissWithKeyboard() {
        if (editText != null) {
            hideKeyboard(context, editText);
        }
        if (isShowing()) {
            dismiss();
        }
    }

    public void dismissDialog() {
        dismissWithKeyboard();
    }

    public void close() {
        dismissWithKeyboard();
    }

    @Override
    public void dismiss() {
        if (rxManager != null) {
            rxManager.clear();
        }
        super.dismiss();
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (isShowing() && editText != null && event.getAction() == MotionEvent.ACTION_DOWN
                && isTouchOutside(event)) {
            hideKeyboard(context, editText);
        }
        return super.onTouchEvent(event);
    }

    private boolean isTouchOutside(MotionEvent event) {
        Window window = getWindow();
        if (window == null || window.peekDecorView() == null) return false;
        int x = (int) event.getX();
        int y = (int) event.getY();
        int slop = ViewConfiguration.get(getContext()).getScaledWindowTouchSlop();
        View decorView = window.getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }
}
