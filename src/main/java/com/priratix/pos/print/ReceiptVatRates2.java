/*
 * Builds the body and footer of a sales receipt as lists of PrintItem rows, with per-item VAT and
 * a summary of after-tax totals for each VAT rate. getBodyLines reads header text from the sale
 * preferences, then takes item lines from one of three sources: the inherited items list of
 * DROrderItem entries, the pending sale items when order.isPre is set, or the stored order items
 * looked up by order number. While it prints each item it adds that item's totalPriceAfterTax into
 * a map keyed by the rate, and it prints the map at the end. getFooterLines adds surcharges,
 * reductions, the payable amount, payments for orders with status 1, coupon releases with barcode
 * and QR images cached under the image path, shipping details, the footer text and an optional
 * voucher. Inherited fields such as items, enabled, hidePosNo and currency decide which branches
 * run.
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
import app.print.receipt.FontSize;
import app.print.receipt.PrintItem;
import app.barcode.Code128Bitmaps;
import app.barcode.QrCodeUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receipt layout that prints a VAT tag or line for each item and closes the item list with one
 * after-tax subtotal per distinct VAT rate.
 */
public class ReceiptVatRates2 extends BaseReceipt {
    public ReceiptVatRates2(Context context) {
        super(context);
    }

    /**
     * Returns the header, the item lines and the VAT-rate summary in print order, and reads
     * current preferences and settings on every call.
     */
    @Override
    public List<PrintItem> getBodyLines(Order order) {
        List<PrintItem> items = new ArrayList<>();
        SharePreferenceUtils prefs = PreferenceManager.getInstance().getSalePrefs();
        // The logo row is added only when a zoom setting exists; it is a kind-6 item whose second
        // field carries the zoom value.
        String ticketLogoZoom = PosSettings.getInstance().getTicketLogoZoom();
        if (!StringUtils.isEmpty(ticketLogoZoom)) {
            items.add(new PrintItem("", ticketLogoZoom).setKind(6));
        }
        String title = prefs.getString("TicketTitle", "Title");
        // Title, company and address text all go through replaceEscapedNewlines before printing;
        // an empty company or address adds no row.
        title = replaceEscapedNewlines(title);
        items.add(new PrintItem(title, Gravity.CENTER).setFontSize(FontSize.FONT_BIG.getValue()));
        // The order type is printed after a leading dash, and only when the order has one.
        if (!StringUtils.isEmpty(order.typeName)) {
            items.add(new PrintItem("-" + order.typeName, Gravity.CENTER));
        }
        String company = prefs.getString("TicketCompany", "");
        company = replaceEscapedNewlines(company);
        if (!StringUtils.isEmpty(company))
            items.add(new PrintItem(company, Gravity.CENTER));
        String companyAddress = prefs.getString("TicketCompanyAddress", "");
        companyAddress = replaceEscapedNewlines(companyAddress);
        if (!StringUtils.isEmpty(companyAddress))
            items.add(new PrintItem(companyAddress, Gravity.CENTER));
        addHeaderLines(items, prefs, order);
        String stuLabel = prefs.getString("TicketCustomerName", "customer");
        // Customer rows appear only for orders with a positive vipId; the balance row is also
        // skipped when the balance is exactly zero.
        if (order.vipId > 0) {
            items.add(new PrintItem(stuLabel, order.vipName));
            if (order.balance != 0) {
                // The balance is formatted to the order's currencyDecimals, and the currency name
                // is appended directly with no space.
                String balance = NumericFormat.formatDigitToStr(order.balance, order.currencyDecimals) + order.currencyName;
                String balanceLabel = prefs.getString("TicketBalance", "balance");
                items.add(new PrintItem(balanceLabel, balance));
            }
        }
        String timeLabel = prefs.getString("TicketPrint", "Time");
        // The printed time is the current clock time when the receipt is built, not a time stored
        // on the order.
        items.add(new PrintItem(timeLabel, DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss")).setKind(3));
        items.add(new PrintItem().asDivider());
        if (order.option != null && order.option.table != null) {
            String tableName = "";
            // A table with a positive sid prints its own name, and any other table prints the
            // takeout string in big font.
            if (order.option.table.sid > 0) {
                tableName = order.option.table.name;
            } else {
                tableName = context.getString(R.string.takeout);
            }
            items.add(new PrintItem(tableName, Gravity.CENTER).setFontSize(FontSize.FONT_BIG.getValue()));
        }
        // itemNumberTitle is only passed on to the helper methods that draw item lines when
        // enabled is true.
        String itemNumberTitle = getSpacer();
        // When enabled is set, a table header row comes before the items, and the pre-sale and
        // stored-order branches hand line drawing to helper methods; the DROrderItem branch
        // ignores this flag.
        if (enabled) {
            items.add(buildTableHeader());
        }
        String vatRateTitle = prefs.getString("TicketTotalTaxPrice", "Iva");
        TitleHelper titleHelper = new TitleHelper(context);
        boolean enableVatRate = PosSettings.getInstance().isVatRateShown();
        int receiptTitlePrint = PosSettings.getInstance().getReceiptPrintTitle();
        TextAligner aligner = new TextAligner();
        // Keys are the rate's String form, such as "21.0". Rates 21.0 and -21.0 therefore stay
        // separate entries even though both print with the same absolute percentage.
        Map<String, Double> vatRateSum = new HashMap<>();
        // itemsCount adds up quantities, which may be fractional, while size counts item lines;
        // the two feed different parts of the summary row.
        double itemsCount = 0;
        int size = 0;
        // The inherited items list takes priority when it is non-empty; otherwise the order's
        // isPre flag chooses between pending sale items and stored order items.
        if (!ListUtils.isEmpty(this.items)) {
            size = this.items.size();
            int returnedCount = 0;
            // Lines are numbered size - i, so numbers count down. With 3 entries where the second
            // is returned, the printed numbers are 3 and 1, because skipped entries keep their
            // place in the numbering.
            for (int i = 0; i < this.items.size(); i++) {
                // Entries that are not DROrderItem are neither printed nor summed, but they still
                // count toward size.
                if (this.items.get(i) instanceof DROrderItem) {
                    DROrderItem item = (DROrderItem) this.items.get(i);
                    // A returned line, marked either by the flag or by a positive
                    // returnGoodsDetailId, adds nothing to the quantity, the printed lines or the
                    // VAT sums.
                    if (item.returnGoods || item.returnGoodsDetailId > 0) {
                        returnedCount++;
                        continue;
                    }
                    // The product's titles are copied onto the item so that TitleHelper formats
                    // the item with them.
                    if (item.product != null) {
                        item.title1 = item.product.title1;
                        item.title2 = item.product.title2;
                        item.title3 = item.product.title3;
                    }
                    itemsCount += item.number;
                    String productTitle = (item.productNumber + "/" + titleHelper.formatDROrderItemTitle(item, receiptTitlePrint, "/"));
                    items.add(new PrintItem((size - i) + "." + productTitle));
                    // The detail row repeats the product number and adds the memo and the
                    // attributes, each in square brackets; it is printed only if something was
                    // added.
                    String title2Title3 = "";
                    if (!StringUtils.isEmpty(item.productNumber)) {
                        title2Title3 += item.productNumber;
                    }
                    if (!StringUtils.isEmpty(item.memo)) {
                        title2Title3 += String.format("[%s]", item.memo);
                    }
                    if (!ListUtils.isEmpty(item.attributeInfos)) {
                        title2Title3 += String.format("[%s]", item.addAttributes());
                    }
                    String discountPercent = "";
                    // A nonzero tax rate wins over a discount. Only when the rate is 0 and
                    // discount is positive does the tag become "(-discount%)", with the base price
                    // appended to the detail row.
                    if (item.taxRate != 0) {
                        discountPercent = "(" + vatRateTitle + " " + NumericFormat.formatDouble(Math.abs(item.taxRate)) + "%)";
                    } else if (item.discount > 0) {
                        discountPercent = "(-" + NumericFormat.formatDouble(item.discount) + "%)";
                        title2Title3 += "  ( " + NumericFormat.formatDouble(item.basePrice) + order.currencyName + " )";
                    }
                    String number = NumericFormat.formatDouble(item.number);
                    // The quantity goes through padToWidth with width 8 so the unit prices in the
                    // rows that follow start in the same column.
                    number = aligner.padToWidth(number, 8);
                    double itemPrice = item.soPrice;
                    double itemTotal = item.totalPrice;
                    if (!StringUtils.isEmpty(title2Title3))
                        items.add(new PrintItem(title2Title3));
                    // Two-column row: the left side holds the quantity, unit price and tag, and
                    // the right side holds the line total, each followed by the currency name.
                    items.add(new PrintItem("x" + number + " " + NumericFormat.formatDouble(itemPrice) + order.currencyName + " " + discountPercent, NumericFormat.formatDouble(itemTotal) + order.currencyName));
                    // With isVatRateShown on, each item gets an extra VAT row using the absolute
                    // rate, even when that rate is 0.
                    if (enableVatRate) {
                        items.add(new PrintItem((vatRateTitle + " " + NumericFormat.formatDouble(Math.abs(item.taxRate))) + "%").setAlign(5));
                    }
                    String rate = item.taxRate + "";
                    // Adds this line to the running sum for its rate. For example, two 21.0 lines
                    // of 10 and 5 leave "21.0" mapped to 15; the remove before put does not change
                    // the result.
                    double lastSum = vatRateSum.containsKey(rate) ? vatRateSum.get(rate) : 0;
                    vatRateSum.remove(rate);
                    vatRateSum.put(rate, item.totalPriceAfterTax + lastSum);
                }
            }
            // returned items are not counted in the item total
            size -= returnedCount;
        } else if (order.isPre) {
            // Pending sale items come from GreenManager, and every one of them counts; this branch
            // has no check for returned lines.
            List<SaleItem> saleItems = GreenManager.getSaleItems();
            size = saleItems.size();
            for (int i = 0; i < saleItems.size(); i++) {
                SaleItem saleItem = saleItems.get(i);
                itemsCount += saleItem.number;
                if (enabled) {
                    // The index and size are passed to the helper so its numbering matches the
                    // size - i scheme used below.
                    addSaleItemLines(saleItem, items, i, titleHelper, receiptTitlePrint, size, enableVatRate, itemNumberTitle, vatRateTitle, aligner);
                } else {
                    String productTitle = (saleItem.productNumber + "/" + titleHelper.formatSaleItemTitle(saleItem, receiptTitlePrint, "/"));
                    items.add(new PrintItem((size - i) + "." + productTitle));

                    double itemPrice = saleItem.soPrice;
                    double itemTotal = saleItem.total;
                    String number = NumericFormat.formatDouble(saleItem.number);
                    number = aligner.padToWidth(number, 8);
                    items.add(new PrintItem("x" + number + " " + NumericFormat.formatDouble(itemPrice) + order.currencyName + " ", NumericFormat.formatDouble(itemTotal) + order.currencyName));
                    if (enableVatRate) {
                        items.add(new PrintItem(vatRateTitle + " " + NumericFormat.formatDouble(Math.abs(saleItem.vatRate)) + "%").setAlign(5));
                    }
                }
                // The VAT sum is added whether or not enabled chose the helper path, so the
                // summary covers every line in this branch.
                String rate = saleItem.vatRate + "";
                double lastSum = vatRateSum.containsKey(rate) ? vatRateSum.get(rate) : 0;
                vatRateSum.remove(rate);
                vatRateSum.put(rate, saleItem.totalPriceAfterTax + lastSum);
            }
        } else {
            // Stored lines are fetched by order number, and their count becomes the size shown in
            // the summary.
            List<OrderItem> orderItems = OrderHelper.getInstance().getOrderItems(order.orderNo);
            size = orderItems.size();
            for (int i = 0; i < orderItems.size(); i++) {
                OrderItem orderItem = orderItems.get(i);
                itemsCount += orderItem.number;
                if (enabled) {
                    addOrderItemLines(orderItem, items, i, titleHelper, receiptTitlePrint, size, enableVatRate, itemNumberTitle, vatRateTitle, aligner);
                } else {
                    String productTitle = (orderItem.productNumber + "/" + titleHelper.formatOrderItemTitle(orderItem, receiptTitlePrint, "/"));
                    items.add(new PrintItem((size - i) + "." + productTitle));
                    double itemPrice = orderItem.soPrice;
                    double itemTotal = orderItem.total;
                    String number = NumericFormat.formatDouble(orderItem.number);
                    number = aligner.padToWidth(number, 8);
                    items.add(new PrintItem("x" + number + " " + NumericFormat.formatDouble(itemPrice) + order.currencyName + " ", NumericFormat.formatDouble(itemTotal) + order.currencyName));
                    if (enableVatRate) {
                        items.add(new PrintItem(vatRateTitle + " " + NumericFormat.formatDouble(Math.abs(orderItem.vatRate)) + "%").setAlign(5));
                    }
                }
                String rate = orderItem.vatRate + "";
                double lastSum = vatRateSum.containsKey(rate) ? vatRateSum.get(rate) : 0;
                vatRateSum.remove(rate);
                vatRateSum.put(rate, orderItem.totalPriceAfterTax + lastSum);
            }
        }
        items.add(new PrintItem().asDivider());
        String subItems = prefs.getString("TicketSubItems", "items");
        String subQty = prefs.getString("TicketQTY", "piece");
        // Builds a row with full-width punctuation; for example, 2 lines with quantities 2 and 3
        // print "items：2，piece：5" with the default labels.
        subItems = String.format("%s：%s，%s：%s", subItems, size + "", subQty, NumericFormat.formatDouble(itemsCount));
        items.add(new PrintItem(subItems, Gravity.CENTER));
        // The summary is sorted by ascending summed amount, not by rate. With 21.0→30 and 10.0→50,
        // the 21% row prints first.
        if (vatRateSum.size() > 0) {
            List<Map.Entry<String, Double>> list = new ArrayList<>(vatRateSum.entrySet());
            Collections.sort(list, new Comparator<Map.Entry<String, Double>>() {
                @Override
                public int compare(Map.Entry<String, Double> entry1, Map.Entry<String, Double> entry2) {
                    return (entry1.getValue()).compareTo(entry2.getValue());
                }
            });

            for (Map.Entry<String, Double> entry : list) {
                double value = entry.getValue();
                // The key is parsed back to a double, so its label shows the absolute rate
                // formatted by formatDouble, followed by a percent sign.
                String rateTitle = vatRateTitle + " " + NumericFormat.formatDouble(Math.abs(Double.parseDouble(entry.getKey()))) + "% ：";
                String detail = NumericFormat.formatDigitToStr(value, order.currencyDecimals);
                detail = formatWithCurrency(detail, order.currencyName);
                items.add(new PrintItem(rateTitle, detail));
            }
        }
        // Status 1 also gates the payment rows in the footer; here it only adds a closing divider.
        if (order.status == 1)
            items.add(new PrintItem().asDivider());
        return items;
    }

    /**
     * Returns the totals, payments, coupons, shipping details and footer rows in print order; each
     * optional row appears only when its amount is positive or its text is non-empty.
     */
    @Override
    public List<PrintItem> getFooterLines(Order order) {
        List<PrintItem> items = new ArrayList<>();
        SharePreferenceUtils prefs = PreferenceManager.getInstance().getSalePrefs();
        String chargeTitle = prefs.getString("TicketCharge", "Service");
        String wholedisTitle = prefs.getString("TicketWholeDiscount", "WholeDiscount");
        String wipedZeroTitle = prefs.getString("TicketWipedZero", "WipeZero");
        String payableTitle = prefs.getString("TicketPayable", "Pay");


        String changeTitle = prefs.getString("TicketChangerCur", "Change");

        // The VAT row appears only when the after-tax total exceeds the plain total; it shows
        // totalTaxPrice under the same label used in the body.
        if (order.totalPriceAfterTax > order.total) {
            String freightLabel = prefs.getString("TicketTotalTaxPrice", "Iva");
            String ivaPrice = NumericFormat.formatDouble(order.totalTaxPrice) + order.currencyName;
            items.add(new PrintItem(freightLabel, "+" + ivaPrice));
        }

        if (order.shippingFee > 0) {
            String freightLabel = prefs.getString("TicketShippingFee", "Freight");
            String freightPrice = NumericFormat.formatDouble(order.shippingFee) + order.currencyName;
            items.add(new PrintItem(freightLabel, "+" + freightPrice));
        }

        // The service charge row is gated on the percentage serviceCharge but prints the amount
        // from serviceFee, with the percentage in brackets.
        if (order.serviceCharge > 0) {
            String chargePrice = NumericFormat.formatDouble(order.serviceFee) + order.currencyName;
            items.add(new PrintItem(chargeTitle + "(" + NumericFormat.formatDouble(order.serviceCharge) + "%)", "+" + chargePrice));
        }

        if (order.wholeDiscount > 0) {
            // The whole-order discount is a percentage, always shown with 2 decimals, whatever the
            // currency's decimals are.
            items.add(new PrintItem(wholedisTitle, "-" + NumericFormat.formatDigitToStr(order.wholeDiscount, 2) + "%"));
        }

        if (order.reductionPrice > 0) {
            String reductionLabel = prefs.getString("TicketReduction", "Reduction");
            // Unlike the other amounts, the reduction gets thousand separators and a space before
            // the currency name.
            String text3 = "-" + addThousandSeparators(NumericFormat.formatDigitToStr(order.reductionPrice, order.currencyDecimals)) + " " + order.currencyName;
            items.add(new PrintItem(reductionLabel, text3));
        }

        if (order.couponPrice > 0) {
            String text = prefs.getString("TicketCoupon", "Coupon");
            String text2 = "-" + NumericFormat.formatDigitToStr(order.couponPrice, order.currencyDecimals) + order.currencyName;
            items.add(new PrintItem(text, text2));
        }

        if (order.wipedZero > 0) {
            items.add(new PrintItem(wipedZeroTitle, "-" + NumericFormat.formatDigitToStr(order.wipedZero, order.currencyDecimals) + order.currencyName));
        }

        // The payable amount is printed in big font and is followed by a divider whether or not
        // any payment rows follow.
        items.add(new PrintItem(payableTitle, NumericFormat.formatDigitToStr(order.totalPayable, order.currencyDecimals) + order.currencyName, FontSize.FONT_BIG.getValue()));
        items.add(new PrintItem().asDivider());

        boolean isShowSplitLine = false;
        if (order.status == 1) {
            List<PayInfo> payInfos = order.pays;
            // When the in-memory pays list is empty, the payments are rebuilt from the stored
            // paysJson text.
            if (ListUtils.isEmpty(payInfos) && !StringUtils.isEmpty(order.paysJson)) {
                payInfos = Json2Bean.getList(order.paysJson, PayInfo.class);
            }
            if (!ListUtils.isEmpty(payInfos) && payInfos.size() > 0) {
                for (int i = 0; i < payInfos.size(); i++) {
                    PayInfo payInfo = payInfos.get(i);
                    // setPayInfoPrint is called on each entry before its name and value are read
                    // for the row.
                    OrderHelper.getInstance().setPayInfoPrint(context, payInfo, prefs);
                    items.add(new PrintItem(payInfo.name, NumericFormat.formatDigitToStr(payInfo.value, order.currencyDecimals) + order.currencyName));
                    isShowSplitLine = true;
                }
            }
            // The row is gated on vipPay, but it prints the balance left after payment,
            // balanceAfterPay, rather than the amount paid.
            if (order.vipPay > 0) {
                String label = prefs.getString("TicketVipBalance", "Balance");
                String vipPay = NumericFormat.formatDigitToStr(order.balanceAfterPay, order.currencyDecimals) + order.currencyName;
                items.add(new PrintItem(label, vipPay));
                isShowSplitLine = true;
            }
            if (order.changerCur > 0) {
                String change = NumericFormat.formatDigitToStr(order.changerCur, order.currencyDecimals) + order.currencyName;
                items.add(new PrintItem(changeTitle, change, FontSize.FONT_BIG.getValue()));
                isShowSplitLine = true;
            }
        }

        // Only a value of exactly 1 prints the coupon releases, which are loaded from the database
        // for this order.
        if (order.hasCouponRelease == 1) {
            addCouponReleases(order, items);
            isShowSplitLine = true;
        }

        if (!StringUtils.isEmpty(order.memo)) {
            String memoTitle = prefs.getString("TicketMemo", "Memo");
            items.add(new PrintItem(memoTitle + ":" + order.memo, Gravity.LEFT));
            isShowSplitLine = true;
        }

        // Shipping details print only for orders whose option is synced; the divider before them
        // depends on receiverName alone.
        if (order.option != null && order.option.synced) {
            if (!StringUtils.isEmpty(order.receiverName)) {
                items.add(new PrintItem().asDivider());
                items.add(new PrintItem(context.getString(R.string.receiver_name) + ":" + order.receiverName, Gravity.LEFT).setFontSize(FontSize.FONT_BIG.getValue()));
            }

            if (!StringUtils.isEmpty(order.receiverPhone)) {
                items.add(new PrintItem(context.getString(R.string.receiver_phone) + ":" + order.receiverPhone, Gravity.LEFT).setFontSize(FontSize.FONT_BIG.getValue()));
            }

            if (!StringUtils.isEmpty(order.shippingAddress)) {
                items.add(new PrintItem(context.getString(R.string.shipping_address) + ":" + order.shippingAddress, Gravity.LEFT).setFontSize(FontSize.FONT_BIG.getValue()));
            }

            if (!StringUtils.isEmpty(order.shippingMemo)) {
                items.add(new PrintItem(context.getString(R.string.shipping_memo) + ":" + order.shippingMemo, Gravity.LEFT).setFontSize(FontSize.FONT_BIG.getValue()));
            }
        }
        String footer = prefs.getString("TicketFooter", "");
        if (!StringUtils.isEmpty(footer)) {
            // The divider before the footer text appears only if rows were added after the payable
            // divider and the order status is 1.
            if (isShowSplitLine && order.status == 1) {
                items.add(new PrintItem().asDivider());
            }
            items.add(new PrintItem(footer, Gravity.CENTER));
        }
        // The order number row is a kind-4 item, the same kind used for the coupon barcode row.
        if (!hidePosNo) {
            items.add(new PrintItem(order.orderNo, Gravity.CENTER).setKind(4));
        }
        // The voucher is parsed again from JSON on every call, replacing order.voucher, and it
        // takes the inherited currency field before it is drawn.
        if (!StringUtils.isEmpty(order.returnVoucherId) && !StringUtils.isEmpty(order.returnVoucherJson)) {
            order.voucher = Json2Bean.getT(order.returnVoucherJson, Voucher.class);
            order.voucher.currency = currency;
            addVoucherSection(order.voucher, items);
        }
        return items;
    }

    /**
     * Opens the coupon section with a short dash line; each release then closes with its own dash
     * line.
     */
    private void addCouponReleases(Order order, List<PrintItem> items) {
        List<CouponRelease> couponReleases = GreenManager.getCouponReleases(order);
        items.add(new PrintItem("----------", Gravity.CENTER));
        for (int i = 0; i < couponReleases.size(); i++) {
            addCouponRelease(couponReleases.get(i), items);
        }
    }

    /**
     * Adds the title, value, validity dates, barcode, QR code and memo for one released coupon,
     * and reuses image files already saved under the image path.
     */
    private void addCouponRelease(CouponRelease couponRelease, List<PrintItem> items) {
        String couponDateLabel = PreferenceManager.getInstance().getSalePrefs().getString("TicketCouponDate", "Coupon date");
        String couponPrice = "";
        // A type equal to "Discount", ignoring case, prints a percentage. Any other type prints
        // price times multiple, for example 5 × 2 = 10 in the coupon's own currency.
        if (couponRelease.type.equalsIgnoreCase("Discount")) {
            couponPrice = "-" + NumericFormat.formatDouble(couponRelease.couponRuleDiscount) + "%";
        } else {
            couponPrice = NumericFormat.formatDigitToStr(couponRelease.couponRulePrice * couponRelease.couponMultiple, couponRelease.currencyDecimals) + couponRelease.currencyName;
        }
        String couponDate = couponDateLabel + ":" + couponRelease.couponRuleUseStartDate + " - " + couponRelease.couponRuleUseEndDate;
        items.add(new PrintItem(couponRelease.couponRuleTitle, Gravity.CENTER));
        items.add(new PrintItem(couponPrice, Gravity.CENTER));
        items.add(new PrintItem(couponDate, Gravity.CENTER));
        // The coupon id is both the encoded content and part of the image file names, so the same
        // id reuses the same files.
        String input = couponRelease.couponId;
        String savePath = PathUtil.getInstance().getImagePath().getPath();
        String fileBp = savePath + File.separator + "br_" + input + ".png";
        File fileBpObj = new File(fileBp);
        // The 300×60 Code 128 barcode is generated only if its file is absent; if the file cannot
        // be opened, the row below is still added with that path.
        if (!fileBpObj.exists()) {
            try {
                Bitmap bp = Code128Bitmaps.encodeBarcodeBitmap(input, 300, 60);
                FileOutputStream fos = new FileOutputStream(fileBp);
                bp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        items.add(new PrintItem(input, "BAR_" + fileBp).setAlign(Gravity.CENTER).setKind(4));

        String fileQr = savePath + File.separator + "qr_" + input + ".png";
        File fileQrObj = new File(fileQr);
        String result = "";
        // An existing QR file is reused; otherwise a 360×360 code is saved. If saving fails, the
        // path stays empty and the row carries just "QR_".
        if (fileQrObj.exists() || QrCodeUtils.saveQrCode(input, 360, 360, null, fileQr)) {
            result = fileQr;
        }
        items.add(new PrintItem(input, "QR_" + result).setKind(5));

        // The coupon memo adds a centered row only when it is non-empty.
        if (!StringUtils.isEmpty(couponRelease.memo)) {
            items.add(new PrintItem(couponRelease.memo, Gravity.CENTER));
        }
        items.add(new PrintItem("----------", Gravity.CENTER));
    }
}
