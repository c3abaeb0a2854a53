/*
 * Lists the orders held for the current user and lets staff delete or kitchen-print them.
 * getObservable reads a page of up to 50 held orders from the local store, filtered by the search
 * keyword, and bindItem fills each row. The delete icon hands off to HoldOrderDeleteClick, which
 * reaches back through getRxManager for the permission check. For fast-meal shops each row also
 * gets two kitchen-print buttons that call printOrder.
 */
package app.member;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.presenter.ListPresenter;
import com.lorvatia.core.rx.RxManager;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.priratix.api.base.DataBase;
import com.priratix.api.base.ReqOrder;
import com.priratix.db.greendao.HoldOrder;
import com.priratix.db.greendao.helper.HoldHelper;
import com.priratix.pos.R;
import com.priratix.pos.activity.settings.SysSettingsActivity;
import com.priratix.pos.fragment.ListFragment;
import com.priratix.pos.print.repast.ReceiptKitchen;

import app.enums.ShopType;
import app.pos.config.PosSettings;
import widget.adapter.ViewHolder;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class HoldOrderFragment extends ListFragment<ListPresenter, HoldOrder> {
    public String searchKeyword;
    public int shopType;
    public HoldOrderFragment() {

    }

    /**
     * The keyword goes into the arguments under the emptyText key and also straight into
     * searchKeyword. The shop type is read once here, so bindItem uses the type in force when the
     * fragment was created.
     */
    public static HoldOrderFragment newInstance(String keyword) {
        HoldOrderFragment fragment = new HoldOrderFragment();
        Bundle args = new Bundle();
        args.putString(emptyText, keyword);
        fragment.setArguments(args);
        fragment.searchKeyword = keyword;
        fragment.shopType = PosSettings.getInstance().getSaleStoreIndustryType();
        return fragment;
    }

    /**
     * Only stores the keyword, which takes effect on the next getObservable call.
     */
    public void setKeyword(String keyword) {
        this.searchKeyword = keyword;
    }

    @Override
    public Observable getObservable() {
        return Observable.create(new Observable.OnSubscribe<ResData<DataBase<HoldOrder>>>() {
            @Override
            public void call(Subscriber<? super ResData<DataBase<HoldOrder>>> subscriber) {
                ReqOrder req = new ReqOrder();
                req.saleId = PosSettings.getInstance().getUserId();
                req.limit = 50;
                req.page = page;
                req.sw = getKeyword(HoldOrderFragment.this);
                ResData<DataBase<HoldOrder>> res = new ResData<>();
                res.data = new DataBase<>();
                ((DataBase) res.data).list = new HoldHelper().getOrders(req);
                subscriber.onNext(res);
            }
        });
    }

    public static String getKeyword(HoldOrderFragment holdOrderFragment) {
        return holdOrderFragment.searchKeyword;
    }

    /**
     * Static accessor so HoldOrderDeleteClick can hand this fragment's RxManager to the permission
     * dialog.
     */
    public static RxManager getRxManager(HoldOrderFragment holdOrderFragment) {
        return holdOrderFragment.mRxManager;
    }


    @Override
    public void bindItem(ViewHolder holder, final HoldOrder holdOrder, final int position) {
        // orderTime must have at least 16 characters: substring keeps the first 16 and throws on a
        // shorter or null value.
        holder.setText(R.id.tv, holdOrder.orderTime.substring(0, 16))
                .setText(R.id.tv1, holdOrder.orderNo)
                .setText(R.id.tv2, holdOrder.memo)
                .setText(R.id.tv_qty, "QTY-" + NumericFormat.formatDouble(holdOrder.qty))
                .setText(R.id.tv_total, NumericFormat.formatDigitToStr(holdOrder.total, holdOrder.currencyDecimals) + holdOrder.currencyName);

        // The position is captured at bind time, and the confirmed delete removes the adapter row
        // at this index.
        holder.getView(R.id.iv).setOnClickListener(new HoldOrderDeleteClick(this, position, holdOrder));

        TextView tvCustomer = (TextView) holder.getView(R.id.tv_customerName);
        tvCustomer.setText(holdOrder.vipName);
        tvCustomer.setVisibility(StringUtils.isEmpty(holdOrder.vipName) ? View.GONE : View.VISIBLE);

        LinearLayout llayout = (LinearLayout) holder.getView(R.id.btns);
        // The button bar is only made visible for fast-meal shops; for other types it keeps
        // whatever visibility the row already had.
        if (shopType == ShopType.FastMeal.getValue()) {
            llayout.setVisibility(View.VISIBLE);
            holder.getView(R.id.btn_print_kitchen1).setOnClickListener(v -> {
                printOrder(holdOrder, 1);
            });
            holder.getView(R.id.btn_print_kitchen2).setOnClickListener(v -> {
                printOrder(holdOrder, 2);
            });
        }
    }

    // type 1 prints the kitchen receipt by order, type 2 by item
    private void printOrder(HoldOrder order, int type) {
        Activity activity = getActivity();
        List<String> kitchenPrinters = PosSettings.getInstance().getKitchenPrinters();
        // With no kitchen printer configured, this opens system settings and shows a setup toast
        // instead of printing.
        if (kitchenPrinters.size() == 0) {
            UIHelper.jumpActivity(activity, SysSettingsActivity.class);
            ToastUtil.getInstance().showToast(activity, getString(R.string.setup_printer));
            return;
        }
        // The print is wrapped in a one-item Observable so it runs on the
        // RxSchedulers.normalSchedulers schedulers. RxSubscriber shows the printing message, and
        // the subscription is registered with mRxManager.
        mRxManager.add(Observable.just("print").map(new Func1<String, Object>() {
            @Override
            public Object call(String s) {
                // A type other than 1 or 2 prints nothing; type 2 reads the printer list again at
                // print time.
                if (type == 1) {
                    new ReceiptKitchen(activity, kitchenPrinters).printByOrder(order, null);
                } else if (type == 2) {
                    List<String> printers = PosSettings.getInstance().getKitchenPrinters();
                    new ReceiptKitchen(activity, printers).printByItem(order, null);
                }
                return null;
            }
        }).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<Object>(activity, getString(R.string.printing)) {
            @Override
            public void _onError(ErrData errMsg) {
                // Print errors appear as a toast; a successful print emits null, which _onNext
                // ignores.
                ToastUtil.getInstance().showToast(activity, errMsg);
            }

            @Override
            public void _onNext(Object result, int total) {

            }
        }));
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_hold_order;
    }

}
