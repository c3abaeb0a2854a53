package com.lorvatia.core.widget.keyboard;

import android.content.Context;
import android.graphics.Rect;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

/**
 * A keypad bound to an EditText by {@link KeyboardManager}: it is both the Keyboard (keys from XML) and the
 * listener that types into the bound EditText.
 */
public class BaseKeyboard extends Keyboard implements KeyboardView.OnKeyboardActionListener {

    /** What happens on the done key; by default the input gives up focus, which hides the keypad. */
    public static class KeyboardCallback {
        public void onDone(BaseKeyboard keyboard, EditText editText) {
            if (editText != null) {
                editText.clearFocus();
            }
        }
    }

    private EditText editText;
    private View searchInput;
    private KeyboardCallback keyboardCallback;
    private final Rect padding = new Rect();

    public BaseKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }

    public KeyboardCallback getKeyboardCallback() {
        return keyboardCallback;
    }

    public void setKeyboardCallback(KeyboardCallback keyboardCallback) {
        this.keyboardCallback = keyboardCallback;
    }

    public EditText getEditText() {
        return editText;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    /** The search field of the keypad panel (shown above the keys). */
    public void setSearchInput(View searchInput) {
        this.searchInput = searchInput;
    }

    public View getSearchInput() {
        return searchInput;
    }

    /** Padding of the keypad container, in dp. */
    public Rect getPadding() {
        return padding;
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        if (editText == null) return;
        Editable editable = editText.getText();
        int start = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
        int end = Math.max(0, Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));
        if (primaryCode == KEYCODE_DELETE) {
            if (start != end) {
                editable.delete(start, end);
            } else if (start > 0) {
                editable.delete(start - 1, start);
            }
        } else if (primaryCode == KEYCODE_DONE) {
            if (keyboardCallback != null) keyboardCallback.onDone(this, editText);
        } else if (primaryCode == KeyboardHelper.KEYCODE_CLEAR) {
            editable.clear();
        } else if (primaryCode == KeyboardHelper.KEYCODE_DOUBLE_ZERO) {
            editable.replace(start, end, "00");
        } else if (primaryCode > 0) {
            editable.replace(start, end, String.valueOf((char) primaryCode));
        }
    }

    @Override
    public void onText(CharSequence text) {
        if (editText == null || text == null) return;
        int start = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
        int end = Math.max(0, Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));
        editText.getText().replace(start, end, text);
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
