package com.priratix.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.priratix.db.greendao.Daily;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.OrderItem;
import com.priratix.db.greendao.TaxRecord;
import com.priratix.db.greendao.TaxSerial;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.pos.bean.OrderResult;
import com.priratix.pos.bean.PayInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest extends DbTestBase {

    private static Order order(double total, String payKey) {
        Order order = new Order();
        order.total = total;
        order.baseTotal = total;
        order.totalPayable = total;
        order.currencyId = 1;
        order.currencyName = "EUR";
        order.currencyDecimals = 2;
        PayInfo pay = new PayInfo();
        pay.key = payKey;
        pay.value = total;
        order.pays = new ArrayList<>(Collections.singletonList(pay));
        return order;
    }

    @Test
    public void cartBecomesOrderWithItemsTaxRecordAndNextSerial() {
        GreenManager.addSaleItem(saleItem(11, "P-11", 2, 5));
        GreenManager.addSaleItem(saleItem(12, "P-12", 1, 20));
        Order order = order(30, "Cash");
        order.taxType = 1;
        order.taxId = "NIP-123";

        OrderHelper helper = OrderHelper.getInstance();
        OrderResult result = helper.createOrUpdateOrder(order);
        assertTrue(result.success);
        assertEquals(3d, order.qty, 0.001);
        List<OrderItem> items = helper.getOrderItems(order.orderNo);
        assertEquals(2, items.size());
        double total = 0;
        for (OrderItem item : items) {
            assertEquals("P-11".equals(item.productNumber) ? 2d : 1d, item.number, 0.001);
            total += item.total;
        }
        assertEquals(30d, total, 0.001);

        TaxSerial serial = helper.getTaxSerialNew("PL_BONO", "yyyyMMdd");
        assertEquals(0, serial.serialNumber);
        serial.serialNumber++;
        helper.updateTaxSerial(serial, order);

        TaxRecord record = helper.getTaxRecord(7, 3, order.orderNo);
        assertNotNull(record);
        assertEquals(1, record.serialNumber);
        assertEquals("NIP-123", record.taxId);
        assertEquals(1, helper.getNotUploadTaxRecordCount());
        assertEquals(1, helper.getTaxSerialNew("PL_BONO", "yyyyMMdd").serialNumber);
    }

    @Test
    public void dailyTotalsSumTheDaysOrders() {
        OrderHelper helper = OrderHelper.getInstance();
        GreenManager.addSaleItem(saleItem(11, "P-11", 3, 10));
        Order first = order(30, "Cash");
        assertTrue(helper.createOrUpdateOrder(first).success);
        GreenManager.clearSaleItems();
        GreenManager.addSaleItem(saleItem(12, "P-12", 1, 20));
        Order second = order(20, "Credit");
        assertTrue(helper.createOrUpdateOrder(second).success);

        List<Daily> days = helper.getDaily(first.orderDate);
        assertEquals(1, days.size());
        Daily day = days.get(0);
        assertEquals(2, day.count);
        assertEquals(50d, day.total, 0.001);
        assertEquals(30d, day.cash, 0.001);
        assertEquals(20d, day.credit, 0.001);
        assertEquals(2, helper.getDailyCount(first.orderDate, 5).get(0).count);
    }
}
