/*
 * Callbacks for a loaded order item list with print settings, and for one updated item.
 */
package app.sync.callback;

import com.priratix.db.greendao.DROrderItem;

import java.util.List;

public interface OrderItemListener {

    void onItemsLoaded(int printType, String kitchenPrinter, List<DROrderItem> orderItemList);

    void onItemUpdated(DROrderItem orderItem, int index);

}
