/*
 * Builds the printable lines of one order's receipt as PrintItem lists: a body with the header,
 * item lines and totals, and a footer with surcharges, reductions, payments and closing text. Most
 * captions come from the sale preferences, each with a fallback. Item lines come from the first
 * source that applies: the inherited items list (DROrderItem entries), then the stored sale items
 * for a pre-order, then the order items saved under the order number. Both methods also read
 * inherited state (context, enabled, hidePosNo, currency) and inherited helpers such as
 * formatAmount, getSpacer and addVoucherSection.
 */
package com.priratix.pos.print;

import android.content.Context;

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
import com.priratix.pos.R;
import com.priratix.pos.bean.PayInfo;
import com.priratix.pos.helper.TitleHelper;

import app.config.PreferenceManager;
import app.pos.config.PosSettings;
import app.print.receipt.FontSize;
import app.print.receipt.PrintItem;
import app.text.align.TextAligner;

import java.util.ArrayList;
import java.util.List;

public class ReceiptMexco extends BaseReceipt {

    public ReceiptMexco(Context context) {
        super(context);
    }

    @Override
    public List<PrintItem> getBodyLines(Order order) {
        // This local list shadows the inherited items field. Further down, this.items means the
        // source items and items means the output lines.
        List<PrintItem> items = new ArrayList<>();
        SharePreferenceUtils salePref = PreferenceManager.getInstance().getSalePrefs();
        String smallLogoFile = PosSettings.getInstance().getTicketLogoZoom();
        if (!StringUtils.isEmpty(smallLogoFile)) {
            // The logo entry has empty text and is added only when a logo file is configured.
            items.add(new PrintItem("", smallLogoFile).setKind(6));
        }
        //标题
        String title = salePref.getString("TicketTitle", "Title");
        items.add(new PrintItem(title, 17).setFontSize(FontSize.FONT_BIG.getValue()));

        //公司信息
        String company = replaceEscapedNewlines(salePref.getString("TicketCompany", ""));
        if (!StringUtils.isEmpty(company)) {
            items.add(new PrintItem(company, 17));
        }
        String address = replaceEscapedNewlines(salePref.getString("TicketCompanyAddress", ""));
        if (!StringUtils.isEmpty(address)) {
            items.add(new PrintItem(address, 17));
        }
        //收银机、流水号等信息
        addHeaderLines(items, salePref, order);
        // The customer block appears only for a member order (vipId above zero). The balance line
        // is also skipped at zero, and it is formatted to the order's currency decimals with the
        // currency name appended.
        if (order.vipId > 0) {
            String customerName = salePref.getString("TicketCustomerName", "customer");
            items.add(new PrintItem(customerName, order.vipName));
            if (order.balance != 0) {
                String value = NumericFormat.formatDigitToStr(order.balance, order.currencyDecimals) + order.currencyName;
                String title2 = salePref.getString("TicketBalance", "balance");
                items.add(new PrintItem(title2, value));
            }
        }

        String printDate = salePref.getString("TicketPrint", "Time");
        // This stamps the moment of printing, not the time the order was made, so a reprint shows
        // a new time.
        items.add(new PrintItem(printDate, DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss")).setKind(3));

        items.add(new PrintItem().asDivider());

        if (order.option != null && order.option.table != null) {
            // A table with sid above zero prints its own name. Any other table prints the
            // localized takeout text instead.
            String tableName = order.option.table.sid > 0 ? order.option.table.name : context.getString(R.string.takeout);
            items.add(new PrintItem(tableName, 17).setFontSize(FontSize.FONT_BIG.getValue()));
        }

        // The spacer is computed once and passed to each detailed line helper.
        String gap = getSpacer();
        // enabled adds the column header and makes the pre-order and stored-order branches use the
        // detailed helpers. The DROrderItem branch always prints its compact layout, whatever
        // enabled is.
        if (enabled)
            items.add(buildTableHeader());

        // This caption is used twice: by the detailed item helpers, and as the tax label in the
        // totals block.
        String moneyLabel = salePref.getString("TicketTotalTaxPrice", "Iva");
        boolean showRate = PosSettings.getInstance().isVatRateShown();
        TitleHelper th = new TitleHelper(context);
        int titleType = PosSettings.getInstance().getReceiptPrintTitle();
        // totalPieces adds up the quantities of the printed items. totalItemCount is set in every
        // branch before the summary line reads it.
        double totalPieces = 0;
        TextAligner ta = new TextAligner();
        int totalItemCount;
        // The sources are checked in a fixed order: in-memory items win over the pre-order flag,
        // and the database is read only when neither applies.
        if (!ListUtils.isEmpty(this.items)) {
            /**
             *退单加退货单
             */
            int count = this.items.size();
            // count holds every entry in the list, including returns and objects that are not
            // DROrderItem.
            int returnCnt = 0;
            Object it;
            // Numbers count down from count, so with three entries the first prints as 3 and the
            // last as 1. A skipped return still uses up its number, which can leave gaps.
            for (int i = 0; i < this.items.size(); i++) {
                it = this.items.get(i);
                // An entry of any other type prints nothing and is not taken off totalItemCount.
                if (it instanceof DROrderItem) {
                    DROrderItem dritem = (DROrderItem) it;
                    // Returned goods, flagged directly or linked through a return detail id, are
                    // counted and left off the receipt.
                    if (dritem.returnGoods || dritem.returnGoodsDetailId > 0) {
                        returnCnt++;
                        continue;
                    }
                    // The product's titles are written onto the item itself before formatting, so
                    // this changes the caller's objects.
                    if (dritem.product != null) {
                        dritem.title1 = dritem.product.title1;
                        dritem.title2 = dritem.product.title2;
                        dritem.title3 = dritem.product.title3;
                    }
                    totalPieces += dritem.number;
                    String itemTitle = th.formatDROrderItemTitle(dritem, titleType, "/");
                    items.add(new PrintItem((count - i) + "." + itemTitle));
                    String infos = StringUtils.isEmpty(dritem.productNumber) ? "" : dritem.productNumber;
                    if (!StringUtils.isEmpty(dritem.memo)) {
                        infos += String.format("[%s]", dritem.memo);
                    }
                    if (!ListUtils.isEmpty(dritem.attributeInfos)) {
                        infos += String.format("[%s]", dritem.addAttributes());
                    }
                    double discount = dritem.getSaleDiscount();
                    String label2 = "";
                    // With a discount, the line gets a label such as "(-10%)" and infos gets the
                    // base price in parentheses. That makes infos non-empty, so the info line is
                    // printed.
                    if (discount > 0) {
                        label2 = "(-" + NumericFormat.formatDouble(discount) + "%)";
                        infos += "  ( " + NumericFormat.formatDouble(dritem.basePrice) + order.currencyName + " )";
                    }
                    // The quantity text is fitted to 8 characters so the price columns line up
                    // across rows.
                    String numberStr = ta.fitWidth(NumericFormat.formatDouble(dritem.number), 8);
                    if (!StringUtils.isEmpty(infos)) {
                        items.add(new PrintItem(infos));
                    }
                    String total = formatAmount(dritem.totalPrice, true);
                    String price = formatAmount(dritem.soPrice, true);
                    // The left side reads "x<qty> <unit price> <discount label>" and the line
                    // total is on the right.
                    items.add(new PrintItem("x" + numberStr + " " + price + " " + label2, total));
                }
            }
            // Example: five entries with two returns give an item count of 3.
            totalItemCount = count - returnCnt;
        } else if (order.isPre) {
            /*
             *预点单
             */
            List<SaleItem> saleItems = GreenManager.getSaleItems();
            // Numbering counts down from the size of the sale item list, the same way as the first
            // branch.
            totalItemCount = saleItems.size();
            for (int i = 0; i < saleItems.size(); i++) {
                SaleItem dbSaleItem = saleItems.get(i);
                totalPieces += dbSaleItem.number;
                if (enabled)
                    addSaleItemLines(dbSaleItem, items, i, th, titleType, totalItemCount, showRate, gap, moneyLabel, ta);
                else {
                    String itemTitle = th.formatSaleItemTitle(dbSaleItem, titleType, "/");
                    items.add(new PrintItem((totalItemCount - i) + "." + itemTitle));
                    String infos = StringUtils.isEmpty(dbSaleItem.productNumber) ? "" : dbSaleItem.productNumber;
                    if (!StringUtils.isEmpty(dbSaleItem.memo)) {
                        infos += String.format("【%s】", dbSaleItem.memo);
                    }
                    String total = formatAmount(dbSaleItem.total, true);
                    // Unlike the first branch, this adds the info line even when infos is empty.
                    items.add(new PrintItem(infos));
                    items.add(new PrintItem("x" + NumericFormat.formatDouble(dbSaleItem.number), total));
                }
            }
        } else {
            // Stored lines are looked up by order number, so the order must already have its items
            // saved.
            List<OrderItem> orderItems = OrderHelper.getInstance().getOrderItems(order.orderNo);
            totalItemCount = orderItems.size();
            for (int i = 0; i < orderItems.size(); i++) {
                OrderItem dbSaleItem = orderItems.get(i);
                totalPieces += dbSaleItem.number;
                if (enabled)
                    addOrderItemLines(dbSaleItem, items, i, th, titleType, totalItemCount, showRate, gap, moneyLabel, ta);
                else {
                    String itemTitle = th.getOrderItemTitle(dbSaleItem, titleType);
                    items.add(new PrintItem((totalItemCount - i) + "." + itemTitle));
                    String infos = StringUtils.isEmpty(dbSaleItem.productNumber) ? "" : dbSaleItem.productNumber;
                    if (!StringUtils.isEmpty(dbSaleItem.memo)) {
                        infos += String.format("【%s】", dbSaleItem.memo);
                    }
                    String total = formatAmount(dbSaleItem.total, true);
                    items.add(new PrintItem(infos));
                    items.add(new PrintItem("x" + NumericFormat.formatDouble(dbSaleItem.number), total));
                }
            }
        }
        items.add(new PrintItem().asDivider());
        String itemsLabel = salePref.getString("TicketSubItems", "items");
        String piecesLabel = salePref.getString("TicketQTY", "piece");
        // This gives a summary like "items：3，piece：7". The full-width colon and comma are part of
        // the format string.
        String multiLineText = String.format("%s：%s，%s：%s", itemsLabel, totalItemCount + "", piecesLabel, NumericFormat.formatDouble(totalPieces));
        items.add(new PrintItem(multiLineText, 17));

        items.add(new PrintItem(" ", 17));
        // The discount is the base total minus the total, rounded to the currency decimals. For
        // example, 120 and 100 give 20. The original price and discount lines print only when this
        // is positive.
        double basicDiscount = NumericFormat.formatDigit(order.baseTotal - order.total, order.currencyDecimals);
        //折扣
        if (basicDiscount > 0) {
            String totalBasePrice = salePref.getString("TicketTotalBasePrice", "Original");
            items.add(new PrintItem(totalBasePrice, formatAmount(order.baseTotal, true)));
            String TicketDiscount = salePref.getString("TicketDiscount", "Discount");

            items.add(new PrintItem(TicketDiscount, formatAmount(basicDiscount, true)));

            items.add(new PrintItem().asDivider());
        }

        // The pre-tax and tax lines print only for a non-zero tax amount. The rate is appended as
        // an absolute value with two decimals, so a negative rate still shows as a positive
        // percentage.
        if (order.totalTaxPrice != 0) {
            String titleTotalPricePreTax = salePref.getString("TicketTotalPricePreTax", "Note");
            String vatLabelText = moneyLabel;
            if (order.vatRate != 0) {
                vatLabelText += "(" + NumericFormat.formatDigitToStr(Math.abs(order.vatRate), 2) + "%)";
            }
            items.add(new PrintItem(titleTotalPricePreTax + "：" + formatAmount(order.totalPricePreTax, true) + " ", 5));
            items.add(new PrintItem(vatLabelText + "：" + formatAmount(order.totalTaxPrice, true) + " ", 5));

            items.add(new PrintItem().asDivider());
        }
        String totalLabel = salePref.getString("TicketTotal", "Total");

        // The grand total is the after-tax total, in the large font.
        items.add(new PrintItem(totalLabel, formatAmount(order.totalPriceAfterTax, true), FontSize.FONT_BIG.getValue()));

        // The closing divider is added only for status 1.
        if (order.status == 1) {
            items.add(new PrintItem().asDivider());
        }
        return items;
    }

    @Override
    public List<PrintItem> getFooterLines(Order order) {
        List<PrintItem> items = new ArrayList<>();
        SharePreferenceUtils salePref = PreferenceManager.getInstance().getSalePrefs();

        String serviceCharge = salePref.getString("TicketCharge", "Service");
        String titleWholeDiscount = salePref.getString("TicketWholeDiscount", "WholeDiscount");
        String titleWipedZero = salePref.getString("TicketWipedZero", "WipeZero");

        String payableLabel = salePref.getString("TicketPayable", "Pay");
        String changerCur = salePref.getString("TicketChangerCur", "Change");
        // Surcharges are prefixed with "+" and reductions with "-". Each line prints only when its
        // value is positive.
        if (order.shippingFee > 0) {
            String shippingFeeStr = salePref.getString("TicketShippingFee", "Freight");
            String moneyText = formatAmount(order.shippingFee, true);
            items.add(new PrintItem(shippingFeeStr, "+" + moneyText));
        }
        if (order.serviceCharge > 0) {
            // The label carries the service percentage (serviceCharge), and the amount comes from
            // serviceFee.
            String moneyText = formatAmount(order.serviceFee, true);
            items.add(new PrintItem(serviceCharge + "(" + NumericFormat.formatDouble(order.serviceCharge) + "%)", "+" + moneyText));
        }
        if (order.wholeDiscount > 0) {
            // The whole-order discount prints as a two-decimal percentage, not as an amount.
            items.add(new PrintItem(titleWholeDiscount, "-" + NumericFormat.formatDigitToStr(order.wholeDiscount, 2) + "%"));
        }
        if (order.reductionPrice > 0) {
            String titleReduction = salePref.getString("TicketReduction", "Reduction");
            String moneyText = formatAmount(order.reductionPrice, true);
            items.add(new PrintItem(titleReduction, "-" + moneyText));
        }
        if (order.couponPrice > 0) {
            String titleCoupon = salePref.getString("TicketCoupon", "Coupon");
            String moneyText = formatAmount(order.couponPrice, true);
            items.add(new PrintItem(titleCoupon, "-" + moneyText));
        }

        if (order.wipedZero > 0) {
            String moneyText = formatAmount(order.wipedZero, true);
            items.add(new PrintItem(titleWipedZero, "-" + moneyText));
        }

        // The payable line always prints, followed by a divider.
        String moneyText = formatAmount(order.totalPayable, true);
        items.add(new PrintItem(payableLabel, moneyText, FontSize.FONT_BIG1.getValue()).setAlign(5));
        items.add(new PrintItem().asDivider());
        List<PayInfo> list = order.pays;
        // When pays is empty, the payments are parsed from paysJson. When both are empty, no
        // payment lines print.
        if (ListUtils.isEmpty(list)) {
            if (!StringUtils.isEmpty(order.paysJson)) {
                list = Json2Bean.getList(order.paysJson, PayInfo.class);
            }
        }
        // This records whether anything was printed after the payable divider. Footer text gets
        // its own divider only when something sits between the two.
        boolean addedDivider = false;
        if (!ListUtils.isEmpty(list) && list.size() > 0) {
            addedDivider = true;
            for (int i = 0; i < list.size(); i++) {
                PayInfo value = list.get(i);
                String totalMoneyText = formatAmount(value.value, true);
                // Each payment is passed to setPayInfoPrint before its name is read for the line.
                OrderHelper.getInstance().setPayInfoPrint(context, value, salePref);
                items.add(new PrintItem(value.name, totalMoneyText));
            }
        }
        // For an order paid partly by member balance, the balance left after payment is printed.
        if (order.vipPay > 0) {
            String totalMoneyText = formatAmount(order.balanceAfterPay, true);
            String balance = salePref.getString("TicketVipBalance", "Balance");
            items.add(new PrintItem(balance, totalMoneyText));
            addedDivider = true;
        }
        if (order.changerCur > 0) {
            String totalMoneyText = formatAmount(order.changerCur, true);
            items.add(new PrintItem(changerCur, totalMoneyText, FontSize.FONT_BIG.getValue()));
            addedDivider = true;
        }
        if (!StringUtils.isEmpty(order.memo)) {
            String memoLabel = salePref.getString("TicketMemo", "Memo");
            items.add(new PrintItem(memoLabel + ":" + order.memo, 3));
            addedDivider = true;
        }
        // Receiver and shipping details print only when the order option is marked synced. Each
        // field is skipped when empty, and only the receiver name adds a divider before itself.
        if (order.option != null && order.option.synced) {
            if (!StringUtils.isEmpty(order.receiverName)) {
                items.add(new PrintItem().asDivider());
                items.add(new PrintItem(context.getString(R.string.receiver_name) + ":" + order.receiverName, 3).setFontSize(FontSize.FONT_BIG.getValue()));
            }
            if (!StringUtils.isEmpty(order.receiverPhone)) {
                items.add(new PrintItem(context.getString(R.string.receiver_phone) + ":" + order.receiverPhone, 3).setFontSize(FontSize.FONT_BIG.getValue()));
            }
            if (!StringUtils.isEmpty(order.shippingAddress)) {
                items.add(new PrintItem(context.getString(R.string.shipping_address) + ":" + order.shippingAddress, 3).setFontSize(FontSize.FONT_BIG.getValue()));
            }
            if (!StringUtils.isEmpty(order.shippingMemo)) {
                items.add(new PrintItem(context.getString(R.string.shipping_memo) + ":" + order.shippingMemo, 3).setFontSize(FontSize.FONT_BIG.getValue()));
            }
        }
        String footer = replaceEscapedNewlines(salePref.getString("TicketFooter", ""));
        if (!StringUtils.isEmpty(footer)) {
            if (addedDivider)
                items.add(new PrintItem().asDivider());
            items.add(new PrintItem(footer, 17));
        }
        // The order number line is left out when hidePosNo is set.
        if (!hidePosNo) {
            items.add(new PrintItem(order.orderNo, 17).setKind(4));
        }
        // The voucher is rebuilt from its JSON only when both the id and the JSON are present. It
        // replaces order.voucher and takes the inherited currency before its section is added.
        if (!StringUtils.isEmpty(order.returnVoucherId) && !StringUtils.isEmpty(order.returnVoucherJson)) {
            order.voucher = Json2Bean.getT(order.returnVoucherJson, Voucher.class);
            order.voucher.currency = currency;
            addVoucherSection(order.voucher, items);
        }
        return items;
    }

}
