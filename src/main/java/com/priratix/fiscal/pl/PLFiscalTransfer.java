/*
 * Turns an order and its items into a sequence of fiscal printer commands for a Polish receipt or
 * invoice, collected in one NovitusEsc. getEsc picks the document type from the buyer data and
 * writes a header line, one line per non-negative item, then one payment line. Along the way it
 * draws the next tax serial and stores it on the order and on the print settings. exchange
 * rescales item prices on refunds, and display builds a single test command.
 */
package com.priratix.fiscal.pl;

import com.lorvatia.core.utils.Logger;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.OrderItem;
import com.priratix.db.greendao.TaxSerial;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.fiscal.pl.bono.BonoFilter;

import app.config.PreferenceManager;
import app.enums.FiscalDocumentType;
import app.enums.PaymentMethod;
import app.fiscal.PrintSettings;
import app.fiscal.ItemNameFilter;
import app.fiscal.OrderConverter;
import app.format.SoIdValidator;
import app.pos.config.PosSettings;

import java.util.List;

public class PLFiscalTransfer {
    /**
     * Builds a one-line test command, without checksum, in the given charset.
     */
    public NovitusEsc display(String charset) {
        NovitusEsc esc = new NovitusEsc(charset);
        esc.escLineNoCheck("2$dtest");
        String hexLog = "hex\n" + esc.getHex();
        String escLog = "esc\n" + esc.getEsc();
        return esc;
    }

    /**
     * Scales price by orderTotal / payTotal and rounds to printDecimal places, e.g. price 10,
     * orderTotal 50, payTotal 100 and 2 decimals give 5.00. If either total is zero or negative,
     * the result is 0.
     */
    public double exchange(double price, int printDecimal, double orderTotal, double payTotal) {
        double finalPrice = 0.0d;
        if (orderTotal > 0.0d && payTotal > 0.0d) {
            finalPrice = NumericFormat.formatDigit((price * orderTotal) / payTotal, printDecimal);
        }
        return NumericFormat.formatDigit(finalPrice, printDecimal);
    }

