/*
 * View contract for an order screen: show a customer, toggle loading, show an order with a success
 * flag, report an error with its order id and table, and show a table status.
 */
package app.pos.tableview;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.base.BaseView;
import com.priratix.db.greendao.DROrder;
import com.priratix.db.litepal.DRTable;
import com.priratix.pos.bean.CustomerInfo;

public interface OrderView extends BaseView {
    void showCustomer(CustomerInfo customer);

    void showLoading(boolean show);

    void showOrder(DROrder DROrder, boolean isSuccess);

    void showError(ErrData errData, long orderId, DRTable DRTable);

    void showTableStatus(DRTable DRTable, int from);
}
