package app.pos.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.lorvatia.core.api.ErrData;
import com.priratix.db.DbTestBase;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.pos.bean.PayInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Orders sold offline go up to the stand-in cloud (POST /b/api/pos/sale/orders and /sale/details)
 * and are marked sent in the local (greenDAO) database.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderUploadTest extends SyncTestBase {

    /**
     * The after-tax total is the plain line total, with no tax added: quantity 2 at 2.5 gives 5.0.
     */
    private static SaleItem line(long productId, String productNumber, double qty, double price) {
        SaleItem item = DbTestBase.saleItem(productId, productNumber, qty, price);
        item.totalPriceAfterTax = qty * price;
        return item;
    }

    /** Sells the lines as one cash order, as the pay dialog does. */
    private static Order sell(List<SaleItem> lines) {
        // The cart is emptied before and after the sale, so each order holds only the lines passed
        // in and the next call starts from an empty cart.
        GreenManager.clearSaleItems();
        double total = 0;
        for (SaleItem line : lines) {
            GreenManager.addSaleItem(line);
            total += line.total;
        }
        // The order's totals and its single cash payment all equal the sum of the line totals, so
        // nothing is left to pay.
        Order order = new Order();
        order.total = total;
        order.baseTotal = total;
        order.totalPayable = total;
        order.totalPriceAfterTax = total;
        order.currencyId = 1;
        order.currencyName = "EUR";
        order.currencyDecimals = 2;
        order.status = 1;
        PayInfo pay = new PayInfo();
        pay.key = "Cash";
        pay.value = total;
        order.pays = new ArrayList<>(Collections.singletonList(pay));
        assertTrue(OrderHelper.getInstance().createOrUpdateOrder(order).success);
        GreenManager.clearSaleItems();
        return order;
    }

    private static int cloudOrdersNumbered(String posOrderNo) {
        int n = 0;
        for (JsonObject o : cloudRows("saleOrders")) {
            if (o.has("posOrderNo") && posOrderNo.equals(o.get("posOrderNo").getAsString())) {
                // Every matching cloud order must be final (temp false); a count above 1 means the
                // same order went up twice.
                assertFalse("order " + posOrderNo + " is complete", o.get("temp").getAsBoolean());
                n++;
            }
        }
        return n;
    }

    @Test
    public void unsentOrdersGoUpInBatchesOnlyOnceAndAreMarkedSent() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        List<Order> orders = new ArrayList<>();
        // The quantity cycles 1, 2, 3 (i % 3), so the line totals run 2.5, 5.0, 7.5.
        for (int i = 0; i < 25; i++) {   // more than one batch of 20
            orders.add(sell(Collections.singletonList(line(1001, "P1001", 1 + i % 3, 2.5))));
        }
        int unsent = OrderHelper.getInstance().getUploadOrderCount(0, 9999, 0);
        assertEquals(25, unsent);

        ErrData err = new OrderUploadHelper().uploadOrders(activity, unsent, 0);

        assertEquals(0, err.code);
        assertEquals(0, OrderHelper.getInstance().getUploadOrderCount(0, 9999, 0));
        for (Order sold : orders) {
            Order local = OrderHelper.getInstance().getOrderByOrderNo(sold.orderNo);
            assertEquals(1, local.isSync);
            assertTrue(local.saleOrderId > 0);
            // Each order number is in the cloud exactly once, whichever batch carried it.
            assertEquals(1, cloudOrdersNumbered(sold.orderNo));
        }

        // nothing is left to send: a second run adds nothing in the cloud
        int inCloud = cloudRows("saleOrders").size();
        // After the first run the unsent count is 0, so this run must add no rows.
        err = new OrderUploadHelper().uploadOrders(activity,
                OrderHelper.getInstance().getUploadOrderCount(0, 9999, 0), 0);
        assertEquals(0, err.code);
        assertEquals(inCloud, cloudRows("saleOrders").size());
    }

    @Test
    public void longOrderGoesUpInPagesOfDetailsAndIsMarkedSent() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        List<SaleItem> lines = new ArrayList<>();
        for (int i = 0; i < 60; i++) {   // more than one page of 50 details
            lines.add(line(5000 + i, "L" + i, 1, 1.0));
        }
        Order order = sell(lines);

        ErrData err = new OrderUploadHelper().uploadOrder(activity, order);

        assertEquals(0, err.code);
        Order local = OrderHelper.getInstance().getOrderByOrderNo(order.orderNo);
        assertEquals(1, local.isSync);
        // serCount counts every line, here 60 spread over a page of 50 and a page of 10.
        assertEquals(60, local.serCount);
        assertEquals(1, cloudOrdersNumbered(order.orderNo));
        long cloudId = local.saleOrderId;
        int details = 0;
        for (JsonObject d : cloudRows("saleDetails")) {
            // Details are matched to the order by the cloud id stored locally in saleOrderId.
            if (d.get("orderId").getAsLong() == cloudId) {
                details++;
            }
        }
        assertEquals(60, details);
    }
}
