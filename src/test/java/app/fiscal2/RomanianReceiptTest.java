package app.fiscal2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.priratix.db.greendao.OrderItem;
import com.priratix.stub.fiscal.FiscalLabServer;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.fiscal.FiscalType;
import app.fiscal.PrintSettings;
import app.fiscal.print.FiscalReceiptPrinter;

/** A Romanian receipt through the lab server: opened, both items sold with their VAT classes, card + cash paid, closed. */
public class RomanianReceiptTest {

    private static ReceiptItem item(String name, double price, double qty, double total, double vat) {
        ReceiptItem item = new ReceiptItem();
        item.name = name;
        item.price = price;
        item.quantity = qty;
        item.discount = total;
        item.vatRate = vat;
        return item;
    }

    @Test
    public void receiptOpensSellsPaysAndCloses() throws Exception {
        // Port 0 lets the system choose a free port. The printer manager is pointed at it, and the
        // server closes when the block ends.
        try (FiscalLabServer server = new FiscalLabServer(0)) {
            FiscalPrinterManager.getInstance().setServerAddress(server.getAddress());
            ReceiptRequest rq = new ReceiptRequest();
            rq.useItemVat = true;
            rq.operatorPassword = "0";
            rq.cardPayment = 5;
            // The cancel flag is static, so it is reset here; a value left over from another test
            // would stop the receipt.
            SettingsKeys.cancelRequested = false;

            new RomanianReceiptPrinter(null, FiscalPrinterManager.getInstance().getRomaniaPrinter())
                    .printReceipt(rq, Arrays.asList(item("Apa", 2.5, 2, 5, 19), item("Paine", 4, 1, 3.5, 9)));

            assertEquals(1, server.getReceipts().size());
            FiscalLabServer.Receipt r = server.getReceipts().get(0);
            assertTrue(r.closed);
            assertEquals(2, r.lines.size());
            // With useItemVat set, the 19 rate is expected as class A and the 9 rate as class B.
            assertEquals("A", r.lines.get(0).vatClass);
            assertEquals("B", r.lines.get(1).vatClass);
            // 8.5 is 5 + 3.5, the fourth item() arguments, not price times quantity (5 + 4 = 9).
            assertEquals(8.5, r.total(), 0.001);
            // The card amount of 5 lands in Payment_1 and the remaining 3.5 in Payment_0.
            assertEquals(5.0, r.payments.get("Payment_1"), 0.001);
            assertEquals(3.5, r.payments.get("Payment_0"), 0.001);
        }
    }

    @Test
    public void greekItemNameKeepsItsLettersOnTheGreekReceipt() throws Exception {
        try (FiscalLabServer server = new FiscalLabServer(0)) {
            FiscalPrinterManager.getInstance().setServerAddress(server.getAddress());
            OrderItem coffee = new OrderItem();
            coffee.productNumber = "K1";
            coffee.title1 = "Καφές";
            coffee.title2 = "Καφές";
            coffee.soPrice = 2.5;
            coffee.number = 1;
            coffee.total = 2.5;
            SettingsKeys.cancelRequested = false;

            List<ReceiptItem> lines = FiscalReceiptPrinter.getInstance().orderItemsToLines(
                    new PrintSettings(FiscalType.FISCAL_GR.getValue(), null), Collections.singletonList(coffee));
            new GreekReceiptPrinter(null, FiscalPrinterManager.getInstance().getGreecePrinter())
                    .printReceipt(new ReceiptRequest(), lines);

            // The Greek title must reach the printer unchanged through line conversion and
            // sending.
            assertEquals("Καφές", server.getReceipts().get(0).lines.get(0).name);
        }
    }
}
