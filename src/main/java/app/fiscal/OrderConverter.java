/*
 * Maps between order entities and their summaries. parsePayments and parsePaymentSummary fold an
 * Order's paysJson list into a PayDetail of cash and non-cash totals, and toSaleStat copies a
 * DROrder's price totals into a SaleStat. applyDrOrder fills an Order from a DROrder: it first
 * runs copyShippingInfo for the order number and shipping fields, then copies currency, price,
 * memo and service fields, computes totalPayable and rebuilds pays through buildPayInfos. The
 * class keeps no state and only writes into objects it is given or creates.
 */
package app.fiscal;

import android.content.Context;

import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.db.greendao.DROrder;
import com.priratix.db.greendao.Order;
import com.priratix.pos.R;
import com.priratix.pos.bean.PayDetail;
import com.priratix.pos.bean.PayInfo;
import com.priratix.pos.bean.SaleStat;
import com.tencent.tinker.loader.app.TinkerApplication;

import app.enums.PaymentMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 将 Order/DROrder 实体转换为支付汇总、售卖统计等数据，并在两者之间复制字段。
 */
public class OrderConverter {
    /**
     * 将订单的 paysJson 解析为 PayDetail，区分现金和非现金。
     * 如果订单没有非空的 paysJson，则返回空 PayDetail。
     *
     * @param order 包含 paysJson 字段的 ORM 订单实体
     * @return 聚合的现金/刷卡支付金额
     */
    public PayDetail parsePayments(Order order) {
        // A null or empty paysJson returns this PayDetail without adding anything to it.
        PayDetail payment = new PayDetail();
        if (!StringUtils.isEmpty(order.paysJson)) {
            List<PayInfo> list = (List<PayInfo>) Json2Bean.getList(order.paysJson, PayInfo.class);
            for (int i = 0; i < list.size(); i++) {
                PayInfo payInfo = list.get(i);
                // The key is matched against the Cash method's name ignoring case, and every other
                // key is counted as card.
                if (payInfo.key.equalsIgnoreCase(PaymentMethod.Cash.getName())) {
                    payment.cash += payInfo.value;
                } else {
                    payment.card += payInfo.value;
                    // payKey is overwritten on each non-cash entry, so it ends as the last one. A
                    // cash entry of 10 followed by non-cash entries of 5 and 3 gives cash 10, card
                    // 8 and the key of the 3 entry.
                    payment.payKey = payInfo.key;
                }
            }
        }
        return payment;
    }

    /**
     * 将订单 paysJson 解析为 PayDetail 摘要，逻辑与 parsePayments 相同：
     * 现金计入 cash，其余计入 card 并记录最后一个非现金的 payKey。
     * 如果订单没有非空的 paysJson，则返回空 PayDetail。
     */
    public PayDetail parsePaymentSummary(Order order) {
        // The steps match parsePayments line for line, so both return equal totals for the same
        // order.
        PayDetail payment = new PayDetail();
        if (!StringUtils.isEmpty(order.paysJson)) {
            List<PayInfo> list = (List<PayInfo>) Json2Bean.getList(order.paysJson, PayInfo.class);
            for (int i = 0; i < list.size(); i++) {
                PayInfo payInfo = list.get(i);
                if (payInfo.key.equalsIgnoreCase(PaymentMethod.Cash.getName())) {
                    payment.cash += payInfo.value;
                } else {
                    payment.card += payInfo.value;
                    payment.payKey = payInfo.key;
                }
            }
        }
        return payment;
    }

    /**
     * 将 DROrder 的价格汇总转换为 SaleStat。
     *
     * @param drOrder 包含价格汇总的 DROrder
     * @return 带有所有价格字段的填充 SaleStat
     */
    public SaleStat toSaleStat(DROrder drOrder) {
        SaleStat stat = new SaleStat();

        stat.total = drOrder.totalPrice;
        stat.sumNumber = drOrder.totalNumber;

        stat.total = drOrder.totalPrice;
        stat.baseTotal = drOrder.totalBasePrice;
        stat.totalTaxPrice = drOrder.totalTaxPrice;
        stat.totalPricePreTax = drOrder.totalPricePreTax;
        stat.totalPriceAfterTax = drOrder.totalPriceAfterTax;

        stat.vatRate = drOrder.vatRate;

        return stat;
    }

