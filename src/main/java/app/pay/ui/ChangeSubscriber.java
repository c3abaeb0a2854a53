/*
 * Receives the result of SaleItemAdapter.decreaseQtyAuth and holds the row's item, position and
 * three text views, so the decrease can be repeated or undone after the dialog. In _onNext it
 * takes one of three paths. It opens the permission dialog with an AuthCallbackImpl when the
 * result asks for authorization. It reports a deletion when the line's quantity reached zero or
 * changed sign. Otherwise it passes the updated SaleStat on. Nothing is reported when the adapter
 * has no listener.
 */
package app.pay.ui;

import android.content.Context;
import android.widget.TextView;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.db.greendao.SaleItem;

import app.pos.login.DialogHelper;

public class ChangeSubscriber extends RxSubscriber<SaleItemAdapter.ChangeResult> {
    /**
     * These fields are public because AuthCallbackImpl reads them to restore the quantity or
     * repeat the decrease.
     */
    public final SaleItemAdapter adapter;
    public final SaleItem item;
    public final int position;
    public final TextView specQtyView;
    public final TextView totalView;
    public final TextView qtyView;

    public ChangeSubscriber(SaleItemAdapter adapter, Context context, boolean showDialog, SaleItem item, int position, TextView specQtyView, TextView totalView, TextView qtyView) {
        super(context, showDialog);
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.specQtyView = specQtyView;
        this.totalView = totalView;
        this.qtyView = qtyView;
    }

    @Override
    public void _onError(ErrData err) {
        ToastUtil.getInstance().showToast(adapter.activity, err);
    }

    @Override
    public void _onNext(SaleItemAdapter.ChangeResult data, int size) {
        if (adapter.listener != null) {
            // needAuth and skipItem are never both set. When needAuth is set, saleStat was left
            // unchanged, so no refresh is sent until the callback repeats the decrease.
            if (data.needAuth) {
                DialogHelper helper = new DialogHelper();
                helper.showPermissionDialog(adapter.activity, adapter.rxManager, new AuthCallbackImpl(this, data));
            } else if (data.skipItem) {//number <= 0
                adapter.listener.onDeleteClick(item, position, adapter.getCount());
            } else {
                adapter.listener.onStatRefreshed(data.stat, position);
            }
        }
    }
}
