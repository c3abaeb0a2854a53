/*
 * Sale list presenter whose behaviour all comes from BaseListPresenter.
 */
package app.sale.presenter;

import com.lorvatia.core.baselist.BaseListPresenter;

public class SaleListPresenter extends BaseListPresenter {
}
