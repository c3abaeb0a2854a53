/*
 * Presenter that tells its FinishView to finish whenever refreshView is called.
 */
package app.sale.presenter;

import com.lorvatia.core.base.BasePresenter;

import app.pos.view.FinishView;

public class CashierPresenter extends BasePresenter<FinishView> {
    public void refreshView() {
        getView().onFinish();
    }
}
