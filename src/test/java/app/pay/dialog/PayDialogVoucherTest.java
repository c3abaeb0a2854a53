package app.pay.dialog;

import static com.priratix.test.MainLooper.idle;
import static com.priratix.test.MainLooper.waitFor;
import static com.priratix.test.Screen.row;
import static com.priratix.test.Screen.resetClickGuard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.google.gson.JsonObject;
import com.lorvatia.core.utils.Json2Bean;
import com.priratix.db.DbTestBase;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.greendao.helper.GreenDaoManager;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.pos.R;
import com.priratix.pos.bean.MenuInfo;
import com.priratix.pos.bean.PayInfo;
import com.priratix.pos.dialog.VoucherDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.config.PreferenceManager;
import app.pos.login.SyncTestBase;

/**
 * A split payment of cash and an electronic voucher of the cloud (store 10): the voucher is looked up
 * by its number, a voucher not yet valid is refused, the valid one and cash settle the order, which is
 * stored with both tenders and uploaded, marking the voucher used in the cloud.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class PayDialogVoucherTest extends SyncTestBase {

    private PayDialog dialog;
    /**
     * True: an uploaded payment is reported through onOrderRemove, so that order is kept too.
     */
    private final PaidOrderRecorder paid = new PaidOrderRecorder(true);

    @Test
    public void cashAndVoucherSettleTheOrderAndUseTheVoucher() throws Exception {
        // Vouchers are enabled, so the Voucher tender the test opens is offered.
        PreferenceManager.getInstance().getSalePrefs()
                .put("CurrencyId", 1).put("CurrencyCode", "EUR").put("CurrencyName", "EUR")
                .put("CurrencyDecimals", 2).put("EnableMustInputPayValue", true)
                .put("EnableVoucher", true).commit();
        // 2 x 10.00 + 1 x 7.50
        GreenManager.addSaleItem(line(21, "P-21", 2, 10));
        GreenManager.addSaleItem(line(22, "P-22", 1, 7.5));
        resetClickGuard();

        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        dialog = new PayDialog();
        dialog.setSaleStat(GreenManager.saleStat(2));
        dialog.show(activity.getSupportFragmentManager(), "pay");
        dialog.setPayListener(paid);
        waitFor("tenders shown", () -> dialog.payTypeAdapter != null && dialog.payTypeAdapter.getCount() > 0);
        // 2 x 10.00 + 7.50 = 27.50.
        assertEquals(27.5d, dialog.totalPayable, 0.001);

        // a voucher whose start date is still ahead is refused
        VoucherDialog vouchers = openVoucherDialog();
        Dialog lookup = pickVoucher(vouchers, "V7002");
        // A refused voucher leaves the lookup open and adds no pay value.
        assertTrue("the not yet valid voucher keeps the dialog open", lookup.isShowing());
        assertTrue(dialog.payInputAdapter.getPayValues().isEmpty());
        // Closed and opened again for the next lookup.
        vouchers.close();
        idle();

        // the valid one is taken at its value
        vouchers = openVoucherDialog();
        pickVoucher(vouchers, "V7001");
        // The voucher is taken at its 20.00, leaving 7.50 to pay.
        assertEquals(20d, dialog.payInputAdapter.getPayValues().get("Voucher"), 0.001);

        PayDialogTest.tender(dialog, "Cash", "10");
        // 20 + 10 - 27.50 = 2.50 change.
        assertEquals(2.5d, dialog.changeAmount, 0.001);

        // Reset again before the pay button, after the taps made during the voucher lookup.
        resetClickGuard();
        dialog.getView().findViewById(R.id.btn_pay).performClick();
        waitFor("order paid", () -> paid.order != null);

        // Clearing the session makes the lookup read the stored row, not the cached entity.
        GreenDaoManager.getInstance().getSession().clear();
        Order stored = OrderHelper.getInstance().getOrderByOrderNo(paid.order.orderNo);
        assertNotNull(stored);
        assertEquals(1, stored.status);
        assertEquals(27.5d, stored.totalPayable, 0.001);
        assertEquals(2.5d, stored.changerCur, 0.001);
        List<PayInfo> pays = Json2Bean.getList(stored.paysJson, PayInfo.class);
        assertEquals(2, pays.size());
        // Tenders are found by key, since their order in paysJson is not relied on.
        PayInfo voucher = null, cash = null;
        for (PayInfo p : pays) {
            if ("Voucher".equals(p.key)) voucher = p;
            if ("Cash".equals(p.key)) cash = p;
        }
        assertNotNull(voucher);
        assertNotNull(cash);
        assertEquals(20d, voucher.value, 0.001);
        // The voucher tender carries the voucher's number.
        assertEquals("V7001", voucher.voucherId);
        assertEquals(10d, cash.value, 0.001);

        // uploaded: the cloud marks the voucher spent on this order
        JsonObject spent = null;
        for (JsonObject v : cloudRows("vouchers")) {
            if ("V7001".equals(v.get("voucherId").getAsString())) spent = v;
        }
        assertNotNull(spent);
        assertTrue(spent.get("used").getAsBoolean());
        JsonObject uploaded = null;
        for (JsonObject o : cloudRows("saleOrders")) {
            // Rows without posOrderNo are skipped; the upload is matched by the till's order
            // number.
            if (o.has("posOrderNo") && paid.order.orderNo.equals(o.get("posOrderNo").getAsString())) uploaded = o;
        }
        assertNotNull("order uploaded", uploaded);
        // The voucher is marked with the cloud's number for the uploaded order, not the till's.
        assertEquals(uploaded.get("orderNo").getAsString(), spent.get("useOrderNo").getAsString());
    }

    private VoucherDialog openVoucherDialog() {
        int position = position("Voucher");
        row(dialog.payTypeList, position).findViewById(R.id.root).performClick();
        idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue("voucher lookup opened", shown instanceof VoucherDialog && shown.isShowing());
        return (VoucherDialog) shown;
    }

    /** Types the voucher number, searches the cloud and taps the voucher found. */
    private Dialog pickVoucher(VoucherDialog vouchers, String number) {
        vouchers.editText.setText(number);
        vouchers.findViewById(R.id.btn_search).performClick();
        // Exactly one result is expected for a voucher number.
        waitFor("voucher " + number + " found", () -> vouchers.adapter.getCount() == 1);
        row(vouchers.recyclerView, 0).findViewById(R.id.root).performClick();
        idle();
        // The voucher dialog itself is returned, so the caller can check whether it stayed open.
        return vouchers;
    }

    private int position(String key) {
        List<MenuInfo> menus = dialog.payTypeAdapter.getData();
        for (int i = 0; i < menus.size(); i++) {
            if (key.equals(menus.get(i).key)) return i;
        }
        // Fails the test if the tender is missing, rather than returning -1.
        throw new AssertionError("tender " + key + " offered");
    }

    /**
     * Pre-tax and after-tax totals are both set to the line total.
     */
    private static SaleItem line(long productId, String number, double qty, double price) {
        SaleItem item = DbTestBase.saleItem(productId, number, qty, price);
        item.totalPricePreTax = item.total;
        item.totalPriceAfterTax = item.total;
        return item;
    }

}
