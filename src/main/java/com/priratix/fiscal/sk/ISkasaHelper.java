package com.priratix.fiscal.sk;

import android.app.Activity;

import com.lorvatia.core.utils.StringUtils;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.OrderItem;
import com.priratix.fiscal.sk.bean.ISKasaRegister;
import com.priratix.fiscal.sk.bean.ISkasaReceipt;
import com.priratix.fiscal.sk.bean.ISkasaReceiptItem;
import com.priratix.fiscal.sk.bean.ISkasaSending;
import com.priratix.pos.bean.PayDetail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.fiscal.ItemNameFilter;
import app.fiscal.OrderConverter;
import app.fiscal.PrintSettings;

/**
 * Builds the eKasa registration request of an order.
 */
public class ISkasaHelper {

    /** ISO 8601 local time with the zone offset, e.g. 2026-01-01T10:00:00+01:00 */
    public static String formatDate(Date date) {
        String s = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(date);
        return s.substring(0, s.length() - 2) + ":" + s.substring(s.length() - 2);
    }

    public ISKasaRegister getRegister(Activity activity, PrintSettings settings, Order order, List<OrderItem> items) {
        ISkasaReceipt receipt = new ISkasaReceipt(settings.registerCode);
        receipt.erpNumber = StringUtils.isEmpty(settings.erpNumber) ? order.orderNo : settings.erpNumber;
        String now = formatDate(new Date());
        receipt.issueDate = now;
        receipt.createDate = now;

        ItemNameFilter nameFilter = new ItemNameFilter();
        receipt.items = new ArrayList<>();
        double basicVat = 0, reducedVat = 0, basicBase = 0, reducedBase = 0, taxFree = 0;
        for (OrderItem item : items) {
            ISkasaReceiptItem line = new ISkasaReceiptItem(nameFilter.filteredTitle(item, settings),
                    item.soPrice, item.number, item.vatRate);
            if (item.number != 0 && Math.abs(item.total - item.soPrice * item.number) >= 0.005) {
                // the line total after discounts, expressed as its unit price
                line.price = round(item.total / item.number);
            }
            receipt.items.add(line);

            double gross = item.total;
            double rate = Math.abs(item.vatRate);
            if (rate == 0) {
                taxFree += gross;
            } else {
                double base = gross / (1 + rate / 100.0);
                if (rate >= 20) {
                    basicBase += base;
                    basicVat += gross - base;
                } else {
                    reducedBase += base;
                    reducedVat += gross - base;
                }
            }
        }
        receipt.amount = round(order.total);
        receipt.taxFreeAmount = round(taxFree);
        receipt.taxBaseBasic = round(basicBase);
        receipt.basicVatAmount = round(basicVat);
        receipt.taxBaseReduced = round(reducedBase);
        receipt.reducedVatAmount = round(reducedVat);

        PayDetail pay = new OrderConverter().parsePayments(order);
        if (pay.cash == 0 && pay.card == 0) {
            receipt.cashAmount = receipt.amount;
        } else {
            receipt.cashAmount = round(pay.cash);
            receipt.cardAmount = round(pay.card);
        }

        ISkasaSending sending = new ISkasaSending();
        sending.requestDate = now;
        sending.sendingCount = 1;

        ISKasaRegister register = new ISKasaRegister();
        register.receiptInfo = receipt;
        register.sendingInfo = sending;
        return register;
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
