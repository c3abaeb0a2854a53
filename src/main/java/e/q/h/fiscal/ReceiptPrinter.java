/*
 * Prints a fiscal receipt by sending CommandBuilder commands through FiscalPrinterConnector in a
 * fixed order. The order is an opening command (with customer details when given), one line per
 * item, card and cash payments, then a status read, after which saved customer data is cleared.
 * printReceipt picks postponed printing for up to 30 items and buffered printing for more. Both
 * paths send the same commands and differ only in the print-type option and the pauses between
 * sends. Errors are caught and printed, and each path returns the ErrData it created at its start.
 */
package e.q.h.fiscal;

import IxtaTra.Romania.OptionCustomerReceiptPrintType;
import IxtaTra.Romania.OptionFiscalReceiptPrintType;
import IxtaTra.Romania.OptionPaymentType;
import IxtaTra.Romania.OptionVATClass;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.db.greendao.Order;
import com.evbelor.zfpdemo.ROVatClass;

import app.fiscal2.ReceiptItem;
import app.config.PreferenceManager;
import app.fiscal.PrintSettings;
import app.order.convert.serial.VatInfo;
import app.enums.PaymentMethod;

import java.util.List;

public class ReceiptPrinter {
    /**
     * Replaced with a new ErrData at the start of each print call and returned by it.
     */
    public ErrData lastResult;

    public ErrData printReceipt(PrintSettings fiscalContext, List<ReceiptItem> printItems, Order order, VatInfo vatInfo, String customerDetail) {
        // Example: 30 items go through printPostponed and 31 through printBuffered.
        if (printItems.size() <= 30) {
            return printPostponed(fiscalContext, printItems, order, vatInfo, customerDetail);
        } else {
            return printBuffered(fiscalContext, printItems, order, vatInfo, customerDetail);
        }
    }

