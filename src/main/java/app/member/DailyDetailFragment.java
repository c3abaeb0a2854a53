/*
 * Builds a per-currency business statistics list for one date, optionally limited to one user, and
 * shows it in a recycler list with several layouts. getObservable reads the day's Daily aggregates
 * through OrderHelper. It turns each one into an ordered run of DailyInfo entries: a header, sales
 * totals, adjustments, receivables, collections by payment method, an optional returns block, the
 * day's receipts with a formula line, recharge, and pending counts. It emits them as one list.
 * bindAdapter maps entry types 0 to 3 to layouts and bindItem fills each row by its type.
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
import com.priratix.db.greendao.helper.HoldHelper;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.pos.R;
import com.priratix.pos.bean.DailyInfo;
import com.priratix.pos.bean.SaleStat;
import com.priratix.pos.fragment.MultipleListFragment;

import app.pos.config.PosSettings;
import app.ui.adapter.BaseRecyclerAdapter;
import app.ui.adapter.BaseViewHolder2;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 营业统计
 */
public class DailyDetailFragment extends MultipleListFragment<ListPresenter, DailyInfo> {
    /**
     * Day string passed to every OrderHelper query and compared with fixed strings in
     * getObservable; it is dereferenced there, so it must be set before the list loads.
     */
    public String date;
    /**
     * When above zero, limits the daily query to this user; zero or less reads all users'
     * aggregates. It is also passed unchanged to the not-uploaded and held-order statistics.
     */
    public int userId;
    /**
     * Any value above zero adds a count of tax records not yet uploaded; newInstance leaves it at
     * 0, so callers must use setTaxFlag to enable it.
     */
    public int taxFlag;

    public void setTaxFlag(int taxFlag) {
        this.taxFlag = taxFlag;
    }

    @Override
    public void addDividerDecoration() {
        super.addDividerDecoration();
        // Keeps the parent's dividers but turns off load-more, because getObservable returns the
        // whole day in one emission and has no paging.
        refreshLayout.setEnableLoadMore(false);
    }

