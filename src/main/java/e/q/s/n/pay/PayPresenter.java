/*
 * Runs two presenter tasks as Rx pipelines registered with the presenter's Rx manager. payOrder
 * saves an order through OrderHelper and hands the resulting OrderResult to the view, showing a
 * toast for any error. loadCustomer looks up a customer in the demo data by id and passes it to
 * the view. Each method does its work in a map step over a single placeholder item, so the work
 * runs only once the pipeline is subscribed.
 */
package e.q.s.n.pay;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.pos.bean.CustomerInfo;
import com.priratix.pos.bean.OrderResult;

import app.sale.presenter.PrintPresenter;
import app.pos.view.CustomerOrderView;
import app.pos.demodata.DemoDataLoader;

import rx.Observable;
import rx.functions.Func1;

public class PayPresenter extends PrintPresenter<CustomerOrderView> {


    public void payOrder(Order order){
        getRxManager().add(Observable.just("pay")
                .map(new Func1<String, OrderResult>() {

                    @Override
                    public OrderResult call(String s) {
                        // The OrderResult returned by createOrUpdateOrder is what showOrder
                        // receives; a failure reaches _onError as ErrData and is shown as a toast.
                        return OrderHelper.getInstance().createOrUpdateOrder(order);
                    }
                })
                .compose(RxSchedulers.<OrderResult>normalSchedulers())
                .subscribe(new RxSubscriber<OrderResult>(this.getContext(),true) {

                    @Override
                    public void _onNext(OrderResult result, int resId) {
                        getView().showOrder(result);
                    }

                    @Override
                    public void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(PayPresenter.this.getContext(), errData);
                    }
                }));
    }

    public void loadCustomer(final long customerId){
        getRxManager().add(Observable.just("customer")
                .map(new Func1<String, CustomerInfo>() {

                    @Override
                    public CustomerInfo call(String s) {
                        try{
                            // Pauses one second before the lookup; an interruption is only
                            // printed, and the search still runs.
                            Thread.sleep(1000);
                        }catch (InterruptedException e){
                            e.printStackTrace();
                        }
                        // A linear search by sid that returns the first match. When no demo
                        // customer has customerId, null is returned and passed on to showCustomer.
                        for(int i=0;i<DemoDataLoader.customers.size();i++){
                            if(customerId == DemoDataLoader.customers.get(i).sid){
                                return DemoDataLoader.customers.get(i);
                            }
                        }
                        return null;
                    }
                })
                .compose(RxSchedulers.<CustomerInfo>normalSchedulers())
                .subscribe(new RxSubscriber<CustomerInfo>(this.getContext()) {

                    @Override
                    public void _onNext(CustomerInfo info, int resId) {
                        getView().showCustomer(info);
                    }

                    @Override
                    public void _onError(ErrData errData) {

                    }
                }));
    }

}
