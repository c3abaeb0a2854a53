/*
 * Builds a per-currency daily summary list for one date, optionally limited to one user, and shows
 * it with three row layouts. getObservable reads the day's Daily aggregates through OrderHelper.
 * It turns each one into a header, sales and adjustment rows, a receivable row, collections by
 * payment method plus change given, and an optional returns block. It then emits everything once
 * as a single list for bindItem to fill by entry type. newInstance sets date and userId, which
 * must be set before the list loads.
 */
package app.member;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.core.api.ResData;
import com.lorvatia.core.presenter.ListPresenter;
import com.lorvatia.core.utils.NumericFormat;
import com.priratix.api.base.DataBase;
import com.priratix.db.greendao.Daily;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.pos.R;
import com.priratix.pos.bean.DailyInfo;
import com.priratix.pos.fragment.MultipleListFragment;

import app.ui.adapter.BaseRecyclerAdapter;
import app.ui.adapter.BaseViewHolder2;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class DailySummaryFragment2 extends MultipleListFragment<ListPresenter, DailyInfo> {

    /**
     * Day string used for the OrderHelper query and compared with fixed strings; it is
     * dereferenced in getObservable, so it must not be null.
     */
    public String date;
    /**
     * Above zero, limits the query to this user; zero or less reads all users for the date.
     */
    public int userId;

    @Override
    public void addDividerDecoration() {
        super.addDividerDecoration();
        // Load-more is off because the whole day is emitted at once with no paging.
        refreshLayout.setEnableLoadMore(false);
    }

    /**
     * Queries and builds the list on subscription and emits exactly one ResData without calling
     * onCompleted.
     */
    @Override
    public Observable getObservable() {
        return Observable.create(new Observable.OnSubscribe<ResData<DataBase>>() {
            @Override
            public void call(Subscriber<? super ResData<DataBase>> subscriber) {
                ResData<DataBase> res = new ResData<>();
                List<Daily> list0;
                // A positive user id picks the per-user overload; otherwise the aggregate for the
                // whole date is read.
                if (userId > 0) {
                    list0 = OrderHelper.getInstance().getDaily(date, userId);
                } else {
                    list0 = OrderHelper.getInstance().getDaily(date);
                }
                List<DailyInfo> list1 = new ArrayList<>();
                for (int i = 0; i < list0.size(); i++) {
                    Daily d = list0.get(i);
                    String currencyName = d.currencyName;
                    int currencyDecimals = d.currencyDecimals;

                    // Each currency's run starts with this header, titled by currencyName in
                    // bindItem case 1.
                    DailyInfo di = new DailyInfo();
                    di.currencyId = d.currencyId;
                    di.currencyName = currencyName;
                    di.currencyDecimals = currencyDecimals;
                    di.type = 1;
                    list1.add(di);

                    // Here the total row shows baseTotal, and the discount is baseTotal minus
                    // total with no zero check. For example, 120 and 100 give a discount of +20.
                    // The wipe-zero row is likewise always added and not negated.
                    list1.add(new DailyInfo(currencyName, currencyDecimals, R.mipmap.k_money, getString(R.string.total), d.baseTotal, d.count));
                    list1.add(new DailyInfo(currencyName, currencyDecimals, R.mipmap.k_rece, getString(R.string.discount2), d.baseTotal - d.total));
                    if (0 != d.serviceFee) {
                        list1.add(new DailyInfo(currencyName, currencyDecimals, R.mipmap.k_rece, getString(R.string.service_charge), d.serviceFee));
                    }
                    list1.add(new DailyInfo(currencyName, currencyDecimals, R.mipmap.k_rece, getString(R.string.wipe_zero), d.wipedZero));
                    list1.add(new DailyInfo(2));

                    list1.add(new DailyInfo(currencyName, currencyDecimals, R.mipmap.k_pay, getString(R.string.receivables), d.totalPayable, d.count));
                    list1.add(new DailyInfo(2));
                    if (0 != d.cash) {
                        // Cash is shown gross; change given appears as its own row after the other
                        // methods.
                        list1.add(new DailyInfo(currencyName, currencyDecimals, R.mipmap.pay_cash, getString(R.string.cash_collection), d.cash));
                    }
                    // For three fixed date strings, debit is derived as totalPayable minus the
                    // other listed methods, rounded to the currency's decimals, and shown only
                    // when positive.
                    if (!(date.equalsIgnoreCase("2022-12-17") || date.equalsIgnoreCase("2022-12-18") || date.equalsIgnoreCase("2022-12-19"))) {
                        if (0 != d.debit) {
                            list1.add(new DailyInfo(currencyName, currencyDecimals, R.mipmap.pay_debit, getString(R.string.debit_collection), d.debit));
                        }
                    } else {
                        double debit = d.totalPayable - d.cash - d.credit - d.vipCard - d.wxPay - d.alipay - d.voucher;
                        debit = NumericFormat.formatDigit(debit, currencyDecimals);
                        if (debit > 0) {
                            list1.add(new DailyInfo(currencyName, currencyDecimals, R.mipmap.pay_debit, getString(R.string.debit_collection), debit));
                        }
                    }
                    if (0 != d.credit) {
                        list1.add(new DailyInfo(currencyName, currencyDecimals, R.mipmap.pay_credit, getString(R.string.credit_collection), d.credit));
                    }
                    if (0 != d.vipCard) {
                        list1.add(new DailyInfo(currencyName, currencyDecimals, R.mipmap.pay_vip, getString(R.string.membership_collection), d.vipCard));
                    }
                    if (0 != d.wxPay) {
                        list1.add(new DailyInfo(currencyName, currencyDecimals, R.mipmap.pay_wxpay, getString(R.string.wxpay_collection), d.wxPay));
                    }
                    if (0 != d.alipay) {
                        list1.add(new DailyInfo(currencyName, currencyDecimals, R.mipmap.pay_alipay, getString(R.string.alipay_collection), d.alipay));
                    }
                    if (0 != d.voucher) {
                        list1.add(new DailyInfo(currencyName, currencyDecimals, R.mipmap.pay_vip, getString(R.string.voucher_collection), d.voucher));
                    }
                    if (0 != d.change) {
                        list1.add(new DailyInfo(currencyName, currencyDecimals, R.mipmap.k_money, getString(R.string.change_cur), d.change));
                    }

                    // This spacer is always added after the collections, whether or not a returns
                    // block follows.
                    list1.add(new DailyInfo(2));
                    // Returns block appears only when count2 is positive, under a header titled
                    // with the return-goods label.
                    if (d.count2 > 0) {
                        String goods = getString(R.string.return_goods);
                        DailyInfo di2 = new DailyInfo();
                        di2.currencyId = d.currencyId;
                        di2.currencyName = getString(R.string.return_goods);
                        di2.currencyDecimals = currencyDecimals;
                        di2.type = 1;
                        list1.add(di2);

                        // Return total uses baseTotal2; for returns, only change2 is listed
                        // besides the receivable, with no per-method rows.
                        list1.add(new DailyInfo(currencyName, currencyDecimals, R.mipmap.k_money, combineLabel(getString(R.string.total), goods), d.baseTotal2, d.count2));
                        list1.add(new DailyInfo(2));
                        list1.add(new DailyInfo(currencyName, currencyDecimals, R.mipmap.k_pay, combineLabel(getString(R.string.receivables), goods), d.totalPayable2, d.count2));
                        if (0 != d.change2) {
                            list1.add(new DailyInfo(currencyName, currencyDecimals, R.mipmap.k_money, getString(R.string.change_cur), d.change2));
                        }
                    }
                }
                res.data = new DataBase();
                res.data.list = list1;
                subscriber.onNext(res);
            }
        });
    }

    /**
     * Puts the second argument first: combineLabel(total, returnLabel) gives returnLabel-total.
     */
    private String combineLabel(String x1, String x2) {
        return x2 + "-" + x1;
    }

    /**
     * Sets date and userId directly on a new instance.
     */
    public static DailySummaryFragment2 newInstance(int userId, String date) {
        DailySummaryFragment2 d = new DailySummaryFragment2();
        d.date = date;
        d.userId = userId;
        return d;
    }

    /**
     * Only types 0 to 2 are registered, matching the entry types this list builds.
     */
    @Override
    public void bindAdapter(BaseRecyclerAdapter adapter) {
        adapter.putLayoutId(0, R.layout.item_daily_detail);
        adapter.putLayoutId(1, R.layout.item_daily_header);
        adapter.putLayoutId(2, R.layout.item_daily_space);
    }

    @Override
    public void bindItem(int type, BaseViewHolder2 holder, DailyInfo m, int position) {
        switch (type) {
            case 0:
                // Amount is cut to currencyDecimals, given thousand separators, then followed by
                // the currency name.
                holder.setText(R.id.tv_name, m.name).setText(R.id.tv_memo, m.memo).setText(R.id.tv_total, NumericFormat.addThousandSeparator(NumericFormat.subToStr(m.value, m.currencyDecimals)) + m.currencyName);
                TextView tv = (TextView) holder.getView(R.id.tv_count);
                ImageView iv = (ImageView) holder.getView(R.id.iv);
                // Count is hidden but keeps its space when zero or less; an icon id above zero
                // shows the icon, otherwise it is hidden.
                tv.setVisibility((0 < m.count) ? View.VISIBLE : View.INVISIBLE);
                tv.setText(NumericFormat.formatDouble(m.count) + getString(R.string.order_unit));

                if (m.iconId > 0) {
                    iv.setVisibility(View.VISIBLE);
                    iv.setImageResource(m.iconId);
                } else {
                    iv.setVisibility(View.INVISIBLE);
                }
                break;
            case 1:
                holder.setText(R.id.tv, m.currencyName);
                break;
            case 2:
                break;
        }
    }
}
