package app.member;

import com.priratix.db.greendao.helper.OrderHelper;

import e.m.b.l.b.j_2;

public class OrderDeleteConfirm implements j_2.e_2 {

    public final OrderDeleteClick clickListener;

    public OrderDeleteConfirm(OrderDeleteClick clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void a() {
        OrderHelper.getInstance().delOrder(clickListener.order, true);
        clickListener.fragment.adapter.remove(clickListener.position);
        clickListener.fragment.adapter.notifyDataSetChanged();
    }
}