    /**
     * 将 DROrder 中的单号和配送详情复制到 Order ORM 实体中。
     * 如果草稿订单为 null，则不做处理直接返回目标订单。
     *
     * @param target  要填充的 ORM 订单
     * @param drOrder 包含配送详情的草拟订单
     * @return 配送信息已填充的同一个 ORM 订单
     */
    public Order copyShippingInfo(Order target, DROrder drOrder) {
        // A null draft leaves the target untouched. applyDrOrder relies on this because it calls
        // this method before its own null check.
        if (drOrder == null) return target;
        target.soId = drOrder.orderNo;
        // The test reads soId just copied from orderNo, so a null or empty order number skips
        // dayIndex. For "SO-0042-7" the split gives "SO", "0042" and "7", and dayIndex becomes
        // "0042".
        if (!StringUtils.isEmpty(target.soId)) {
            // 取单号按 "-" 分隔后的第二段作为 dayIndex
            target.dayIndex = drOrder.orderNo.split("-")[1];
        }
        target.receiverName = drOrder.receiverName;
        target.receiverPhone = drOrder.receiverPhone;
        target.shipperName = drOrder.shipperName;
        target.shippingAddress = drOrder.shippingAddress;
        target.shippingDate = drOrder.shippingDate;
        target.shippingMemo = drOrder.shippingMemo;
        target.shippingNo = drOrder.shippingNo;
        target.shippingStatus = drOrder.shippingStatus;
        target.shippingTimeInfo = drOrder.shippingTimeInfo;
        target.shippingFee = drOrder.shippingFee;
        target.shippingType = drOrder.shippingType;

        return target;
    }

    /**
     * 将 DROrder（包括配送、币种、价格和支付信息）应用到 ORM Order 上。
     * 执行 copyShippingInfo，然后将 DROrder 的其余字段映射到 Order。
     * <p>
     * 如果 drOrder 为 null，则提前返回（空守卫）。
     *
     * @param target  要填充的 ORM 订单
     * @param drOrder 草拟的订单实体
     * @return 完全填充的同一个 ORM 订单
     */
    public Order applyDrOrder(Order target, DROrder drOrder) {
        // This runs before the null guard, and copyShippingInfo has its own guard, so a null
        // drOrder returns the target unchanged.
        copyShippingInfo(target, drOrder);
        if (drOrder == null) return target;

        target.currencyDecimals = drOrder.currencyDecimals;
        target.currencyName = drOrder.currencyName;
        // When a currency object is attached, its name and decimals replace the flat fields copied
        // just above.
        if (drOrder.currency != null) {
            target.currencyName = drOrder.currency.name;
            target.currencyDecimals = drOrder.currency.decimals;
        }
        target.total = drOrder.totalPrice;
        target.baseTotal = drOrder.totalBasePrice;
        target.totalPricePreTax = drOrder.totalPricePreTax;
        target.totalTaxPrice = drOrder.totalTaxPrice;
        target.totalPriceAfterTax = drOrder.totalPriceAfterTax;
        // Shipping fee and service charge are added to the after-tax total and wipedChange is
        // subtracted, so 100 + 5 + 10 - 0.5 gives 114.5. This reads target.totalPriceAfterTax, so
        // the copy on the previous line must come first.
        target.totalPayable = target.totalPriceAfterTax + drOrder.shippingFee
                + drOrder.serviceCharge - drOrder.wipedChange;

        target.memo = drOrder.memo;
        target.status = 1;

        // The application instance is the Context for the payment labels, and the new list
        // replaces any pays the Order held.
        target.pays = buildPayInfos(TinkerApplication.getInstance(), drOrder);
        target.serviceCharge = drOrder.serviceRate;//服务费比例
        target.serviceFee = drOrder.serviceCharge;//服务费用
        return target;
    }

    /**
     * Adds one PayInfo for each non-zero paid amount, in the fixed order cash, debit, credit, VIP
     * card. Since the test is != 0, negative amounts are kept: paidDebit 20 and paidVipCard 5 with
     * paidCash 0 give [Debit 20, VipCard 5].
     */
    private List<PayInfo> buildPayInfos(Context context, DROrder dr) {
        List<PayInfo> pays = new ArrayList<>();
        if (dr.paidCash != 0) {
            pays.add(new PayInfo(R.mipmap.pay_cash, PaymentMethod.Cash.getName(), context.getString(R.string.pay_cash), dr.paidCash));
        }
        if (dr.paidDebit != 0) {
            pays.add(new PayInfo(R.mipmap.pay_debit, PaymentMethod.Debit.getName(), context.getString(R.string.pay_debit), dr.paidDebit));
        }
        if (dr.paidCredit != 0) {
            pays.add(new PayInfo(R.mipmap.pay_credit, PaymentMethod.Credit.getName(), context.getString(R.string.pay_credit), dr.paidCredit));
        }
        if (0 != dr.paidVipCard) {
            pays.add(new PayInfo(R.mipmap.pay_vip, PaymentMethod.VipCard.getName(), context.getString(R.string.pay_vip), dr.paidVipCard));
        }
        return pays;
    }

}
