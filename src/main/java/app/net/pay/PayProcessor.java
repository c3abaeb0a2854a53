package app.net.pay;

import android.app.Activity;

import app.pos.config.PosSettings;
import app.restaurant.RestaurantApi;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxManager;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.api.mall.meal.bean.ReqAttribute;
import com.priratix.api.mall.meal.bean.ReqCart;
import com.priratix.api.mall.meal.bean.ReqCartItem;
import com.priratix.api.mall.meal.bean.ReqShipping;
import com.priratix.api.mall.meal.data.SimpleOrder;
import com.priratix.api.mall.pos.bean.AttributeDetail;
import com.priratix.api.mall.pos.bean.AttributeInfo;
import com.priratix.api.mall.store.bean.SimpleBean;
import com.priratix.api.mall.store.req.ReqPay;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.DROrder;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.litepal.DRTable;
import com.priratix.pos.bean.PayOption;

import java.util.ArrayList;
import java.util.List;

import app.pos.login.OrderUploadHelper;
import rx.Observable;
import rx.functions.Func1;

/**
 * Restaurant orders kept on the server (table service): places the dishes of a table and pays the
 * table or an order. The requests run one after another on the worker thread; the listener gets the
 * outcome on the main thread.
 */
public class PayProcessor {

    private ErrData error;

    /**
     * Sends the table's dishes to the server (opening the table's order when needed).
     */
    public void submit(Activity activity, RxManager rxManager, long tableId, PayOption payOption, PayErrorListener listener) {
        run(activity, rxManager, listener, new Func1<Long, ErrData>() {
            @Override
            public ErrData call(Long id) {
                return placeOrder(activity, id, payOption);
            }
        }, tableId);
    }

    /**
     * Sends the table's dishes, then pays the table with payOption.reqPay.
     */
    public void payTableOrder(Activity activity, RxManager rxManager, long tableId, PayOption payOption, PayErrorListener listener) {
        run(activity, rxManager, listener, new Func1<Long, ErrData>() {
            @Override
            public ErrData call(Long id) {
                ErrData err = payOption.placeOrder ? placeOrder(activity, id, payOption) : new ErrData();
                if (err.code == 0 && payOption.payOrder) {
                    ReqPay reqPay = payOption.reqPay != null ? payOption.reqPay : new ReqPay();
                    reqPay.tableId = id;
                    if (payOption.mDROrder != null && payOption.mDROrder.sid > 0)
                        reqPay.orderId = payOption.mDROrder.sid;
                    err = pay(activity, RestaurantApi.getInstance().payTable(reqPay));
                }
                return err;
            }
        }, tableId);
    }

    /**
     * Pays an order already on the server (payOption.mDROrder) with the tenders of the local order.
     */
    public void payOrder(Activity activity, RxManager rxManager, PayOption payOption, Order order, PaySuccessListener listener) {
        PayErrorListener result = new PayErrorListener() {
            @Override
            public void onResult(ErrData err) {
                if (err.code == 0) {
                    listener.onSuccess(order, PosSettings.getInstance().isFiscalEnabled());
                } else {
                    ToastUtil.getInstance().showToast(activity, err);
                }
            }
        };
        run(activity, rxManager, result, new Func1<Long, ErrData>() {
            @Override
            public ErrData call(Long id) {
                ReqPay reqPay = payOption.reqPay != null ? payOption.reqPay : new OrderUploadHelper().buildPayRequest(order);
                reqPay.orderId = id;
                return pay(activity, RestaurantApi.getInstance().payOrder(reqPay));
            }
        }, payOption.mDROrder != null ? payOption.mDROrder.sid : 0L);
    }

    private void run(Activity activity, RxManager rxManager, PayErrorListener listener, Func1<Long, ErrData> work, long id) {
        rxManager.add(Observable.just(id)
                .map(work)
                .compose(RxSchedulers.<ErrData>normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(activity, false) {
                    @Override
                    public void _onNext(ErrData err, int what) {
                        listener.onResult(err);
                    }

                    @Override
                    public void _onError(ErrData err) {
                        listener.onResult(err);
                    }
                }));
    }

    /**
     * Opens or updates the table's order (member, shipping) and adds the local dishes of the table to it;
     * the dishes sent stay in the local cart (the pay dialog checks the order against it) until the table is paid.
     */
    private ErrData placeOrder(Activity activity, long tableId, PayOption payOption) {
        error = new ErrData();
        DRTable table = payOption.mDRTable != null ? payOption.mDRTable : PosSettings.getInstance().getDrTable();
        ReqShipping shipping = table != null ? table.shipping : null;
        long customerId = shipping != null && shipping.customerId > 0 ? shipping.customerId : PosSettings.getInstance().getVipId();
        // the wrapper sends its first argument as customerId and its second as tableId
        RestaurantApi.getInstance().saveTempOrder(customerId, tableId, shipping)
                .subscribe(new RxSubscriber<ResData<DROrder>>(activity, false) {
                    @Override
                    public void _onNext(ResData<DROrder> res, int what) {
                        if (res.error.code == 0) {
                            if (res.data != null) {
                                payOption.mDROrder = res.data;
                                PosSettings.getInstance().saveDrOrder(res.data);
                            }
                        } else {
                            error = res.error;
                        }
                    }

                    @Override
                    public void _onError(ErrData err) {
                        error = err;
                    }
                });
        if (error.code != 0) return error;

        List<SaleItem> items = GreenManager.getSaleItemsByTable(tableId);
        if (items.isEmpty()) return error;
        ReqCart cart = new ReqCart(tableId);
        cart.customerId = customerId;
        cart.details = new ArrayList<>();
        for (SaleItem item : items) {
            ReqCartItem detail = new ReqCartItem(item.productId, item.unitNumber != 0 ? item.unitNumber : item.number, item.vatRate)
                    .setSoPrice(item.soPrice);
            detail.inputSoPrice = item.changePrice;
            if (item.attributes != null) {
                detail.attributeInfos = new ArrayList<>();
                for (AttributeInfo attr : item.attributes) {
                    if (attr.values == null) continue;
                    for (AttributeDetail value : attr.values) {
                        if (value.select) detail.attributeInfos.add(new ReqAttribute(value.name, value.price1));
                    }
                }
            }
            cart.details.add(detail);
        }
        RestaurantApi.getInstance().loadTempOrder(cart)
                .subscribe(new RxSubscriber<ResData<SimpleOrder>>(activity, false) {
                    @Override
                    public void _onNext(ResData<SimpleOrder> res, int what) {
                        if (res.error.code == 0) {
                            payOption.simpleOrder = res.data;
                        } else {
                            error = res.error;
                        }
                    }

                    @Override
                    public void _onError(ErrData err) {
                        error = err;
                    }
                });
        return error;
    }

    private ErrData pay(Activity activity, Observable request) {
        error = new ErrData();
        request.subscribe(new RxSubscriber<ResData<SimpleBean>>(activity, false) {
            @Override
            public void _onNext(ResData<SimpleBean> res, int what) {
                if (res.error.code != 0) error = res.error;
            }

            @Override
            public void _onError(ErrData err) {
                error = err;
            }
        });
        return error;
    }
}
