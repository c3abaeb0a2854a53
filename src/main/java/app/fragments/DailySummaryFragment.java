/*
 * Builds a daily settlement list for one period type and date as a flat list of rows, each with an
 * int type. getObservable fetches the day summary through the restaurant API. It then turns each
 * non-empty payment group into rows through createItems, in a fixed order: order totals, cash,
 * debit, credit, transfer, installment, check, final paid. All rows go out in one emission as a
 * single page. bindAdapter maps row types to layouts, and bindItem fills detail rows with name,
 * memo, formatted amount, count and icon.
 */
package app.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.presenter.ListPresenter;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.NumericFormat;
import com.priratix.api.base.DataBase;
import com.priratix.api.mall.meal.bean.DayPayInfo;
import com.priratix.api.mall.meal.bean.DaySummary;
import com.priratix.pos.R;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.DailyInfo;
import com.priratix.pos.fragment.MultipleListFragment;

import app.pos.config.PosSettings;
import app.restaurant.RestaurantApi;
import app.ui.adapter.BaseRecyclerAdapter;
import app.ui.adapter.BaseViewHolder2;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 每日结算查询
 */
public class DailySummaryFragment extends MultipleListFragment<ListPresenter, DailyInfo> {

    /**
     * Fallback count of currency decimals. Each load overwrites it from the stored currency info,
     * and createItems uses it for entries whose own decimals are zero.
     */
    public int decimals = 2;
    public String date;
    public DaySummary summary;
    public int periodType;

    /**
     * Use this factory so that date and periodType are set before the first load.
     */
    public static DailySummaryFragment newInstance(int period, String date) {
        DailySummaryFragment fragment = new DailySummaryFragment();
        fragment.date = date;
        fragment.periodType = period;
        return fragment;
    }

