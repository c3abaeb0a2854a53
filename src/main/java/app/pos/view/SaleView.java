/*
 * Callbacks a sale screen implements so the code driving it can push data back to the UI. They
 * cover sale item rows with a selected index, hold and saved-order results, sale results,
 * statistics and counts, messages and errors with a product list, the time, and product details.
 * Other callbacks control the loading state, whether the screen and its buttons are enabled, and
 * refreshes of the sale list and totals.
 */
package app.pos.view;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.base.BaseView;
import com.priratix.db.greendao.HoldOrder;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.litepal.Product;
import com.priratix.pos.bean.SaleResult;
import com.priratix.pos.bean.SaleStat;

import java.util.List;

public interface SaleView extends BaseView {
    void showItem(SaleItem item, int selectedIndex, boolean forceScroll);

    void showHoldResult(HoldOrder order, int type, HoldOrder saleOrder, long orderId);

    void showSavedOrder(Order order);

    void showResult(SaleResult result, boolean isHold, SaleItem saleItem, int selectedIndex);

    void showMessage(String notEnough);

    void refreshList();

    void showStat(int stat, int show, SaleStat saleStat);

    void showCount(int count);

    void showKeyboard();

    void showOrderDetail(Order order);

    void showTime(long time);

    void onClear();

    void showProduct(String memo, Product product);

    void setLoading(boolean isLoading);

    void hideLoading();

    void showError(ErrData errData, String message, List<Product> saleproductList);

    void setEnabled(boolean enable);

    void setButtonsEnabled(boolean enable);

    void refreshSaleList(boolean reload);

    void refreshTotals(boolean scroll);

    void onSaleItemSaved(SaleItem item, int position, boolean isNew);
}
