/*
 * Callbacks through which a view receives customer details and an order result to display.
 */
package app.pos.view;

import com.lorvatia.core.base.BaseView;
import com.priratix.pos.bean.CustomerInfo;
import com.priratix.pos.bean.OrderResult;

public interface CustomerOrderView extends BaseView {
    void showCustomer(CustomerInfo customerInfo);

    void showOrder(OrderResult orderResult);
}
