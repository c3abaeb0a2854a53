/*
 * Lists store customers with name, phone, optional email and birthday, points and, when online, a
 * balance plus a swipe-revealed recharge button. Each page is loaded through CustomerFetcher,
 * which reads the shared request and sets the offline flag that bindItem checks. A recharge starts
 * in RechargeClickListener, which opens showRechargeDialog, and submitRecharge then posts the
 * payment. On success RechargeDialogCallback raises the balance, and RechargeDoneCallback then
 * refreshes the row.
 */
package app.member;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.presenter.ListPresenter;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.Logger;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.widget.SwipeItemLayout;
import com.priratix.api.mall.pos.bean.ReqCustomer;
import com.priratix.api.mall.store.bean.CustomerPay;
import com.priratix.api.mall.store.req.ReqCustomerPay;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.pos.R;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.CustomerInfo;
import com.priratix.pos.dialog.DiscountDialog;
import com.priratix.pos.fragment.ListFragment;

import app.callback.Callback;
import app.pos.config.PosSettings;
import app.store.tax.api.StoreApi;
import widget.adapter.ViewHolder;

import rx.Observable;

public class CustomerListFragment extends ListFragment<ListPresenter, CustomerInfo> {

    /**
     * Read from the arguments in beforeInit and used to format each row's balance.
     */
    public CurrencyInfo currency;
    // Set when the list shows locally cached customers instead of server data
    public boolean offline;

