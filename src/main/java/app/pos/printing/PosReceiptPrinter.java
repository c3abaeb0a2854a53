/*
 * Turns an order and its items into tab-marked command lines and sends each one to the printer as
 * soon as it is built. printReceipt drives the flow. It refills order.payDetail, clears the shared
 * ReceiptFrame, then emits trinit, one trline per item, a trpayment for each positive cash or card
 * amount, and trend. Every line passes through commands(), which wraps it with buildFrame and
 * hands it to PosPrinterBridge, so lines reach the printer in emission order.
 */
package app.pos.printing;

import com.lorvatia.core.utils.NumericFormat;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.OrderItem;

import app.fiscal.ItemNameFilter;
import app.fiscal.OrderConverter;
import app.fiscal.PrintSettings;
import e.q.h.checksum.ReceiptFrame;

import java.util.List;

public class PosReceiptPrinter {

    public ReceiptFrame commands = new ReceiptFrame();

    /**
     * Scales the formatDigit(value, 2) result by 100, so money goes out in hundredths: 12.34
     * becomes 1234.
     */
    private String clean(double value) {
        value = NumericFormat.formatDigit(value, 2) * 100.0;
        return NumericFormat.formatDouble(value);
    }

    public void feedPaper() {
        commands("papfeed[TAB]ln2[TAB]");
    }

    public void cancelReceipt() {
        commands("prncancel[TAB]");
    }

    /**
     * The field and this method share the name commands; here commands.buildFrame refers to the
     * ReceiptFrame field.
     */
    private void commands(String items) {
        String frame = commands.buildFrame(items);
        PosPrinterBridge.send(frame);
    }

    public void printReceipt(PrintSettings s, Order order, List<OrderItem> detail) {
        // payDetail is recomputed first because its cash and card amounts drive the payment lines
        // and fp below.
        order.payDetail = new OrderConverter().parsePaymentSummary(order);

        ItemNameFilter itemNameFilter = new ItemNameFilter();

        commands.clear();

        this.commands("trinit[TAB]bm0[TAB]");

        for (int i = 0; i < detail.size(); i++) {
            OrderItem item = detail.get(i);

            String line = "trline[TAB]na"
                    + itemNameFilter.filteredTitle(item, s)
                    + "[TAB]" + "vt0"
                    + "[TAB]" + "pr"
                    + clean(item.soPrice)
                    + "[TAB]" + "il"
                    + NumericFormat.formatDouble(item.number)
                    + "[TAB]";
            this.commands(line);
        }

        double cash = order.payDetail.cash;
        if (cash > 0) {
            String cashLine = "trpayment[TAB]ty0[TAB]"
                    + "wa" + clean(cash)
                    + "[TAB]" + "re" + "0"
                    + "[TAB]";

            this.commands(cashLine);
        }

        double card = order.payDetail.card;
        if (card > 0) {
            String cardLine = "trpayment[TAB]ty2[TAB]"
                    + "wa" + clean(card)
                    + "[TAB]" + "re" + "0"
                    + "[TAB]";
            this.commands(cardLine);
        }

        // to carries the order total and fp the sum of cash and card. For example, cash 20 and
        // card 5 give fp 2500.
        String paymentLine = "trend[TAB]to"
                + clean(order.total)
                + "[TAB]" + "fp"
                + clean(order.payDetail.cash + order.payDetail.card)
                + "[TAB]";
        this.commands(paymentLine);

        String log = "POSNET\n" + commands.getLog();
    }

}
