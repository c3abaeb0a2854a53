/*
 * Lets callers add sale options, at the end or at an index, set whether sale is enabled or locked,
 * and read the current SaleStat.
 */
package app.ui.discount;

import com.priratix.pos.bean.SaleOption;
import com.priratix.pos.bean.SaleStat;

public interface SaleOptionView {

    void addSaleOption(SaleOption option);

    void addSaleOptionAt(SaleOption option, int index);

    void setSaleEnabled(boolean enabled);

    void setSaleLocked(boolean locked);

    SaleStat getSaleStat();
}