    @Override
    public void addDividerDecoration() {
        super.addDividerDecoration();
        // Load more is off because the whole summary arrives in one emission.
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void bindAdapter(BaseRecyclerAdapter adapter) {
        // Types 1 and 3 share the header layout: type 1 shows the currency name and type 3 shows
        // the row name. Type 2 is a spacer with nothing to bind.
        adapter.putLayoutId(0, R.layout.item_daily_detail);
        adapter.putLayoutId(1, R.layout.item_daily_header);
        adapter.putLayoutId(2, R.layout.item_daily_space);
        adapter.putLayoutId(3, R.layout.item_daily_header);
    }

    @Override
    public void bindItem(int itemType, BaseViewHolder2 holder, DailyInfo item, int position) {
        switch (itemType) {
            case 0: {
                holder.setText(R.id.tv_name, item.name)
                        .setText(R.id.tv_memo, item.memo)
                        .setText(R.id.tv_total, NumericFormat.addThousandSeparator(NumericFormat.subToStr(item.value, item.currencyDecimals))
                                + item.currencyName);
                TextView tvCount = (TextView) holder.getView(R.id.tv_count);
                ImageView ivIcon = (ImageView) holder.getView(R.id.iv);
                // INVISIBLE, unlike GONE, keeps the view's space in the row when the count is
                // zero.
                tvCount.setVisibility(item.count > 0 ? View.VISIBLE : View.INVISIBLE);
                // The text is set even while hidden. For example, a count of 3 gives the formatted
                // number followed by the order unit string.
                tvCount.setText(NumericFormat.formatDouble(item.count) + getString(R.string.order_unit));
                // An icon id of zero or less means no icon. The view keeps its space but stays
                // hidden.
                if (item.iconId > 0) {
                    ivIcon.setVisibility(View.VISIBLE);
                    ivIcon.setImageResource(item.iconId);
                } else {
                    ivIcon.setVisibility(View.INVISIBLE);
                }
                break;
            }
            case 1: {
                holder.setText(R.id.tv, item.currencyName);
                break;
            }
            case 3: {
                holder.setText(R.id.tv, item.name);
                break;
            }
        }

    }

    @Override
    public Observable getObservable() {
        return Observable.create(new Observable.OnSubscribe<ResData<DataBase>>() {
            @Override
            public void call(Subscriber<? super ResData<DataBase>> subscriber) {
                ResData<DataBase> resData = new ResData<>();

                // Starts each load from a fresh summary, so data from the previous load is not
                // reused when the request brings nothing new.
                summary = new DaySummary();
                RestaurantApi api = new RestaurantApi();
                api.getDaySummary(periodType, date)
                        .subscribe(new RxSubscriber<ResData<DaySummary>>(getActivity()) {
                            @Override
                            public void _onError(ErrData err) {

                            }

                            @Override
                            public void _onNext(ResData<DaySummary> res, int next) {
                                // Only an error code of 0 replaces the summary. Otherwise the
                                // fresh empty summary stays in place.
                                if (res.error.code == 0) {
                                    summary = res.data;
                                }
                            }
                        });

                CurrencyInfo currencyInfo = PosSettings.getInstance().readCurrencyInfo();
                // Read before createItems runs, so entries without their own decimals take the
                // current currency's precision.
                decimals = currencyInfo.decimals;

                List<DailyInfo> itemList = new ArrayList<>();
                // Each group is added only if non-empty, in this order. The second argument
                // becomes the row's currencyName, which here carries the group label. Totals and
                // cash share the cash icon, and debit, transfer, installment and check share the
                // debit icon.
                if (!ListUtils.isEmpty(summary.totalPrices)) {
                    itemList.addAll(createItems(R.mipmap.pay_cash, getString(R.string.total_amount_of_orders), summary.totalPrices));
                }
                if (!ListUtils.isEmpty(summary.cashes)) {
                    itemList.addAll(createItems(R.mipmap.pay_cash, getString(R.string.cash_collection), summary.cashes));
                }
                if (!ListUtils.isEmpty(summary.debits)) {
                    itemList.addAll(createItems(R.mipmap.pay_debit, getString(R.string.debit_collection), summary.debits));
                }
                if (!ListUtils.isEmpty(summary.credits)) {
                    itemList.addAll(createItems(R.mipmap.pay_credit, getString(R.string.credit_collection), summary.credits));
                }
                if (!ListUtils.isEmpty(summary.bankTransfers)) {
                    itemList.addAll(createItems(R.mipmap.pay_debit, getString(R.string.amount_transfer), summary.bankTransfers));
                }
                if (!ListUtils.isEmpty(summary.installments)) {
                    itemList.addAll(createItems(R.mipmap.pay_debit, getString(R.string.amount_installment), summary.installments));
                }
                if (!ListUtils.isEmpty(summary.checks)) {
                    itemList.addAll(createItems(R.mipmap.pay_debit, getString(R.string.amount_check), summary.checks));
                }
                if (!ListUtils.isEmpty(summary.finalPaids)) {
                    itemList.addAll(createItems(R.mipmap.k_pay, getString(R.string.total_amount_paid), summary.finalPaids));
                }

                // Wraps the rows as a single-page list result. onNext is called once, and
                // completion is not signalled.
                resData.data = new DataBase<>();
                resData.data.list = itemList;
                subscriber.onNext(resData);
            }
        });
    }

    private String joinWithDash(String first, String second) {
        return second + "-" + first;
    }

    /**
     * Turns each payment entry into a detail row with the group's icon and label. An entry with
     * decimals 0 is changed in place to the current decimals, so with the default of 2 it becomes
     * 2. The DayPayInfo object itself is modified.
     */
    private List<DailyInfo> createItems(int iconId, String currencyName, List<DayPayInfo> items) {
        List<DailyInfo> dailyInfoList = new ArrayList<>();
        for (DayPayInfo info : items) {
            if (info.decimals == 0) {
                info.decimals = decimals;
            }
            dailyInfoList.add(new DailyInfo(info.name, info.decimals, iconId, currencyName, info.sum, info.count));
        }
        return dailyInfoList;
    }
}
