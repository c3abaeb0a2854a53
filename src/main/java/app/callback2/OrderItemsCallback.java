/*
 * Single-method listener that receives a List of OrderItem objects from its caller.
 */
package app.callback2;

import com.priratix.db.greendao.OrderItem;

import java.util.List;

/**
 * orderItems
 */
public interface OrderItemsCallback {
    void onOrderItems(List<OrderItem> items);
}
