package app.member;

import static com.priratix.test.MainLooper.idle;
import static com.priratix.test.MainLooper.waitFor;
import static com.priratix.test.Screen.row;
import static com.priratix.test.Screen.resetClickGuard;
import static com.priratix.test.Screen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import com.priratix.db.DbTestBase;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.OrderItem;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.greendao.helper.GreenDaoManager;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.pos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.config.PreferenceManager;
import app.fiscal.FiscalType;
import app.pay.dialog.PaidOrderRecorder;
import app.pay.dialog.PayDialog;

/**
 * A return against a receipt of this till: the lines picked are put in the cart with negative
 * quantities, and paying them back stores the negative (return) order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class ReturnGoodsDialogTest extends DbTestBase {

    /**
     * Default recorder: only an order reported through onOrderSelected is kept, which is how the
     * return's payment arrives.
     */
    private final PaidOrderRecorder paid = new PaidOrderRecorder();
    /**
     * Set by onReturnDone; the test waits until it is no longer null.
     */
    private String done;

    @Test
    public void returningALineOfAReceiptStoresTheNegativeOrder() {
        // Sale settings go in before any cart line or dialog is made, so both read them.
        PreferenceManager.getInstance().getSalePrefs()
                .put("CurrencyId", 1).put("CurrencyCode", "EUR").put("CurrencyName", "EUR")
                .put("CurrencyDecimals", 2).put("EnableMustInputPayValue", true).commit();
        // the sale: 2 x 5.00 + 1 x 7.50, paid
        GreenManager.addSaleItem(priced(saleItem(11, "P-11", 2, 5)));
        GreenManager.addSaleItem(priced(saleItem(12, "P-12", 1, 7.5)));
        // The receipt to return against, totalling 2 x 5.00 + 7.50 = 17.50.
        Order sale = new Order();
        sale.total = 17.5;
        sale.totalPayable = 17.5;
        sale.status = 1;
        sale.currencyId = 1;
        sale.currencyName = "EUR";
        sale.currencyDecimals = 2;
        // An error code of 0 means the receipt was stored.
        assertEquals(0, OrderHelper.getInstance().createOrUpdateOrder(sale).errData.code);
        // Emptied so the cart afterwards holds only what the return puts in, which is why exactly
        // one line is expected.
        GreenManager.clearSaleItems();

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ReturnGoodsDialog dialog = new ReturnGoodsDialog();
        dialog.setCallback(new ReturnGoodsDialog.ReturnCallback() {
            @Override
            public void onTextChanged(String orderNumber) {
            }

            @Override
            public void onReturnDone(String orderNumber) {
                done = orderNumber;
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "return");
        idle();

        // look the receipt up by its till number and return both pieces of its first line
        dialog.searchInput.setText(sale.orderNo);
        dialog.getView().findViewById(R.id.btn).performClick();
        waitFor("receipt lines shown", () -> dialog.adapter != null && dialog.adapter.getData().size() == 2);
        // The test does not rely on the order of the receipt lines, so it finds the P-11 row by
        // its product number.
        int line = "P-11".equals(dialog.adapter.getData().get(0).product.productNumber) ? 0 : 1;
        // Both pieces of the line go back, so the cart gets -2 at 5.00, a total of -10.00.
        row(dialog.recyclerView, line).findViewById(R.id.cb).performClick();
        // In this dialog this button takes the ticked lines to the cart, and the wait below relies
        // on it firing onReturnDone.
        dialog.getView().findViewById(R.id.btn_cancel).performClick();
        waitFor("return put in the cart", () -> done != null);

        List<SaleItem> cart = GreenManager.getSaleItems();
        assertEquals(1, cart.size());
        assertEquals("P-11", cart.get(0).productNumber);
        assertEquals(-2d, cart.get(0).number, 0.001);
        assertEquals(-10d, cart.get(0).total, 0.001);

        // paid back: no tender needed, the order is stored with the negative total
        resetClickGuard();
        PayDialog pay = new PayDialog();
        pay.setSaleStat(GreenManager.saleStat(2));
        pay.show(activity.getSupportFragmentManager(), "pay");
        // The listener is set before the pay button is pressed, so the stored order is reported to
        // it.
        pay.setPayListener(paid);
        waitFor("pay dialog shown", () -> pay.payTypeAdapter != null && pay.payTypeAdapter.getCount() > 0);
        // The payable is the cart's -10.00, so no tender is typed.
        assertEquals(-10d, pay.totalPayable, 0.001);
        pay.getView().findViewById(R.id.btn_pay).performClick();
        waitFor("return paid", () -> paid.order != null);

        // Clearing the session makes the lookup read the stored row, not the entity greenDAO
        // already holds.
        GreenDaoManager.getInstance().getSession().clear();
        Order stored = OrderHelper.getInstance().getOrderByOrderNo(paid.order.orderNo);
        assertNotNull(stored);
        // The return gets its own order number, not the receipt's.
        assertNotEquals(sale.orderNo, stored.orderNo);
        assertEquals(1, stored.status);
        assertEquals(-10d, stored.total, 0.001);
        assertEquals(-10d, stored.totalPayable, 0.001);
        // The memo ties the return to the receipt it was made against.
        assertEquals("Return-" + sale.orderNo, stored.memo);
        List<OrderItem> items = OrderHelper.getInstance().getOrderItems(stored.orderNo);
        assertEquals(1, items.size());
        assertEquals(-2d, items.get(0).number, 0.001);
        assertTrue("the cart is emptied", GreenManager.getSaleItems().isEmpty());
    }

    @Test
    public void slovakFiscalReturnBeforeAnySearchSaysNoData() {
        PreferenceManager.getInstance().getAppPrefs().put("fiscal_type", FiscalType.FISCAL_SK.getValue() + ":SK").commit();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ReturnGoodsDialog dialog = new ReturnGoodsDialog();
        dialog.show(activity.getSupportFragmentManager(), "return");
        idle();

        tap(dialog.fiscalButton);
        idle();

        assertEquals(activity.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
    }

    private static SaleItem priced(SaleItem item) {
        item.totalPricePreTax = item.total;
        item.totalPriceAfterTax = item.total;
        item.totalTaxPrice = 0;
        return item;
    }

}
