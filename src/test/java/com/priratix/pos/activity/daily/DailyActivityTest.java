package com.priratix.pos.activity.daily;

import static com.priratix.test.MainLooper.waitForDelayed;
import static com.priratix.test.Screen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.priratix.db.DbTestBase;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.pos.R;
import com.priratix.pos.bean.DailyInfo;
import com.priratix.pos.bean.PayInfo;
import com.priratix.test.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.config.PreferenceManager;
import app.pay.dialog.CashBoxDialog;

/** The daily report sums the day's paid orders by tender (cash net of the change given). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class DailyActivityTest extends DbTestBase {

    /**
     * Stores one paid EUR order whose every total is price. Tenders come as name/amount pairs:
     * ("Cash", "20") is one payment of 20. An odd count throws on the last name. change is the
     * amount given back.
     */
    private static void paidOrder(double price, double change, String... tenders) {
        // Each call starts from a cart holding only this one line.
        GreenManager.clearSaleItems();
        GreenManager.addSaleItem(saleItem(11, "P-11", 1, price));
        Order order = new Order();
        order.total = price;
        order.baseTotal = price;
        order.totalPricePreTax = price;
        order.totalPriceAfterTax = price;
        order.totalPayable = price;
        order.changerCur = change;
        order.currencyId = 1;
        order.currencyCode = "EUR";
        order.currencyName = "EUR";
        order.currencyDecimals = 2;
        order.pays = new ArrayList<>();
        for (int i = 0; i < tenders.length; i += 2) {
            PayInfo pay = new PayInfo();
            pay.key = tenders[i];
            pay.value = Double.parseDouble(tenders[i + 1]);
            order.pays.add(pay);
        }
        // A failed save stops the test here, not later as a wrong total.
        assertTrue(OrderHelper.getInstance().createOrUpdateOrder(order).success);
    }

    @Test
    public void reportSumsTheDaysPaidOrdersByTender() {
        PreferenceManager.getInstance().getSalePrefs().put("UserRole", "Boss").commit();
        paidOrder(17.5, 2.5, "Cash", "20");
        paidOrder(10, 0, "Debit", "10");
        paidOrder(30, 0, "Cash", "12", "Credit", "18");
        paidOrder(4.25, 0.75, "Cash", "5");

        DailyActivity activity = Robolectric.buildActivity(DailyActivity.class).setup().get();
        List<DailyInfo> rows = report(activity);

        DailyInfo payable = row(rows, activity.getString(R.string.receivables));
        // 17.50 + 10 + 30 + 4.25 = 61.75 over the four orders.
        assertEquals(61.75, payable.value, 0.001);
        assertEquals(4, payable.count);
        assertEquals(61.75, row(rows, activity.getString(R.string.total)).value, 0.001);
        // cash: 20 + 12 + 5 taken, 2.50 + 0.75 given back
        assertEquals(33.75, row(rows, activity.getString(R.string.cash_collection)).value, 0.001);
        // Debit and credit count only what was paid that way: 10 from the second order, 18 from
        // the split one.
        assertEquals(10, row(rows, activity.getString(R.string.debit_collection)).value, 0.001);
        assertEquals(18, row(rows, activity.getString(R.string.credit_collection)).value, 0.001);
        // No order was paid that way, so the tender has no row at all rather than a row of zero.
        assertNull(find(rows, activity.getString(R.string.alipay_collection)));
        assertEquals(61.75, row(rows, activity.getString(R.string.today_receive)).value, 0.001);

        // the day before has no sales
        activity.findViewById(R.id.iv_prev).performClick();
        // This relies on report returning an empty list once its one-second wait runs out.
        assertTrue(report(activity).isEmpty());
    }

    @Test
    public void cashBoxAmountTakesALeadingDecimalPoint() {
        DailyActivity activity = Robolectric.buildActivity(DailyActivity.class).setup().get();
        tap(activity.findViewById(R.id.btn_cashbox));
        CashBoxDialog dialog = (CashBoxDialog) ShadowDialog.getLatestDialog();
        EditText cash = Screen.row((RecyclerView) dialog.findViewById(R.id.recyclerView), 0).findViewById(R.id.et_cash);

        // The lone dot comes first, as typed by hand. It must not break the field before ".5"
        // reads as 0.5.
        cash.setText(".");
        cash.setText(".5");

        assertEquals(0.5, dialog.cashBoxAdapter.getData().get(0).cash, 0.001);
    }

    /**
     * The rows of the report shown. The list's pull-to-refresh (SmartRefreshLayout.autoRefresh) is animation
     * driven and does not start under Robolectric: the test loads the first page as the refresh listener does.
     */
    @SuppressWarnings("unchecked")
    private static List<DailyInfo> report(DailyActivity activity) {
        // loadHomePage needs the fragment and its adapter, which the screen creates after setup
        // returns.
        waitForDelayed("the report", () -> activity.detailFragment != null && activity.detailFragment.adapter != null);
        activity.detailFragment.loadHomePage();
        // Polls for at most one second of real time, moving the main looper 100 ms per round. A
        // list still empty then is returned as is.
        long end = System.currentTimeMillis() + 1_000;
        while (System.currentTimeMillis() < end && activity.detailFragment.getData().isEmpty()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return (List<DailyInfo>) activity.detailFragment.getData();
    }

    private static DailyInfo row(List<DailyInfo> rows, String name) {
        DailyInfo info = find(rows, name);
        // fail throws, so callers never get null.
        if (info == null) fail("no row " + name);
        return info;
    }

    private static DailyInfo find(List<DailyInfo> rows, String name) {
        for (DailyInfo info : rows) {
            // Null entries in the list are skipped.
            if (info != null && name.equals(info.name)) return info;
        }
        return null;
    }


}
