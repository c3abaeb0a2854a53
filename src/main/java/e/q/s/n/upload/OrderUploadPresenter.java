/*
 * Uploads orders and reports the outcome to the view. uploadOrder sends one order through
 * OrderUploadHelper and lets OrderUploadSubscriber handle the result. uploadSpecialOrder first
 * rewrites fractional item quantities and then calls uploadOrder. uploadOrders uploads every
 * pending order and tax record behind a loading dialog whose dismissal cancels the run, and
 * loadOrderDetails builds detail rows for showOrderDetails. The map steps write the errData field
 * they inherit, and uploadOrders shares orderSubscription, loadingDialog and
 * AppConstants.uploadCancelled between its dismiss listener, its map step and its subscriber.
 */
package e.q.s.n.upload;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.base.BaseView;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.Logger;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.widget.dialog.LoadingDialog;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.OrderItem;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.pos.R;
import com.priratix.pos.bean.OrderMore;

import app.enums.ErrorCode;
import app.config.PreferenceManager;
import app.feedback.ErrorDataProvider;
import app.config.AppConstants;
import app.pos.login.OrderTicketBuilder;
import app.pos.login.OrderUploadHelper;
import app.pos.config.PosSettings;
import app.sale.presenter.PrintPresenter;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public class OrderUploadPresenter extends PrintPresenter<OrderUploadPresenter.OrderUploadView> {

    /**
     * Kept outside the Rx manager so that the loading dialog's dismiss listener can unsubscribe
     * the batch started by uploadOrders.
     */
    public Subscription orderSubscription;
    /**
     * Created by uploadOrders and set to null once a result arrives, so the result handlers
     * dismiss it only once.
     */
    public LoadingDialog loadingDialog;

    public void uploadOrder(AppCompatActivity activity, Order order) {
        getRxManager().add(Observable.just("order")
                .map(new Func1<String, ErrData>() {

                    @Override
                    public ErrData call(String s) {
                        // Stores the helper's result in the shared errData field as well as
                        // returning it; OrderUploadSubscriber receives the returned value.
                        errData = new OrderUploadHelper().uploadOrder(activity,order);
                        return errData;
                    }
                })
                .compose(RxSchedulers.<ErrData>normalSchedulers())
                .subscribe(new OrderUploadSubscriber(this, activity,
                        activity.getString(R.string.uploading), activity, order)));
    }


    public void loadOrderDetails(Order order){
        getRxManager().add(Observable.just("load")
                .map(new Func1<String, List<OrderMore>>() {

                    @Override
                    public List<OrderMore> call(String s) {
                        return new OrderTicketBuilder().buildOrderDetails(getContext(),order);
                    }
                })
                .compose(RxSchedulers.<List<OrderMore>>normalSchedulers())
                .subscribe(new RxSubscriber<List<OrderMore>>(getContext()) {

                    @Override
                    public void _onNext(List<OrderMore> details, int resId) {
                        getView().showOrderDetails(order,details);
                    }

                    @Override
                    public void _onError(ErrData errData) {

                    }
                }));
    }


    public void uploadSpecialOrder(final AppCompatActivity activity, final Order order){
        getRxManager().add(Observable.just("order")
                .map(new Func1<String, ErrData>() {

                    @Override
                    public ErrData call(String s) {
                        errData = new ErrData();
                        //先处理订单item，然后再执行上传
                        List<OrderItem> details = OrderHelper.getInstance().getOrderItems(order.orderNo, 0, 9999);
                        for (OrderItem item : details) {
                            // A fractional quantity such as 2.5 (floor 2.0) moves entirely to
                            // unitNumber, and the bag, big bag and box counts are zeroed before
                            // saving. A whole 3.0 is left as it is.
                            if(item.number!=Math.floor(item.number)){
                                item.unitNumber = item.number;
                                item.bagNumber = 0;
                                item.bigBagNumber = 0;
                                item.boxNumber = 0;
                                OrderHelper.getInstance().updateOrderItem(item);
                            }
                        }
                        Logger.e("Order", "处理特殊订单order:" + Json2Bean.toJsonFromBean(order));
                        Logger.e("Order", "处理特殊订单details:" + Json2Bean.toJsonFromBean(details));
                        // Nothing is uploaded here. The fresh ErrData only signals _onNext, which
                        // starts uploadOrder only when its code is 0.
                        return errData;
                    }
                })
                .compose(RxSchedulers.<ErrData>normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(activity,
                        activity.getString(R.string.uploading)) {

                    @Override
                    public void _onNext(ErrData errData, int resId) {
                        if(errData.code == 0){
                            // Starts a second, separate pipeline, and OrderUploadSubscriber
                            // handles its result.
                            uploadOrder(activity,order);
                        }else{
                            _onError(errData);
                        }
                    }

                    @Override
                    public void _onError(ErrData errData) {

                    }
                }));
    }

    public  void  uploadOrders(final AppCompatActivity activity){
        loadingDialog = LoadingDialog.showNew(activity,  activity.getString(R.string.uploading), false);
        // Touches outside the dialog do not dismiss it.
        loadingDialog .setCanceledOnTouchOutside(false);
        // Runs on every dismissal, including the one the result handlers make, so uploadCancelled
        // is also set after a finished run. The map step clears it again at the start of the next
        // batch.
        loadingDialog .setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AppConstants.uploadCancelled=true;
                if (orderSubscription != null && !orderSubscription.isUnsubscribed()) {
                    orderSubscription .unsubscribe();
                    orderSubscription =  null;
                    loadingDialog  = null;
                }
            }
        });
        loadingDialog.showCancelButton();
        orderSubscription = Observable.just("order")
                .map(new Func1<String, ErrData>() {

                    @Override
                    public ErrData call(String s) {
                        SharePreferenceUtils sp = PreferenceManager.getInstance().getAppPrefs();
                        // Reads the saved user id, defaulting to 0. When customers are linked to
                        // salers, the count and the upload use 0 instead.
                        long userId = sp.getLong("UserId", 0);
                        if (PosSettings.getInstance().isLinkCustomerToSaler()) {
                            userId = 0l;
                        }
                        // The number of orders waiting for upload, which is later passed to
                        // uploadOrders as its page size.
                        int pageSize = OrderHelper.getInstance().getUploadOrderCount(userId, 9999, 0);
                        // Cleared only after counting, so a dismissal during the uploads below is
                        // what the final check turns into a cancel result.
                        AppConstants.uploadCancelled = false;
                        // With nothing to upload, the result defaults to an error whose message
                        // says the orders were already uploaded.
                        if (pageSize<=0) {
                            errData = ErrorDataProvider.getInstance().toErrorData(ErrorCode.ERR);
                            errData.message = activity.getString(R.string.orders_has_been_uploaded);
                            try {
                                // Parses ResetOrderNo as store and pos ids: s12-p3 splits into s12
                                // and p3, giving store 12 and pos 3. Pending tax records are
                                // uploaded only when both ids match PosSettings, and any parse
                                // failure is swallowed.
                                String oldNo = PreferenceManager.getInstance().getAppPrefs().getString("ResetOrderNo", "");
                                if (!StringUtils.isEmpty(oldNo) && oldNo.contains("p")) {
                                    long storeId = PosSettings.getInstance().getPosStoreId();
                                    long posId = PosSettings.getInstance().getPosId();
                                    String posAndStore[] = oldNo.split("-");
                                    long oldStoreId = Long.parseLong(posAndStore[0].replace("s", ""));
                                    long oldPosId = Long.parseLong(posAndStore[1].replace("p", ""));
                                    if (oldStoreId == storeId && oldPosId == posId) {
                                        errData = new OrderUploadHelper().uploadPendingTaxRecords(activity);
                                    }
                                }
                            } catch (Exception ex) {
                            }
                        } else {
                            errData = new OrderUploadHelper().uploadOrders(activity,pageSize,userId);
                        }
                        // The tax result replaces errData when there were no orders, when the
                        // order result is null or has code 0, or when the tax upload failed. For
                        // example, orders with code 1 and tax with code 0 keep code 1, while
                        // orders with code 0 and tax with code 1 give code 1.
                        int notUploadTaxRecordCount = OrderHelper.getInstance().getNotUploadTaxRecordCount();
                        if (notUploadTaxRecordCount > 0) {
                            ErrData taxErrData = new OrderUploadHelper().uploadPendingTaxRecords(activity);
                            if (pageSize <= 0 || errData == null || errData.code == 0 || taxErrData.code != 0) {
                                errData = taxErrData;
                            }
                        }
                        // A dismissal after the flag was cleared turns any outcome above into a
                        // cancel error.
                        if (AppConstants.uploadCancelled) {
                            errData = ErrorDataProvider.getInstance().toErrorData(ErrorCode.ERR_CANCEL);
                            errData.message = activity.getString(R.string.cancelled);
                        }
                        return  errData ;
                    }
                })
                .compose(RxSchedulers.<ErrData>normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(activity) {

                    @Override
                    public void _onNext(ErrData errData, int resId) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        if (errData.code == 0) {
                            ToastUtil.getInstance().showToast(activity, OrderUploadPresenter.this.getContext().getString(R.string.success));
                            getView().onUploadSuccess();
                        } else {
                            // Non-zero codes take the error path, which hides the dialog if it is
                            // still shown and passes the error to the view.
                            _onError(errData);
                        }
                    }

                    @Override
                    public void _onError(ErrData errData) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        getView().showToast(errData);
                    }
                });
    }

    public interface OrderUploadView extends BaseView {
        public void onUploadSuccess();

        public void showOrderDetails(Order order, List<OrderMore> details);

        public void showToast(ErrData errData);
    }

}
