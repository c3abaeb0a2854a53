/*
 * Routes a minus step's QtyResult on the subscriber side. A result needing authorization opens the
 * permission dialog, a line marked for removal goes to onItemUpdated with flag false, and any
 * other result goes to onItemStatChanged. It keeps the row's item, position and views for the auth
 * callback.
 */
package com.priratix.pos.activity.sale.diff;

import android.content.Context;
import android.widget.TextView;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.db.greendao.SaleItem;

import app.pos.login.DialogHelper;

public class NewSaleAdapter$MinusSubscriber extends RxSubscriber<NewSaleAdapter.QtyResult> {
    public final NewSaleAdapter adapter;
    public final SaleItem item;
    public final int position;
    public final TextView specQtyView;
    public final TextView totalView;
    public final TextView qtyView;

    public NewSaleAdapter$MinusSubscriber(NewSaleAdapter adapter, Context context, boolean showDialog, SaleItem item, int position, TextView specQtyView, TextView totalView, TextView qtyView) {
        super(context, showDialog);
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.specQtyView = specQtyView;
        this.totalView = totalView;
        this.qtyView = qtyView;
    }

    @Override
    public void _onError(ErrData errData) {
        ToastUtil.getInstance().showToast(adapter.activity, errData);
    }

    @Override
    public void _onNext(NewSaleAdapter.QtyResult result, int position) {
        // Null means the mapper already handed off to the delete confirm, so nothing happens here.
        if (result != null && adapter.listener != null) {
            if (result.needsAuth) {
                new DialogHelper().showPermissionDialog(adapter.activity, adapter.rxManager, new NewSaleAdapter$MinusSubscriber$MinusAuthCallback(this, result));
            } else if (result.skipped) {
                // this.position is the row captured when minus was called, not the _onNext
                // argument of the same name.
                adapter.listener.onItemUpdated(item, this.position, adapter.getItemCount(), false);
            } else {
                // The mapper never sets stat, so null is passed here.
                adapter.listener.onItemStatChanged(item, result.stat, this.position);
            }
        }
    }
}
