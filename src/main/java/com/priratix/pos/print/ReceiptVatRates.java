/*
 * Builds the printable lines of an order receipt as PrintItem lists. The body holds the header,
 * the item lines, an item and quantity count, and a tax summary grouped by VAT rate. The footer
 * holds price adjustments, the payable amount, payments and change, released coupons, the memo,
 * delivery details, the footer text, the order number and any return voucher. Item lines come from
 * the inherited items list when it has entries, otherwise from pending sale items or from items
 * stored under the order number. Coupon barcode and QR images are written once as PNG files named
 * after the coupon id, and later receipts reuse them.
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
import com.priratix.api.mall.store.bean.SimpleProduct;
import com.priratix.api.mall.store.bean.Voucher;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.CouponRelease;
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
import app.barcode.Code128Bitmaps;
import app.barcode.QrCodeUtils;
import app.config.PreferenceManager;
import app.receipt.DrTableHolder;
import app.pos.config.PosSettings;
import app.print.receipt.FontSize;
import app.print.receipt.PrintItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Overrides the body and footer builders of BaseReceipt and reads inherited state: context, items,
 * enabled, hidePosNo and currency.
 */
public class ReceiptVatRates extends BaseReceipt {

    /**
     * The context passed here is the one later used to resolve string resources such as the
     * takeout and receiver labels.
     */
    public ReceiptVatRates(Context context) {
        super(context);
    }

    /**
     * A separator is added before the first coupon and each coupon ends with its own separator, so
     * consecutive coupons share one separator line. With no releases, only the opening separator
     * is printed.
     */
    private void addCouponReleases(Order order, List<PrintItem> items){
        List<CouponRelease> couponReleases = GreenManager.getCouponReleases(order);
        items.add(new PrintItem("----------", Gravity.CENTER));
        for (int i = 0, size = couponReleases.size(); i < size; i++) {
            addCouponRelease(couponReleases.get(i), items);
        }
    }

