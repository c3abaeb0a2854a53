/*
 * This dialog takes an amount typed on a beeping on-screen number keyboard, with an optional memo,
 * and reports one of two buttons to a DrawerListener before closing. Confirm passes the amount as
 * read by readValue, cancel passes the same amount negated, and both pass the memo text. The close
 * icon hides the keyboard and dismisses without notifying anyone. showDrawerDialog shows the
 * dialog before setting the title, prefix and listener.
 */
package com.priratix.pos.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.widget.dialog.KeyboardDialog;
import com.lorvatia.core.widget.keyboard.MyKeyBoardView;
import com.priratix.pos.R;

import com.lorvatia.core.widget.keyboard.KeyboardHelper;
import app.enums.FeedbackSound;
import app.feedback.SoundPlayer;
import app.pos.config.AppManager;

public class DrawerDialog extends KeyboardDialog {

    public TextView prefixView;
    public EditText memoEdit;
    public DrawerListener listener;
    public KeyboardHelper keyboardHelper;
    /**
     * These keep the constructor's context for the keyboard and this dialog instance to hand to
     * the listener callbacks.
     */
    public Context context2;
    public Dialog dialog;

    public interface DrawerListener {
        void onConfirm(Dialog dialog, double value, String memo);

        void onCancel(Dialog dialog, double value, String memo);
    }

    public DrawerDialog(@NonNull Context context) {
        super(context);
        context2 = context;
        dialog = this;
    }

    private void addAmount(EditText editText, double value) {
        double value_new = readValue(editText) + value;
        editText.setText(NumericFormat.formatDouble(value_new));
        editText.selectAll();
    }

    private double readValue(EditText editText) {
        String value = editText.getText().toString();
        return NumericFormat.getValue(value);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_drawer;
    }


    @Override
    public void initViews() {
        titleView = (TextView) findViewById(R.id.tv);
        editText = (EditText) findViewById(R.id.et);

        findViewById(R.id.iv_close).setOnClickListener(v -> {
            if (editText != null)
                hideKeyboard(context2, editText);
            dismissWithKeyboard();
        });

        MyKeyBoardView keyboardView = (MyKeyBoardView) findViewById(R.id.keyboard_view);
        AppManager.getInstance().applyKeyBackground(keyboardView);

        prefixView = findViewById(R.id.tv_prefix);
        editText = findViewById(R.id.et);
        memoEdit = findViewById(R.id.et_memo);


        editText.setSelection(editText.length());
        editText.setCursorVisible(false);

        keyboardHelper = new KeyboardHelper((Activity) context2, keyboardView, R.xml.keyboard_number_k, false, true);
        keyboardHelper.setKeyListener(new KeyboardHelper.KeyListener() {
            @Override
            public void onKeyPress() {
                // A new SoundPlayer plays the beep on each key press; key releases do nothing.
                new SoundPlayer().play(FeedbackSound.BEEP);
            }

            @Override
            public void onKeyRelease() {

            }
        });
        keyboardHelper.bindEditText(editText);


        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            if (listener != null) listener.onConfirm(dialog, readValue(editText), memoEdit.getText().toString());
            // The dialog closes whether or not a listener is set.
            dismissWithKeyboard();
        });

        findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            // The amount is negated here, so an entry of 50 reaches onCancel as -50.0.
            if (listener != null) listener.onCancel(dialog, -readValue(editText), memoEdit.getText().toString());
            dismissWithKeyboard();
        });
    }

    private void setPrefix(String prefix) {
        prefixView.setText(prefix);
    }

    public static DrawerDialog showDrawerDialog(Context context, CharSequence title, String prefix, DrawerListener listener) {
        DrawerDialog drawerDialog = new DrawerDialog(context);
        drawerDialog.show();
        drawerDialog.setTitleText(title);
        drawerDialog.setPrefix(prefix);
        drawerDialog.setListener(listener);
        return drawerDialog;
    }

    /**
     * This only hides the memo field; both callbacks still read its text.
     */
    public void hideMemo() {
        memoEdit.setVisibility(View.GONE);
    }

    public void setListener(DrawerListener listener) {
        this.listener = listener;
    }
}
