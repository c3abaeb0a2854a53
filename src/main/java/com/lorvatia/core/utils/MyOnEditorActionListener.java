package com.lorvatia.core.utils;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Calls {@link #handleAction(String)} with the field's text when the keyboard's
 * search / done / go / send / next action or the Enter key is pressed.
 */
public abstract class MyOnEditorActionListener implements TextView.OnEditorActionListener {

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
        if (enter && event.getAction() != KeyEvent.ACTION_DOWN) {
            // consume the key up of an Enter already handled on key down
            return true;
        }
        if (enter
                || actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_ACTION_NEXT) {
            handleAction(v.getText() == null ? "" : v.getText().toString());
            return true;
        }
        return false;
    }

    public abstract void handleAction(String text);
}
