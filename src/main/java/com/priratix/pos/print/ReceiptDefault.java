/*
 * Builds the printable lines of a sales receipt as lists of PrintItem objects, one list for the
 * body and one for the footer, by overriding two BaseReceipt methods. The body runs from logo,
 * title and shop details through header lines, member info, print time and table to one block per
 * sold line, then counts, discount, tax and total. The footer adds surcharges and deductions, the
 * payable amount, payments when status is 1, coupon releases with barcode and QR images cached as
 * PNG files, memo, delivery details, footer text, order number and a return voucher. Each label is
 * read from the sale preferences with an English fallback, and amounts pass through the inherited
 * formatAmount.
 */
package com.priratix.pos.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;

import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.PathUtil;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.mall.store.bean.Voucher;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.CouponRelease;
import com.priratix.db.greendao.DROrderItem;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.OrderItem;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.pos.R;
import com.priratix.pos.bean.PayInfo;
import com.priratix.pos.helper.TitleHelper;

import app.text.align.TextAligner;
import app.config.PreferenceManager;
import app.pos.config.PosSettings;
import app.receipt.DrTableHolder;
import app.print.receipt.FontSize;
import app.print.receipt.PrintItem;
import app.barcode.Code128Bitmaps;
import app.barcode.QrCodeUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ReceiptDefault extends BaseReceipt {

    /**
     * The context is kept by BaseReceipt and used later for string resources, TitleHelper and
     * OrderHelper.setPayInfoPrint.
     */
    public ReceiptDefault(Context context) {
        super(context);
    }

    /**
     * Appends one centered dash separator and then one coupon block per release, in list order,
     * through addCouponRelease. Its only caller passes a non-empty list.
     */
    private void addCouponReleases(Order order, List<PrintItem> printItems,
            List<CouponRelease> releases) {
        printItems.add(new PrintItem("----------", Gravity.CENTER));
        final int size = releases.size();
        for (int i = 0; i < size; i++) {
            CouponRelease release = releases.get(i);
            addCouponRelease(release, printItems);
        }
    }

    /**
     * Adjustment lines appear only when their value is above zero, so a zero or negative shipping
     * fee, charge, discount, reduction, coupon or wipe-off prints nothing. The payable line is the
     * one amount that is always printed.
     */
    @Override
    public List<PrintItem> getFooterLines(Order order) {
        List<PrintItem> items = new ArrayList<>();

        // The labels used on more than one path are read once here. Labels needed by a single
        // branch are read inside that branch.
        SharePreferenceUtils prefs = PreferenceManager.getInstance().getSalePrefs();
        String ticket_charge = prefs.getString("TicketCharge", "Service");
        String ticket_wholeDiscount = prefs
                .getString("TicketWholeDiscount", "WholeDiscount");
        String ticket_wiped_zero = prefs.getString("TicketWipedZero", "WipeZero");
        String ticket_payable = prefs
                .getString("TicketPayable", "Pay");
        String ticket_changer_cur = prefs
                .getString("TicketChangerCur", "Change");

        if (order.shippingFee > 0) {
            String ticket_shipping_fee = prefs.getString("TicketShippingFee", "Freight");
            // The true flag is passed for order-level amounts, while item prices in getBodyLines
            // pass false.
            final String shippingFeeStr = formatAmount(order.shippingFee, true);
            items.add(new PrintItem(ticket_shipping_fee, "+" + shippingFeeStr));
        }

        // The test is on serviceCharge, the percentage shown in parentheses, but the printed
        // amount is serviceFee. For example, serviceCharge 10 with serviceFee 5 gives the label
        // Service(10%) and a right side of "+" followed by the formatted 5.
        if (order.serviceCharge > 0) {
            final String chargeStr = formatAmount(order.serviceFee, true);
            items.add(new PrintItem(
                    ticket_charge + "(" + NumericFormat.formatDouble(
                            order.serviceCharge) + "%)",
                    "+" + chargeStr));
        }

        // The whole discount is printed as a percentage with two decimals, not as an amount. No
        // currency is added.
        if (order.wholeDiscount > 0) {
            items.add(new PrintItem(ticket_wholeDiscount,
                    "-" + NumericFormat.formatDigitToStr(order.wholeDiscount, 2) + "%"));
        }

        if (order.reductionPrice > 0) {
            String ticket_reduction = prefs.getString("TicketReduction", "Reduction");
            final String reductionPrice = formatAmount(order.reductionPrice, true);
            items.add(new PrintItem(ticket_reduction, "-" + reductionPrice));
        }

        if (order.couponPrice > 0) {
            String ticket_coupon = prefs.getString("TicketCoupon", "Coupon");
            final String couponPrice = formatAmount(order.couponPrice, true);
            items.add(new PrintItem(ticket_coupon, "-" + couponPrice));
        }

        if (order.wipedZero > 0) {
            final String wipedZero = formatAmount(order.wipedZero, true);
            items.add(new PrintItem(ticket_wiped_zero, "-" + wipedZero));
        }

        // Printed in the larger FONT_BIG1 size and followed by a divider, whatever the order
        // status.
        final String totalPayable = formatAmount(order.totalPayable, true);
        items.add(new PrintItem(ticket_payable, totalPayable, FontSize.FONT_BIG1.getValue()));
        items.add(new PrintItem().asDivider());

        // This flag records whether any payment, balance, change, coupon or memo line was added.
        // The footer text then gets its own divider only when such lines sit above it.
        boolean printDivider = false;
        // Payments, balance and change appear only when status equals 1.
        if (order.status == 1) {
            List<PayInfo> infos = order.pays;
            // When the in-memory pays list is null or empty, the list is rebuilt from paysJson
            // instead.
            if (ListUtils.isEmpty(infos) && !StringUtils.isEmpty(order.paysJson)) {
                infos = Json2Bean.getList(order.paysJson, PayInfo.class);
            }

            if (!ListUtils.isEmpty(infos)) {
                int size = infos.size();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        PayInfo info = infos.get(i);
                        String payValue = formatAmount(info.value, true);
                        // This runs before info.name is read, so any change it makes to the pay
                        // info shows in the printed line.
                        OrderHelper.getInstance().setPayInfoPrint(context, info, prefs);
                        items.add(new PrintItem(info.name, payValue));
                    }
                    printDivider = true;
                }
            }

            // The condition tests vipPay, but the printed value is the member balance after
            // payment, balanceAfterPay.
            if (order.vipPay > 0) {
                items.add(new PrintItem(prefs.getString(
                        "TicketVipBalance", "Balance"),
                        formatAmount(order.balanceAfterPay, true)));

                printDivider = true;
            }

            // Change is printed in FONT_BIG, one size step below the payable line.
            if (order.changerCur > 0) {
                items.add(new PrintItem(ticket_changer_cur, formatAmount(order.changerCur, true),
                        FontSize.FONT_BIG.getValue()));

                printDivider = true;
            }

        }

        // Releases already held on the order take priority. Otherwise they are loaded from the
        // database through GreenManager. printDivider is set even when both sources are empty.
        if (order.hasCouponRelease == 1) {
            List<CouponRelease> couponReleases = new ArrayList<>();
            if (!ListUtils.isEmpty(order.releases)) {
                couponReleases = order.releases;
            } else {
                couponReleases = GreenManager.getCouponReleases(order);
            }

            if (!ListUtils.isEmpty(couponReleases)) {
                addCouponReleases(order, items, couponReleases);
            }
            printDivider = true;
        }

        if (!StringUtils.isEmpty(order.memo)) {
            String memo = prefs.getString("TicketMemo", "Memo");
            items.add(new PrintItem(memo + ":" + order.memo, 3));
            printDivider = true;
        }

        DrTableHolder option = order.option;
        // Delivery details print only when the table holder exists and is synced. Only the
        // receiver name brings its own divider, so a phone with no name has no separator before
        // it.
        if (option != null && option.synced) {
            if (!StringUtils.isEmpty(order.receiverName)) {
                items.add(new PrintItem().asDivider());
                String receiverName = context.getString(R.string.receiver_name);
                items.add(new PrintItem(receiverName + ":" + order.receiverName, 3).setFontSize
                        (FontSize.FONT_BIG.getValue()));
            }

            if (!StringUtils.isEmpty(order.receiverPhone)) {
                String receiverPhone = context.getString(R.string.receiver_phone);
                items.add(new PrintItem(receiverPhone + ":" + order.receiverPhone, 3).setFontSize
                        (FontSize.FONT_BIG.getValue()));
            }
            if (!StringUtils.isEmpty(order.shippingAddress)) {
                String shippingAddress = context.getString(R.string.shipping_address);
                items.add(new PrintItem(shippingAddress + ":" + order.shippingAddress, 3).setFontSize
                        (FontSize.FONT_BIG.getValue()));
            }
            if (!StringUtils.isEmpty(order.shippingMemo)) {
                String shippingMemo = context.getString(R.string.shipping_memo);
                items.add(new PrintItem(shippingMemo + ":" + order.shippingMemo, 3).setFontSize
                        (FontSize.FONT_BIG.getValue()));
            }
        }

        // The footer defaults to an empty string and is passed through replaceEscapedNewlines
        // before the emptiness check.
        String footer = prefs.getString("TicketFooter", "");
        footer = replaceEscapedNewlines(footer);
        if (!StringUtils.isEmpty(footer)) {
            // For orders whose status is not 1, the divider after the payable line already
            // separates the footer.
            if (printDivider && order.status == 1) {
                items.add(new PrintItem().asDivider());
            }
            items.add(new PrintItem(footer, Gravity.CENTER));
        }

        // hidePosNo is inherited from BaseReceipt. The order number uses kind 4, the same kind as
        // the coupon barcode item.
        if (!hidePosNo) {
            items.add(new PrintItem(order.orderNo, Gravity.CENTER).setKind(4));
        }

        // Both the id and the JSON must be non-empty. The parsed voucher is stored back onto the
        // order, and its currency is replaced with this receipt's currency before
        // addVoucherSection renders it.
        if (!StringUtils.isEmpty(order.returnVoucherId) && !StringUtils.isEmpty(order
                .returnVoucherJson)) {
            order.voucher = Json2Bean.getT(order.returnVoucherJson, Voucher.class);
            order.voucher.currency = this.currency;
            addVoucherSection(order.voucher, items);
        }

        return items;
    }

    /**
     * Item blocks come from one of three sources, in this priority: the inherited items list when
     * it is non-empty, pending sale items for a pre-order, and otherwise order items stored under
     * order.orderNo. Each block is a numbered title, a product-number line, a quantity and price
     * line, and an optional VAT line.
     */
    @Override
    public List<PrintItem> getBodyLines(Order order) {
        List<PrintItem> items = new ArrayList<>();

        SharePreferenceUtils prefs = PreferenceManager.getInstance().getSalePrefs();
        PosSettings cfg = PosSettings.getInstance();

        // The logo string comes from PosSettings and is carried as the right-hand value of a kind
        // 6 item with empty text.
        String logoBase64 = PosSettings.getInstance().getTicketLogoZoom();
        if (!StringUtils.isEmpty(logoBase64)) {
            items.add(new PrintItem("", logoBase64).setKind(6));
        }

        String ticketTitle = prefs
                .getString("TicketTitle", "Title");
        ticketTitle = replaceEscapedNewlines(ticketTitle);
        items.add(
                new PrintItem(ticketTitle, Gravity.CENTER).setFontSize(FontSize.FONT_BIG.getValue()));

        // The order type name is centered and prefixed with a dash.
        if (!StringUtils.isEmpty(order.typeName)) {
            items.add(new PrintItem("-" + order.typeName, Gravity.CENTER));
        }

        String ticket_company = prefs
                .getString("TicketCompany", "");
        ticket_company = replaceEscapedNewlines(ticket_company);
        if (!StringUtils.isEmpty(ticket_company)) {
            items.add(
                    new PrintItem(ticket_company, Gravity.CENTER));
        }

        String ticket_company_address = prefs
                .getString("TicketCompanyAddress", "");
        ticket_company_address = replaceEscapedNewlines(ticket_company_address);
        if (!StringUtils.isEmpty(ticket_company_address)) {
            items.add(
                    new PrintItem(ticket_company_address, Gravity.CENTER));
        }

        // Inherited header lines are inserted after the shop details and before the member lines.
        addHeaderLines(items, prefs, order);

        // Member lines need a positive vipId. The balance line is skipped when the balance is
        // exactly zero. The currency name is appended directly after the number.
        if (order.vipId > 0) {
            String customer = prefs.getString("TicketCustomerName", "customer");
            items.add(new PrintItem(customer, order.vipName));
            if (order.balance != 0) {
                String balance = NumericFormat.formatDigitToStr(order.balance,
                        order.currencyDecimals) + order.currencyName;
                items.add(new PrintItem(prefs.getString("TicketBalance", "balance"), balance));
            }
        }

        // This is the current device time at printing, not the order's creation time. The item
        // uses kind 3.
        String ticket_print = prefs
                .getString("TicketPrint", "Time");
        items.add(
                new PrintItem(ticket_print, DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss"))
                        .setKind(3));
        items.add(new PrintItem().asDivider());

        DrTableHolder table = order.option;
        // A table with sid of zero or less prints the takeout string instead of the table name.
        if (table != null && table.table != null) {
            String tableNo = context.getString(R.string.takeout);
            if (table.table.sid > 0) {
                tableNo = table.table.name;
            }
            items.add(new PrintItem(tableNo, Gravity.CENTER).setFontSize(FontSize.FONT_BIG.getValue()));
        }

        // This label is reused for every item VAT line. In the tax section it is extended with the
        // order's rate.
        String iva = prefs.getString("TicketTotalTaxPrice", "Iva");

        TitleHelper titleHelper = new TitleHelper(context);
        boolean isShowVatRate = cfg.isVatRateShown();
        int titleVersion = cfg.getReceiptPrintTitle();
        TextAligner textAligner = new TextAligner();

        double totalQty = 0;
        int itemsSize = 0;
        int reduceSize = 0;
        // The value comes from the app preferences, not the sale preferences. The default of 0
        // turns off periodic spacing lines.
        int splitLine = PreferenceManager.getInstance().getAppPrefs().getInt("app_print_split_line", 0);

        if (!ListUtils.isEmpty(this.items)) {
            // Numbering counts down from the list size. With three entries, the first prints as
            // "3.", then "2.", then "1.".
            int indexNumber = itemsSize = this.items.size();
            for (int i = 0; i < this.items.size(); i++) {
                // Entries that are not DROrderItem add no lines, but they still reach the spacing
                // step below with their index.
                Object item = this.items.get(i);
                if (item instanceof DROrderItem) {
                    DROrderItem it = (DROrderItem) item;
                    // returned goods are counted but not printed
                    if (it.returnGoods) {
                        reduceSize++;
                        continue;
                    }
                    // Lines linked to a return detail are skipped the same way as returned goods.
                    // They still use up a number in the count-down numbering.
                    if (it.returnGoodsDetailId > 0) {
                        reduceSize++;
                        continue;
                    }
                    // Product titles are copied onto the item itself before formatting, so the
                    // item object is changed.
                    if (it.product != null) {
                        it.title1 = it.product.title1;
                        it.title2 = it.product.title2;
                        it.title3 = it.product.title3;
                    }
                    totalQty += it.number;
                    String title = titleHelper.formatDROrderItemTitle(it, titleVersion, "/");
                    // Because the index runs over all entries, skipped lines leave gaps. With four
                    // entries and the second one returned, the printed numbers are 4, 2 and 1.
                    items.add(new PrintItem((indexNumber - i) + "." + title));

                    // Product number, bracketed memo and bracketed attributes are joined into one
                    // line. In this branch the line is added only when non-empty, while the other
                    // two branches always add it.
                    String orderItemProductNo = "";
                    if (!StringUtils.isEmpty(it.productNumber)) {
                        orderItemProductNo = it.productNumber;
                    }
                    if (!StringUtils.isEmpty(it.memo)) {
                        orderItemProductNo += String.format("[%s]", it.memo);
                    }
                    if (!ListUtils.isEmpty(it.attributeInfos)) {
                        orderItemProductNo += String.format("[%s]", it.addAttributes());
                    }

                    // Only a positive discount is shown here, while the other branches show any
                    // non-zero discount. With a 10 percent discount, "(-10%)" ends the quantity
                    // line and the base price in parentheses ends the product-number line.
                    double saleDiscount = it.getSaleDiscount();
                    String saleDiscountWrapper = "";
                    if (saleDiscount > 0) {
                        saleDiscountWrapper = "(-" + NumericFormat.formatDouble(saleDiscount) + "%)";
                        orderItemProductNo += "  ( " + formatAmount(it.basePrice, false) + " )";
                    }

                    // The quantity is padded to eight characters so the unit prices that follow
                    // start in the same column.
                    String orderItemQty = textAligner.padToWidth(
                            NumericFormat.formatDouble(it.number), 8);
                    if (!StringUtils.isEmpty(orderItemProductNo)) {
                        items.add(new PrintItem(orderItemProductNo));
                    }
                    String orderItemAmount =
                            "x" + orderItemQty + " " + formatAmount(it.soPrice, false) + " "
                                    + saleDiscountWrapper;
                    items.add(new PrintItem(orderItemAmount, formatAmount(it
                            .totalPrice, false)));

                    // The VAT line shows the absolute value of the item rate and is right-aligned.
                    if (isShowVatRate) {
                        items.add(new PrintItem(iva + " " + NumericFormat.formatDouble(Math.abs
                                (it.taxRate)) + "%").setAlign(Gravity.RIGHT));
                    }
                }

                // addSpacingLine is inherited and receives the entry index and the group size.
                if (splitLine > 0) {
                    addSpacingLine(items, i, splitLine);
                }
            }

            // The summary count is the full list size, including returned and skipped entries.
            itemsSize = indexNumber;
        } else if (order.isPre) {
            // A pre-order takes the current sale items from the database, without regard to the
            // order passed in.
            List<SaleItem> saleItems = GreenManager.getSaleItems();
            itemsSize = saleItems.size();
            for (int i = 0; i < saleItems.size(); i++) {
                SaleItem saleItem = saleItems.get(i);
                totalQty += saleItem.number;

                // The titles use the same version setting and "/" separator as the first branch,
                // but without copying product titles.
                String title = titleHelper.formatSaleItemTitle(saleItem, titleVersion, "/");
                items.add(new PrintItem((itemsSize - i) + "." + title));

                String orderItemProductNo = "";
                if (!StringUtils.isEmpty(saleItem.productNumber)) {
                    orderItemProductNo = saleItem.productNumber;
                }
                if (!StringUtils.isEmpty(saleItem.memo)) {
                    // Memos in this branch and the stored-order branch use the 【】 brackets, unlike
                    // the first branch.
                    orderItemProductNo += String.format("【%s】", saleItem.memo);
                }

                double saleDiscount = saleItem.getSaleDiscount();
                String saleDiscountWrapper = "";
                if (saleDiscount != 0) {
                    saleDiscountWrapper = "(-" + NumericFormat.formatDouble(saleDiscount) + "%)";
                    orderItemProductNo += "      ( " + formatAmount(saleItem.basePrice, false) + " )";
                }

                String orderItemQty = textAligner.padToWidth(
                        NumericFormat.formatDouble(saleItem.number), 8);
                items.add(new PrintItem(orderItemProductNo));
                String orderItemAmount =
                        "x" + orderItemQty + " " + formatAmount(saleItem.soPrice, false) + " "
                                + saleDiscountWrapper;
                items.add(new PrintItem(orderItemAmount, formatAmount(saleItem
                        .total, false)));

                if (isShowVatRate) {
                    items.add(new PrintItem(iva + " " + NumericFormat.formatDouble(Math.abs
                            (saleItem.vatRate)) + "%").setAlign(Gravity.RIGHT));
                }

                if (splitLine > 0) {
                    addSpacingLine(items, i, splitLine);
                }
            }
        } else {
            // The stored items for a completed order are looked up by its order number.
            List<OrderItem> orderItems = OrderHelper.getInstance().getOrderItems(order.orderNo);
            itemsSize = orderItems.size();
            for (int i = 0; i < orderItems.size(); i++) {
                OrderItem orderItem = orderItems.get(i);
                totalQty += orderItem.number;

                // This path calls getOrderItemTitle, which takes no separator argument.
                String title = titleHelper.getOrderItemTitle(orderItem, titleVersion);
                items.add(new PrintItem((itemsSize - i) + "." + title));

                String orderItemProductNo = "";
                if (!StringUtils.isEmpty(orderItem.productNumber)) {
                    orderItemProductNo = orderItem.productNumber;
                }
                if (!StringUtils.isEmpty(orderItem.memo)) {
                    orderItemProductNo += String.format("【%s】", orderItem.memo);
                }

                double saleDiscount = orderItem.getSaleDiscount();
                String saleDiscountWrapper = "";
                if (saleDiscount != 0) {
                    saleDiscountWrapper = "(-" + NumericFormat.formatDouble(saleDiscount) + "%)";
                    orderItemProductNo += "      ( " + formatAmount(orderItem.basePrice, false) + " )";
                }

                String orderItemQty = textAligner.padToWidth(
                        NumericFormat.formatDouble(orderItem.number), 8);
                items.add(new PrintItem(orderItemProductNo));
                String orderItemAmount =
                        "x" + orderItemQty + " " + formatAmount(orderItem.soPrice, false) + " "
                                + saleDiscountWrapper;
                items.add(new PrintItem(orderItemAmount, formatAmount(orderItem
                        .total, false)));

                if (isShowVatRate) {
                    items.add(new PrintItem(iva + " " + NumericFormat.formatDouble(Math.abs
                            (orderItem.vatRate)) + "%").setAlign(Gravity.RIGHT));
                }

                if (splitLine > 0) {
                    addSpacingLine(items, i, splitLine);
                }
            }
        }

        // When splitLine is 0, a divider is always added. When it is 1, no divider is added. When
        // it is larger, a divider is added only once there is at least one full group: with
        // splitLine 3, two items add none and five items add one.
        if (splitLine > 0) {
            if (splitLine > 1 && itemsSize / splitLine != 0) {
                items.add(new PrintItem().asDivider());
            }
        } else {
            items.add(new PrintItem().asDivider());
        }

        String ticket_sub_items = prefs.getString("TicketSubItems", "items");
        String ticket_qty2 = prefs
                .getString("TicketQTY", "piece");
        // This prints, for example, "items：3，piece：5", using full-width colon and comma
        // characters.
        String ticket_items_qty = String.format("%s：%s，%s：%s", ticket_sub_items, itemsSize + "",
                ticket_qty2, NumericFormat.formatDouble(totalQty));
        items.add(
                new PrintItem(ticket_items_qty, Gravity.CENTER));

        // The base discount is baseTotal minus total, rounded to the currency's decimals. With a
        // baseTotal of 120 and a total of 100, the Original line shows 120 and the Discount line
        // shows 20. Nothing is printed when the difference is zero or negative.
        double basePreTotal = order.baseTotal - order.total;
        double basePriceDiscount = NumericFormat.formatDigit(basePreTotal, order
                .currencyDecimals);
        if (basePriceDiscount > 0) {
            String ticket_total_base_price = prefs.getString("TicketTotalBasePrice", "Original");
            items.add(
                    new PrintItem(ticket_total_base_price, formatAmount(order.baseTotal, true)));

            String ticket_discount = prefs
                    .getString("TicketDiscount", "Discount");
            items.add(
                    new PrintItem(ticket_discount, formatAmount(basePriceDiscount, true)));

            items.add(new PrintItem().asDivider());
        }

        // The tax block needs a non-zero tax amount. The rate is added to the label only when the
        // TicketEnablePrintTax preference, true by default, is set and the order's VAT rate is
        // non-zero.
        if (order.totalTaxPrice != 0) {
            String ticket_total_price_pre_tax = prefs.getString("TicketTotalPricePreTax", "Note");

            boolean enablePrintTax = prefs.getBoolean(
                    "TicketEnablePrintTax", true);
            if (enablePrintTax && order.vatRate != 0) {
                String vatRate = NumericFormat.formatDigitToStr(Math.abs(order.vatRate), 2);
                iva = iva + "(" + vatRate + "%)";
            }

            items.add(new PrintItem(ticket_total_price_pre_tax + "：" + formatAmount(order
                    .totalPricePreTax, true) + " ", Gravity.RIGHT));
            items.add(new PrintItem(iva + "：" + formatAmount(order
                    .totalTaxPrice, true) + " ", Gravity.RIGHT));

            items.add(new PrintItem().asDivider());
        }

        // The final total is the after-tax price, not the payable amount that the footer prints.
        String ticket_total = prefs
                .getString("TicketTotal", "Total");
        items.add(
                new PrintItem(ticket_total, formatAmount(order.totalPriceAfterTax, true)));

        // For paid orders (status 1) a divider closes the body, so the payment section that
        // follows is set apart.
        if (order.status == 1) {
            items.add(new PrintItem().asDivider());
        }
        return items;
    }

    /**
     * Adds title, value, validity range, barcode, QR code, optional memo and a closing separator
     * for one coupon. Every line is centered.
     */
    private void addCouponRelease(CouponRelease release, List<PrintItem> printItems) {
        String couponDate = PreferenceManager.getInstance().getSalePrefs().getString(
                "TicketCouponDate", "Coupon date");

        String price = "";
        // A type of "Discount", in any letter case, is printed as a percentage. Any other type
        // prints price times multiple in the coupon's own currency, so a price of 5 with a
        // multiple of 2 prints 10 followed by the currency name.
        if (release.type.equalsIgnoreCase("Discount")) {
            price = "-" + NumericFormat.formatDouble(release.couponRuleDiscount) + "%";
        } else {
            price = NumericFormat.formatDigitToStr((release.couponRulePrice *
                    release.couponMultiple), release.currencyDecimals) + release.currencyName;
        }
        String dateTime = couponDate + ":" + release.couponRuleUseStartDate + " - " + release
                .couponRuleUseEndDate;
        String code = release.couponId;

        printItems.add(new PrintItem(release.couponRuleTitle, Gravity.CENTER));
        printItems.add(new PrintItem(price, Gravity.CENTER));
        printItems.add(new PrintItem(dateTime, Gravity.CENTER));

        // Image files are named after the coupon id, so each one is generated once and reused on
        // later prints of the same coupon.
        String path = PathUtil.getInstance().getImagePath().getPath();

        String brPath = path + File.separator + "br_" + code + ".png";
        if (!(new File(brPath)).exists()) {
            try {
                // The Code 128 barcode is drawn at 300 by 60 pixels. If the file cannot be opened,
                // the error is only logged and the item below is still added with this path.
                Bitmap bitmap = Code128Bitmaps.encodeBarcodeBitmap(code, 300, 60);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(brPath));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        // The BAR_ prefix and kind 4 mark the right-hand value as a barcode image path.
        printItems.add(new PrintItem(code, "BAR_" + brPath).setAlign(Gravity.CENTER)
                .setKind(4));

        String qrPath = path + File.separator + "qr_" + code + ".png";
        if (!(new File(qrPath)).exists()) {
            // The QR code is 360 by 360 pixels. If saving fails, the path is cleared, so the item
            // carries only the QR_ prefix.
            if (!QrCodeUtils.saveQrCode(code, 360, 360, null, qrPath)) {
                qrPath = "";
            }
        }

        printItems.add(new PrintItem(code, "QR_" + qrPath).setKind(5));

        if (!StringUtils.isEmpty(release.memo)) {
            printItems.add(new PrintItem(release.memo, Gravity.CENTER));
        }

        // Each coupon ends with its own separator, so consecutive coupons are divided by a single
        // dash line.
        printItems.add(new PrintItem("----------", Gravity.CENTER));
    }

}
