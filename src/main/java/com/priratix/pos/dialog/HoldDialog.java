/*
 * Lets the user edit a memo for a held sale order, prefilled from the sale preferences, and
 * reports save or clear to a HoldListener. Each button closes the dialog after its callback, if
 * any, and cancel closes without one.
 */
package com.priratix.pos.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lorvatia.core.widget.dialog.KeyboardDialog;
import com.priratix.pos.R;

import app.config.PreferenceManager;

public class HoldDialog extends KeyboardDialog {

    public interface HoldListener {
        void onSave(String memo);

        void onClear();
    }

    public HoldListener listener;


    public HoldDialog(@NonNull Context context) {
        super(context);
    }

    public static HoldDialog showHoldDialog(Context context, CharSequence title, HoldListener listener) {
        HoldDialog holdDialog = new HoldDialog(context);
        holdDialog.show();
        holdDialog.setTitleText(title);
        holdDialog.setListener(listener);
        return holdDialog;
    }

    @Override
    public void initViews() {
        super.initViews();

        // The memo saved under HoldOrderMemo, or empty text if there is none, is shown with the
        // cursor at its end; this class never writes that preference back.
        String memo = PreferenceManager.getInstance().getSalePrefs().getString("HoldOrderMemo", "");
        editText.setText(memo);
        editText.setSelection(editText.length());

        findViewById(R.id.btn1).setOnClickListener(v -> {
            // The memo is passed exactly as typed, and storing it is left to the listener.
            if (listener != null) listener.onSave(editText.getText().toString());
            dismissWithKeyboard();
        });

        findViewById(R.id.btn).setOnClickListener(v -> {
            if (listener != null) listener.onClear();
            dismissWithKeyboard();
        });

        findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            dismissWithKeyboard();
        });
    }

    public void setListener(HoldListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_hold;
    }
}