    /**
     * Prints one coupon as title, value, validity range, barcode, QR code and optional memo, and
     * closes it with a separator.
     */
    private void addCouponRelease(CouponRelease couponRelease, List<PrintItem> items){
        String couponDateTag = PreferenceManager.getInstance().getSalePrefs().getString("TicketCouponDate", "Coupon date");
        String data;
        // A type of "Discount", in any letter case, prints as a negative percentage, so
        // couponRuleDiscount 15 gives "-15%". Any other type prints couponRulePrice times
        // couponMultiple to currencyDecimals places, so price 5 and multiple 2 gives 10 before
        // formatting, followed by the currency name.
        if (couponRelease.type.equalsIgnoreCase("Discount")) {
            data = "-" + NumericFormat.formatDouble(couponRelease.couponRuleDiscount) + "%";
        } else {
            data = NumericFormat.formatDigitToStr(couponRelease.couponRulePrice * couponRelease.couponMultiple, couponRelease.currencyDecimals) + couponRelease.currencyName;
        }
        // The start and end dates are printed as stored, joined by " - " after the localized tag.
        String dateUse = couponDateTag + ":" + couponRelease.couponRuleUseStartDate + " - " + couponRelease.couponRuleUseEndDate;

        items.add(new PrintItem(couponRelease.couponRuleTitle, Gravity.CENTER));
        items.add(new PrintItem(data, Gravity.CENTER));
        items.add(new PrintItem(dateUse, Gravity.CENTER));
        //条码
        String couponId = couponRelease.couponId;
        String prefixBr = "br_";
        String prefixQr = "qr_";
        // Images are cached as br_<couponId>.png and qr_<couponId>.png in the image directory, so
        // printing the same coupon again skips regeneration.
        String basePath = PathUtil.getInstance().getImagePath().getPath();
        String couponFileBr = basePath + File.separator + prefixBr + couponId + ".png";
        File file = new File(couponFileBr);
        // The 300x60 Code 128 image is created only when no file exists. If the file cannot be
        // opened, the stack trace is printed and the item still refers to the path.
        if (!file.exists()) {
            try {
                Bitmap bitmap = Code128Bitmaps.encodeBarcodeBitmap(couponId, 300, 60);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(couponFileBr));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        // The "BAR_" prefix on the path and kind 4 tell the printer to render this entry as a
        // barcode image.
        items.add(new PrintItem(couponId, "BAR_" + couponFileBr).setAlign(Gravity.CENTER).setKind(4));
        //二维码
        String couponFileQr = basePath + File.separator + prefixQr + couponId + ".png";
        File fileQr = new File(couponFileQr);
        // An existing file or a successful QR creation keeps the path. Otherwise the path is
        // emptied, so the item carries only "QR_".
        if (fileQr.exists() || QrCodeUtils.createQrImage(couponId, 360, 360, null, couponFileQr)) {
        } else {
            couponFileQr = "";
        }
        items.add(new PrintItem(couponId, "QR_" + couponFileQr).setKind(5));
        if (!StringUtils.isEmpty(couponRelease.memo)) {
            items.add(new PrintItem(couponRelease.memo, Gravity.CENTER));
        }
        items.add(new PrintItem("----------", Gravity.CENTER));
    }

    /**
     * Each adjustment line is added only when its amount is positive. The payable line is always
     * present, and the payment, coupon, memo, delivery, footer and voucher sections follow in that
     * fixed order.
     */
    @Override
    public List<PrintItem> getFooterLines(Order order) {
        List<PrintItem> items = new ArrayList<>();
        SharePreferenceUtils salePrefs = PreferenceManager.getInstance().getSalePrefs();
        String serviceTag = salePrefs.getString("TicketCharge", "Service");
        String discountTag = salePrefs.getString("TicketWholeDiscount", "WholeDiscount");
        String wipedTag = salePrefs.getString("TicketWipedZero", "WipeZero");
        String payTag = salePrefs.getString("TicketPayable", "Pay");
        String changeTag = salePrefs.getString("TicketChangerCur", "Change");

        // A tax line appears only when the after-tax total exceeds order.total, that is, when tax
        // is charged on top. It shows order.totalTaxPrice with a plus sign.
        if (order.totalPriceAfterTax > order.total) {
            String VatTag = salePrefs.getString("TicketTotalTaxPrice", "Iva");
            String totalTaxTotalStr = NumericFormat.formatDouble(order.totalTaxPrice) + order.currencyName;
            items.add(new PrintItem(VatTag, "+" + totalTaxTotalStr));
        }

        if (order.shippingFee > 0) {
            String freightTag = salePrefs.getString("TicketShippingFee", "Freight");
            String freightStr = NumericFormat.formatDouble(order.shippingFee) + order.currencyName;
            items.add(new PrintItem(freightTag, "+" + freightStr));
        }

        // The test is on the percentage serviceCharge, but the amount shown is serviceFee. For
        // example, serviceCharge 10 and serviceFee 3.5 give the label "Service(10%)" and "+3.5"
        // plus the currency.
        if (order.serviceCharge > 0.0d) {
            String serviceChargeStr = NumericFormat.formatDouble(order.serviceFee) + order.currencyName;
            items.add(new PrintItem(serviceTag + "(" + NumericFormat.formatDouble(order.serviceCharge) + "%)", "+" + serviceChargeStr));
        }

        // The whole-order discount is shown as a percentage with 2 decimals, not as a currency
        // amount.
        if (order.wholeDiscount > 0.0d) {
            items.add(new PrintItem(discountTag, "-" + NumericFormat.formatDigitToStr(order.wholeDiscount, 2) + "%"));
        }

        // Only the reduction amount gets thousand separators and a space before the currency name.
        if (order.reductionPrice > 0.0d) {
            String reductionTag = salePrefs.getString("TicketReduction", "Reduction");
            items.add(new PrintItem(reductionTag, "-" + addThousandSeparators(NumericFormat.formatDigitToStr(order.reductionPrice, order.currencyDecimals)) + " " + order.currencyName));
        }

        if (order.couponPrice > 0.0d) {
            String couponTag = salePrefs.getString("TicketCoupon", "Coupon");
            items.add(new PrintItem(couponTag, "-" + NumericFormat.formatDigitToStr(order.couponPrice, order.currencyDecimals) + order.currencyName));
        }

        if (order.wipedZero > 0.0d) {
            items.add(new PrintItem(wipedTag, "-" + NumericFormat.formatDigitToStr(order.wipedZero, order.currencyDecimals) + order.currencyName));
        }

        // The payable amount is always printed in the big font and is followed by a divider.
        items.add(new PrintItem(payTag, NumericFormat.formatDigitToStr(order.totalPayable, order.currencyDecimals) + order.currencyName, FontSize.FONT_BIG.getValue()));

        items.add(new PrintItem().asDivider());

        // Records whether any line was printed after the payable divider, so the footer text can
        // decide whether it needs a divider of its own.
        boolean haveLine = false;
        // Payments, the member balance and change are printed only when order.status is 1.
        if (order.status == 1) {
            List<PayInfo> payInfos = order.pays;
            // When the in-memory pays list is empty, the payments are parsed from paysJson if that
            // string is not empty.
            if (ListUtils.isEmpty(payInfos)) {
                if (!StringUtils.isEmpty(order.paysJson)) {
                    payInfos = Json2Bean.getList(order.paysJson, PayInfo.class);
                }
            }
            if (!ListUtils.isEmpty(payInfos) && payInfos.size() > 0) {
                for (int i = 0, size = payInfos.size(); i < size; i++) {
                    PayInfo payInfo = payInfos.get(i);
                    // Runs on each payment entry before its name and value are read for printing.
                    OrderHelper.getInstance().setPayInfoPrint(context, payInfo, salePrefs);
                    items.add(new PrintItem(payInfo.name, NumericFormat.formatDigitToStr(payInfo.value, order.currencyDecimals)
                            + order.currencyName));
                }
                haveLine = true;
            }
            // When part of the order was paid from member funds, the balance left after payment is
            // printed.
            if (order.vipPay > 0) {
                String vipBalance = salePrefs.getString("TicketVipBalance", "Balance");
                items.add(new PrintItem(vipBalance, NumericFormat.formatDigitToStr(order.balanceAfterPay, order.currencyDecimals)
                        + order.currencyName));
                haveLine = true;
            }
            if (order.changerCur > 0.0d) {
                items.add(new PrintItem(changeTag, NumericFormat.formatDigitToStr(order.changerCur, order.currencyDecimals) + order.currencyName, FontSize.FONT_BIG.getValue()));
                haveLine = true;
            }
        }

        // The coupon section reads its releases through GreenManager only when the order is
        // flagged with 1.
        if (order.hasCouponRelease == 1) {
            addCouponReleases(order, items);
            haveLine = true;
        }
        if (!StringUtils.isEmpty(order.memo)) {
            String memoTag = salePrefs.getString("TicketMemo", "Memo");
            items.add(new PrintItem(memoTag + ":" + order.memo, Gravity.LEFT));
            haveLine = true;
        }
        // Delivery details print only when the table holder exists and is synced. The divider is
        // added only before the receiver name, so a phone number without a name follows the
        // previous line directly.
        DrTableHolder option = order.option;
        if (option != null) {
            if (option.synced) {
                if (!StringUtils.isEmpty(order.receiverName)) {
                    items.add(new PrintItem().asDivider());
                    String receiverTag = context.getString(R.string.receiver_name);
                    items.add(new PrintItem(receiverTag + ":" + order.receiverName, Gravity.LEFT).setFontSize(FontSize.FONT_BIG.getValue()));
                }
                if (!StringUtils.isEmpty(order.receiverPhone)) {
                    String receiverPhoneTag = context.getString(R.string.receiver_phone);
                    items.add(new PrintItem(receiverPhoneTag + ":" + order.receiverPhone, Gravity.LEFT).setFontSize(FontSize.FONT_BIG.getValue()));
                }
                if (!StringUtils.isEmpty(order.shippingAddress)) {
                    String shippingAddressTag = context.getString(R.string.shipping_address);
                    items.add(new PrintItem(shippingAddressTag + ":" + order.shippingAddress, Gravity.LEFT).setFontSize(FontSize.FONT_BIG.getValue()));
                }
                if (!StringUtils.isEmpty(order.shippingMemo)) {
                    String shippingMemoTag = context.getString(R.string.shipping_memo);
                    items.add(new PrintItem(shippingMemoTag + ":" + order.shippingMemo, Gravity.LEFT).setFontSize(FontSize.FONT_BIG.getValue()));
                }
            }
        }
        // The footer text gets a divider only when an earlier section printed something and the
        // order status is 1.
        String ticketFooter = salePrefs.getString("TicketFooter", "");
        if (!StringUtils.isEmpty(ticketFooter)) {
            if (haveLine && order.status == 1) {
                items.add(new PrintItem().asDivider());
            }
            items.add(new PrintItem(ticketFooter, Gravity.CENTER));
        }
        // Unless hidePosNo is set, the order number is printed as a kind 4 item, the same kind
        // used for coupon barcodes.
        if (!hidePosNo) {
            items.add(new PrintItem(order.orderNo, Gravity.CENTER).setKind(4));
        }
        // Both the voucher id and its JSON must be present. The parsed voucher is stored back on
        // the order, and its currency is replaced with the inherited currency before the section
        // is added.
        if (!StringUtils.isEmpty(order.returnVoucherId) && !StringUtils.isEmpty(order.returnVoucherJson)) {
            order.voucher = Json2Bean.getT(order.returnVoucherJson, com.priratix.api.mall.store.bean.Voucher.class);
            Voucher voucher = order.voucher;
            voucher.currency = currency;
            addVoucherSection(voucher, items);
        }
        return items;
    }

    /**
     * Builds the receipt header and item section. Totals come from whichever of the three item
     * sources applies, and the VAT summary is grouped by the exact tax rate.
     */
    @Override
    public List<PrintItem> getBodyLines(Order order) {
        List<PrintItem> items = new ArrayList<>();
        SharePreferenceUtils salePrefs = PreferenceManager.getInstance().getSalePrefs();
        // A non-empty logo zoom setting adds a kind 6 item, which is placed before the title.
        String ticketLogoZoom = PosSettings.getInstance().getTicketLogoZoom();
        if (!StringUtils.isEmpty(ticketLogoZoom)) {
            items.add(new PrintItem("", ticketLogoZoom).setKind(6));
        }
        // The title, company and address settings go through replaceEscapedNewlines, so a setting
        // can span several printed lines.
        String ticketTitle = replaceEscapedNewlines(salePrefs.getString("TicketTitle", "Title"));
        items.add(new PrintItem(ticketTitle, Gravity.CENTER).setFontSize(FontSize.FONT_BIG.getValue()));
        if (!StringUtils.isEmpty(order.typeName)) {
            items.add(new PrintItem("-" + order.typeName, Gravity.CENTER));
        }
        String ticketCompany = replaceEscapedNewlines(salePrefs.getString("TicketCompany", ""));
        if (!StringUtils.isEmpty(ticketCompany)) {
            items.add(new PrintItem(ticketCompany, Gravity.CENTER));
        }
        String ticketCompanyAddress = replaceEscapedNewlines(salePrefs.getString("TicketCompanyAddress", ""));
        if (!StringUtils.isEmpty(ticketCompanyAddress)) {
            items.add(new PrintItem(ticketCompanyAddress, Gravity.CENTER));
        }
        addHeaderLines(items, salePrefs, order);

        String printTime = salePrefs.getString("TicketPrint", "Time");
        // The printed time is the device time when the receipt is built, not the order time.
        items.add(new PrintItem(printTime, DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss")).setKind(3));
        items.add(new PrintItem().asDivider());
        DrTableHolder option = order.option;
        if (option != null) {
            DRTable table = option.table;
            if (table != null) {
                // A table with a positive sid prints its name. Otherwise the takeout label is
                // printed.
                String companyTitle = table.sid > 0 ? table.name : context.getString(R.string.takeout);
                items.add(new PrintItem(companyTitle, Gravity.CENTER).setFontSize(FontSize.FONT_BIG.getValue()));
            }
        }
        String nameTag = getSpacer();

        // The column header is added only when enabled is set. The same flag chooses the inherited
        // line builders for sale items and stored order items.
        if (enabled) {
            PrintItem headItem = buildTableHeader();
            items.add(headItem);
        }

        // This tax label is reused for the per-item rate marks, the per-rate summary lines and the
        // TOTAL line.
        String bgTitle = salePrefs.getString("TicketTotalTaxPrice", "Iva");

        TitleHelper titleHelper = new TitleHelper(context);
        boolean taxRate = PosSettings.getInstance().isVatRateShown();
        int printTitle = PosSettings.getInstance().getReceiptPrintTitle();
        TextAligner textAligner = new TextAligner();
        // Sums totalTaxPrice per rate, keyed by the rate's string form. Two items at rate 21 with
        // tax 2.1 and 4.2 give the key "21.0" mapped to about 6.3. Removing the old value before
        // putting the new one has the same effect as overwriting it.
        Map<String, Double> vatMap = new HashMap<>();
        double outQuantity = 0.0;
        int outNum = 0;

        // The inherited items list wins when it has entries. Otherwise pending sale items are used
        // when order.isPre is set, and stored order items are used in every other case.
        if (!ListUtils.isEmpty(this.items)) {
            int size = this.items.size();
            int returnedCount = 0;
            for (int i = 0; i < this.items.size(); i++) {
                Object item = this.items.get(i);
                if (item instanceof DROrderItem) {
                    DROrderItem orderItem = (DROrderItem) item;
                    // Returned items print nothing and add no quantity or tax. They still count in
                    // size, so both the item count and the countdown numbering include them.
                    if (orderItem.returnGoods || orderItem.returnGoodsDetailId > 0) {
                        returnedCount++;
                        continue;
                    }
                    SimpleProduct product = orderItem.product;
                    if (product != null) {
                        // The product's titles are copied onto the item so that the title
                        // formatter sees them.
                        orderItem.title1 = product.title1;
                        orderItem.title2 = product.title2;
                        orderItem.title3 = product.title3;
                    }
                    outQuantity += orderItem.number;
                    String title1 = titleHelper.formatDROrderItemTitle(orderItem, printTitle, "/");
                    // Numbering counts down: with 3 items, the first printed is 3 and the last is
                    // 1.
                    int num = size - i;
                    items.add(new PrintItem(num + "." + title1));

                    // The detail line starts from the product number, then appends the item memo
                    // and its attributes, each in brackets. It is printed only when the result is
                    // not empty.
                    String memo = orderItem.productNumber;
                    if (StringUtils.isEmpty(memo)) {
                        memo = "";
                    }
                    if (!StringUtils.isEmpty(orderItem.memo)) {
                        memo += "[" + String.format("%s", orderItem.memo) + "]";
                    }
                    if (!ListUtils.isEmpty(orderItem.attributeInfos)) {
                        memo += "[" + String.format("%s", orderItem.addAttributes()) + "]";
                    }
                    String taxStr = "";
                    double soPrice = orderItem.soPrice;
                    double total = orderItem.totalPrice;
                    // A nonzero tax rate shows "(<tax label> rate%)". Only when the rate is 0 does
                    // a positive discount show instead. For example, discount 10 with basePrice 20
                    // adds "(-10%)" and appends "( 20<currency> )" to the detail line.
                    if (orderItem.taxRate != 0) {
                        taxStr = "(" + bgTitle + " " + NumericFormat.formatDouble(Math.abs(orderItem.taxRate)) + "%)";
                    } else if (orderItem.discount > 0.0) {
                        taxStr = "(-" + NumericFormat.formatDouble(orderItem.discount) + "%)";
                        //添加原价和折扣价
                        memo += "  ( " + NumericFormat.formatDouble(orderItem.basePrice) + order.currencyName + " )";
                    }
                    String number = NumericFormat.formatDouble(orderItem.number);
                    // The quantity is padded to 8 characters so that the unit prices line up
                    // across item lines.
                    number = textAligner.align(number, 8);
                    if (!StringUtils.isEmpty(memo)) {
                        items.add(new PrintItem(memo));
                    }
                    items.add(new PrintItem("x" + number + " " + NumericFormat.formatDouble(soPrice) + order.currencyName + " " + taxStr, NumericFormat.formatDouble(total) + order.currencyName));
                    // When the rate display setting is on, a right-aligned rate line is printed
                    // for every item, including items at 0%.
                    if (taxRate) {
                        items.add(new PrintItem(bgTitle + " " + NumericFormat.formatDouble(Math.abs(orderItem.taxRate)) + "%").setAlign(Gravity.RIGHT));
                    }
                    // The key comes from the double's string form, so a rate of 21 becomes "21.0"
                    // and rates group by exact value.
                    if (orderItem.taxRate != 0) {
                        String key = orderItem.taxRate + "";
                        double preVatPrice = 0.0;
                        if (vatMap.containsKey(key)) {
                            preVatPrice = vatMap.get(key);
                            vatMap.remove(key);
                        }
                        vatMap.put(key, preVatPrice + orderItem.totalTaxPrice);
                    }
                }
            }
            // returned items are not listed but are added to the item count
            outNum = size;
        } else {
            // Pending sale items use addSaleItemLines when enabled is set. Otherwise they get a
            // title line and a price line without memo or tax marks. VAT is accumulated on both
            // paths.
            if (order.isPre) {
                List<SaleItem> saleItems = GreenManager.getSaleItems();
                int size = saleItems.size();
                outNum = size;
                for (int i = 0; i < saleItems.size(); i++) {
                    SaleItem orderItem = saleItems.get(i);
                    outQuantity += orderItem.number;
                    if (enabled) {
                        addSaleItemLines(orderItem, items, i, titleHelper, printTitle, size, taxRate, nameTag, bgTitle, textAligner);
                    } else {
                        String title1 = titleHelper.formatSaleItemTitle(orderItem, printTitle, "/");
                        int num = size - i;
                        items.add(new PrintItem(num + "." + title1));
                        double soPrice = orderItem.soPrice;
                        double total = orderItem.total;

                        String number = NumericFormat.formatDouble(orderItem.number);
                        number = textAligner.align(number, 8);
                        items.add(new PrintItem("x" + number + " " + NumericFormat.formatDouble(soPrice) + order.currencyName + " ", NumericFormat.formatDouble(total) + order.currencyName));
                        if (taxRate) {
                            items.add(new PrintItem(bgTitle + " " + NumericFormat.formatDouble(Math.abs(orderItem.vatRate)) + "%").setAlign(Gravity.RIGHT));
                        }
                    }
                    if (orderItem.vatRate != 0) {
                        String key = orderItem.vatRate + "";
                        double preVatPrice = 0.0;
                        if (vatMap.containsKey(key)) {
                            preVatPrice = vatMap.get(key);
                            vatMap.remove(key);
                        }
                        vatMap.put(key, preVatPrice + orderItem.totalTaxPrice);
                    }
                }
            } else {
                // Stored items are loaded by order number. Their titles come from
                // getOrderItemTitle instead of the sale-item formatter.
                List<OrderItem> orderItems = OrderHelper.getInstance().getOrderItems(order.orderNo);
                int size = orderItems.size();
                outNum = size;
                for (int i = 0; i < orderItems.size(); ++i) {
                    OrderItem orderItem = orderItems.get(i);
                    outQuantity += orderItem.number;

                    if (enabled) {
                        addOrderItemLines(orderItem, items, i, titleHelper, printTitle, size, taxRate, nameTag, bgTitle, textAligner);
                    } else {
                        String title1 = titleHelper.getOrderItemTitle(orderItem, printTitle);
                        int num = size - i;
                        items.add(new PrintItem(num + "." + title1));
                        double soPrice = orderItem.soPrice;
                        double total = orderItem.total;

                        String number = NumericFormat.formatDouble(orderItem.number);
                        number = textAligner.align(number, 8);
                        items.add(new PrintItem("x" + number + " " + NumericFormat.formatDouble(soPrice) + order.currencyName + " ", NumericFormat.formatDouble(total) + order.currencyName));
                        if (taxRate) {
                            items.add(new PrintItem(bgTitle + " " + NumericFormat.formatDouble(Math.abs(orderItem.vatRate)) + "%").setAlign(Gravity.RIGHT));
                        }
                    }
                    if (orderItem.vatRate != 0) {
                        String key = orderItem.vatRate + "";
                        double preVatPrice = 0.0;
                        if (vatMap.containsKey(key)) {
                            preVatPrice = vatMap.get(key);
                            vatMap.remove(key);
                        }
                        vatMap.put(key, preVatPrice + orderItem.totalTaxPrice);
                    }
                }
            }
        }

        items.add(new PrintItem().asDivider());
        String subItems = salePrefs.getString("TicketSubItems", "items");
        String qty = salePrefs.getString("TicketQTY", "piece");
        // Prints the line count and the summed quantity. The format uses full-width colons and a
        // full-width comma between the two parts.
        String subtotal = String.format("%s：%s，%s：%s", subItems, outNum + "", qty, NumericFormat.formatDouble(outQuantity));
        items.add(new PrintItem(subtotal, Gravity.CENTER));

        // The summary appears only when some item had a nonzero rate. Entries are sorted ascending
        // by accumulated tax amount, not by rate. The key is parsed back and made absolute, so a
        // rate of -10 prints as 10%.
        if (vatMap.size() > 0) {
            List<Map.Entry<String, Double>> vatList = new ArrayList<>(vatMap.entrySet());
            Collections.sort(vatList, new Comparator<Map.Entry<String, Double>>() {
                @Override
                public int compare(Map.Entry<String, Double> o1, Map.Entry<String, Double> o2) {
                    return o1.getValue().compareTo(o2.getValue());
                }
            });
            Iterator<Map.Entry<String, Double>> iterator = vatList.iterator();
            Map.Entry<String, Double> next;
            while (iterator.hasNext()) {
                next = iterator.next();
                double value = next.getValue();
                String key = next.getKey();
                key = NumericFormat.formatDouble(Math.abs(Double.parseDouble(key)));
                items.add(new PrintItem(bgTitle + " " + key + "% ：" + formatWithCurrency(NumericFormat.formatDigitToStr(value, order.currencyDecimals), order.currencyName), Gravity.LEFT));
            }
            // The TOTAL line prints order.totalTaxPrice rather than the sum of the per-rate
            // amounts above it.
            items.add(new PrintItem("TOTAL " + bgTitle + " ：" + formatWithCurrency(NumericFormat.formatDigitToStr(order.totalTaxPrice, order.currencyDecimals), order.currencyName), Gravity.LEFT));
        }
        // The closing divider is added only for status 1, which matches the footer printing
        // payment details only for that status.
        if (order.status == 1)
            items.add(new PrintItem().asDivider());

        return items;
    }

}
