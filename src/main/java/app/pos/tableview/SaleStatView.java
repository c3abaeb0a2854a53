/*
 * View contract for a sale screen, which receives a customer, a list of sale items together with
 * their stats, or the stats alone.
 */
package app.pos.tableview;

import com.lorvatia.core.base.BaseView;
import com.priratix.db.greendao.SaleItem;
import com.priratix.pos.bean.CustomerInfo;
import com.priratix.pos.bean.SaleStat;

import java.util.List;

public interface SaleStatView extends BaseView {
    void showCustomer(CustomerInfo customer);

    void showSaleItems(List<SaleItem> items, SaleStat saleStat);

    void showSaleStat(SaleStat saleStat);
}
