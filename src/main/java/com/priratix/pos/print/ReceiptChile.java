/*
 * Builds the list of PrintItem lines for a receipt from an Order. getBodyLines produces the logo,
 * title, company, customer, time, table, item details and totals, and getFooterLines produces the
 * adjustments, payable amount, payments, delivery details, footer text, order number and voucher.
 * Both methods read label texts from the sale preferences, each with a built-in default. They also
 * rely on inherited state: context, items, enabled, hidePosNo and currency, and the helpers
 * formatAmount, replaceEscapedNewlines, addHeaderLines and addVoucherSection. getFooterLines
 * writes a parsed voucher back onto the order when a return voucher is present.
 */
package com.priratix.pos.print;

import android.content.Context;
import android.view.Gravity;

import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.mall.store.bean.Voucher;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.DROrderItem;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.OrderItem;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.db.litepal.DRTable;
import com.priratix.pos.R;
import com.priratix.pos.bean.PayInfo;
import com.priratix.pos.helper.TitleHelper;

import app.text.align.TextAligner;
import app.config.PreferenceManager;
import app.pos.config.PosSettings;
import app.receipt.DrTableHolder;
import app.print.receipt.FontSize;
import app.print.receipt.PrintItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Receipt layout on top of BaseReceipt; every line comes from order fields, preference labels or
 * the database helpers, and nothing is printed here directly.
 */
public class ReceiptChile extends BaseReceipt {
    public ReceiptChile(Context context) {
        super(context);
    }

