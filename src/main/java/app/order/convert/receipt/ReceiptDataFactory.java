/*
 * Turns stored orders into the receipt types that ReceiptXmlBuilder serialises. buildReceiptItems
 * makes one ReceiptItem per OrderItem, taking its title from ItemNameFilter and a VAT code from
 * the product number or the rate. buildReceiptPayments folds paysJson into at most one CASH and
 * one CARD InvoicePayment.
 */
package app.order.convert.receipt;

import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.OrderItem;
import com.priratix.pos.bean.PayInfo;

import app.enums.PaymentMethod;
import app.fiscal.PrintSettings;
import app.fiscal.ItemNameFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * 工厂类，用于将 ORM 实体（Order、OrderItem）转换为小票数据协议类型。
 */
public class ReceiptDataFactory {

    /**
     * 将税率（百分比）映射到小票上印刷的 VAT 等级代码。
     * 映射：5→A00, 18→B00, 27→C00, 其他→C00。
     */
    private String vatCodeForRate(double vatRate) {
        // Rates are compared as exact doubles, so 5.0 gives A00 and 18.0 gives B00. Any other
        // value, including 0, negatives and 5.5, gives C00.
        if (vatRate == 5) {
            return "A" + "00";
        } else if (vatRate == 18) {
            return "B" + "00";
        } else if (vatRate == 27 || vatRate <= 0) {
            return "C" + "00";
        } else {
            return "C" + "00";
        }
    }

    /**
     * 为指定的订单明细计算税率代码。
     * 特殊处理：产品编号 2046pp 固定为 E00，无论实际税率如何。
     */
    private String vatCodeForItem(OrderItem item) {
        // The product number match ignores case, so 2046PP also gets E00 without its rate being
        // read.
        if (item.productNumber.equalsIgnoreCase("2046pp")) {
            return "E" + "00";
        } else {
            return vatCodeForRate(item.vatRate);
        }
    }

    /**
     * 将 ORM OrderItem 行转换为小票协议 ReceiptItem。
     * 名称由 ItemNameFilter 提供，并使用带有 “00” 后缀的 VAT 等级代码。
     */
    public List<ReceiptItem> buildReceiptItems(PrintSettings ctx, List<OrderItem> items) {
        List<ReceiptItem> receiptItems = new ArrayList<>();
        // One filter instance serves the whole list, and each item is read with the same
        // PrintSettings.
        ItemNameFilter filter = new ItemNameFilter();
        for (OrderItem item : items) {
            String title = filter.filteredTitle(item, ctx);
            String vatCode = vatCodeForItem(item);
            receiptItems.add(new ReceiptItem(title, item.soPrice, item.number, vatCode));
        }
        return receiptItems;
    }

    /**
     * 通过解析 paysJson 构建 InvoicePayment 条目的列表。
     * 现金与其他支付方式分别汇总，金额大于 0 时各添加一条（CASH / CARD）。
     * 货币代码为空时使用 HUF；没有可用金额时返回空列表。
     */
    public List<InvoicePayment> buildReceiptPayments(Order order) {
        // A null or empty currencyCode falls back to HUF for both entries.
        String currencyCode = StringUtils.isEmpty(order.currencyCode) ? "HUF" : order.currencyCode;
        List<InvoicePayment> payments = new ArrayList<>();

        double cashAmount = 0;
        double cardAmount = 0;
        if (!StringUtils.isEmpty(order.paysJson)) {
            List<PayInfo> infos = Json2Bean.getList(order.paysJson, PayInfo.class);
            for (int i = 0; i < infos.size(); i++) {
                PayInfo info = infos.get(i);
                // Only the Cash method's name, in any case, counts as cash, and every other key
                // adds to the card total.
                if (info.key.equalsIgnoreCase(PaymentMethod.Cash.getName())) {
                    cashAmount += info.value;
                } else {
                    cardAmount += info.value;
                }
            }
        }

        /*
        添加现金和刷卡金额作为 InvoicePayment 条目
         */
        if (cashAmount > 0) {
            // The exchange rate is fixed at 1, and totals of zero or below add no entry. Cash 1000
            // with non-cash 500 and 300 gives [CASH 1000, CARD 800], and an order without paysJson
            // gives an empty list.
            payments.add(new InvoicePayment(currencyCode, "CASH", cashAmount, 1));
        }
        if (cardAmount > 0) {
            payments.add(new InvoicePayment(currencyCode, "CARD", cardAmount, 1));
        }

        return payments;
    }
}
