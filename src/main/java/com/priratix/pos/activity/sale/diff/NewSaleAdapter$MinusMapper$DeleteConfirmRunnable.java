/*
 * Runs on the UI thread once MinusMapper finds that a sale line would drop below zero, and asks
 * for approval before the line is passed to the listener for deletion.
 */
package com.priratix.pos.activity.sale.diff;

import com.priratix.pos.R;

import app.pos.login.DialogHelper;

public class NewSaleAdapter$MinusMapper$DeleteConfirmRunnable implements Runnable {
    public final NewSaleAdapter$MinusMapper mapper;

    public NewSaleAdapter$MinusMapper$DeleteConfirmRunnable(NewSaleAdapter$MinusMapper mapper) {
        this.mapper = mapper;
    }

    @Override
    public void run() {
        // With authorization on, a permission dialog decides and its callback sends flag true;
        // otherwise the positive action of a plain confirm dialog sends flag false.
        if (NewSaleAdapter.isAuthEnabled(mapper.adapter)) {
            new DialogHelper().showPermissionDialog(NewSaleAdapter.getActivity(mapper.adapter), NewSaleAdapter.getRxManager(mapper.adapter), new NewSaleAdapter$MinusMapper$DeleteConfirmRunnable$DeleteAuthCallback(this));
        } else {
            app.core.ui.widget.dialog.DialogHelper.show(NewSaleAdapter.getActivity(mapper.adapter), "", NewSaleAdapter.getActivity(mapper.adapter).getString(R.string.confirm_delete), () -> {
                NewSaleAdapter adapter = mapper.adapter;
                adapter.listener.onItemUpdated(mapper.item, mapper.position, adapter.getItemCount(), false);
            });
        }
    }
}
