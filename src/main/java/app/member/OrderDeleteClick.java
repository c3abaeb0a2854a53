/*
 * Handles a tap on a failed order's delete icon by showing a confirm dialog with an empty title
 * and the delete prompt. The fragment, order and row position travel to OrderDeleteConfirm, which
 * performs the deletion.
 */
package app.member;

import android.view.View;

import com.priratix.db.greendao.Order;
import com.priratix.pos.R;

import app.core.ui.widget.dialog.DialogHelper;

public class OrderDeleteClick implements View.OnClickListener {
    public final OrderListFragment fragment;
    public final Order order;
    public final int position;

    public OrderDeleteClick(OrderListFragment fragment, Order order, int position) {
        this.fragment = fragment;
        this.order = order;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.showConfirm(fragment.getActivity(), "", fragment.getString(R.string.confirm_delete) + "？", new OrderDeleteConfirm(this));
    }
}
