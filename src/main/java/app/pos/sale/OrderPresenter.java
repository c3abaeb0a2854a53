/*
 * Presents a restaurant table's order and table actions to an OrderView: urging a table, loading
 * its order, transferring it, releasing it, and picking or creating a customer. Each network call
 * is added to the presenter's Rx manager and runs through the normal schedulers. An RxSubscriber
 * then checks the response error code: zero drives a view update, and anything else is routed to
 * _onError, which shows a toast. fetchOrder keeps its result in the public order field, which the
 * view receives once loading ends.
 */
package app.pos.sale;

import android.app.Activity;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.api.mall.pos.bean.ReqCustomer;
import com.priratix.api.mall.store.bean.SimpleBean;
import com.priratix.db.greendao.DROrder;
import com.priratix.db.litepal.DRTable;
import com.priratix.pos.R;
import com.priratix.pos.bean.CustomerInfo;
import com.priratix.pos.dialog.VipDialog;

import pos.api.PosApi;
import app.restaurant.RestaurantApi;
import app.config.PreferenceManager;
import app.enums.TableStatus;
import app.member.CustomerListFragment;
import app.member.InputDialogFragment;
import app.pos.config.PosSettings;
import app.base.BasePresenter2;
import app.pos.tableview.OrderView;
import androidx.fragment.app.FragmentManager;

import rx.Observable;
import rx.functions.Func1;

public class OrderPresenter extends BasePresenter2<OrderView> {
    /**
     * Holds the order most recently loaded by fetchOrder; it is replaced by an empty DROrder at
     * the start of each fetch, so readers during a fetch see that empty object.
     */
    public DROrder order;

    /**
     * Sends an urge (urge true) or un-urge (urge false) request for the table id stored under
     * "DR_tableId" in the sale preferences, which is 0 when the key is absent. On success the
     * view's showLoading receives the same flag.
     */
    public void updateOrderState(Activity activity, boolean urge) {
        long drTableId = PreferenceManager.getInstance().getSalePrefs().getLong("DR_tableId", 0);
        RestaurantApi api = new RestaurantApi();
        getRxManager().add((urge ? api.urgeTable(drTableId) : api.unurgeTable(drTableId))
            .compose(RxSchedulers.<ResData<SimpleBean>>normalSchedulers())
            .subscribe(new RxSubscriber<ResData<SimpleBean>>(activity) {
                @Override
                public void _onNext(ResData<SimpleBean> resData, int requestCode) {
                    ErrData errData = resData.error;
                    if(errData.code == 0){
                        // Only a zero error code counts as success; non-zero codes reuse the toast
                        // path in _onError.
                        getView().showLoading(urge);
                    }else{
                        _onError(errData);
                    }
                }

                @Override
                public void _onError(ErrData errData) {
                    ToastUtil.getInstance().showToast(activity, errData);
                }
            })
        );
    }

    /**
     * Loads the order whose id comes from PosSettings and hands it to the view. Inside the map
     * step it subscribes to getOrder, whose subscriber stores the response error in the
     * presenter's errData field and the order in the order field. The map returns that errData to
     * the outer subscriber, which shows the order on code 0 and otherwise toasts and shows null.
     */
    public void fetchOrder(final Activity activity, final boolean forceReload) {
        getRxManager().add(
            Observable.just("order").map(new Func1<String, ErrData>() {
                @Override
                public ErrData call(String s) {
                    order = new DROrder();
                    try{
                        ReqCommon common = new ReqCommon();
                        common.id = PosSettings.getInstance().getDrTableOrderId();
                        new RestaurantApi().getOrder(common)
                        .subscribe(new RxSubscriber<ResData<DROrder>>(activity) {
                            @Override
                            public void _onError(ErrData errData) {
                                // The error is stored rather than shown here, because the outer
                                // subscriber reports it to the user.
                                OrderPresenter.this.errData = errData;
                            }

                            @Override
                            public void _onNext(ResData<DROrder> listData, int requestCode) {
                                ErrData errData = listData.error;
                                OrderPresenter.this.errData = errData;
                                if(errData.code == 0){
                                    order = listData.data;
                                }else{
                                    _onError(errData);
                                }
                            }
                        });
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Returns the presenter's errData field as set by the inner subscriber, not a
                    // local value.
                    return errData;
                }
           })
            .compose(RxSchedulers.<ErrData>normalSchedulers())
            .subscribe(new RxSubscriber<ErrData>(activity, forceReload) {
                @Override
                public void _onError(ErrData errData) {
                    ToastUtil.getInstance().showToast(activity, errData);
                    // The view is always told to refresh, with a null order on failure, so it can
                    // clear or reset its display; forceReload is passed through unchanged.
                    getView().showOrder(null, forceReload);
                }

                @Override
                public void _onNext(ErrData errData, int requestCode) {
                    if(errData.code == 0){
                        getView().showOrder(order, forceReload);
                    }else{
                        _onError(errData);
                    }
                }
            })
        );
    }


    /**
     * Asks the server to transfer the order from tableId to the table about. On success it passes
     * the zero-code error object, the source id and the target table to the view's showError,
     * which the view uses as its completion signal.
     */
    public void moveTable(final Activity activity, long tableId, final DRTable about) {
        RestaurantApi api = new RestaurantApi();
        getRxManager().add(
            api
                .transferTable(tableId, about.sid)
                .compose(RxSchedulers.<ResData<SimpleBean>>normalSchedulers())
                .subscribe(new RxSubscriber<ResData<SimpleBean>>(activity) {
                    @Override
                    public void _onNext(ResData<SimpleBean> resData, int requestCode) {
                        ErrData errData = resData.error;
                        if(errData.code == 0){
                            getView().showError(resData.error, tableId, about);
                        }else{
                            _onError(errData);
                        }
                    }

                    @Override
                    public void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(activity, errData);
                    }
                })
        );
    }

