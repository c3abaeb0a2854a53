/*
 * Builds the printable lines of a customer recharge receipt from a ReqCustomerPay request. The
 * body shows a heading, the terminal and operator, and the print time. It then shows the customer
 * name, the balance before, the recharged amount and the balance after, each as a label line
 * followed by its value, and the footer is always empty. All amounts use the request's currency
 * for decimals and name, and the balances are printed as the request carries them rather than
 * computed here.
 */
package app.receipt;

import android.content.Context;

import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.priratix.api.mall.store.req.ReqCustomerPay;
import com.priratix.db.greendao.Daily;
import com.priratix.db.greendao.Order;
import com.priratix.pos.R;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.print.BaseReceipt;

import app.config.PreferenceManager;
import app.pos.config.PosSettings;
import app.print.receipt.FontSize;
import app.print.receipt.PrintItem;

import java.util.ArrayList;
import java.util.List;

public class RechargeReceipt extends BaseReceipt {
    public Daily daily;
    public ReqCustomerPay request;

    public RechargeReceipt(Context context, Daily daily, ReqCustomerPay reqCustomerPay) {
        super(context);
        this.daily = daily;
        this.request = reqCustomerPay;
    }

    /**
     * Converts the amount with the currency's decimal count, adds thousand separators and appends
     * the currency name.
     */
    public String formatMoney(CurrencyInfo currencyInfo, double amount) {
        return NumericFormat.addThousandSeparator(NumericFormat.subToStr(amount, currencyInfo.decimals)) + currencyInfo.name;
    }

    @Override
    public List<PrintItem> getFooterLines(Order order) {
        return new ArrayList();
    }

    @Override
    public List<PrintItem> getBodyLines(Order order) {
        ArrayList arrayList = new ArrayList();
        SharePreferenceUtils appPrefs = PreferenceManager.getInstance().getAppPrefs();
        // Titles come from the inherited preferences with English defaults, and the recharge title
        // serves as both the heading and the amount label.
        String rechargeTitle = preferences.getString("TicketRecharge", "Recharge");
        String customerTitle = preferences.getString("TicketCustomerName", "Customer");
        String preBalanceTitle = preferences.getString("TicketBalance", "Pre balance");
        String balanceTitle = preferences.getString("TicketVipBalance", "Balance");
        arrayList.add(new PrintItem(rechargeTitle, 17).setFontSize(FontSize.FONT_BIG.getValue()));
        arrayList.add(new PrintItem(PreferenceManager.getInstance().getSalePrefs().getString("TicketSaler", "PosId/Operator"), PosSettings.getInstance().getPosId() + "/" + appPrefs.getString("Username", "")));
        arrayList.add(new PrintItem(this.context.getString(R.string.print) + ":" + DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss"), 3));
        arrayList.add(new PrintItem().asDivider());
        arrayList.add(new PrintItem(customerTitle + ":", 3));
        // Needs request.customer and request.currency to be set, since both are read here without
        // checks.
        arrayList.add(new PrintItem(this.request.customer.name, 5));
        arrayList.add(new PrintItem(preBalanceTitle + ":", 3));
        arrayList.add(new PrintItem(formatMoney(this.request.currency, this.request.customer.preBalance), 5).setFontSize(FontSize.FONT_BIG.getValue()));
        arrayList.add(new PrintItem(rechargeTitle + ":", 3));
        arrayList.add(new PrintItem(formatMoney(this.request.currency, this.request.amount), 5).setFontSize(FontSize.FONT_BIG.getValue()));
        arrayList.add(new PrintItem(balanceTitle + ":", 3));
        arrayList.add(new PrintItem(formatMoney(this.request.currency, this.request.customer.balance), 5).setFontSize(FontSize.FONT_BIG.getValue()));
        arrayList.add(new PrintItem().asDivider());
        return arrayList;
    }
}
