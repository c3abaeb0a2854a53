package com.lorvatia.core.widget.keyboard;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Drives an EditText from an on-screen keypad (a Keyboard XML shown in a {@link KeyboardView}).
 * Digit keys carry their character code ('0'..'9', '.'), the others the codes below.
 */
public class KeyboardHelper implements KeyboardView.OnKeyboardActionListener {
    /** types "00" */
    public static final int KEYCODE_DOUBLE_ZERO = -10;
    /** empties the input */
    public static final int KEYCODE_CLEAR = -11;

    public interface KeyboardHelperCallback {
        void onKeyPress();

        void onDone();
    }

    /** Key events of the keypad; implement the ones needed. */
    public interface KeyboardListener {
        default void onKeyPressed() {
        }

        /** the done / confirm key */
        default void onDone() {
        }

        /** the done / confirm key */
        default void onConfirm() {
        }

        /** the cancel key */
        default void onCancel() {
        }
    }

    public interface KeyListener {
        void onKeyPress();

        void onKeyRelease();
    }

    private final Activity activity;
    private final KeyboardView keyboardView;
    private final boolean disableSoftInput;
    private EditText editText;
    private int keyMode;
    private boolean resetPending;
    private KeyboardHelperCallback callback;
    private KeyboardListener keyboardListener;
    private KeyListener keyListener;

    /**
     * @param xmlLayoutResId   the Keyboard XML
     * @param previewEnabled   show the key preview popup
     * @param disableSoftInput keep the system keyboard from opening on the bound inputs
     */
    public KeyboardHelper(Activity activity, KeyboardView keyboardView, int xmlLayoutResId,
                          boolean previewEnabled, boolean disableSoftInput) {
        this.activity = activity;
        this.keyboardView = keyboardView;
        this.disableSoftInput = disableSoftInput;
        if (keyboardView != null) {
            keyboardView.setKeyboard(new Keyboard(activity, xmlLayoutResId));
            keyboardView.setEnabled(true);
            keyboardView.setPreviewEnabled(previewEnabled);
            keyboardView.setOnKeyboardActionListener(this);
        }
    }

    /** Makes the keypad type into this input (and keeps the system keyboard away from it if so configured). */
    public void bindEditText(EditText editText) {
        if (editText != null && disableSoftInput) {
            editText.setShowSoftInputOnFocus(false);
            hideKeyboard(activity, editText);
        }
        setEditText(editText);
    }

    public void attach(EditText editText) {
        bindEditText(editText);
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
        resetPending = keyboardView instanceof MyKeyBoardView && ((MyKeyBoardView) keyboardView).isResetKey();
    }

    public EditText getEditText() {
        return editText;
    }

    /** The most digits allowed before the decimal point (0: no limit). */
    public void setKeyMode(int keyMode) {
        this.keyMode = keyMode;
    }

    public void setCallback(KeyboardHelperCallback callback) {
        this.callback = callback;
    }

    public void setKeyboardListener(KeyboardListener listener) {
        this.keyboardListener = listener;
    }

    public void setKeyListener(KeyListener listener) {
        this.keyListener = listener;
    }

    public static void hideKeyboard(Activity activity, EditText editText) {
        if (activity == null || editText == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    @Override
    public void onPress(int primaryCode) {
        if (keyListener != null) keyListener.onKeyPress();
        if (callback != null) callback.onKeyPress();
        if (keyboardListener != null) keyboardListener.onKeyPressed();
    }

    @Override
    public void onRelease(int primaryCode) {
        if (keyListener != null) keyListener.onKeyRelease();
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        switch (primaryCode) {
            case Keyboard.KEYCODE_DONE:
                if (callback != null) callback.onDone();
                if (keyboardListener != null) {
                    keyboardListener.onDone();
                    keyboardListener.onConfirm();
                }
                return;
            case Keyboard.KEYCODE_CANCEL:
                if (keyboardListener != null) keyboardListener.onCancel();
                return;
            default:
                break;
        }
        if (editText == null) return;
        Editable editable = editText.getText();
        int start = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
        int end = Math.max(0, Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));
        if (start > editable.length()) start = end = editable.length();
        switch (primaryCode) {
            case Keyboard.KEYCODE_DELETE:
                resetPending = false;
                if (start != end) {
                    editable.delete(start, end);
                } else if (start > 0) {
                    editable.delete(start - 1, start);
                }
                break;
            case KEYCODE_CLEAR:
                resetPending = false;
                editable.clear();
                break;
            case KEYCODE_DOUBLE_ZERO:
                insert(editable, start, end, "00");
                break;
            default:
                if (primaryCode > 0) {
                    insert(editable, start, end, String.valueOf((char) primaryCode));
                }
                break;
        }
    }

    private void insert(Editable editable, int start, int end, String text) {
        if (resetPending) {
            resetPending = false;
            editable.clear();
            start = end = 0;
        }
        String result = new StringBuilder(editable.toString()).replace(start, end, text).toString();
        if (".".equals(text) && editable.toString().substring(0, start).concat(editable.toString().substring(end)).contains(".")) {
            return;
        }
        if (keyMode > 0) {
            int dot = result.indexOf('.');
            int integerDigits = dot < 0 ? result.length() : dot;
            if (integerDigits > keyMode) return;
        }
        editable.replace(start, end, text);
        editText.setSelection(Math.min(start + text.length(), editable.length()));
    }

    @Override
    public void onText(CharSequence text) {
        if (editText == null || text == null) return;
        Editable editable = editText.getText();
        int start = Math.max(0, editText.getSelectionStart());
        int end = Math.max(0, editText.getSelectionEnd());
        insert(editable, Math.min(start, end), Math.max(start, end), text.toString());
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
