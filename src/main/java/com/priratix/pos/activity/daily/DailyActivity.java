package com.priratix.pos.activity.daily;

import android.widget.TextView;

import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.ListUtils;
import com.priratix.base.activity.BaseTitleActivity;
import com.priratix.db.greendao.Daily;
import com.priratix.db.greendao.DailyCashBox;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.helper.GreenDaoManager;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.pos.R;
import com.priratix.pos.bean.DailyInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.member.DailyDetailFragment;
import app.member.DailySummaryFragment;
import app.pay.dialog.CashBoxDialog;
import app.pos.config.PosSettings;
import app.receipt.DailyReceipt;
import app.sale.presenter.PrintPresenter;

/**
 * Daily report of this POS (menu "PosDailyKnot"): for a day, the order count of each seller (a manager also sees
 * the sum of all sellers), and for the chosen seller the day's totals by currency and tender; record a cash-box
 * count, and print the report.
 */
public class DailyActivity extends BaseTitleActivity<PrintPresenter> {
    public static final String DATE_FORMAT = "yyyy-MM-dd";

    public TextView dateView;
    public String date;
    public DailySummaryFragment summaryFragment;
    public DailyDetailFragment detailFragment;
    public Daily selectedDaily;

    @Override
    public int getLayoutId() {
        return R.layout.act_daily;
    }

    @Override
    public int getTitleId() {
        return R.string.daily;
    }

    @Override
    public void initView() {
        super.initView();
        dateView = findViewById(R.id.tv_date);
        findViewById(R.id.iv_prev).setOnClickListener(v -> showDate(shiftDate(date, -1)));
        findViewById(R.id.iv_next).setOnClickListener(v -> showDate(shiftDate(date, 1)));
        findViewById(R.id.btn_cashbox).setOnClickListener(v -> showCashBoxDialog());
        findViewById(R.id.btn_print).setOnClickListener(v -> printDaily());
        showDate(DateUtil.getCurDateStr(DATE_FORMAT));
    }

    /** The sellers whose report this user may see: a manager sees all of them (0), a seller only himself. */
    public long getSellerFilter() {
        return PosSettings.getInstance().isManagerRole() ? 0 : PosSettings.getInstance().getUserId();
    }

    public void showDate(String day) {
        date = day;
        dateView.setText(day);
        summaryFragment = DailySummaryFragment.newInstance(day, getSellerFilter());
        summaryFragment.setItemClickListener((item, position) -> {
            summaryFragment.adapter.setPosition(position);
            summaryFragment.adapter.notifyDataSetChanged();
            showDetail((Daily) item);
        });
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_list, summaryFragment).commitAllowingStateLoss();

        Daily daily = new Daily();
        daily.date = day;
        daily.saleId = (int) getSellerFilter();
        daily.saleName = daily.saleId == 0 ? getString(R.string.summary) : PosSettings.getInstance().getUsername();
        showDetail(daily);
    }

    /** Shows the totals of one seller for the day (seller 0: all sellers). */
    public void showDetail(Daily daily) {
        selectedDaily = daily;
        detailFragment = DailyDetailFragment.newInstance(daily.saleId, date);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_detail, detailFragment).commitAllowingStateLoss();
    }

    public static String shiftDate(String day, int days) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(day));
        } catch (ParseException ignored) {
            // keeps today
        }
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return format.format(calendar.getTime());
    }

    /** Records a cash-box count of the signed-in seller for the shown day, one numbered count per currency. */
    public void showCashBoxDialog() {
        final CashBoxDialog dialog = new CashBoxDialog(mActivity, date);
        dialog.setListener(items -> {
            int saleId = (int) PosSettings.getInstance().getUserId();
            String now = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
            for (DailyCashBox item : items) {
                DailyCashBox last = OrderHelper.getInstance().getLastDailyCashBox(date, item.currencyId, saleId);
                item.id = null;
                item.ymd = date;
                item.saleId = saleId;
                item.saleName = PosSettings.getInstance().getUsername();
                item.createTime = now;
                item.serialNumber = last == null ? 1 : last.serialNumber + 1;
                GreenDaoManager.getInstance().getSession().getDailyCashBoxDao().insert(item);
            }
            showToast(getString(R.string.success));
            dialog.dismissWithKeyboard();
        });
        dialog.show();
    }

    /** Prints the report of the chosen seller as it is shown. */
    public void printDaily() {
        List<String> printers = PosSettings.getInstance().getCashPrinters();
        if (ListUtils.isEmpty(printers)) {
            showToast(getString(R.string.no_printer));
            return;
        }
        if (selectedDaily == null || detailFragment == null) {
            return;
        }
        List<DailyInfo> infos = new ArrayList<DailyInfo>(detailFragment.getData());
        Order order = new Order();
        order.dailyTitle = getString(R.string.daily);
        DailyReceipt receipt = new DailyReceipt(mActivity, selectedDaily, infos);
        mPresenter.printPages(printers, 1, receipt.buildReceiptLines(order));
    }
}