    /**
     * 底部数据
     */
    @Override
    public List<PrintItem> getFooterLines(Order order) {
        // Labels that may be needed are read up front; lines are added only when the matching
        // order value is positive.
        List<PrintItem> list = new ArrayList<>();
        SharePreferenceUtils salePrefs = PreferenceManager.getInstance().getSalePrefs();
        String ticketCharge = salePrefs.getString("TicketCharge", "Service");
        String ticketWholeDiscount = salePrefs.getString("TicketWholeDiscount", "WholeDiscount");
        String ticketWipeZero = salePrefs.getString("TicketWipedZero", "WipeZero");
        String ticketPayable = salePrefs.getString("TicketPayable", "Pay");
        String ticketChangerCur = salePrefs.getString("TicketChangerCur", "Change");
        // Amounts that raise the total get a "+" prefix; reductions, coupons and wiped zero get
        // "-".
        if (order.shippingFee > 0) {
            String shippingFee = salePrefs.getString("TicketShippingFee", "Freight");
            String shippingFeeStr = formatAmount(order.shippingFee, true);
            list.add(new PrintItem(shippingFee, "+"+shippingFeeStr));
        }
        // The condition and the label's percentage use serviceCharge, while the printed amount is
        // serviceFee.
        if (order.serviceCharge > 0) {
            String serviceFeeStr = formatAmount(order.serviceFee, true);
            list.add(new PrintItem(ticketCharge + "(" + NumericFormat.formatDouble(order.serviceCharge) + "%)", "+" + serviceFeeStr));
        }
        // The whole discount is printed as a percentage with two decimals, not as an amount.
        if (order.wholeDiscount > 0) {
            list.add(new PrintItem(ticketWholeDiscount,
                    "-" + NumericFormat.formatDigitToStr(order.wholeDiscount, 2) + "%"));
        }
        if (order.reductionPrice > 0) {
            String ticketReduction = salePrefs.getString("TicketReduction", "Reduction");
            String reductionPriceStr = formatAmount(order.reductionPrice, true);
            list.add(new PrintItem(ticketReduction, "-" + reductionPriceStr));
        }
        if (order.couponPrice > 0) {
            String ticketCoupon = salePrefs.getString("TicketCoupon", "Coupon");
            String couponPriceStr = formatAmount(order.couponPrice, true);
            list.add(new PrintItem(ticketCoupon, "-" + couponPriceStr));
        }

        if (order.wipedZero > 0) {
            String wipedZeroStr = formatAmount(order.wipedZero, true);
            list.add(new PrintItem(ticketWipeZero, "-" + wipedZeroStr));
        }
        //应付
        String totalPayStr = formatAmount(order.totalPayable, true);
        // The payable line uses the larger FONT_BIG1 size and alignment code 5, and is followed by
        // a divider that separates it from the payment block.
        list.add(new PrintItem(ticketPayable, totalPayStr, FontSize.FONT_BIG1.getValue()).setAlign(5));
        list.add(new PrintItem().asDivider());
        // split records whether any payment, balance, change or memo line was added. The footer
        // text gets a divider before it only in that case.
        boolean split = false;
        List<PayInfo> payInfos = order.pays;
        // When the in-memory pays list is empty, the payments are parsed from paysJson.
        if (ListUtils.isEmpty(payInfos) && !StringUtils.isEmpty(order.paysJson)) {
            payInfos = Json2Bean.getList(order.paysJson, PayInfo.class);
        }
        if (!ListUtils.isEmpty(payInfos) && payInfos.size() > 0) {
            split = true;
            for (int i = 0; i < payInfos.size(); i++) {
                PayInfo payInfo = payInfos.get(i);
                String valuePrice = formatAmount(payInfo.value, true);
                // setPayInfoPrint runs on each payInfo before its name is used as the line label.
                OrderHelper.getInstance().setPayInfoPrint(context, payInfo, salePrefs);
                list.add(new PrintItem(payInfo.name, valuePrice));
            }
        }
        // A positive vipPay prints the member balance left after paying, not the amount paid from
        // it.
        if (order.vipPay > 0) {
            split = true;
            String balanceStr = formatAmount(order.balanceAfterPay, true);
            String ticketVipBalance = salePrefs.getString("TicketVipBalance", "Balance");
            list.add(new PrintItem(ticketVipBalance, balanceStr));
        }
        if (order.changerCur > 0) {
            split = true;
            String changerCurStr = formatAmount(order.changerCur, true);
            // Change is printed in the big font so the cashier can read it.
            list.add(new PrintItem(ticketChangerCur, changerCurStr, FontSize.FONT_BIG.getValue()));
        }
        if (!StringUtils.isEmpty(order.memo)) {
            split = true;
            String ticketMemo = salePrefs.getString("TicketMemo", "Memo");
            list.add(new PrintItem(ticketMemo + ":" + order.memo, 3));
        }
        // Delivery details print only when the order has an option holder marked synced. Each
        // field appears only when non-empty, and only the receiver name is preceded by a divider.
        // None of these lines set split.
        if (order.option != null && order.option.synced) {
            if (!StringUtils.isEmpty(order.receiverName)) {
                list.add(new PrintItem().asDivider());
                list.add(new PrintItem(context.getString(R.string.receiver_name) + ":" + order.receiverName, 3).setFontSize(FontSize.FONT_BIG.getValue()));

            }
            if (!StringUtils.isEmpty(order.receiverPhone)) {
                list.add(new PrintItem(context.getString(R.string.receiver_phone) + ":" + order.receiverPhone, 3).setFontSize(FontSize.FONT_BIG.getValue()));
            }
            if (!StringUtils.isEmpty(order.shippingAddress)) {
                list.add(new PrintItem(context.getString(R.string.shipping_address) + ":" + order.shippingAddress, 3).setFontSize(FontSize.FONT_BIG.getValue()));
            }
            if (!StringUtils.isEmpty(order.shippingMemo)) {
                list.add(new PrintItem(context.getString(R.string.shipping_memo) + ":" + order.shippingMemo, 3).setFontSize(FontSize.FONT_BIG.getValue()));
            }
        }
        // Escaped newlines are converted before the emptiness test, and the footer uses layout
        // code 17.
        String ticketFooter = salePrefs.getString("TicketFooter", "");
        ticketFooter = replaceEscapedNewlines(ticketFooter);
        if (!StringUtils.isEmpty(ticketFooter)) {
            if (split) {
                list.add(new PrintItem().asDivider());
            }
            list.add(new PrintItem(ticketFooter, 17));
        }
        if (!hidePosNo) {
            // The order number is emitted with kind 4 and centre gravity unless hidePosNo is set.
            list.add(new PrintItem(order.orderNo, Gravity.CENTER).setKind(4));
        }
        // A return voucher is printed only when both its id and its JSON are present. The parsed
        // voucher is stored on the order and given this receipt's currency before
        // addVoucherSection appends its lines.
        if (!StringUtils.isEmpty(order.returnVoucherId) && !StringUtils.isEmpty(order.returnVoucherJson)) {
            order.voucher = Json2Bean.getT(order.returnVoucherJson, Voucher.class);
            order.voucher.currency = currency;
            addVoucherSection(order.voucher, list);
        }
        return list;
    }