    public NovitusEsc getEsc(PrintSettings fiscalContext, Order order, List<OrderItem> details) {
        double paymentCash;
        boolean printTaxType = PosSettings.getInstance().isTitleMarkTaxType();
        // payDetail is rebuilt here and stored on the order. payKey, card and cash below all read
        // from it.
        order.payDetail = new OrderConverter().parsePaymentSummary(order);
        ItemNameFilter nameFilter = new ItemNameFilter();
        String charset = fiscalContext.charset;
        String paymathName;
        String nip;
        // The document type comes from nipData.receiptType and stays 0 without buyer data. Only
        // types 0 and 1 write a header line.
        int type = 0;
        if (fiscalContext.nipData != null) {
            PLNip nipData = fiscalContext.nipData;
            nip = nipData.Nip;
            // An invalid NIP from the buyer data falls back to the NIP set on the print settings.
            if (SoIdValidator.isInvalid(nip)) {
                nip = fiscalContext.nip;
            }
            type = fiscalContext.nipData.receiptType;
        } else if (!StringUtils.isEmpty(fiscalContext.nip)) {
            nip = fiscalContext.nip;
        } else {
            nip = "";
        }
        int printDecimal = fiscalContext.printMode;
        NovitusEsc esc = new NovitusEsc(charset);
        if (type == 0) {
            if (!StringUtils.isEmpty(nip)) {
                esc.escLine("0;1;0;1$h<CR>" + nip + "<CR>");
            } else {
                esc.escLine("0;0$h");
            }
            String serialFormat = PosSettings.getInstance().getSerialFormatPattern();
            TaxSerial invoiceSerial = OrderHelper.getInstance().getTaxSerialNew(FiscalDocumentType.PL_BONO_TICKET.getName(), serialFormat);
            // The serial count is raised before formatting. erpNumber is serialFlag plus the count
            // padded to three digits, so 7 gives "007" and 1234 keeps all four digits.
            invoiceSerial.serialNumber++;
            invoiceSerial.erpNumber = invoiceSerial.serialFlag + String.format("%03d", new Object[]{Integer.valueOf(invoiceSerial.serialNumber)});
            order.taxType = fiscalContext.taxType;
            order.taxId = invoiceSerial.erpNumber;
            fiscalContext.taxSerial = invoiceSerial;
        } else if (type == 1) {
            String titleApp;
            String paymentName;
            int copy;
            PLNip nipData2 = fiscalContext.nipData;
            String title = order.orderNo;
            String titleNip = nipData2.Nazwa;
            boolean enableFilterName = PreferenceManager.getInstance().getAppPrefs().getBoolean("fiscal_pl_enable_filter_name", true);
            if (enableFilterName) {
                BonoFilter bonoFilter = new BonoFilter();
                bonoFilter.setSpecialCharacters();
                titleApp = titleNip;
                // The name passes through BonoFilter once for each of five characters in turn
                // before it is printed.
                titleNip = bonoFilter.replaceSpecialCharacter(bonoFilter.replaceSpecialCharacter(bonoFilter.replaceSpecialCharacter(bonoFilter.replaceSpecialCharacter(bonoFilter.replaceSpecialCharacter(titleApp, "Ł"), "Ś"), "ś"), "Ą"), "ą");
            }
            if (!StringUtils.isEmpty(order.payDetail.payKey)) {
                if (order.payDetail.payKey.equalsIgnoreCase(PaymentMethod.Debit.getName())) {
                    paymentName = "Karta debit";
                } else if (order.payDetail.payKey.equalsIgnoreCase(PaymentMethod.Credit.getName())) {
                    paymentName = "Karta credit";
                } else {
                    paymentName = "Gotówka";
                }
            } else {
                paymentName = "Gotówka";
            }
            int copy2 = nipData2.copy;
            String serialFormat2 = PosSettings.getInstance().getSerialFormatPattern();
            TaxSerial invoiceSerial2 = OrderHelper.getInstance().getTaxSerialNew(FiscalDocumentType.PL_BONO.getName(), serialFormat2);
            invoiceSerial2.serialNumber++;
            invoiceSerial2.erpNumber = invoiceSerial2.serialFlag + String.format("%03d", new Object[]{Integer.valueOf(invoiceSerial2.serialNumber)});
            Logger.e("POS_Fiscal", "Bono invoice erpNumber=" + invoiceSerial2.erpNumber);
            order.taxType = fiscalContext.taxType;
            order.taxId = invoiceSerial2.erpNumber;
            fiscalContext.taxSerial = invoiceSerial2;
            String miejscowosc = nipData2.getMiejscowosc();
            if (!StringUtils.isEmpty(miejscowosc)) {
                copy = copy2;
                // A non-empty town gets a trailing space so that it joins the formatted NIP as one
                // address line.
                miejscowosc = miejscowosc + " ";
            } else {
                copy = copy2;
                miejscowosc = "";
            }
            String str = miejscowosc + PosSettings.getInstance().formatNip(nipData2);
            esc.escLine("1;1;1;0;0;0;" + copy + ";0;0;1;0$h" + invoiceSerial2.erpNumber + "<CR>" + str + "<CR>" + nip + "<CR><CR>" + paymentName + "<CR><CR><CR>" + title + "<CR>" + titleNip + "<CR>");
        }
        double total = 0.0d;
        for (int i = 0; i < details.size(); i++) {
            OrderItem item = details.get(i);
            String titleName = nameFilter.filteredTitle(item, fiscalContext);
            double vatRate = Math.abs(item.vatRate);
            double qty = item.number;
            // Lines with a negative quantity are left out of both the printout and total.
            if (!(qty < 0.0d)) {
                double soPrice = qty;
                // A fractional quantity is printed as quantity 1 at the item's total, so 1.5 at a
                // total of 7.50 prints 1 x 7.50. Whole quantities print with item.soPrice as the
                // unit price. Here the local soPrice holds the printed quantity and paymentCash
                // holds the unit price.
                if (NumericFormat.hasDecimals(NumericFormat.formatDouble(soPrice))) {
                    double price = item.total;
                    soPrice = 1.0d;
                    paymentCash = price;
                } else {
                    paymentCash = item.soPrice;
                }
                // A zero price is raised to 0.01 before rounding.
                if (paymentCash == 0.0d) {
                    paymentCash = 0.01d;
                }
                double itemPrice = NumericFormat.formatDigit(paymentCash, printDecimal);
                if (fiscalContext.isRefund) {
                    itemPrice = exchange(itemPrice, fiscalContext.printMode, fiscalContext.ammountDue, fiscalContext.ammountPaid);
                }
                // The rounded line amount is added to total, which becomes the order sum on the
                // payment line.
                double amount = NumericFormat.formatDigit(itemPrice * soPrice, printDecimal);
                total += amount;
                if (printTaxType) {
                    titleName = titleName + "-A";
                }
                esc.escLine(String.format("1$l%s<CR>%s<CR>%s/%s/%s/", titleName, NumericFormat.formatDouble(soPrice), "A", NumericFormat.formatDigitToStr(itemPrice, printDecimal), NumericFormat.formatDigitToStr(amount, printDecimal)));
            }
        }
        // A non-zero card amount selects the "$x" payment line, which carries the card amount and
        // the debit or credit name. Otherwise the "$e" line carries the cash amount and total.
        if (order.payDetail.card != 0.0d) {
            double paymentCard = order.payDetail.card;
            String totalString = NumericFormat.formatDigitToStr(paymentCard, printDecimal);
            String orderNumberString = NumericFormat.formatDigitToStr(total, printDecimal);
            if (!StringUtils.isEmpty(order.payDetail.payKey)) {
                if (order.payDetail.payKey.equalsIgnoreCase(PaymentMethod.Debit.getName())) {
                    paymathName = "debit";
                } else if (order.payDetail.payKey.equalsIgnoreCase(PaymentMethod.Credit.getName())) {
                    paymathName = "credit";
                } else {
                    paymathName = "";
                }
            } else {
                paymathName = "";
            }
            esc.escLine("0;0;1;1;0;1;0;0;1;1;0 $x " + fiscalContext.receiptTitle + " <CR> <CR> <CR> <CR> <CR> <CR>" + paymathName + "<CR> <CR> <CR> " + orderNumberString + " / 0 / 0 / " + totalString + " / 0 / 0 / 0 / 0 / 0.00 /");
        } else {
            String totalString2 = NumericFormat.formatDigitToStr(order.payDetail.cash, printDecimal);
            esc.escLine(String.format("1;0$e%s<CR>%s/%s/", fiscalContext.receiptTitle, totalString2, NumericFormat.formatDigitToStr(total, printDecimal)));
        }
        Logger.e("POS_Fiscal", "esc\n" + esc.getEsc());
        // For types 0 and 1 this is the serial drawn above, and the readable command log is kept
        // on it.
        if (fiscalContext.taxSerial != null) {
            fiscalContext.taxSerial.reqJson = esc.getEsc();
        }
        return esc;
    }
}
