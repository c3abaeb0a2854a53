package com.priratix.fiscal.sk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.OrderItem;
import com.priratix.fiscal.sk.bean.ISKasaRegister;
import com.priratix.stub.fiscal.EkasaServer;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import app.fiscal.FiscalType;
import app.fiscal.PrintSettings;

/** An order registered through the eKasa client gets the register's next number and an OKP; a wrong amount is refused. */
public class EkasaRegisterTest {
    private static final String CODE = "88812345678900001";

    private static OrderItem item(String name, double price, double qty) {
        OrderItem item = new OrderItem();
        item.productNumber = name;
        item.title1 = name;
        item.title2 = name;
        item.soPrice = price;
        item.number = qty;
        item.total = price * qty;
        item.vatRate = 20;
        return item;
    }

    @Test
    public void registrationReturnsReceiptId() throws Exception {
        try (EkasaServer server = new EkasaServer(0, "pos", "secret", CODE)) {
            Order order = new Order();
            order.orderNo = "20260101000002";
            order.total = 4.9;
            order.paysJson = "[{\"key\":\"Cash\",\"value\":4.9}]";
            List<OrderItem> items = Arrays.asList(item("Voda", 1.2, 2), item("Chlieb", 2.5, 1));
            PrintSettings s = new PrintSettings(FiscalType.FISCAL_SK.getValue(), null);
            s.registerCode = CODE;
            ISKasaRegister register = new ISkasaHelper().getRegister(null, s, order, items);

            String auth = Base64.getEncoder().encodeToString("pos:secret".getBytes(StandardCharsets.UTF_8));
            ISkasaApi api = new ISkasaApi(server.getHost() + ":" + server.getPort(), auth);
            ISkasaResponse first = api.register(register).toBlocking().single();
            ISkasaResponse second = api.register(register).toBlocking().single();

            assertEquals(200, first.status);
            assertTrue(first.receiptResponse.message, first.receiptResponse.success);
            assertEquals(1, first.receiptResponse.registrationInfo.number);
            assertEquals(2, second.receiptResponse.registrationInfo.number);
            assertFalse(first.receiptResponse.registrationInfo.okp.isEmpty());
            assertNotEquals(first.receiptResponse.registrationInfo.okp, second.receiptResponse.registrationInfo.okp);

            register.receiptInfo.amount = 9.99;
            ISkasaResponse refused = api.register(register).toBlocking().single();
            assertFalse(refused.receiptResponse.success);
        }
    }
}
