/*
 * Handles the permission dialog's answer when a minus press would take a sale line below zero with
 * authorization on. Approval passes the line to listener.onItemUpdated with the flag true; refusal
 * and cancel leave the line unchanged.
 */
package com.priratix.pos.activity.sale.diff;

import app.pay.dialog.AuthDialog;

public class NewSaleAdapter$MinusMapper$DeleteConfirmRunnable$DeleteAuthCallback implements AuthDialog.AuthCallback {
    public final NewSaleAdapter$MinusMapper$DeleteConfirmRunnable runnable;

    public NewSaleAdapter$MinusMapper$DeleteConfirmRunnable$DeleteAuthCallback(NewSaleAdapter$MinusMapper$DeleteConfirmRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAuthResult(boolean authorized) {
        if (authorized) {
            NewSaleAdapter$MinusMapper mapper = runnable.mapper;
            NewSaleAdapter adapter = mapper.adapter;
            adapter.listener.onItemUpdated(mapper.item, mapper.position, adapter.getItemCount(), true);
        }
    }

    @Override
    public void cancel() {
    }
}
