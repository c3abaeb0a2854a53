/*
 * Listener for events on Order rows: index selection, an index paired with its Order, selection,
 * edit, removal and settling of an Order.
 */
package app.callback2;

import com.priratix.db.greendao.Order;

/**
 * order
 */
public interface OrderCallback {
    void onIndexSelected(int index);

    void onIndexOrder(int index, Order order);

    void onOrderSelected(Order order);

    void onOrderEdit(Order order);

    void onOrderRemove(Order order);

    void onOrderSettle(Order order);
}
