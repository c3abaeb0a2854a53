/*
 * Turns order items into fiscal-printer command lines. Each item becomes a sale line with its
 * name, quantity, VAT group letter, unit price and line amount. An optional tax-id line can
 * follow, and a closing line carries the cashier name, the paid amount and the summed line
 * amounts. When exchange rates are enabled, the payment and each unit price are converted before
 * formatting, so the total comes out in the converted currency. The drawer methods each build a
 * one-command sequence and differ only in the command text and in using escLineNoCheck or escLine.
 */
package com.priratix.fiscal.pl;

import android.content.Context;

import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.db.greendao.OrderItem;

import app.fiscal.PrintSettings;
import app.fiscal.FiscalType;
import app.fiscal.ItemNameFilter;
import app.pos.config.PosSettings;

import java.util.List;

public class PLSendFiscalHelper {

    /**
     * Returns number * secondExchangeRate / baseExchangeRate rounded to decimals, or 0 when either
     * rate is not positive. Example: 10 with rates 4.5 and 1 at 2 decimals gives 45.00.
     */
    private double exchange(double number, int decimals, double secondExchangeRate, double baseExchangeRate) {
        double val = (secondExchangeRate > 0 && baseExchangeRate > 0) ? NumericFormat.formatDigit(number * secondExchangeRate / baseExchangeRate, decimals) : 0;
        return NumericFormat.formatDigit(val, decimals);
    }

    public NovitusEsc getEscForOrderItem(Context context, PLOption option, List<OrderItem> items) {
        // Converted once here, before the loop, because the closing line prints it as the paid
        // amount.
        double finalPay = option.finalPay;//参加汇率转换的支付金额
        if (option.enableExchangeRate) {
            finalPay = exchange(finalPay, option.decimals, option.mSecondExchangeRate, option.mBaseExchangeRate);
        }

        double totalAmount = 0.00; //总金额
        int decimals = option.decimals; //小数点位数
        // Declared outside the loop. With multi-VAT on and a rate other than 23, 8 or 5, an item
        // keeps the previous item's group, or "A" for the first item.
        String vatGroup = "A";

        String itemName;
        double vatRate, formattedAmount, formattedUnit;

        NovitusEsc esc = new NovitusEsc(option.charset);
        esc.escLine("0;0$h"); //设置发票类型

        ItemNameFilter nameFilter = new ItemNameFilter();

        // These settings flags are passed to the name filter through filterContext and affect only
        // the printed item names.
        boolean isSendOnly = PosSettings.getInstance().isFiscalPrintTitle1();
        boolean isConfirm = PosSettings.getInstance().isFiscalPrintTitle2();

        PrintSettings filterContext = new PrintSettings();
        filterContext.sendOnly = isSendOnly;
        filterContext.confirm = isConfirm;
        filterContext.taxType = FiscalType.FISCAL_PL.getValue();

        for (int i = 0; i < items.size(); i++) {
            OrderItem orderItem = items.get(i);

            //菜品名称
            itemName = nameFilter.filteredTitle(orderItem, filterContext);

            //税率
            vatRate = orderItem.vatRate;

            //去数量
            double number = orderItem.number;

            // Negative quantities are dropped and add nothing to the total. Zero quantities still
            // print.
            if (number < 0) { //数量小于0的数据保护
                continue;
            }

            double price;
            // A fractional quantity is sent as 1 × subtotal, so the printer multiplies to the same
            // amount. Example: 0.5 kg with total 12.30 is sent as quantity 1, price 12.30.
            if (NumericFormat.hasDecimals(NumericFormat.formatDouble(number))) { //有小数点的后面位的数量, 数量=1, 价格=小计
                number = 1;
                price = orderItem.total;
            } else {
                price = orderItem.soPrice; //单价
            }

            // A zero price is sent as 0.01, and that adds to the total. Example: quantity 2 at
            // price 0 gives an amount of 0.02.
            if (price == 0) { //单价为0时的特殊处理
                price = 0.01d;
            }

            formattedUnit = NumericFormat.formatDigit(price, decimals);

            // Each unit price is rounded in the base currency first, then converted and rounded
            // again.
            if (option.enableExchangeRate) {
                formattedUnit = exchange(formattedUnit, option.decimals, option.mSecondExchangeRate, option.mBaseExchangeRate);
            }

            //总价
            double amount = formattedUnit * number;
            // The total sums the rounded line amounts, so it matches the amounts printed on the
            // item lines.
            formattedAmount = NumericFormat.formatDigit(amount, decimals);
            totalAmount += formattedAmount;

            if (option.enableMultiVat) {
                // These are exact equality tests on the stored rate, so a rate such as 22.99
                // matches none of them.
                if (vatRate == 23.0f) {
                    vatGroup = "A";
                } else if (vatRate == 8.0f) {
                    vatGroup = "B";
                } else if (vatRate == 5.0f) {
                    vatGroup = "C";
                }
            } else {
                vatGroup = "A";
            }

            String formattedNumberLine = NumericFormat.formatDouble(number);
            String formattedUnitLine = NumericFormat.formatDigitToStr(formattedUnit, decimals);
            String formattedAmountLine = NumericFormat.formatDigitToStr(formattedAmount, decimals);

            // Example: name Cola, quantity 2, group A, unit 3.50 gives
            // "1$lCola<CR>2<CR>A/3.50/7.00/".
            esc.escLine(String.format("1$l%s<CR>%s<CR>%s/%s/%s/", itemName, formattedNumberLine, vatGroup, formattedUnitLine, formattedAmountLine));
        }

        // nipData.Nip takes precedence whenever nipData is non-null, and option.nip is used
        // otherwise. The line is emitted only when the chosen value is non-empty.
        if (!StringUtils.isEmpty(option.nipData != null ? option.nipData.Nip : (StringUtils.isEmpty(option.nip) ? "" : option.nip))) {
            esc.escLine("100;1$z" + (option.nipData != null ? option.nipData.Nip : option.nip) + "<CR>");
        }

        // The amounts are in order: finalPay, which may be converted, then the summed line
        // amounts.
        esc.escLine(String.format("1;0$e%s<CR>%s/%s/", option.username, NumericFormat.formatDigitToStr(finalPay, decimals), NumericFormat.formatDigitToStr(totalAmount, decimals))); // 关闭发票
        String hex = "hex\n" + esc.getHex();
        String escText = "esc\n" + esc.getEsc();
        return esc;
    }

    /**
     * Sends the drawer command through escLineNoCheck. openDrawer2 sends the same text through
     * escLine, and openDrawer3 adds a trailing "/".
     */
    public NovitusEsc openDrawer(String charset) {
        NovitusEsc esc = new NovitusEsc(charset);
        esc.escLineNoCheck("1$d");
        String hex = "hex\n" + esc.getHex();
        String escText = "esc\n" + esc.getEsc();
        return esc;
    }

    public NovitusEsc openDrawer2(String charset) {
        NovitusEsc esc = new NovitusEsc(charset);
        esc.escLine("1$d");
        String hex = "hex\n" + esc.getHex();
        String escText = "esc\n" + esc.getEsc();
        return esc;
    }

    public NovitusEsc openDrawer3(String charset) {
        NovitusEsc esc = new NovitusEsc(charset);
        esc.escLine("1$d/");
        String hex = "hex\n" + esc.getHex();
        String escText = "esc\n" + esc.getEsc();
        return esc;
    }

}
