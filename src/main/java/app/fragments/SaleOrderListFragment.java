/*
 * Paged list of sale orders, twenty per page and filtered by a search keyword, where each row
 * offers printing and, when labels are enabled, label printing. A tap calls printOrder, which runs
 * PrintOrderFunc through an observable. Its subscribers write lastError and currentOrder back into
 * this fragment and may call showPayDialog, which reads currentOrder. Because currentOrder is
 * shared by all rows, it holds the order from the most recent successful reload.
 */
package app.fragments;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.widget.SwipeItemLayout;
import com.priratix.api.mall.store.bean.SaleOrder;
import com.priratix.db.greendao.DROrder;
import com.priratix.db.greendao.Order;
import com.priratix.db.litepal.DRTable;
import com.priratix.pos.R;
import com.priratix.pos.bean.PayOption;
import com.priratix.pos.bean.SaleStat;

import app.base.BaseListFragment2;
import app.callback2.OrderCallback;
import app.enums.PayOperaType;
import app.pay.dialog.PayDialog;
import app.pos.sale.CommonPresenter;
import app.ui.adapter.BaseViewHolder2;

import rx.Observable;

public class SaleOrderListFragment extends BaseListFragment2<CommonPresenter, SaleOrder> {

    /**
     * Reset to a fresh ErrData at the start of each print request and overwritten by subscriber
     * failures.
     */
    public ErrData lastError;
    public DROrder currentOrder;
    public boolean showLabel;

    /**
     * Sent as sw in each page request, and null until set.
     */
    public String searchKeyword;

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    /**
     * Only stores the flag that bindItem reads; it does not start a load itself.
     */
    public void tryLoadData(boolean showLabel){
        this.showLabel = showLabel;
    }

    @Override
    public Observable getObservable() {
        ReqCommon json = new ReqCommon();
        // The request page is one above pageIndex, so a pageIndex of 0 asks for page 1.
        json.page = pageIndex + 1;
        json.limit = 20;
        json.sw = searchKeyword;

        return presenter.requestCommon(getActivity(),json);
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_order_web;
    }

    @Override
    public void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();
        getRecyclerView().addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getActivity()));
    }

    @Override
    public void bindItem(BaseViewHolder2 holder, final SaleOrder saleOrder, int position) {
        DRTable table = saleOrder.table;
        String title = "";
        if(table != null){
            // A table with sid 0 is shown as takeout, and a null table leaves the title empty.
            title = table.sid == 0 ? getString(R.string.takeout): table.name;
        }
        String salerName = "";
        if(saleOrder.saler != null){
            salerName = saleOrder.saler.toName();
        }

        holder.setText(R.id.tv_title, title)
                .setText(R.id.tv, saleOrder.orderNo)
                .setText(R.id.tv_orderTime, saleOrder.orderDateTime)
                .setText(R.id.tv_saler, salerName)
                .setText(R.id.tv_totalPrice, NumericFormat.formatDigitToStr(saleOrder.totalPrice,saleOrder.currency.decimals) + saleOrder.currency.name);

        holder.getView(R.id.print).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0: print the bill of a paid order
                if(saleOrder.paidStatus.equalsIgnoreCase("Paid")){
                    printOrder(saleOrder, 0);
                    return;
                }
                // 1: reload the unpaid order and open the pay dialog
                printOrder(saleOrder, 1);
            }
        });
        ImageView label = (ImageView) holder.getView(R.id.label);

        // When showLabel is false the label view is not touched here, so it keeps whatever
        // visibility and listener it already had.
        if(showLabel){

            label.setVisibility(View.VISIBLE);
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 2: print the item labels
                    printOrder(saleOrder, 2);
                }
            });
        }

    }

    private void printOrder(SaleOrder saleOrder, int printFlag){
        // Observable.just emits one placeholder string that PrintOrderFunc ignores. The
        // subscription is registered with rxManager, and its ErrData result is discarded while
        // errors show a toast.
        rxManager.add(Observable.just("print").map(new PrintOrderFunc(this,saleOrder,printFlag))
                .compose(RxSchedulers.normalSchedulers()).subscribe(
                new RxSubscriber<ErrData>(getActivity(),getActivity().getString(R.string.printing)) {

                    @Override
                    public void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(SaleOrderListFragment.this.getActivity(),errData);
                    }

                    @Override
                    public void _onNext(ErrData body, int flag) {
                        //nothing
                    }
                }
        ));
    }

    /**
     * Opens a PayDialog for online payment of currentOrder with the SaleStat built from it, and is
     * reached through PayDialogRunnable on the UI thread.
     */
    void showPayDialog(Activity activity, SaleStat saleStat){

        PayOption payOption = new PayOption();
        payOption.payOperaType = PayOperaType.WebOnline;
        payOption.mDROrder = currentOrder;

        PayDialog payDialog = new PayDialog();
        payDialog.setPayOption(payOption);
        payDialog.setSaleStat(saleStat);
        payDialog.show(getChildFragmentManager(), "pay");
        // The listener is attached after show(). Only onOrderRemove acts, and it only sets this
        // listener's own orderSaved flag.
        payDialog.setPayListener(new OrderCallback() {
            public boolean orderSaved;
            @Override
            public void onOrderSelected(Order order) {

            }

            @Override
            public void onOrderSettle(Order order) {

            }

            @Override
            public void onIndexOrder(int type, Order order) {

            }

            @Override
            public void onIndexSelected(int index) {

            }

            @Override
            public void onOrderEdit(Order order) {

            }

            @Override
            public void onOrderRemove(Order order) {
                orderSaved = true;
            }
        });
    }

}
