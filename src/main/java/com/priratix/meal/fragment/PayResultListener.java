/*
 * Receives pay-dialog callbacks for one TableFragment and keeps that fragment's paid flag. When an
 * order is removed, the flag is set. A later edit callback on a paid fragment opens a dialog that
 * cannot be dismissed without a button, asking to clear the table. Both buttons get this listener
 * and the dialog, and release the table through the fragment's presenter; they differ only in the
 * final flag they pass. The other four callbacks do nothing.
 */
package com.priratix.meal.fragment;

import android.app.Activity;

import com.lorvatia.core.widget.dialog.MyDialog;
import com.priratix.db.greendao.Order;
import com.priratix.pos.R;

import app.callback2.OrderCallback;

public class PayResultListener implements OrderCallback {
    public final TableFragment fragment;
    public final Activity activity;

    public PayResultListener(TableFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onOrderRemove(Order dbOrder) {
        // This is the only place shown that sets paid to true. After it, TableFragment's pay
        // button just shows a toast.
        TableFragment.setPaid(fragment, true);
    }

    @Override
    public void onIndexSelected(int pos) {
    }

    @Override
    public void onIndexOrder(int pos, Order order) {
    }

    @Override
    public void onOrderSelected(Order order) {
    }

    @Override
    public void onOrderSettle(Order order) {
    }

    @Override
    public void onOrderEdit(Order order) {
        // When paid is false, an edit callback does nothing.
        if (TableFragment.isPaid(fragment)) {
            MyDialog dialog = new MyDialog(activity);
            dialog.setCustomView(activity.getLayoutInflater().inflate(R.layout.dialog_content, null));
            // The title is empty and the message is the confirm-clear text with a question mark
            // appended.
            dialog.setTitleAndMessage("", fragment.getString(R.string.confirm_clear) + "?");
            dialog.setIconResource(R.mipmap.ic_launcher);
            dialog.setConfirmButton(new ConfirmClickListener(this, dialog));
            dialog.setCancelButton(new SecondConfirmClickListener(this, dialog));
            // Outside touches and back presses are both blocked, so the dialog closes only through
            // one of the two buttons.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }


}