    /**
     * With release true, the server clears the table first, and only after success is the local
     * DRTable reset to Ready. With release false, no request is sent: the table is marked Paid at
     * once. Both branches zero the customer count and total, drop the order and its time, and
     * redraw the row at position.
     */
    public void releaseTable(final Activity activity, final DRTable drTable, final int position, boolean release) {
        if(release){
            getRxManager().add(
                new RestaurantApi()
                    .clearTable(drTable.sid)
                    .compose(RxSchedulers.<ResData<DRTable>>normalSchedulers())
                    .subscribe(new RxSubscriber<ResData<DRTable>>(activity, true) {
                        @Override
                        public void _onNext(ResData<DRTable> resData, int requestCode) {
                            ErrData errData = resData.error;
                            if(errData.code == 0){
                                //刷新
                                drTable.status = TableStatus.Ready.getName();
                                drTable.customerNumber = 0;
                                drTable.totalPrice = 0;
                                drTable.order = null;
                                drTable.orderDateTime = null;
                                getView().showTableStatus(drTable, position);
                            }else{
                                _onError(errData);
                            }
                        }

                        @Override
                        public void _onError(ErrData errData) {
                            ToastUtil.getInstance().showToast(activity, errData);
                        }
                    })
            );
        }else{
            drTable.status = TableStatus.Paid.getName();
            drTable.customerNumber = 0;
            drTable.totalPrice = 0;
            drTable.order = null;
            drTable.orderDateTime = null;
            getView().showTableStatus(drTable, position);
        }
    }

    /**
     * Opens the customer dialog with a list of customers, built with an empty search word. Picking
     * a row passes that customer to the view and closes the dialog. The editor action reloads the
     * list with the typed text as search word sw. The button opens a VipDialog, and a confirmed
     * customer is uploaded. On success the returned customer is added to the list, the list
     * scrolls to the top, a success toast is shown and the VipDialog closes with its keyboard.
     */
    public void showCustomerPicker(final Activity activity, final FragmentManager fragmentManager){
        final InputDialogFragment rechargeAmountDialog = new InputDialogFragment();
        rechargeAmountDialog.setSizeRatios(2, 1, 4, 3);
        final CustomerListFragment listFragment = CustomerListFragment.newInstance("");
        listFragment.setItemClickListener((view, position) -> {
            getView().showCustomer((CustomerInfo) view);
            rechargeAmountDialog.dismiss();
        });

        rechargeAmountDialog.setInputListener(new InputDialogFragment.InputListener() {

            @Override
            public void onEditorAction(String text){
                ReqCustomer request = new ReqCustomer();
                request.sw = text;
                listFragment.setRequest(request);
                listFragment.refresh();
            }

            @Override
            public void onButtonClick(String text){ //新建客户
                VipDialog addVipDialog = new VipDialog(activity);
                addVipDialog.show();
                addVipDialog.setConfirmListener(new VipDialog.CustomerConfirmListener() {

                    @Override
                    public void onCustomerConfirmed(CustomerInfo customerInfo) {
                        getRxManager().add(
                            PosApi.getInstance().uploadCustomer(customerInfo)
                                .compose(RxSchedulers.<ResData<CustomerInfo>>normalSchedulers())
                                .subscribe(new RxSubscriber<ResData<CustomerInfo>>(activity) {
                                    @Override
                                    public void _onError(ErrData errData) {
                                        ToastUtil.getInstance().showToast(activity, errData);
                                    }

                                    @Override
                                    public void _onNext(ResData<CustomerInfo> resData, int i) {
                                        ErrData errData = resData.error;
                                        if(errData.code == 0){
                                            listFragment.updateCustomer(resData.data);
                                            listFragment.scrollToTop();
                                            ToastUtil.getInstance().showToast(activity,activity.getString(R.string.success));
                                            addVipDialog.dismissWithKeyboard();
                                        }else{
                                            _onError(errData);
                                        }
                                    }
                                })
                        );
                    }
                });
            }
        });

        rechargeAmountDialog.setContent(listFragment, activity.getString(R.string.select_customer));
        rechargeAmountDialog.setButtonTexts(activity.getString(R.string.add_customer), activity.getString(R.string.search_customer));
        // The dialog is shown under the fragment tag "customers" after its content, texts and
        // listeners are set.
        rechargeAmountDialog.show(fragmentManager, "customers");
    }
}