    /**
     * 头部及商品明细
     */
    @Override
    public List<PrintItem> getBodyLines(Order order) {
        List<PrintItem> list = new ArrayList<>();
        SharePreferenceUtils salePrefs = PreferenceManager.getInstance().getSalePrefs();
        String mallLogoZoom = PosSettings.getInstance().getTicketLogoZoom();
        // The logo line (kind 6) is emitted only when a logo zoom setting exists.
        if (!StringUtils.isEmpty(mallLogoZoom)) {
            list.add(new PrintItem("", mallLogoZoom).setKind(6));
        }
        String ticketTitle = salePrefs.getString("TicketTitle", "Title");
        // The title is always printed in the big font, while the company name and address lines
        // appear only when set.
        list.add(new PrintItem(ticketTitle, 17).setFontSize(FontSize.FONT_BIG.getValue()));
        String ticketCom = salePrefs.getString("TicketCompany", "");
        ticketCom = replaceEscapedNewlines(ticketCom);
        if (!StringUtils.isEmpty(ticketCom))
            list.add(new PrintItem(ticketCom, 17));
        String ticketComAd = salePrefs.getString("TicketCompanyAddress", "");
        ticketComAd = replaceEscapedNewlines(ticketComAd);
        if (!StringUtils.isEmpty(ticketComAd)) {
            list.add(new PrintItem(ticketComAd, 17));
        }

        // Shared header lines from the base class go between the company block and the customer
        // block.
        addHeaderLines(list, salePrefs, order);

        // The customer block is printed only for orders with a positive vipId. The balance is
        // formatted with the order's own currency decimals and name rather than formatAmount, and
        // is skipped when exactly zero.
        if (order.vipId > 0) {
            String custom = salePrefs.getString("TicketCustomerName", "customer");
            list.add(new PrintItem(custom, order.vipName));
            if (order.balance != 0d) {
                String balanceStr = NumericFormat.formatDigitToStr(order.balance, order.currencyDecimals) + order.currencyName;
                String balance = salePrefs.getString("TicketBalance", "balance");
                list.add(new PrintItem(balance, balanceStr));
            }
        }
        String title2 = salePrefs.getString("TicketPrint", "Time");
        // The printed time is the moment the lines are built, not the order time.
        list.add(new PrintItem(title2, DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss")).setKind(3));
        list.add(new PrintItem().asDivider());
        if (order.option != null) {
            DrTableHolder holder = order.option;
            if (holder.table != null) {
                DRTable drTable = holder.table;
                String tableName;
                // A table with a positive sid prints its name; otherwise the takeout string is
                // used.
                if (drTable.sid > 0) {
                    tableName = drTable.name;
                } else {
                    tableName = context.getString(R.string.takeout);
                }
                list.add(new PrintItem(tableName, 17).setFontSize(FontSize.FONT_BIG.getValue()));
            }
        }
        String body_ended_one_line = getSpacer();
        // totalNumber sums item quantities for the summary line. address holds the line count,
        // which is used both for descending numbering and for the summary item count.
        double totalNumber = 0;//总数量
        int address = 0;//品类
        // The column header row is added only in the detailed layout.
        if (enabled) {
            list.add(buildTableHeader());
        }
        String totalTaxPriceStr = salePrefs.getString("TicketTotalTaxPrice", "Iva");
        boolean vatRateShown = PosSettings.getInstance().isVatRateShown();
        PreferenceManager.getInstance().getAppPrefs().getInt("app_print_split_line", 0);
        TitleHelper titleHelper = new TitleHelper(context);
        int printTitle = PosSettings.getInstance().getReceiptPrintTitle();
        TextAligner textAligner = new TextAligner();
        DROrderItem item;
        // The items field takes priority over the order's stored data. Lines are numbered downward
        // as address - i, so three items print as 3., 2. and 1.
        if (!ListUtils.isEmpty(items)) {
            address = items.size();
            int invalidSum = 0;//退货的条数
            for (int i = 0; i < items.size(); i++) {
                Object object = items.get(i);
                if (object instanceof DROrderItem) {
                    item = (DROrderItem) object;
                    // Returned lines are skipped but still use up an index, and invalidSum removes
                    // them from the count afterwards. For example, with three items where the
                    // second is returned, the lines are numbered 3 and 1 and the summary says 2.
                    // Objects that are not DROrderItem are skipped without lowering the count.
                    if (item.returnGoods || item.returnGoodsDetailId > 0) {
                        invalidSum = invalidSum + 1;
                        continue;
                    }
                    // Product titles are copied onto the item so that formatDROrderItemTitle can
                    // choose among them by printTitle.
                    if (item.product != null) {
                        item.title1 = item.product.title1;
                        item.title2 = item.product.title2;
                        item.title3 = item.product.title3;
                    }
                    totalNumber += item.number;
                    String groupName = titleHelper.formatDROrderItemTitle(item, printTitle, "/");
                    list.add(new PrintItem((address - i) + "." + groupName));

                    String detail = StringUtils.isEmpty(item.productNumber) ? "" : item.productNumber;
                    if (!StringUtils.isEmpty(item.memo)) {
                        detail += String.format("[%s]", item.memo);
                    }
                    if (!ListUtils.isEmpty(item.attributeInfos)) {
                        detail += String.format("[%s]", item.addAttributes());
                    }
                    // With a positive sale discount, the percentage follows the unit price and the
                    // base price with the currency name is added to the detail line.
                    double saleDiscount = item.getSaleDiscount();
                    String discountFormat = "";
                    if (saleDiscount > 0) {
                        discountFormat = "(-" + NumericFormat.formatDouble(saleDiscount) + "%)";
                        detail += "  ( " + NumericFormat.formatDouble(item.basePrice) + order.currencyName + " )";
                    }
                    // The quantity is padded to width 8 so unit prices line up across rows.
                    String quantity = textAligner.align(NumericFormat.formatDouble(item.number), 8);

                    if (!StringUtils.isEmpty(detail)) {
                        list.add(new PrintItem(detail));
                    }
                    String price = formatAmount(item.totalPrice, true);
                    String unitPrice = formatAmount(item.soPrice, true);
                    // The left side holds quantity, unit price (soPrice) and any discount; the
                    // right side holds the line total.
                    String left = "x" + quantity + " " + unitPrice + " " + discountFormat;
                    list.add(new PrintItem(left, price));
                }
            }
            address -= invalidSum;
        } else if (order.isPre) {
            List<SaleItem> saleItems = GreenManager.getSaleItems();
            SaleItem saleItem;
            address = saleItems.size();
            for (int i = 0; i < saleItems.size(); i++) {
                saleItem = saleItems.get(i);
                totalNumber += saleItem.number;
                if (enabled) {
                    addSaleItemLines(saleItem, list, i, titleHelper, printTitle, address, vatRateShown, body_ended_one_line, totalTaxPriceStr, textAligner);
                } else {
                    String groupName = titleHelper.formatSaleItemTitle(saleItem, printTitle, "/");
                    list.add(new PrintItem((address - i) + "." + groupName));
                    String detail = StringUtils.isEmpty(saleItem.productNumber) ? "" : saleItem.productNumber;
                    if (!StringUtils.isEmpty(saleItem.memo)) {
                        detail += String.format("【%s】", saleItem.memo);
                    }
                    String price = formatAmount(saleItem.total, true);
                    list.add(new PrintItem(detail));
                    list.add(new PrintItem("x" + NumericFormat.formatDouble(saleItem.number), price));
                }
            }
        } else {
            // Otherwise the stored order items are loaded by order number and printed the same two
            // ways.
            List<OrderItem> orderItems = OrderHelper.getInstance().getOrderItems(order.orderNo);
            OrderItem orderItem;
            address = orderItems.size();
            for (int i = 0; i < orderItems.size(); i++) {
                orderItem = orderItems.get(i);
                totalNumber += orderItem.number;
                if (enabled) {
                    addOrderItemLines(orderItem, list, i, titleHelper, printTitle, address, vatRateShown, body_ended_one_line, totalTaxPriceStr, textAligner);
                } else {
                    String groupName = titleHelper.getOrderItemTitle(orderItem, printTitle);
                    list.add(new PrintItem((address - i) + "." + groupName));
                    String detail = StringUtils.isEmpty(orderItem.productNumber) ? "" : orderItem.productNumber;
                    if (!StringUtils.isEmpty(orderItem.memo)) {
                        detail += String.format("【%s】", orderItem.memo);
                    }
                    String price = formatAmount(orderItem.total, true);
                    list.add(new PrintItem(detail));
                    list.add(new PrintItem("x" + NumericFormat.formatDouble(orderItem.number), price));
                }
            }
        }

        list.add(new PrintItem().asDivider());
        String subItems = salePrefs.getString("TicketSubItems", "items");
        String qty = salePrefs.getString("TicketQTY", "piece");
        // The summary line joins the item count and total quantity with full-width punctuation.
        String left = String.format("%s：%s，%s：%s", subItems, address + "", qty, NumericFormat.formatDouble(totalNumber));
        list.add(new PrintItem(left, 17));
        list.add(new PrintItem(" ", 17));
        // The difference is rounded to the currency decimals first, so only a real positive gap
        // prints the original total and the discount. For example, a baseTotal of 100 and a total
        // of 90 print 100 and 10.
        double diff = NumericFormat.formatDigit(order.baseTotal - order.total, order.currencyDecimals);
        if (diff > 0) {
            String originalStr = salePrefs.getString("TicketTotalBasePrice", "Original");
            list.add(new PrintItem(originalStr, formatAmount(order.baseTotal, true)));
            String discountStr = salePrefs.getString("TicketDiscount", "Discount");
            list.add(new PrintItem(discountStr, formatAmount(diff, true)));
            list.add(new PrintItem().asDivider());
        }
        // The tax block appears when the tax total is non-zero. The absolute VAT rate is appended
        // to the tax label, so a negative rate prints without a minus sign.
        if (order.totalTaxPrice != 0) {
            String title = salePrefs.getString("TicketTotalPricePreTax", "Note");
            String totalPrice = formatAmount(order.totalPricePreTax, true);
            if (order.vatRate != 0) {
                totalTaxPriceStr = totalTaxPriceStr + "(" + NumericFormat.formatDigitToStr(Math.abs(order.vatRate), 2) + "%)";
            }
            list.add(new PrintItem(title + "：" + totalPrice + " ", 5));
            String orderTotalTax = formatAmount(order.totalTaxPrice, true);
            list.add(new PrintItem(totalTaxPriceStr + "：" + orderTotalTax + " ", Gravity.RIGHT));
            list.add(new PrintItem().asDivider());
        }
        //实收
        String ticketTotalStr = salePrefs.getString("TicketTotal", "Total");
        // The final total is the after-tax price in the big font.
        list.add(new PrintItem(ticketTotalStr, formatAmount(order.totalPriceAfterTax, true), FontSize.FONT_BIG.getValue()));
        // Orders with status 1 get a closing divider after the total.
        if (order.status == 1) {
            list.add(new PrintItem().asDivider());
        }
        return list;
    }
}
