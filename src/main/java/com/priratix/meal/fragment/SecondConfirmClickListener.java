/*
 * Handles the cancel button of the clear-table dialog that PayResultListener builds. It asks the
 * fragment's presenter to release the fragment's current table, passing 0 and a final flag of
 * true, then closes the dialog.
 */
package com.priratix.meal.fragment;

import android.view.View;

import com.lorvatia.core.widget.dialog.MyDialog;

import app.pos.sale.OrderPresenter;

public class SecondConfirmClickListener implements View.OnClickListener {
    public final PayResultListener resultListener;
    public final MyDialog dialog;

    public SecondConfirmClickListener(PayResultListener resultListener, MyDialog dialog) {
        this.resultListener = resultListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The accessor returns the same presenter as the confirm path; only the last argument of
        // the call differs.
        OrderPresenter presenter = TableFragment.getPresenterForCancel(resultListener.fragment);
        presenter.releaseTable(resultListener.activity, TableFragment.getTable(resultListener.fragment), 0,
                true);
        dialog.close();
    }


}
