package com.lorvatia.core.widget.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.lorvatia.core.R;

/**
 * One-line text input with a title, confirm and cancel; the confirmed text goes to the {@link OnInputListener}.
 */
public class InputDialog extends KeyboardDialog {

    public interface OnInputListener {
        void onInput(String input);
    }

    public OnInputListener onInputListener;

    public InputDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_input_text;
    }

    @Override
    public void initViews() {
        super.initViews();
        View confirm = findViewById(R.id.btn_confirm);
        confirm.setOnClickListener(v -> {
            String input = editText.getText().toString();
            dismissWithKeyboard();
            if (onInputListener != null) {
                onInputListener.onInput(input);
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismissWithKeyboard());
        setOnShowListener(dialog -> showKeyboard(editText));
    }

    @Override
    public void setTitle(CharSequence title) {
        setTitleText(title);
    }

    public void setInputText(String text) {
        if (editText != null) {
            editText.setText(text);
            editText.setSelection(editText.length());
        }
    }

    public void setOnInputListener(OnInputListener listener) {
        this.onInputListener = listener;
    }
}
