/*
 * Turns order or sale lines into fiscal receipt lines and sends a receipt request to a
 * country-specific fiscal printer. A caller first maps OrderItem or SaleItem lists to ReceiptItem
 * lists, then passes them to printReceipt with the same PrintSettings. printReceipt copies the
 * settings and order totals into a ReceiptRequest, splits payments into cash and card, and picks
 * the Romanian, Bulgarian or Greek printer from FiscalPrinterManager's country code. reset cancels
 * the open receipt through that same manager.
 */
package app.fiscal.print;

import IxtaTra.FPcore;

import android.app.Activity;

import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.db.greendao.OrderItem;
import com.priratix.db.greendao.SaleItem;
import com.priratix.pos.bean.PayInfo;

import app.enums.PaymentMethod;
import app.fiscal.PrintSettings;
import app.fiscal.FiscalType;
import app.fiscal.ItemNameFilter;
import app.fiscal2.BulgarianReceiptPrinter;
import app.fiscal2.FiscalPrinterManager;
import app.fiscal2.GreekReceiptPrinter;
import app.fiscal2.ReceiptItem;
import app.fiscal2.ReceiptRequest;
import app.fiscal2.RomanianReceiptPrinter;

import java.util.ArrayList;
import java.util.List;

public class FiscalReceiptPrinter {

    public static FiscalReceiptPrinter instance;

    public static FiscalReceiptPrinter getInstance() {
        if (instance == null) {
            synchronized (FiscalReceiptPrinter.class) {
                if (instance == null)
                    instance = new FiscalReceiptPrinter();
            }
        }
        return instance;
    }

    public FiscalReceiptPrinter() {

    }

    public void reset() {
        FiscalPrinterManager.getInstance().cancelReceipt();
    }

    /**
     * Output keeps the input's order and length, and an empty list gives an empty list. Each line
     * takes its discount from the item's total field, and its name passes through ItemNameFilter
     * using the given settings.
     */
    public List<ReceiptItem> orderItemsToLines(PrintSettings context, List<OrderItem> orderItems) {
        ItemNameFilter nameFilter = new ItemNameFilter();
        List<ReceiptItem> items = new ArrayList<>();
        for (int i = 0; i < orderItems.size(); i++) {
            OrderItem item = orderItems.get(i);
            ReceiptItem printItem = new ReceiptItem();
            printItem.code = item.productNumber;
            printItem.name = nameFilter.filteredTitle(item, context);
            printItem.price = item.soPrice;
            printItem.quantity = item.number;
            printItem.discount = item.total;
            printItem.vatRate = item.vatRate;
            items.add(printItem);
        }
        return items;
    }

    /**
     * Same mapping as orderItemsToLines, but for SaleItem lines, using filteredSaleTitle for the
     * name.
     */
    public List<ReceiptItem> saleItemsToLines(PrintSettings context, List<SaleItem> saleItems) {
        ItemNameFilter nameFilter = new ItemNameFilter();
        List<ReceiptItem> items = new ArrayList<>();
        for (int i = 0; i < saleItems.size(); i++) {
            SaleItem item = saleItems.get(i);
            ReceiptItem printItem = new ReceiptItem();
            printItem.code = item.productNumber;
            printItem.name = nameFilter.filteredSaleTitle(item, context);
            printItem.price = item.soPrice;
            printItem.quantity = item.number;
            printItem.discount = item.total;
            printItem.vatRate = item.vatRate;
            items.add(printItem);
        }
        return items;
    }

    /**
     * Any FPcore.SException raised inside the country printer propagates to the caller.
     */
    public void printReceipt(Activity activity, PrintSettings context, List<ReceiptItem> itemLines) throws FPcore.SException {
        ReceiptRequest rq = new ReceiptRequest();
        rq.useItemVat = context.hasVat;
        rq.defaultVatClass = context.vatType;
        rq.multiplier = context.quantity;
        rq.operatorPassword = context.operatorPass;
        rq.printVat = context.sendOnly;
        rq.fullReceipt = context.confirm;
        // An invoice number is generated only for the Bulgarian tax type.
        if (context.taxType == FiscalType.FISCAL_BG.getValue()) {
            rq.invoiceNumber = buildReceiptCode(context);
        }
        //支付相关信息
        double cardPayment = 0;
        double cashPayment = 0;
        if (!StringUtils.isEmpty(context.order.paysJson)) {
            List<PayInfo> payInfos = Json2Bean.getList(context.order.paysJson, PayInfo.class);
            for (int i = 0; i < payInfos.size(); i++) {
                PayInfo payInfo = payInfos.get(i);
                if (payInfo.key.equalsIgnoreCase(PaymentMethod.Cash.getName())) {
                    cashPayment += payInfo.value;
                } else {
                    cardPayment += payInfo.value;
                }
            }
        }
        rq.total = context.order.total;
        rq.cardPayment = cardPayment;
        rq.cashPayment = cashPayment;
        rq.amountPaid = context.order.changerCur;

        // A country code matching none of the cases prints nothing and raises no error. A null
        // code throws NullPointerException because the switch is on a String.
        switch (FiscalPrinterManager.getInstance().getCountry()) {
            case "RO":
                new RomanianReceiptPrinter(activity, FiscalPrinterManager.getInstance().getRomaniaPrinter()).printReceipt(rq, itemLines);
                break;
            case "BG":
                new BulgarianReceiptPrinter(activity, FiscalPrinterManager.getInstance().getBulgariaPrinter()).printReceipt(rq, itemLines);
                break;
            case "GR":
                new GreekReceiptPrinter(activity, FiscalPrinterManager.getInstance().getGreecePrinter()).printReceipt(rq, itemLines);
                break;
        }
    }

    /**
     * Format is "ZK000001-" plus the quantity as a 4-digit number, then "-" plus the order number
     * from index 9 onward as a 7-digit number. A suffix of "123" becomes "0000123". A non-integer
     * part throws NumberFormatException, and an orderNo shorter than 9 characters throws
     * StringIndexOutOfBoundsException.
     */
    private String buildReceiptCode(PrintSettings context) {
        String code = "";
        code += "ZK000001";
        int sequence = Integer.parseInt(NumericFormat.formatDouble(context.quantity));
        // %04d pads to at least four digits; larger values grow wider rather than being cut.
        code += "-" + String.format("%04d", sequence);
        int eId = Integer.parseInt(context.order.orderNo.substring(9));
        code += "-" + String.format("%07d", eId);
        return code;
    }

}
