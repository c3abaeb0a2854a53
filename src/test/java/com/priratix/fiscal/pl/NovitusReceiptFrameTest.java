package com.priratix.fiscal.pl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.OrderItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.tencent.tinker.loader.app.TinkerApplication;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.fiscal.FiscalType;
import app.fiscal.HexUtils;
import app.fiscal.PrintSettings;

/** A two-line order becomes Novitus "ESC P ... cc ESC \" frames whose checksum is XOR (init 0xFF) of the payload. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TinkerApplication.class)
public class NovitusReceiptFrameTest {

    /**
     * The line total is price × qty, and the VAT rate is 23.
     */
    private static OrderItem item(String name, double price, double qty) {
        OrderItem item = new OrderItem();
        item.productNumber = name;
        item.title1 = name;
        item.title2 = name;
        item.soPrice = price;
        item.number = qty;
        item.total = price * qty;
        item.vatRate = 23;
        return item;
    }

    /** "1$l" name CR quantity CR "A/" price "/" amount "/" */
    private static void assertLine(String payload, String name, double qty, double price, double amount) {
        // A line payload has three parts separated by CR: the name field, the quantity, and the
        // money field "A/price/amount/".
        String[] parts = payload.split("\r");
        assertEquals("1$l" + name, parts[0]);
        assertEquals(qty, Double.parseDouble(parts[1]), 0.001);
        String[] money = parts[2].split("/");
        assertEquals("A", money[0]);
        assertEquals(price, Double.parseDouble(money[1]), 0.001);
        assertEquals(amount, Double.parseDouble(money[2]), 0.001);
    }

    @Test
    public void twoLineReceiptFramesCarryTheirXorChecksum() {
        Order order = new Order();
        order.orderNo = "20260101000001";
        order.total = 9.5;
        order.paysJson = "[{\"key\":\"Cash\",\"value\":9.5}]";
        // The lines are 3.5 × 2 = 7 and 2.5 × 1 = 2.5. Together they make 9.5, matching
        // order.total and the cash payment.
        List<OrderItem> items = Arrays.asList(item("Kawa", 3.5, 2), item("Woda", 2.5, 1));

        PrintSettings s = new PrintSettings(FiscalType.FISCAL_PL.getValue(), null);
        s.charset = "ISO8859-2";
        s.printMode = 2;
        s.receiptTitle = "7";
        NovitusEsc esc = new PLFiscalTransfer().getEsc(s, order, items);

        // getHex returns the whole byte stream as a hex string, and it is turned back into bytes
        // here.
        byte[] all = HexUtils.hexToBytes(esc.getHex());
        List<String> payloads = payloads(all);

        assertEquals("header, two lines, end", 4, payloads.size());
        assertEquals("0;0$h", payloads.get(0));
        assertLine(payloads.get(1), "Kawa", 2, 3.5, 7);
        assertLine(payloads.get(2), "Woda", 1, 2.5, 2.5);
        // The end payload is split on both CR and "/". Fields 1 and 2 must both equal the order
        // total of 9.5.
        String[] end = payloads.get(3).split("[\r/]");
        assertEquals("1;0$e7", end[0]);
        assertEquals(9.5, Double.parseDouble(end[1]), 0.001);
        assertEquals(9.5, Double.parseDouble(end[2]), 0.001);
    }

    /** The payloads of Novitus frames (ESC P ... checksum ESC \\), each frame's XOR checksum checked. */
    public static List<String> payloads(byte[] all) {
        // Each frame is ESC 'P', then the payload, then two hex digits of checksum, then ESC '\'.
        // Frames follow each other with nothing in between.
        List<String> payloads = new ArrayList<>();
        int i = 0;
        while (i < all.length) {
            assertEquals("frame starts with ESC P", 0x1B, all[i]);
            assertEquals('P', all[i + 1]);
            int end = i + 2;
            // The scan runs until it finds ESC '\'. A frame without that terminator ends in
            // ArrayIndexOutOfBoundsException.
            while (!(all[end] == 0x1B && all[end + 1] == '\\')) {
                end++;
            }
            // The two characters just before ESC '\' are the checksum and are not part of the
            // payload.
            byte[] payload = Arrays.copyOfRange(all, i + 2, end - 2);
            String sent = new String(all, end - 2, 2, Charset.forName("ISO-8859-2"));
            int xor = 0xFF;
            for (byte b : payload) {
                // The & 0xFF keeps bytes above 0x7F from being sign-extended. For example, a
                // payload of the single byte 0x41 gives 0xFF ^ 0x41 = 0xBE, sent as "BE".
                xor ^= b & 0xFF;
            }
            assertEquals(Integer.parseInt(sent, 16), xor);
            // The payload is decoded in ISO-8859-2, the same charset that s.charset sets for the
            // printer.
            payloads.add(new String(payload, Charset.forName("ISO-8859-2")));
            // The next frame starts right after ESC '\'.
            i = end + 2;
        }
        return payloads;
    }
}
