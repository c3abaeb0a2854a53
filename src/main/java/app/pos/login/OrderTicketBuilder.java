/*
 * Turns a stored Order into an ordered list of OrderMore label/value rows for a sales ticket.
 * buildOrderDetails gives the full list and adds each optional row only when its amount is
 * non-zero or its flag is set; it also loads the order's released coupons through GreenManager.
 * buildOrderSummary gives a shorter list whose labels mostly come from the sale preferences, with
 * fixed English defaults. Both lists append the order's currency name to money values and mark the
 * payable and change rows as row kind 1. Both also expand the order's payment JSON into one kind-2
 * row per payment.
 */
package app.pos.login;

import android.content.Context;

import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.CouponRelease;
import com.priratix.db.greendao.Order;
import com.priratix.pos.R;
import com.priratix.pos.bean.OrderMore;
import com.priratix.pos.bean.PayInfo;

import app.config.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class OrderTicketBuilder {
    /**
     * Rows come out in ticket order: order header fields, subtotal and discount, tax, total,
     * adjustments, payable, payments, change, member data, released coupons and finally the memo.
     * Money values use formatDouble followed by the order's currency name.
     */
    public List<OrderMore> buildOrderDetails(Context context, Order order) {
        int decimal = order.currencyDecimals;
        String currencyName = order.currencyName;
        List<OrderMore> baseData = new ArrayList<>();
        baseData.add(new OrderMore(context.getString(R.string.order_no), order.orderNo));
        baseData.add(new OrderMore(context.getString(R.string.order_time), order.orderTime));
        baseData.add(new OrderMore(context.getString(R.string.pos_id), String.valueOf(order.posId)));
        baseData.add(new OrderMore(context.getString(R.string.seller), order.saleName));
        baseData.add(new OrderMore(context.getString(R.string.order_total), NumericFormat.formatDouble(order.baseTotal) + currencyName));
        // A discount row appears only when the base total exceeds the total, and the gap is
        // rounded to the order's currency decimals first. For example, a base of 120.00 and a
        // total of 100.00 give a row of 20.
        if (order.baseTotal > order.total) {
            double discount2 = NumericFormat.formatDigit(order.baseTotal - order.total, decimal);
            baseData.add(new OrderMore(context.getString(R.string.discount2), NumericFormat.formatDouble(discount2) + currencyName));
        }

        // Both tax rows depend on a non-zero tax amount, and their labels are user-set strings
        // from the sale preferences. The tax label carries the absolute VAT rate in parentheses
        // with a percent sign, so a negative stored rate still shows as positive.
        if (order.totalTaxPrice != 0.0D) {
            SharePreferenceUtils ticketPrefs = PreferenceManager.getInstance().getSalePrefs();
            String totalPricePreTax = ticketPrefs.getString("TicketTotalPricePreTax", "Note");
            String totalTaxPrice = ticketPrefs.getString("TicketTotalTaxPrice", "Iva") + "(" + NumericFormat.formatDouble(Math.abs(order.vatRate)) + "%)";
            baseData.add(new OrderMore(totalPricePreTax, NumericFormat.formatDouble(order.totalPricePreTax) + currencyName));
            baseData.add(new OrderMore(totalTaxPrice, NumericFormat.formatDouble(order.totalTaxPrice) + currencyName));
        }

        baseData.add(new OrderMore(context.getString(R.string.total), NumericFormat.formatDouble(order.totalPriceAfterTax) + currencyName));
        // Service charge and whole discount are shown as percentages with a + or - sign.
        // Reduction, coupon and wipe-zero are money amounts prefixed with -.
        if (order.serviceCharge != 0.0D) {
            baseData.add(new OrderMore(context.getString(R.string.service_charge), "+" + NumericFormat.formatDouble(order.serviceCharge) + "%"));
        }

        if (order.reductionPrice != 0.0D) {
            baseData.add(new OrderMore(context.getString(R.string.market_reduction), "-" + NumericFormat.formatDouble(order.reductionPrice) + currencyName));
        }

        // A non-zero coupon adds two rows: first the amount, with the coupon discount in
        // parentheses when that is also non-zero, then a row with an empty label holding the
        // coupon id.
        if (order.couponPrice != 0.0D) {
            String couponPrice = NumericFormat.formatDouble(order.couponPrice) + currencyName;
            if (order.couponDiscount != 0.0D) {
                couponPrice = couponPrice + String.format("(%s)", NumericFormat.formatDouble(order.couponDiscount));
            }

            baseData.add(new OrderMore(context.getString(R.string.coupon), "-" + couponPrice));
            baseData.add(new OrderMore("", order.couponId));
        }

        if (order.wholeDiscount != 0.0D) {
            baseData.add(new OrderMore(context.getString(R.string.whole_discount), "-" + NumericFormat.formatDouble(order.wholeDiscount) + "%"));
        }

        if (order.wipedZero != 0.0D) {
            baseData.add(new OrderMore(context.getString(R.string.wipe_zero), "-" + NumericFormat.formatDouble(order.wipedZero) + currencyName));
        }


        //应付
        baseData.add(new OrderMore(1, context.getString(R.string.payable), NumericFormat.formatDouble(order.totalPayable) + currencyName));

        // Payments are stored as a JSON array, and each PayInfo becomes its own kind-2 row between
        // payable and change. An empty string skips them all.
        if (!StringUtils.isEmpty(order.paysJson)) {
            List<PayInfo> pays = Json2Bean.getList(order.paysJson, PayInfo.class);
            for (int i = 0; i < pays.size(); i++) {
                PayInfo dto = pays.get(i);
                baseData.add(new OrderMore(2, dto, currencyName));
            }
        }

        baseData.add(new OrderMore(1, context.getString(R.string.change_cur), NumericFormat.formatDouble(order.changerCur) + currencyName));

        // Member rows need a positive member id. The balance row also needs a positive amount paid
        // from the member balance.
        if (order.vipId > 0L) {
            baseData.add(new OrderMore(context.getString(R.string.vip_name), order.vipName));
            baseData.add(new OrderMore(context.getString(R.string.phone), order.vipPhone));
            if (order.vipPay > 0) {
                baseData.add(new OrderMore(context.getString(R.string.vip_balance), NumericFormat.formatDouble(order.balanceAfterPay) + currencyName));
            }
        }


        // Released coupons are loaded from the database only when the flag equals exactly 1. They
        // follow a header row whose value is empty.
        if (order.hasCouponRelease == 1) {
            baseData.add(new OrderMore(context.getString(R.string.release_coupon), ""));
            List<CouponRelease> couponReleases = GreenManager.getCouponReleases(order);
            for (int i = 0; i < couponReleases.size(); i++) {
                CouponRelease couponRelease = couponReleases.get(i);
                String amount = "";
                // Discount-type releases show their rule percentage. Any other type shows the rule
                // price, rounded to the release's own decimals and followed by the release's own
                // currency name, which can differ from the order's.
                if (couponRelease.type.equalsIgnoreCase("Discount")) {
                    amount = NumericFormat.formatDouble(couponRelease.couponRuleDiscount) + "%";
                } else {
                    amount = NumericFormat.formatDigitToStr(couponRelease.couponRulePrice, couponRelease.currencyDecimals) +
                            couponRelease.currencyName;
                }
                baseData.add(new OrderMore(couponRelease.couponRuleTitle, amount));
            }

        }

        if (!StringUtils.isEmpty(order.memo)) {
            baseData.add(new OrderMore(context.getString(R.string.memo), order.memo));
        }

        return baseData;


    }


    /**
     * In this variant the original-total, tax, total, service, wipe-zero, payable and change
     * labels come from sale preferences, with the defaults shown. It leaves out the pre-tax,
     * reduction, coupon, released-coupon and memo rows that buildOrderDetails adds.
     */
    public List<OrderMore> buildOrderSummary(Context context, Order mOrder) {
        SharePreferenceUtils ticketPrefs = PreferenceManager.getInstance().getSalePrefs();
        int decimal = mOrder.currencyDecimals;
        String currencyName = mOrder.currencyName;
        List<OrderMore> baseData = new ArrayList<>();
        String textBasePrice = ticketPrefs.getString("TicketTotalBasePrice", "Original");
        baseData.add(new OrderMore(textBasePrice, NumericFormat.formatDouble(mOrder.baseTotal) + currencyName));
        if (mOrder.baseTotal > mOrder.total) {
            double discount2 = NumericFormat.formatDigit(mOrder.baseTotal - mOrder.total, decimal);
            baseData.add(new OrderMore(context.getString(R.string.discount2), NumericFormat.formatDouble(discount2) + currencyName));
        }
        String textTotal = ticketPrefs.getString("TicketTotal", "Total");
        // The total row is added in both branches. A non-zero tax amount only puts a tax row
        // before it, and that row has no rate, unlike the detailed list.
        if (mOrder.totalTaxPrice != 0.0D) {

            String totalTaxPrice = ticketPrefs.getString("TicketTotalTaxPrice", "Iva");
            baseData.add(new OrderMore(totalTaxPrice, NumericFormat.formatDouble(mOrder.totalTaxPrice) + currencyName));
            baseData.add(new OrderMore(textTotal, NumericFormat.formatDouble(mOrder.totalPriceAfterTax) + currencyName));
        } else {
            baseData.add(new OrderMore(textTotal, NumericFormat.formatDouble(mOrder.totalPriceAfterTax) + currencyName));
        }
        if (mOrder.serviceCharge != 0.0D) {
            String textCharge = ticketPrefs.getString("TicketCharge", "Service");
            baseData.add(new OrderMore(textCharge, "+" + NumericFormat.formatDouble(mOrder.serviceCharge) + "%"));
        }
        if (mOrder.wholeDiscount != 0.0D) {
            baseData.add(new OrderMore(context.getString(R.string.whole_discount), "-" + NumericFormat.formatDouble(mOrder.wholeDiscount) + "%"));
        }
        if (mOrder.wipedZero != 0.0D) {
            String textWipedZero = ticketPrefs.getString("TicketWipedZero", "WipeZero");
            baseData.add(new OrderMore(textWipedZero, "-" + NumericFormat.formatDouble(mOrder.wipedZero) + currencyName));
        }


        String payable = ticketPrefs.getString("TicketPayable", "Pay");
        baseData.add(new OrderMore(1, payable, NumericFormat.formatDouble(mOrder.totalPayable) + currencyName));
        if (!StringUtils.isEmpty(mOrder.paysJson)) {
            List<PayInfo> pays = Json2Bean.getList(mOrder.paysJson, PayInfo.class);
            for (int i = 0; i < pays.size(); i++) {
                PayInfo dto = pays.get(i);
                baseData.add(new OrderMore(2, dto, currencyName));
            }
        }
        String changeCur = ticketPrefs.getString("TicketChangerCur", "Change");
        baseData.add(new OrderMore(1, changeCur, NumericFormat.formatDouble(mOrder.changerCur) + currencyName));
        if (mOrder.vipId > 0L) {
            baseData.add(new OrderMore(context.getString(R.string.vip_name), mOrder.vipName));
            baseData.add(new OrderMore(context.getString(R.string.phone), mOrder.vipPhone));
            if (mOrder.vipPay > 0.0D) {
                baseData.add(new OrderMore(context.getString(R.string.vip_balance), NumericFormat.formatDouble(mOrder.balanceAfterPay) + currencyName));
            }
        }


        return baseData;
    }

}
