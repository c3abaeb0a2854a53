package app.member;

import android.view.View;

import com.priratix.db.greendao.Order;
import com.priratix.pos.R;

import e.m.b.l.b.j_2;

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
        j_2.b(fragment.getActivity(), "", fragment.getString(R.string.confirm_delete) + "？", new OrderDeleteConfirm(this));
    }
}
