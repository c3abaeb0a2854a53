package app.pay.dialog;

import static com.priratix.test.MainLooper.idle;
import static com.priratix.test.MainLooper.idleFor;
import static com.priratix.test.MainLooper.waitFor;
import static com.priratix.test.Screen.row;
import static com.priratix.test.Screen.resetClickGuard;
import static com.priratix.test.Screen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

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
import com.priratix.pos.dialog.DiscountDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.config.PreferenceManager;

/**
 * The default pay dialog settles the cart: a cash tender above the payable gives change and the order
 * is stored with its tenders; an underpaid cash tender and a card tender above the payable are refused;
 * wipe-zero lowers the payable. A counter screen (1280x800 landscape) as the dialog is sized for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class PayDialogTest extends DbTestBase {

    private AppCompatActivity activity;
    private PayDialog dialog;
    /**
     * The default recorder keeps only orders reported through onOrderSelected.
     */
    private final PaidOrderRecorder paid = new PaidOrderRecorder();

    @Before
    public void openCart() throws Exception {
        // Sale settings go in before the cart and the dialog, which read them.
        PreferenceManager.getInstance().getSalePrefs()
                .put("CurrencyId", 1).put("CurrencyCode", "EUR").put("CurrencyName", "EUR")
                .put("CurrencyDecimals", 2).put("EnableMustInputPayValue", true).commit();
        // the dialog's defaults: receipt preview and bank notes shown
        // 2 x 5.00 + 1 x 7.50
        GreenManager.addSaleItem(priced(saleItem(11, "P-11", 2, 5)));
        GreenManager.addSaleItem(priced(saleItem(12, "P-12", 1, 7.5)));

        resetClickGuard();

        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        dialog = new PayDialog();
        dialog.setSaleStat(GreenManager.saleStat(2));
        dialog.show(activity.getSupportFragmentManager(), "pay");
        // The listener is set after show but before any pay tap.
        dialog.setPayListener(paid);
        waitFor("tenders shown", () -> dialog.payTypeAdapter != null && dialog.payTypeAdapter.getCount() > 0);
        // 2 x 5.00 + 7.50 = 17.50.
        assertEquals(17.5d, dialog.totalPayable, 0.001);
    }

    @Test
    public void cashAboveTheTotalGivesChangeAndStoresTheOrderWithItsPays() {
        tender(dialog, "Cash", "20");
        // 20 - 17.50 = 2.50 change.
        assertEquals(2.5d, dialog.changeAmount, 0.001);

        pay();
        waitFor("order paid", () -> paid.order != null);

        // Clearing the session makes the lookup read the stored row, not greenDAO's cached entity.
        GreenDaoManager.getInstance().getSession().clear();
        Order stored = OrderHelper.getInstance().getOrderByOrderNo(paid.order.orderNo);
        assertNotNull(stored);
        assertEquals(1, stored.status);
        assertEquals(17.5d, stored.totalPayable, 0.001);
        // The amount tendered is checked on the order as reported, the rest on the stored row.
        assertEquals(20d, paid.order.totalInput, 0.001);
        assertEquals(2.5d, stored.changerCur, 0.001);
        List<PayInfo> pays = Json2Bean.getList(stored.paysJson, PayInfo.class);
        assertEquals(1, pays.size());
        assertEquals("Cash", pays.get(0).key);
        assertEquals(20d, pays.get(0).value, 0.001);
        // Both cart lines become order items.
        assertEquals(2, OrderHelper.getInstance().getOrderItems(stored.orderNo).size());
        assertTrue("the cart is emptied", GreenManager.getSaleItems().isEmpty());
        assertTrue(dialog.paid);
    }

    @Test
    public void underpaidCashAndCardAboveThePayableAreRefused() {
        tender(dialog, "Cash", "10");
        // 10 - 17.50 = -7.50: the change is negative while underpaid.
        assertEquals(-7.5d, dialog.changeAmount, 0.001);
        pay();
        // Gives a payment time to go through; none must arrive.
        idleFor(300);
        assertNull(paid.order);
        assertFalse(dialog.paid);

        // a card tender may not exceed what is to be paid (cash may: it gives change)
        tender(dialog, "Debit", "30");
        // 30 is above the payable of 17.50.
        pay();
        idleFor(300);
        assertNull(paid.order);
        // Nothing stored, and the cart keeps both lines.
        assertEquals(0, OrderHelper.getInstance().getOrderCount());
        assertEquals(2, GreenManager.getSaleItems().size());
    }

    @Test
    public void wipeZeroLowersThePayable() {
        dialog.getView().findViewById(R.id.btn_wipedZero).performClick();
        idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof DiscountDialog);
        ((DiscountDialog) shown).listener.onConfirm("0.5", true);
        idle();
        assertEquals(17d, dialog.totalPayable, 0.001);

        tender(dialog, "Cash", "20");
        // 20 - 17.00 = 3.00 change.
        assertEquals(3d, dialog.changeAmount, 0.001);
        pay();
        waitFor("order paid", () -> paid.order != null);
        GreenDaoManager.getInstance().getSession().clear();
        Order stored = OrderHelper.getInstance().getOrderByOrderNo(paid.order.orderNo);
        // The wiped amount is stored with the order.
        assertEquals(0.5d, stored.wipedZero, 0.001);
        assertEquals(17d, stored.totalPayable, 0.001);
        assertEquals(3d, stored.changerCur, 0.001);
    }

    /** A line as the sale screen prices it: no VAT on top, so after tax = pre tax = the line total. */
    private static SaleItem priced(SaleItem item) {
        item.totalPricePreTax = item.total;
        item.totalPriceAfterTax = item.total;
        item.totalTaxPrice = 0;
        return item;
    }

    /** Taps the tender with this key in the pay dialog, then types the amount into its input line. */
    public static void tender(PayDialog dialog, String key, String amount) {
        // If keys repeat, the last match wins; -1 fails the assertion below.
        List<MenuInfo> menus = dialog.payTypeAdapter.getData();
        int position = -1;
        for (int i = 0; i < menus.size(); i++) {
            if (key.equals(menus.get(i).key)) position = i;
        }
        assertTrue("tender " + key + " offered", position >= 0);
        // Tapping a tender adds its input line, which needs a moment to appear.
        row(dialog.payTypeList, position).findViewById(R.id.root).performClick();
        idleFor(200);
        int line = -1;
        for (int i = 0; i < dialog.payInputAdapter.getCount(); i++) {
            // The input line is found by key, since its position can differ from the tender
            // list's.
            if (key.equals(dialog.payInputAdapter.getItem(i).key)) line = i;
        }
        assertTrue("input line for " + key, line >= 0);
        EditText input = row(dialog.payInputList, line).findViewById(R.id.et);
        input.requestFocus();
        input.setText(amount);
        // Lets the dialog take in the amount before the caller reads changeAmount.
        idle();
    }

    private void pay() {
        tap(dialog.getView().findViewById(R.id.btn_pay));
    }

}
