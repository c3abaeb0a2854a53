/*
 * Performs the confirmed deletion: the order goes through OrderHelper with the flag true, then its
 * row is removed. The whole list is redrawn so every row's numbered label and stored position are
 * bound again.
 */
package app.member;

import com.priratix.db.greendao.helper.OrderHelper;

import app.core.ui.widget.dialog.DialogHelper;

public class OrderDeleteConfirm implements DialogHelper.ConfirmListener {

    public final OrderDeleteClick clickListener;

    public OrderDeleteConfirm(OrderDeleteClick clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onConfirm() {
        OrderHelper.getInstance().delOrder(clickListener.order, true);
        clickListener.fragment.adapter.remove(clickListener.position);
        clickListener.fragment.adapter.notifyDataSetChanged();
    }
}