    public static CustomerListFragment newInstance(String searchWord) {
        CustomerListFragment fragment = new CustomerListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(emptyText, searchWord);
        // The base currency travels in the arguments, so a recreated fragment still finds it in
        // beforeInit.
        bundle.putSerializable("currency", PosSettings.getInstance().getBaseCurrency());
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Shared with CustomerFetcher, which reads it for both the server call and the local query;
     * setRequest swaps in a different object.
     */
    public ReqCustomer request = new ReqCustomer();

    @Override
    public Observable getObservable() {
        // A null or empty search word becomes an empty string. The page size is fixed at 30, and
        // the server page is one past the fragment's counter, e.g. counter 0 asks for page 1.
        request.sw = StringUtils.isEmpty(request.sw) ? "" : request.sw;
        request.limit = 30;
        request.page = page + 1;
        // The fetcher runs when the observable is subscribed, not when it is created here.
        return Observable.create(new CustomerFetcher(this));
    }

    @Override
    public void beforeInit() {
        currency = (CurrencyInfo) getArguments().getSerializable("currency");
    }

    @Override
    public void setupDecoration() {
        super.setupDecoration();
        // Lets rows be swiped open to reveal the recharge button.
        recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getActivity()));
    }


    public void scrollToTop() {
        //顶部对齐
        recyclerView.smoothScrollToPosition(0);
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public ReqCustomer getRequest() {
        return request;
    }

    public void setRequest(ReqCustomer customer) {
        request = customer;
    }

    @Override
    public void bindItem(ViewHolder holder, CustomerInfo t, int index) {
        holder.setText(R.id.tv_vip_name, t.name)
                .setText(R.id.tv_vip_phone, t.phone);
        TextView tvEmail = (TextView) holder.getView(R.id.tv_email);
        TextView tvDate = (TextView) holder.getView(R.id.tv_date);

        // Hidden by default and shown only when a birthday exists, because recycled views may
        // still carry the previous row's visibility.
        tvDate.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(t.birthday)) {
            tvDate.setVisibility(View.VISIBLE);
            tvDate.setText(t.birthday);
        }
        tvEmail.setText(t.email);
        tvEmail.setVisibility(StringUtils.isEmpty(t.email) ? View.GONE : View.VISIBLE);
        TextView tvPoints = (TextView) holder.getView(R.id.tv_points);
        tvPoints.setText(NumericFormat.formatDouble(t.points));
        TextView tvBalance = (TextView) holder.getView(R.id.tv_balance);
        TextView btnRecharge = (TextView) holder.getView(R.id.btn);

        // Offline rows come from the local cache, so balance and recharge are hidden for them.
        if (offline) {
            tvBalance.setVisibility(View.GONE);
            btnRecharge.setVisibility(View.GONE);
        } else {
            // The balance is formatted to the currency's decimals, with the currency name appended
            // directly and no space.
            tvBalance.setText(NumericFormat.formatDigitToStr(t.balance, currency.decimals) + currency.name);
            tvBalance.setVisibility(View.VISIBLE);
            btnRecharge.setVisibility(View.VISIBLE);
        }
        SwipeItemLayout layout = (SwipeItemLayout) holder.getView(R.id.swipe);
        // A new listener per bind captures this row's customer, swipe layout and position, so the
        // done callback can close that layout and refresh that position.
        btnRecharge.setOnClickListener(new RechargeClickListener(this, t, layout, index));

        holder.getView(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Looks the item up by the index captured at bind time.
                    itemClickListener.onItemSelected(adapter.getItem(index), index);
                }
            }
        });
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_customer;
    }

    public void updateCustomer(CustomerInfo customer) {
        adapter.updateItem(customer);
    }

    /**
     * Uses the base currency from settings rather than the fragment's currency field. The dialog
     * opens with the given value, hides its discount button and turns its limit off. Confirming
     * builds a cash recharge request for the customer and submits it.
     */
    public void showRechargeDialog(SharePreferenceUtils prefs, Activity activity, String value, CustomerInfo customer, Callback onRechargeCompleted) {
        CurrencyInfo currencyInfo = PosSettings.getInstance().getBaseCurrency();
        final DiscountDialog discountDialog = new DiscountDialog(activity);
        discountDialog.show();
        discountDialog.setValue(value);
        discountDialog.setPrompt(activity.getString(R.string.recharge));
        discountDialog.hideDiscountButton();
        discountDialog.setUnitText(currencyInfo.name);
        discountDialog.setLimitEnabled(false);
        discountDialog.setListener((value1, discount) -> {
            ReqCustomerPay customerPay = new ReqCustomerPay();
            customerPay.customerId = customer.sid;
            customerPay.type = "Recharge";
            customerPay.payType = "Cash";
            customerPay.currencyId = currencyInfo.id;
            // The entered text is parsed as a double; on success this amount is added to the
            // customer's local balance.
            customerPay.amount = Double.parseDouble(value1);
            customerPay.memo = "收银机充值";
            customerPay.currency = currencyInfo;
            submitRecharge(activity, customerPay, new RechargeDialogCallback(this, customer, customerPay, onRechargeCompleted, discountDialog));
        });
    }

    private void submitRecharge(Activity activity, ReqCustomerPay customerPay, Callback onSuccess) {
        // The subscription is registered with mRxManager, and the subscriber shows the submitting
        // string while the call runs.
        mRxManager.add(new StoreApi().payCustomer(customerPay).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<ResData<CustomerPay>>(activity, activity.getString(R.string.submitting)) {
            @Override
            public void _onNext(ResData<CustomerPay> rsp, int id) {
                // A zero error code means success: the request and response are logged as JSON,
                // the payment is saved to today's daily record under its currency, and then
                // onSuccess runs. Any other code goes to _onError, which shows a toast.
                if (rsp.error.code == 0) {
                    Logger.e("RECHARGE", "req:" + Json2Bean.toJsonFromBean(customerPay) + ",rsp:" + Json2Bean.toJsonFromBean(rsp));
                    OrderHelper.getInstance().saveCustomerPay_daily(DateUtil.getCurDateStr("yyyy-MM-dd"), customerPay.currency, customerPay);
                    onSuccess.onComplete();
                } else {
                    _onError(rsp.error);
                }
            }

            @Override
            public void _onError(ErrData err) {
                ToastUtil.getInstance().showToast(activity, err);
            }
        }));

    }
}