    /**
     * Runs the queries and builds the list when subscribed, on whatever scheduler the caller
     * subscribes on; it emits exactly one ResData and does not call onCompleted.
     */
    @Override
    public Observable getObservable() {
        return Observable.create(new Observable.OnSubscribe<ResData<DataBase>>() {
            @Override
            public void call(Subscriber<? super ResData<DataBase>> subscriber) {
                ResData<DataBase> res = new ResData<>();
                List<Daily> list0;
                // A user id above zero selects the per-user overload; otherwise the aggregate for
                // the whole date is read.
                if (userId > 0) {
                    list0 = OrderHelper.getInstance().getDaily(date, userId);
                } else {
                    list0 = OrderHelper.getInstance().getDaily(date);
                }
                List<DailyInfo> list1 = new ArrayList<>();
                // Each Daily holds one currency's totals; the entries for every currency are
                // appended in turn to the same list, and each run starts with a type-1 header.
                for (int i = 0; i < list0.size(); i++) {
                    Daily d = list0.get(i);
                    String currencyName = d.currencyName;
                    int currencyDecimals = d.currencyDecimals;

                    // Header entry with only currency fields set; bindItem case 1 shows
                    // currencyName as its title.
                    DailyInfo di = new DailyInfo();
                    di.currencyId = d.currencyId;
                    di.currencyName = currencyName;
                    di.currencyDecimals = currencyDecimals;
                    di.type = 1;
                    list1.add(di);

                    // The gap between base total and pre-tax total is shown as a discount. For
                    // example, baseTotal 120 and totalPricePreTax 100 give size 20, shown as a
                    // base row of 120 and a discount row of -20. When the two are equal, both rows
                    // are skipped and only the total row follows.
                    double size = d.baseTotal - d.totalPricePreTax;
                    if (0D != size) {
                        list1.add(new DailyInfo(currencyName, currencyDecimals, R.mipmap.k_money, getString(R.string.total_base), d.baseTotal, d.count));
                        list1.add(new DailyInfo(currencyName, currencyDecimals, R.mipmap.k_rece, getString(R.string.discount2), -size));
                    }
                    list1.add(new DailyInfo(currencyName, currencyDecimals, R.mipmap.k_money, getString(R.string.total), d.totalPricePreTax, d.count));

                    // Tax rows appear only when the after-tax total is above the pre-tax total and
                    // totalTaxPrice is non-zero. Both inner checks test the same field, so the tax
                    // row and the after-tax row appear together or not at all.
                    if (d.totalPriceAfterTax > d.totalPricePreTax) {
                        if (0 != d.totalTaxPrice) {
                            list1.add(new DailyInfo(currencyName, currencyDecimals, R.mipmap.k_rece, getString(R.string.total_tax_price), d.totalTaxPrice));
                        }
                        if (0 != d.totalTaxPrice) {
                            list1.add(new DailyInfo(currencyName, currencyDecimals, R.mipmap.k_rece, getString(R.string.total_price_after_tax), d.totalPriceAfterTax));
                        }
                    }

                    // b records whether any adjustment row was added, so the closing spacer is
                    // added only for a non-empty adjustment block; the opening spacer on the next
                    // line is always added.
                    boolean b = false;
                    list1.add(new DailyInfo(2));
                    if (0 != d.couponPrice) {
                        b = true;
                        list1.add(new DailyInfo(currencyName, currencyDecimals, R.mipmap.k_rece, getString(R.string.coupon), d.couponPrice, d.couponCount));
                    }
                    if (0 != d.reductionPrice) {
                        b = true;
                        list1.add(new DailyInfo(currencyName, currencyDecimals, R.mipmap.k_rece, getString(R.string.market_reduction), d.reductionPrice, d.reductionCount));
                    }
                    if (0 != d.serviceFee) {
                        b = true;
                        list1.add(new DailyInfo(currencyName, currencyDecimals, R.mipmap.k_rece, getString(R.string.service_charge), d.serviceFee));
                    }
                    if (0 != d.wipedZero) {
                        b = true;
                        // Wiped-zero amount is negated so the rounding reduction shows as a
                        // negative adjustment.
                        list1.add(new DailyInfo(currencyName, currencyDecimals, R.mipmap.k_rece, getString(R.string.wipe_zero), -d.wipedZero));
                    }
                    if (b) list1.add(new DailyInfo(2));
                    // Receivable row is flagged with setIsPayable; the collection rows below it
                    // each appear only when their amount is non-zero.
                    list1.add(new DailyInfo(currencyName, currencyDecimals, R.mipmap.k_pay, getString(R.string.receivables), d.totalPayable, d.count).setIsPayable(true));
                    list1.add(new DailyInfo(2));
                    if (0 != d.cash) {
                        // Cash collection is shown net of change given; for example, cash 100 and
                        // change 15 show 85.
                        list1.add(new DailyInfo(currencyName, currencyDecimals, R.mipmap.pay_cash, getString(R.string.cash_collection), d.cash - d.change));
                    }
                    // For three fixed date strings the stored debit field is ignored. Debit is
                    // then derived as totalPayable minus cash, credit, vipCard, wxPay, alipay and
                    // voucher, rounded to the currency's decimals, and shown only when positive.
                    // For example, payable 200, cash 50, credit 30 and the rest 0 give 120.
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
                    if (0 != d.pixpay) {
                        list1.add(new DailyInfo(currencyName, currencyDecimals, R.mipmap.pay_pix, getString(R.string.pay_pix), d.pixpay));
                    }
                    if (0 != d.unpaidPrice) {
                        list1.add(new DailyInfo(currencyName, currencyDecimals, R.mipmap.k_money, getString(R.string.unpaid_price), d.unpaidPrice));
                    }

                    // Returns block is added only when count2 is positive; its header entry is
                    // titled with the localized return-goods label instead of the currency name.
                    if (d.count2 > 0) {
                        list1.add(new DailyInfo(2));
                        String goods = getString(R.string.return_goods);
                        DailyInfo di2 = new DailyInfo();
                        di2.currencyId = d.currencyId;
                        di2.currencyName = getString(R.string.return_goods);
                        di2.currencyDecimals = currencyDecimals;
                        di2.type = 1;
                        list1.add(di2);

                        // combineLabel puts the return label first, so this row reads
                        // return-label, a dash, then the total label.
                        list1.add(new DailyInfo(currencyName, currencyDecimals, R.mipmap.k_money, combineLabel(getString(R.string.total), goods), d.totalPriceAfterTax2, d.count2));
                        if (0 != d.serviceFee2) {
                            list1.add(new DailyInfo(currencyName, currencyDecimals, R.mipmap.k_rece, getString(R.string.service_charge), d.serviceFee2));
                        }
                        if (0 != d.wipedZero2) {
                            list1.add(new DailyInfo(currencyName, currencyDecimals, R.mipmap.k_rece, getString(R.string.wipe_zero), d.wipedZero2));
                        }
                        list1.add(new DailyInfo(currencyName, currencyDecimals, R.mipmap.k_pay, combineLabel(getString(R.string.receivables), goods), d.totalPayable2, d.count2));
                        list1.add(new DailyInfo(2));
                        if (0 != d.cash2) {
                            // Only the cash return row is flagged with setIsReturnPayable, and it
                            // carries its own count.
                            list1.add(new DailyInfo(currencyName, currencyDecimals, R.mipmap.k_rece, combineLabel(getString(R.string.cash_collection), goods), d.cash2, d.cashCount2).setIsReturnPayable(true));
                        }
                        if (0 != d.voucher2) {
                            list1.add(new DailyInfo(currencyName, currencyDecimals, R.mipmap.k_rece, combineLabel(getString(R.string.voucher_collection), goods), d.voucher2, d.voucherCount2));
                        }
                    }

                    list1.add(new DailyInfo(2));
                    // Day's receipts is totalPayable plus totalPayable2 minus both voucher
                    // amounts, and the order count is summed over sales and returns. For example,
                    // 500 + (-50) - 20 - 0 gives 430.
                    double x = d.totalPayable + d.totalPayable2 - d.voucher - d.voucher2;
                    int x2 = d.count + d.count2;
                    list1.add(new DailyInfo(currencyName, currencyDecimals, R.mipmap.k_pay, getString(R.string.today_receive), x, x2));
                    // The formula text shows totalPayable2 as a subtracted absolute value, which
                    // matches x only when totalPayable2 is zero or negative; for the example it
                    // lists 500, 50, 20 and 0.
                    String xs = "=(" + NumericFormat.formatDouble(d.totalPayable) + "-" + NumericFormat.formatDouble(Math.abs(d.totalPayable2)) + "-" + NumericFormat.formatDouble(d.voucher) + "-" + NumericFormat.formatDouble(d.voucher2) + ")";
                    // Type-3 entry carries the formula in name; bindItem case 3 shows only that
                    // text in the header layout.
                    DailyInfo di3 = new DailyInfo();
                    di3.currencyId = d.currencyId;
                    di3.currencyName = currencyName;
                    di3.currencyDecimals = currencyDecimals;
                    di3.name = xs;
                    di3.type = 3;
                    list1.add(di3);
                    list1.add(new DailyInfo(2));
                    list1.add(new DailyInfo(currencyName, currencyDecimals, R.mipmap.recharge, getString(R.string.recharge), d.customerPayTotal, d.customerPayCount));

                    // Sales not yet uploaded for this Daily's date and currency appear only when
                    // the result is non-null with at least one order.
                    Daily todayStat = OrderHelper.notUploadOrderStat(d.date, d.currencyId, userId);
                    if (null != todayStat && todayStat.count > 0) {
                        list1.add(new DailyInfo(2));
                        list1.add(new DailyInfo(currencyName, currencyDecimals, R.mipmap.k_money, getString(R.string.un_uploaded_total), todayStat.totalPricePreTax, todayStat.count));
                    }

                    // Held-order statistics are filtered by user and currency but not by date, and
                    // appear only when the count is positive.
                    HoldHelper holdHelper = new HoldHelper();
                    SaleStat saleStat = holdHelper.stat(userId, d.currencyId);
                    if (null != saleStat && saleStat.count > 0) {
                        list1.add(new DailyInfo(2));
                        list1.add(new DailyInfo(currencyName, currencyDecimals, R.mipmap.k_money, getString(R.string.order_hold), saleStat.total, saleStat.count));
                    }
                    if (taxFlag > 0) {
                        // Store and terminal ids from PosSettings scope the tax-record count,
                        // together with the fragment's date.
                        long posStoreId = PosSettings.getInstance().getPosStoreId(), posId = PosSettings.getInstance().getPosId();
                        int numb = OrderHelper.getInstance().getNotUploadTaxRecordCount(posStoreId, posId, date);
                        if (numb > 0) {
                            list1.add(new DailyInfo(2));
                            list1.add(new DailyInfo().addLeftText(getString(R.string.tax_records_not_uploaded) + ": " + numb));
                        }
                    }
                }
                // All currencies go into one DataBase list; an empty query still emits once, with
                // an empty list.
                res.data = new DataBase();
                res.data.list = list1;
                subscriber.onNext(res);
            }
        });
    }

