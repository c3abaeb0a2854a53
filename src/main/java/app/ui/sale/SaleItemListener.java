/*
 * Callbacks for sale line events: changes, selection, removal, quantity updates and stat changes.
 * Position arguments are list indices; onItemQuantityChanged gives both the old and new quantity.
 */
package app.ui.sale;

import com.priratix.db.greendao.SaleItem;
import com.priratix.pos.bean.SaleStat;

public interface SaleItemListener {
    void onItemChanged(final SaleItem item, int position);

    void onItemStatChanged(final SaleItem item, SaleStat stat, int statPos);

    void onItemQuantityChanged(SaleItem item, int oldValue, int newValue);

    void onItemStatRemoved(SaleItem item, SaleStat si, int position);

    void onItemRemoved(SaleItem item, int position);

    void onItemSelected(SaleItem item, int adapterPosition);

    void onStatChanged(SaleStat item, int position);

    void onItemUpdated(SaleItem item, int position, int prevQuantity, boolean toastEnabled);
}
