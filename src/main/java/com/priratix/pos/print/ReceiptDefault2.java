/*
 * Builds the printable lines of a sales receipt as lists of PrintItem: getBodyLines produces the
 * header, item rows and totals, and getFooterLines produces surcharges and deductions, the payable
 * amount, payments, vouchers, coupons, delivery details and closing text. Labels are read from
 * preference stores by Ticket* keys, with the second argument as the fallback text. Amount
 * formatting, spacing and fields such as the context, the preloaded item list and display flags
 * come from the base class. Item rows come from one of three sources, tried in order: the
 * preloaded item list, the stored sale items for a pre-order, or the order items looked up by
 * order number. Coupon releases also write barcode and QR images into the image directory, and
 * reuse a file of the same name when one already exists.
 */
package com.priratix.pos.print;

import android.content.Context;
import android.graphics.Bitmap;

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
import app.enums.PaymentMethod;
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

/**
 * Supplies the body and footer line lists through overrides of the base receipt, so printed
 * wording changes through preference keys rather than code.
 */
public class ReceiptDefault2 extends BaseReceipt {
    // <editor-fold defaultstate="collapsed" desc="初始化">
    public ReceiptDefault2(Context context) {
        super(context);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="获取页脚">
    @Override
    public List<PrintItem> getFooterLines(Order order) {
        // Optional lines are added only when their amount or text is present, in a fixed order:
        // shipping, service, whole discount, reduction, coupon, wipe-zero. The payable total and a
        // divider follow every time. hasPay records whether anything was printed below that
        // divider, and later decides whether the footer text gets its own divider.
        List<PrintItem> lines = new ArrayList<>();
        boolean hasPay = false;

        SharePreferenceUtils saleinfo = PreferenceManager.getInstance().getSalePrefs();
        String serviceTitle = saleinfo.getString("TicketCharge", "Service");
        String wholeDiscountTitle = saleinfo.getString("TicketWholeDiscount", "WholeDiscount");
        String erasePriceTitle = saleinfo.getString("TicketWipedZero", "WipeZero");
        String totalPayableTitle = saleinfo.getString("TicketPayable", "Pay");
        String change = saleinfo.getString("TicketChangerCur", "Change");

        if (order.shippingFee > 0D) {
            String title = saleinfo.getString("TicketShippingFee", "Freight");
            String shippingFee = formatAmount(order.shippingFee, true);
            lines.add(new PrintItem(title, "+" + shippingFee));
        }

        // The condition tests the service charge percentage, but the printed value is serviceFee:
        // the percentage goes into the title in parentheses and the fee amount into the value.
        if (order.serviceCharge > 0D) {
            String serviceFee = formatAmount(order.serviceFee, true);
            lines.add(new PrintItem(serviceTitle + "(" + NumericFormat.formatDouble(order.serviceCharge) + "%)", "+" + serviceFee));
        }

        // The whole-order discount is a percentage, so it is printed with two digits and a % sign
        // instead of going through formatAmount.
        if (order.wholeDiscount > 0D) {
            String wholeDiscount = NumericFormat.formatDigitToStr(order.wholeDiscount, 2);
            lines.add(new PrintItem(wholeDiscountTitle, "-" + wholeDiscount + "%"));
        }

        if (order.reductionPrice > 0D) {
            String title = saleinfo.getString("TicketReduction", "Reduction");
            String reductionPrice = formatAmount(order.reductionPrice, true);
            lines.add(new PrintItem(title, "-" + reductionPrice));
        }

        if (order.couponPrice > 0D) {
            String title = saleinfo.getString("TicketCoupon", "Coupon");
            String couponPrice = formatAmount(order.couponPrice, true);
            lines.add(new PrintItem(title, "-" + couponPrice));
        }

        if (order.wipedZero > 0D) {
            String wipedZero = formatAmount(order.wipedZero, true);
            lines.add(new PrintItem(erasePriceTitle, "-" + wipedZero));
        }

        // The payable total is printed on every receipt, in the larger font, whichever adjustments
        // were listed above it.
        String totalPayable = formatAmount(order.totalPayable, true);
        lines.add(new PrintItem(totalPayableTitle, totalPayable, FontSize.FONT_BIG1.getValue()));

        lines.add(new PrintItem().asDivider());//分割线

        // Payment, member balance and change lines are printed only for orders with status 1;
        // other statuses go straight on to vouchers and coupons.
        if (order.status == 1) {
            // 付款方式
            List<PayInfo> payInfos = order.pays;
            // When the in-memory payment list is empty, the payments are parsed from the JSON copy
            // kept on the order.
            if (ListUtils.isEmpty(payInfos) && !StringUtils.isEmpty(order.paysJson)) {
                payInfos = Json2Bean.getList(order.paysJson, PayInfo.class);
            }

            if (!ListUtils.isEmpty(payInfos) && payInfos.size() > 0) {
                hasPay = true;
                for (int i = 0; i < payInfos.size(); i++) {
                    PayInfo payInfo = payInfos.get(i);
                    String value = formatAmount(payInfo.value, true);

                    // Called with the sale preferences before payInfo.name is read for the printed
                    // line.
                    OrderHelper.getInstance().setPayInfoPrint(context, payInfo, saleinfo);
                    lines.add(new PrintItem(payInfo.name, value));

                    //客户剩余积分
                    if (payInfo.key.equalsIgnoreCase(PaymentMethod.Points.getName()) && order.usePoints > 0) {
                        // For a points payment the remainder is points minus usePoints, so 500
                        // points with 120 used prints a remainder of 380, followed by the
                        // deduction of 120 in parentheses.
                        String point = context.getString(R.string.customer_points) + "：" + NumericFormat.formatDouble(order.points - order.usePoints);
                        String pointInfo = point + "(" + context.getString(R.string.this_order_deduction) + "-" + NumericFormat.formatDouble(order.usePoints) + ")";
                        lines.add(new PrintItem(pointInfo, 3));
                    }
                }
            }

            if (order.vipPay > 0) {
                hasPay = true;
                // The printed figure is the member balance left after paying, not the amount
                // charged to it.
                String amount = formatAmount(order.balanceAfterPay, true);
                String title = saleinfo.getString("TicketVipBalance", "Balance");
                lines.add(new PrintItem(title, amount));
            }

            if (order.changerCur > 0) {
                hasPay = true;
                String changerCur = formatAmount(order.changerCur, true);
                lines.add(new PrintItem(change, changerCur, FontSize.FONT_BIG.getValue()));
            }
        }

        // 发放代金券信息
        Voucher voucher = order.releaseVoucher;
        // A voucher released by this order is printed whenever its price is positive, whatever the
        // order status.
        if (voucher != null && voucher.price > 0) {
            addVoucherSection(voucher, lines);
        }

        // 优惠券信息
        if (order.hasCouponRelease == 1) {
            // Coupon releases set hasPay even outside status 1. The list already on the order is
            // preferred, and the database is queried only when that list is empty.
            hasPay = true;
            List<CouponRelease> releases = new ArrayList<>();
            if (!ListUtils.isEmpty(order.releases)) {
                releases = order.releases;
            } else {
                releases = GreenManager.getCouponReleases(order);
            }

            if (!ListUtils.isEmpty(releases)) {
                addCouponReleases(order, lines, releases);
            }
        }

        String memoTitle = saleinfo.getString("TicketMemo", "Memo");
        if (!StringUtils.isEmpty(order.memo)) {
            hasPay = true;
            lines.add(new PrintItem(memoTitle + ":" + order.memo, 3));
        }

        // 收货信息
        DrTableHolder option = order.option;
        // Delivery details appear only when the table option is present and marked synced. The
        // divider is added only ahead of a receiver name, so without a name the phone, address and
        // memo lines follow the previous block directly.
        if (option != null && option.synced) {
            if (!StringUtils.isEmpty(order.receiverName)) {
                lines.add(new PrintItem().asDivider());
                lines.add(new PrintItem(context.getString(R.string.receiver_name)+":"+order.receiverName,3).setFontSize(FontSize.FONT_BIG.getValue()));
            }

            if (!StringUtils.isEmpty(order.receiverPhone)) {
                lines.add(new PrintItem(context.getString(R.string.receiver_phone) + ":" + order.receiverPhone, 3).setFontSize(FontSize.FONT_BIG.getValue()));
            }

            if (!StringUtils.isEmpty(order.shippingAddress)) {
                lines.add(new PrintItem(context.getString(R.string.shipping_address) + ":" + order.shippingAddress, 3).setFontSize(FontSize.FONT_BIG.getValue()));
            }

            if (!StringUtils.isEmpty(order.shippingMemo)) {
                lines.add(new PrintItem(context.getString(R.string.shipping_memo) + ":" + order.shippingMemo, 3).setFontSize(FontSize.FONT_BIG.getValue()));
            }
        }

        // The footer gets a divider only when payment-related lines were printed and the order has
        // status 1. Otherwise it follows whatever line came last.
        String footer = replaceEscapedNewlines(saleinfo.getString("TicketFooter", ""));
        if (!StringUtils.isEmpty(footer)) {
            if (hasPay && order.status==1) {
                lines.add(new PrintItem().asDivider());//分割线
            }
            lines.add(new PrintItem(footer, 17));
        }

        // The order number line is left out when the base-class hidePosNo flag is set.
        if (!hidePosNo) {
            lines.add(new PrintItem(order.orderNo, 17).setKind(4));
        }

        // A return voucher needs both an id and its JSON. Parsing replaces order.voucher on the
        // order object itself and sets this receipt's currency on it before the section is
        // printed.
        if (!StringUtils.isEmpty(order.returnVoucherId) && !StringUtils.isEmpty(order.returnVoucherJson)) {
            order.voucher = Json2Bean.getT(order.returnVoucherJson, Voucher.class);
            order.voucher.currency = currency;
            voucher = order.voucher;
            addVoucherSection(voucher, lines);
        }

        return lines;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="获取内容">
    @Override
    public List<PrintItem> getBodyLines(Order order) {
        // Lines are built top to bottom: logo, title and company block, header lines, customer,
        // print time, table, item rows, count summary, discount, tax and the after-tax total.
        List<PrintItem> lines = new ArrayList<>();
        String logo = PosSettings.getInstance().getTicketLogoZoom();
        if (!StringUtils.isEmpty(logo)) {
            lines.add(new PrintItem("", logo).setKind(6));
        }

        String title = replaceEscapedNewlines(preferences.getString("TicketTitle", "Title"));
        lines.add(new PrintItem(title, 17).setFontSize(FontSize.FONT_BIG.getValue()));//Ticket title

        if (!StringUtils.isEmpty(order.typeName)) {
            lines.add(new PrintItem("-" + order.typeName, 17));
        }

        String company = replaceEscapedNewlines(preferences.getString("TicketCompany", ""));
        if (!StringUtils.isEmpty(company)) {
            lines.add(new PrintItem(company, 17));
        }

        String companyAddress = replaceEscapedNewlines(preferences.getString("TicketCompanyAddress", ""));
        if (!StringUtils.isEmpty(companyAddress)) {
            lines.add(new PrintItem(companyAddress, 17));
        }

        addHeaderLines(lines, preferences, order);

        // Customer lines appear only for orders with a positive member id. The balance line is
        // skipped when the balance is exactly zero, and it uses the order's currency decimals and
        // currency name.
        if (order.vipId > 0) {
            String customer = preferences.getString("TicketCustomerName", "customer");
            lines.add(new PrintItem(customer, order.vipName));
            if (order.balance != 0) {
                String balance = NumericFormat.formatDigitToStr(order.balance, order.currencyDecimals) + order.currencyName;
                String balanceStr = preferences.getString("TicketBalance", "balance");
                lines.add(new PrintItem(balanceStr, balance));
            }
        }

        // 打印时间
        String date = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
        // The time printed is the moment of printing from the device clock, not the time the order
        // was created.
        String printTime = preferences.getString("TicketPrint", "Time");
        lines.add(new PrintItem(printTime, date).setKind(3));

        // 分割线
        lines.add(new PrintItem().asDivider());

        DrTableHolder option = order.option;
        if (option != null) {
            DRTable table = option.table;
            if (table != null) {
                // A table with sid 0 or below prints the localized takeout label instead of a
                // table name.
                String tableNo = table.sid > 0 ? table.name : context.getString(R.string.takeout);
                lines.add(new PrintItem(tableNo, 17).setFontSize(FontSize.FONT_BIG.getValue()));
            }
        }

        String tab = getSpacer();
        lines.add(buildTableHeader());

        // total sums item quantities and size counts item rows; both feed the summary line after
        // the items.
        double total = 0D;
        int size = 0;

        String VATText = preferences.getString("TicketTotalTaxPrice", "Iva");
        TitleHelper helper = new TitleHelper(context);
        //是否显示税率
        boolean showTax = PosSettings.getInstance().isVatRateShown();
        //商品标题显示
        int configTitle = PosSettings.getInstance().getReceiptPrintTitle();

        // 内容
        TextAligner aligner = new TextAligner();
        // splitLine comes from the app preferences and defaults to 0. It drives the spacing added
        // between items and whether the middle divider is printed.
        int splitLine = PreferenceManager.getInstance().getAppPrefs().getInt("app_print_split_line", 0);
        if (!ListUtils.isEmpty(items)) {
            size = items.size();
            int returnGoods = 0;
            // Rows are numbered downward with size - i, so three items print as 3., 2., 1. In this
            // branch size still includes returned items while numbering, so four items with the
            // second one returned print 4., 2., 1.
            for (int i = 0; i < items.size(); i++) {
                Object o = items.get(i);
                if (o instanceof DROrderItem) {
                    DROrderItem item = (DROrderItem) o;
                    // Returned items are skipped and counted, so the summary count can exclude
                    // them after the loop; their quantity never reaches total.
                    if (item.returnGoods || item.returnGoodsDetailId > 0) {
                        returnGoods++;
                        continue;
                    }

                    SimpleProduct product = item.product;
                    if (product != null) {
                        // Titles are copied from the attached product first, so the title helper
                        // formats from the product's titles.
                        item.title1 = product.title1;
                        item.title2 = product.title2;
                        item.title3 = product.title3;
                    }

                    total += item.number;
                    String number = item.productNumber;
                    String title1 = helper.formatDROrderItemTitle(item, configTitle, "/");
                    lines.add(new PrintItem((size - i) + "." + title1));

                    number = StringUtils.isEmpty(number) ? "" : number;
                    if (!StringUtils.isEmpty(item.memo)) {
                        number += String.format("[%s]", item.memo);
                    }

                    if (!ListUtils.isEmpty(item.attributeInfos)) {
                        number += String.format("[%s]", item.addAttributes());
                    }

                    //打印折扣
                    double sale = item.getSaleDiscount();
                    String dis = "";
                    // A positive discount adds a (-x%) marker to the quantity line and appends the
                    // base price to the detail line, so both prices appear.
                    if (sale > 0) {
                        dis = "(-" + NumericFormat.formatDouble(sale) + "%)";
                        number += "  ( " + formatAmount(item.basePrice, false) + " )";
                    }

                    if (!StringUtils.isEmpty(number)) {
                        lines.add(new PrintItem(number));
                    }

                    // The quantity is aligned to width 8, then joined with the unit price and any
                    // discount marker; the line total is the right-hand value.
                    number = aligner.align(NumericFormat.formatDouble(item.number), 8);
                    String content = "x" + number + " " + formatAmount(item.soPrice, false) + " " + dis;
                    lines.add(new PrintItem(content, formatAmount(item.totalPrice, false)));

                    // 显示税率
                    if (showTax) {
                        lines.add(new PrintItem(VATText + " " + NumericFormat.formatDouble(Math.abs(item.taxRate)) + "%").setAlign(5));
                    }
                }
                // Returned items never get here because of the continue above. Entries that are
                // not DROrderItem do get here, though they print no row.
                if (splitLine > 0) {
                    addSpacingLine(lines, i, splitLine);
                }
            }
            // Only returned items are subtracted, so entries that are not DROrderItem still count
            // toward the summary.
            size = size - returnGoods;
        } else if (order.isPre) {
            // Pre-orders without a preloaded list read every stored sale item. The base-class
            // enabled flag chooses the shared row builder over the inline layout below.
            List<SaleItem> saleItems = GreenManager.getSaleItems();
            size = saleItems.size();
            for (int i = 0; i < saleItems.size(); i++) {
                SaleItem item = saleItems.get(i);
                total += item.number;

                if (enabled) {
                    addSaleItemLines(item, lines, i, helper, configTitle, size, showTax, tab, VATText, aligner);
                } else {
                    String number = StringUtils.isEmpty(item.productNumber) ? "" : item.productNumber;
                    String title1 = helper.formatSaleItemTitle(item, configTitle, "/");
                    lines.add(new PrintItem((size - i) + "." + number + " " + title1));

                    // The tax text is right-aligned in 10 columns and the discount text
                    // left-aligned in 16, or in 26 when there is no tax. Since 16 plus 10 is 26,
                    // the line stays 26 columns wide unless a text overflows its width.
                    String space = showTax ? String.format("%10s", VATText + " " + NumericFormat.formatDouble(Math.abs(item.vatRate)) + "%") : "";
                    int sp = space.length() > 0 ? 16 : 26;
                    double sale = item.getSaleDiscount();
                    if (sale != 0) {
                        String dis = "(" + formatAmount(item.basePrice, false) + " " + NumericFormat.formatDouble(sale) + "%)";
                        space = String.format("%-" + sp + "s", dis) + space;
                    }

                    if (!StringUtils.isEmpty(space)) {
                        lines.add(new PrintItem("", space));
                    }

                    number = aligner.align(NumericFormat.formatDouble(item.number), 5);

                    number = "x" + number;
                    // Unit price is left-aligned and line total right-aligned in 13 columns each,
                    // giving a 26-column value after the spacer and quantity.
                    String price = String.format("%-13s", formatAmount(item.soPrice, false));
                    String totalPrice = String.format("%13s", formatAmount(item.total, false));
                    String content = tab + number + price + totalPrice;
                    lines.add(new PrintItem(tab + number, price + totalPrice));
                    if (!StringUtils.isEmpty(item.memo)) {
                        lines.add(new PrintItem(String.format("【%s】", item.memo)));
                    }
                }

                if (splitLine > 0) {
                    addSpacingLine(lines, i, splitLine);
                }
            }
        } else {
            // Otherwise the stored order items are fetched by order number and laid out the same
            // way as the sale items above.
            List<OrderItem> orderItems = OrderHelper.getInstance().getOrderItems(order.orderNo);
            size = orderItems.size();
            for (int i = 0; i < orderItems.size(); i++) {
                OrderItem item = orderItems.get(i);
                total += item.number;
                if (enabled) {
                    addOrderItemLines(item, lines, i, helper, configTitle, size, showTax, tab, VATText, aligner);
                } else {
                    String number = StringUtils.isEmpty(item.productNumber) ? "" : item.productNumber;
                    String title1 = helper.formatOrderItemTitle(item, configTitle, "/");
                    lines.add(new PrintItem((size - i) + "." + number + " " + title1));

                    String space = showTax ? String.format("%10s", VATText + " " + NumericFormat.formatDouble(Math.abs(item.vatRate)) + "%") : "";
                    int sp = space.length() > 0 ? 16 : 26;
                    double sale = item.getSaleDiscount();
                    if (sale != 0) {
                        String dis = "(" + formatAmount(item.basePrice, false) + " " + NumericFormat.formatDouble(sale) + "%)";
                        space = String.format("%-" + sp + "s", dis) + space;
                    }

                    if (!StringUtils.isEmpty(space)) {
                        lines.add(new PrintItem("", space));
                    }

                    number = aligner.align(NumericFormat.formatDouble(item.number), 5);
                    number = "x" + number;

                    String price = String.format("%-13s", formatAmount(item.soPrice, false));
                    String totalPrice = String.format("%13s", formatAmount(item.total, false));
                    String content = tab + number + price + totalPrice;
                    lines.add(new PrintItem(tab + number, price + totalPrice));

                    if (!StringUtils.isEmpty(item.memo)) {
                        lines.add(new PrintItem(String.format("【%s】", item.memo)));
                    }
                }
                if (splitLine > 0) {
                    addSpacingLine(lines, i, splitLine);
                }
            }
        }

        // 中间分割线
        if (splitLine > 0) {
            // With splitLine set, the divider needs splitLine above 1 and at least splitLine
            // items. With splitLine 3, two items give 2/3 = 0 and no divider, and five items give
            // 5/3 = 1 and a divider.
            if (splitLine > 1 && (size / splitLine) != 0) {
                lines.add(new PrintItem().asDivider());//分割线
            }
        } else {
            lines.add(new PrintItem().asDivider());//分割线
        }

        // 总计
        String subItems = preferences.getString("TicketSubItems", "items");
        String qty = preferences.getString("TicketQTY", "piece");
        // The format string uses a full-width colon and comma, giving for example items：3，piece：5
        // for three rows totalling five units.
        String oid = String.format("%s：%s，%s：%s", subItems, "" + size, qty, NumericFormat.formatDouble(total));
        lines.add(new PrintItem(oid, 17));

        // The discount is the base total minus the total, rounded to the currency decimals, so a
        // gap below the currency's precision rounds to zero and prints nothing. For example, 100
        // and 92.5 give 7.5, and a zero or negative result skips the block.
        double dis = NumericFormat.formatDigit(order.baseTotal - order.total, order.currencyDecimals);
        if (dis > 0) {
            String disTitle = preferences.getString("TicketTotalBasePrice", "Original");
            lines.add(new PrintItem(disTitle, formatAmount(order.baseTotal, true)));

            disTitle = preferences.getString("TicketDiscount", "Discount");
            lines.add(new PrintItem(disTitle, formatAmount(dis, true)));

            lines.add(new PrintItem().asDivider());//分割线
        }

        // 税
        if (order.totalTaxPrice != 0) {
            String note = preferences.getString("TicketTotalPricePreTax", "Note");
            // The rate is appended to the tax label only here, after the item rows have already
            // used the plain label. It is taken as an absolute value and formatted with two
            // digits.
            if (preferences.getBoolean("TicketEnablePrintTax", true) && order.vatRate != 0) {
                String rate = NumericFormat.formatDigitToStr(Math.abs(order.vatRate), 2);
                VATText += "(" + rate + "%)";
            }

            //不含税的总金额
            lines.add(new PrintItem(note + "：" + formatAmount(order.totalPricePreTax, true) + " ", 5));

            lines.add(new PrintItem(VATText + "：" + formatAmount(order.totalTaxPrice, true) + " ", 5));

            lines.add(new PrintItem().asDivider());//分割线
        }

        // 总价
        String total_ = preferences.getString("TicketTotal", "Total");
        // The grand total uses totalPriceAfterTax and is printed even when the tax block was
        // skipped.
        lines.add(new PrintItem(total_, formatAmount(order.totalPriceAfterTax, true)));

        // Status-1 orders get a closing divider here, since their footer continues with payment
        // lines.
        if (order.status == 1) {
            lines.add(new PrintItem().asDivider());//分割线
        }

        return lines;
    }
    // </editor-fold>

    private void addCouponReleases(Order order, List<PrintItem> lines, List<CouponRelease> releases) {
        // Opens the coupon block with a dashed line. Each coupon closes with its own dashed line,
        // so consecutive coupons are separated by exactly one.
        lines.add(new PrintItem("----------", 17));//分割线
        for (int i = 0; i < releases.size(); i++) {
            addCouponRelease(releases.get(i), lines);
        }
    }

    private void addCouponRelease(CouponRelease coupon, List<PrintItem> lines) {
        SharePreferenceUtils saleinfo = PreferenceManager.getInstance().getSalePrefs();
        String usingTime = saleinfo.getString("TicketCouponDate", "Coupon date");
        String price = "";
        // Discount-type coupons, matched case-insensitively, print a percentage. Any other type
        // prints the rule price times the multiple: 5 times 3 gives 15, formatted with the
        // coupon's currency decimals and followed by its currency name.
        if (coupon.type.equalsIgnoreCase("Discount")) {
            String sale = NumericFormat.formatDouble(coupon.couponRuleDiscount);
            price += "-" + sale + "%";
        } else {
            double couponPrice = coupon.couponRulePrice * coupon.couponMultiple;
            String cp = NumericFormat.formatDigitToStr(couponPrice, coupon.currencyDecimals);
            price = cp + coupon.currencyName;
        }

        String using = usingTime + ":" + coupon.couponRuleUseStartDate + " - " + coupon.couponRuleUseEndDate;
        lines.add(new PrintItem(coupon.couponRuleTitle, 17));
        lines.add(new PrintItem(price, 17));
        lines.add(new PrintItem(using, 17));

        Bitmap bitmap;
        String couponId = coupon.couponId;
        String path = PathUtil.getInstance().getImagePath().getPath();
        // The barcode image is cached per coupon id in the image directory and generated at 300 by
        // 60 only when the file does not exist yet. If the file cannot be opened, the stack trace
        // is printed and the barcode line below still refers to the path.
        String barcodeFile = path + File.separator + "br_" + couponId + ".png";
        if (!new File(barcodeFile).exists()) {
            FileOutputStream out;
            try {
                bitmap = Code128Bitmaps.encodeBarcodeBitmap(couponId, 300, 60);
                out = new FileOutputStream(barcodeFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        lines.add(new PrintItem(couponId, "BAR_" + barcodeFile).setAlign(17).setKind(4));//bar code

        String imagePath = path + File.separator + "qr_" + couponId + ".png";
        // result starts true, so an existing QR file is used as is. Only a failed save clears the
        // path, which leaves just the QR_ prefix as the value.
        boolean result = true;
        if (!new File(imagePath).exists()) {
            result = QrCodeUtils.saveQrCode(couponId, 360, 360, null, imagePath);
        }

        imagePath = !result ? "" : imagePath;
        lines.add(new PrintItem(couponId, "QR_" + imagePath).setKind(5));//qr code

        if (!StringUtils.isEmpty(coupon.memo)) {
            lines.add(new PrintItem(coupon.memo, 17));
        }

        lines.add(new PrintItem("----------", 17));//分割线
    }

}