    /**
     * Buffered variant, used for more than 30 items.
     */
    public ErrData printBuffered(PrintSettings fiscalContext, List<ReceiptItem> printItems, Order order, VatInfo vatInfo, String customerDetail) {
        lastResult = new ErrData();
        try {
            int size = printItems.size();
            CommandBuilder commandBuilder = new CommandBuilder();

            // With customer details, the opening command carries them plus the VatInfo name,
            // address, city and country, each turned into "" when empty. vatInfo must be non-null
            // in this branch.
            if (!StringUtils.isEmpty(customerDetail)) {
                String customerCommand = commandBuilder.buildItemDetails(
                        NumericFormat.formatDouble(fiscalContext.quantity),
                        fiscalContext.operatorPass,
                        OptionCustomerReceiptPrintType.Buffered_printing.toString(),
                        customerDetail,
                        StringUtils.isEmpty(vatInfo.name) ? "" : vatInfo.name,
                        StringUtils.isEmpty(vatInfo.address) ? "" : vatInfo.address,
                        StringUtils.isEmpty(vatInfo.city) ? "" : vatInfo.city,
                        StringUtils.isEmpty(vatInfo.country) ? "" : vatInfo.country
                );
                FiscalPrinterConnector.printText(customerCommand);
            } else {
                String openCom = commandBuilder.buildSaleItem(
                        NumericFormat.formatDouble(fiscalContext.quantity),
                        fiscalContext.operatorPass,
                        OptionFiscalReceiptPrintType.Buffered_Printing.toString());
                FiscalPrinterConnector.printText(openCom);
            }
            // The buffered path pauses one second after opening, before any item is sent.
            Thread.sleep(1000);

            for (int i = 0; i < size; i++) {
                ReceiptItem item = printItems.get(i);
                // Names are changed in place on the caller's list: cut to 35 characters, padded to
                // 35, then given a space, so every name ends up 36 characters long. For example,
                // "Tea" becomes "Tea" plus 33 spaces. Running this again on an already formatted
                // name leaves it unchanged.
                if (item.name.length() > 35) {
                    item.name = item.name.substring(0, 35);
                }

                item.name = String.format("%-35s", item.name);
                item.name += " ";
                String vatClass = null;
                // The VAT class comes from the item's rate when logEnabled is set. Otherwise it is
                // class A when hasVat is set, else the configured vatType string.
                if (fiscalContext.logEnabled) {
                    vatClass = ROVatClass.getVatClass(item.vatRate).toString();
                } else {
                    if (fiscalContext.hasVat) {
                        vatClass = OptionVATClass.VAT_Class_A.toString();
                    } else {
                        vatClass = fiscalContext.vatType;
                    }
                }

                // A three-second pause comes before items at index 10, 20, 30 and so on; index 0
                // is excluded.
                if (i > 0 && i % 10 == 0) {
                    Thread.sleep(3000);
                }

                // The line reads "name;class;price*quantity" with counter i + 80, so the first
                // item gets 80. From i = 176 on, the counter wraps in buildCommand's byte cast.
                String itemCom = commandBuilder
                        .buildMessage(
                                item.name + ";" + vatClass + ";" + NumericFormat.formatDouble(item.price)
                                        + "*"
                                        + NumericFormat.formatDouble(item.quantity),
                                i + 80);
                FiscalPrinterConnector.printText(itemCom);
            }
            // A half-second pause separates the last item from the payments.
            Thread.sleep(500);

            // Card and cash are checked separately, so a split payment sends both. Alipay, matched
            // by name ignoring case, uses option 8 and any other card payment uses option 1, both
            // with counter 104. ordinal() supplies the enum position as the option number.
            if (order.payDetail.card > 0.0) {
                if (!StringUtils.isEmpty(order.payDetail.payKey) && order.payDetail.payKey.equalsIgnoreCase(PaymentMethod.Alipay.getName())) {
                    String cardCom = commandBuilder
                            .buildMessageNumbered(OptionPaymentType.Payment_8.ordinal(), NumericFormat.formatDouble(order.payDetail.card), 104);
                    FiscalPrinterConnector.printText(cardCom);
                } else {
                    String cardCom = commandBuilder
                            .buildMessageNumbered(OptionPaymentType.Payment_1.ordinal(), NumericFormat.formatDouble(order.payDetail.card), 104);
                    FiscalPrinterConnector.printText(cardCom);
                }
            }
            // Cash uses option 0 and counter 105.
            if (order.payDetail.cash > 0) {
                String cashCom = commandBuilder
                        .buildMessageNumbered(OptionPaymentType.Payment_0.ordinal(), NumericFormat.formatDouble(order.payDetail.cash), 105);
                FiscalPrinterConnector.printText(cashCom);
            }
            // A two-second pause comes before the status request that ends the sequence.
            Thread.sleep(2000);
            String closeCommand = commandBuilder.readStatus();
            FiscalPrinterConnector.printText(closeCommand);

            // Runs only when every send before it finished without an exception.
            clearPreferences();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return lastResult;
    }

    /**
     * Sends the same commands as printBuffered, but with the postponed print-type option. It skips
     * the pauses after opening and after the items, and waits one second instead of three before
     * items 10, 20, 30 and so on.
     */
    public ErrData printPostponed(PrintSettings fiscalContext, List<ReceiptItem> printItems, Order order, VatInfo vatInfo, String customerDetail) {
        lastResult = new ErrData();
        try {
            int size = printItems.size();
            CommandBuilder commandBuilder = new CommandBuilder();
            if (!StringUtils.isEmpty(customerDetail)) {
                String customerCommand = commandBuilder.buildItemDetails(
                        NumericFormat
                                .formatDouble(fiscalContext.quantity),
                        fiscalContext.operatorPass,
                        OptionCustomerReceiptPrintType.Postponed_printing.toString(),
                        customerDetail,
                        StringUtils.isEmpty(vatInfo.name) ? "" : vatInfo.name,
                        StringUtils.isEmpty(vatInfo.address) ? "" : vatInfo.address,
                        StringUtils.isEmpty(vatInfo.city) ? "" : vatInfo.city,
                        StringUtils.isEmpty(vatInfo.country) ? "" : vatInfo.country);
                FiscalPrinterConnector.printText(customerCommand);
            } else {
                String openCom = commandBuilder.buildSaleItem(
                        NumericFormat
                                .formatDouble(fiscalContext.quantity),
                        fiscalContext.operatorPass,
                        OptionFiscalReceiptPrintType.Postponed_printing
                                .toString());
                FiscalPrinterConnector.printText(openCom);
            }

            for (int i = 0; i < size; i++) {
                ReceiptItem item = printItems.get(i);
                if (item.name.length() > 35) {
                    item.name = item.name.substring(0, 35);
                }

                item.name = String.format("%-35s", item.name);
                item.name += " ";
                String vatClass = null;
                if (fiscalContext.logEnabled) {
                    vatClass = ROVatClass.getVatClass(item.vatRate).toString();
                } else {
                    if (fiscalContext.hasVat) {
                        vatClass = OptionVATClass.VAT_Class_A.toString();
                    } else {
                        vatClass = fiscalContext.vatType;
                    }
                }

                if (i > 0 && i % 10 == 0) {
                    Thread.sleep(1000);
                }

                String itemCom = commandBuilder
                        .buildMessage(
                                item.name + ";" + vatClass + ";" + NumericFormat.formatDouble(item.price) + "*"
                                        + NumericFormat.formatDouble(item.quantity),
                                i + 80);
                FiscalPrinterConnector.printText(itemCom);
            }

            if (order.payDetail.card > 0.0) {
                if (!StringUtils.isEmpty(order.payDetail.payKey) && order.payDetail.payKey.equalsIgnoreCase(PaymentMethod.Alipay.getName())) {
                    String cardCom = commandBuilder
                            .buildMessageNumbered(OptionPaymentType.Payment_8.ordinal(), NumericFormat.formatDouble(order.payDetail.card), 104);
                    FiscalPrinterConnector.printText(cardCom);
                } else {
                    String cardCom = commandBuilder
                            .buildMessageNumbered(OptionPaymentType.Payment_1.ordinal(), NumericFormat.formatDouble(order.payDetail.card), 104);
                    FiscalPrinterConnector.printText(cardCom);
                }
            }
            if (order.payDetail.cash > 0) {
                String cashCom = commandBuilder
                        .buildMessageNumbered(OptionPaymentType.Payment_0.ordinal(), NumericFormat.formatDouble(order.payDetail.cash), 105);
                FiscalPrinterConnector.printText(cashCom);
            }
            Thread.sleep(2000);
            String closeCommand = commandBuilder.readStatus();
            FiscalPrinterConnector.printText(closeCommand);

            clearPreferences();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return lastResult;
    }

    /**
     * Removes both customer keys from the sale preferences in one commit. Any exception is
     * swallowed, so a failure here never reaches the print paths.
     */
    public void clearPreferences() {
        try {
            //清除客户数据缓存
            PreferenceManager.getInstance().getSalePrefs().remove("CUSTOMER_VAT_NUM").remove("CUSTOMER_DATA").commit();
        } catch (Exception ex) {

        }
    }
}