    /**
     * Joins the second argument first: combineLabel(total, returnLabel) gives returnLabel-total.
     */
    private String combineLabel(String x1, String x2) {
        return x2 + "-" + x1;
    }

    /**
     * Sets date and userId directly on the new instance; taxFlag stays 0 until setTaxFlag is
     * called.
     */
    public static DailyDetailFragment newInstance(int userId, String date) {
        DailyDetailFragment d = new DailyDetailFragment();
        d.date = date;
        d.userId = userId;
        return d;
    }

    /**
     * Types 1 and 3 share the header layout, so both bind into its R.id.tv view; type 2 uses the
     * space layout and binds nothing.
     */
    @Override
    public void bindAdapter(BaseRecyclerAdapter adapter) {
        adapter.putLayoutId(0, R.layout.item_daily_detail);
        adapter.putLayoutId(1, R.layout.item_daily_header);
        adapter.putLayoutId(2, R.layout.item_daily_space);
        adapter.putLayoutId(3, R.layout.item_daily_header);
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
                // Count view is hidden for zero or negative counts, but INVISIBLE keeps its space
                // and the text is still set.
                tv.setVisibility((0 < m.count) ? View.VISIBLE : View.INVISIBLE);
                tv.setText(NumericFormat.formatDouble(m.count) + getString(R.string.order_unit));

                // An icon id above zero shows the icon; any other value hides it while keeping its
                // space.
                if (m.iconId > 0) {
                    iv.setVisibility(View.VISIBLE);
                    iv.setImageResource(m.iconId);
                } else {
                    iv.setVisibility(View.INVISIBLE);
                }
                break;
            case 3:
                // formula line under today's receipts
                holder.setText(R.id.tv, m.name);
                break;
            case 1:
                holder.setText(R.id.tv, m.currencyName);
                break;
            case 2:
                break;
        }
    }
}
