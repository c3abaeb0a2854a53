/*
 * Builds the printable lines of a daily sales summary. The body shows a header, the seller and
 * each DailyInfo entry. The optional footer shows one block per cash box with its income and a
 * difference against the day's payable totals. While walking the entries, getBodyLines copies the
 * values flagged payable and return-payable into the shared Daily object, and getFooterLines reads
 * those two fields for its difference, so the body must be built before the footer for the footer
 * to use this list's totals. Amounts carry thousand separators, currency names and an optional
 * right-aligned count.
 */
package app.receipt;

import android.content.Context;

import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.ResourceUtils;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.db.greendao.Daily;
import com.priratix.db.greendao.DailyCashBox;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.pos.R;
import com.priratix.pos.bean.DailyInfo;
import com.priratix.pos.print.BaseReceipt;

import app.config.PreferenceManager;
import app.pos.config.PosSettings;
import app.print.receipt.FontSize;
import app.print.receipt.PrintItem;

import java.util.ArrayList;
import java.util.List;

public class DailyReceipt extends BaseReceipt {
    public Daily daily;
    public List<DailyInfo> infos;
    /**
     * Five spaces, the width that "% 5d" produces for counts of up to four digits, so amounts
     * without a count keep the same column alignment as amounts with one.
     */
    public String padding = "     ";

    public DailyReceipt(Context context, Daily daily, List<DailyInfo> list) {
        super(context);
        this.daily = daily;
        this.infos = list;
    }

    /**
     * Formats the amount with the box's own currency decimals and name. A positive count is
     * appended right-aligned (count 7 adds "    7"), while a zero or negative count appends the
     * padding instead.
     */
    public String formatCashBoxAmount(DailyCashBox dailyCashBox, int count, double amount) {
        String text;
        text = NumericFormat.addThousandSeparator(NumericFormat.subToStr(amount, dailyCashBox.currencyDecimals)) + dailyCashBox.currencyName;
        if (count > 0) {
            return text + String.format("% 5d", Integer.valueOf(count));
        }

        return text + this.padding;
    }

    @Override
    public List<PrintItem> getFooterLines(Order order) {
        ArrayList arrayList = new ArrayList();
        // With the EnableCashBox sale preference off or absent, the footer is an empty list.
        if (PreferenceManager.getInstance().getSalePrefs().getBoolean("EnableCashBox", false)) {
            arrayList.add(new PrintItem(" ", 17));
            arrayList.add(new PrintItem("== " + this.context.getString(R.string.cash_record) + " ==", 17).setFontSize(FontSize.FONT_BIG.getValue()));
            // Boxes are fetched for the summary's date and seller; when none come back, only the
            // heading is printed and the END line is left out.
            List<DailyCashBox> dailyCashBoxes = OrderHelper.getInstance().getDailyCashBoxes(this.daily.date, this.daily.saleId);
            if (!ListUtils.isEmpty(dailyCashBoxes)) {
                for (DailyCashBox dailyCashBox : dailyCashBoxes) {
                    arrayList.add(new PrintItem(String.format("(%d)", Integer.valueOf(dailyCashBox.serialNumber)) + "--" + dailyCashBox.currencyName + "--", dailyCashBox.createTime));
                    // Passing count 0 makes the amount end with the padding rather than a count.
                    String cashBoxText = formatCashBoxAmount(dailyCashBox, 0, dailyCashBox.cashBox);
                    arrayList.add(new PrintItem(getStringRes(this.context, "cashbox_amount", "钱箱"), cashBoxText + "     "));
                    // Cash, debit, credit and total lines appear only for positive amounts, and
                    // the debit and credit lines also show their transaction counts.
                    if (dailyCashBox.cash > 0.0d) {
                        String cashText = formatCashBoxAmount(dailyCashBox, 0, dailyCashBox.cash);
                        arrayList.add(new PrintItem(getStringRes(this.context, "cash_income", "现金收入"), cashText + "     "));
                    }
                    if (dailyCashBox.debit > 0.0d) {
                        String debitText = formatCashBoxAmount(dailyCashBox, dailyCashBox.debitNum, dailyCashBox.debit);
                        arrayList.add(new PrintItem(getStringRes(this.context, "debit_income", "储蓄卡收入"), debitText + "     "));
                    }
                    if (dailyCashBox.credit > 0.0d) {
                        String creditText = formatCashBoxAmount(dailyCashBox, dailyCashBox.creditNum, dailyCashBox.credit);
                        arrayList.add(new PrintItem(getStringRes(this.context, "credit_income", "信用卡收入"), creditText + "     "));
                    }
                    if (dailyCashBox.total > 0.0d) {
                        String totalText = formatCashBoxAmount(dailyCashBox, 0, dailyCashBox.total);
                        arrayList.add(new PrintItem(getStringRes(this.context, "total_income", "总收入"), totalText + "     "));
                    }
                    // difference = payable - returned payable - recorded income of this box
                    double debit = dailyCashBox.cash + dailyCashBox.debit + dailyCashBox.credit;
                    // The return-payable total is taken as an absolute value, so it is subtracted
                    // whatever its sign.
                    double abs = Math.abs(this.daily.totalPayable2);
                    Daily currentDaily = this.daily;
                    // Rounded with the summary's currency decimals; for example, payable 500,
                    // return payable -20 and box income of 300 cash + 100 debit + 50 credit gives
                    // 500 - 20 - 450 = 30.
                    double formatDigit = NumericFormat.formatDigit(currentDaily.totalPayable - abs - debit, currentDaily.currencyDecimals);
                    String diffText = formatCashBoxAmount(dailyCashBox, 0, formatDigit);
                    arrayList.add(new PrintItem(getStringRes(this.context, "diff", "差额"), diffText + "     "));
                    // Prints the same subtraction as a formula so the difference can be checked by
                    // hand.
                    String formula = "(" + NumericFormat.formatDouble(this.daily.totalPayable) + "-" + NumericFormat.formatDouble(abs) + "-" + NumericFormat.formatDouble(debit) + "=" + NumericFormat.formatDouble(formatDigit) + ")";
                    arrayList.add(new PrintItem(formula, ""));
                    arrayList.add(new PrintItem().asDivider());
                }
                arrayList.add(new PrintItem("== END ==", 17));
            }
        }
        return arrayList;
    }

    @Override
    public List<PrintItem> getBodyLines(Order order) {
        List<PrintItem> arrayList = new ArrayList();
        SharePreferenceUtils appPrefs = PreferenceManager.getInstance().getAppPrefs();
        // A title set on the order overrides the default daily-summary string.
        String title = StringUtils.isEmpty(order.dailyTitle)
                ? context.getString(R.string.daily)
                : order.dailyTitle;
        arrayList.add(new PrintItem(title, 17).setFontSize(FontSize.FONT_BIG.getValue()));
        arrayList.add(new PrintItem(daily.date, 17).setFontSize(FontSize.FONT_BIG.getValue()));
        // The label comes from the TicketSaler sale preference, and the value pairs the POS id
        // with the stored username, which is empty when none is saved.
        arrayList.add(new PrintItem(PreferenceManager.getInstance().getSalePrefs().getString("TicketSaler", "PosId/Operator"),
                PosSettings.getInstance().getPosId() + "/" + appPrefs.getString("Username", "")));
        arrayList.add(new PrintItem(context.getString(R.string.print) + ":" + DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss"), 3));
        // A saleId of 0 gets a big seller heading followed by the order's statistics text when
        // present; any other id gets one plain seller line.
        if (daily.saleId == 0) {
            arrayList.add(new PrintItem(daily.saleName + "-" + context.getString(R.string.seller), 17).setFontSize(FontSize.FONT_BIG.getValue()));
            if (!StringUtils.isEmpty(order.dailyStat)) {
                arrayList.add(new PrintItem(order.dailyStat, 3));
            }
        } else {
            arrayList.add(new PrintItem(context.getString(R.string.seller) + ":" + daily.saleName, 3));
        }
        for (int i = 0; i < this.infos.size(); i++) {
            DailyInfo dailyInfo = this.infos.get(i);
            // When several entries carry the same flag, the last one wins; with none flagged, the
            // Daily keeps its earlier totals.
            if (dailyInfo.isPayable) {
                this.daily.totalPayable = dailyInfo.value;
            }
            if (dailyInfo.isReturnPayable) {
                this.daily.totalPayable2 = dailyInfo.value;
            }

            // type 3: text line, 2: divider, 1: currency header, otherwise a value line
            if (dailyInfo.type == 3) {
                arrayList.add(new PrintItem(dailyInfo.name, 3));
            } else if (dailyInfo.type == 2) {
                arrayList.add(new PrintItem().asDivider());
            } else if (dailyInfo.type == 1) {
                arrayList.add(new PrintItem(" ", 3));
                arrayList.add(new PrintItem("== " + dailyInfo.currencyName + " ==", 3).setFontSize(FontSize.FONT_BIG.getValue()));
            } else {
                // Value lines use the same amount, count and padding layout as
                // formatCashBoxAmount, but with the entry's own currency.
                String valueText = NumericFormat.addThousandSeparator(NumericFormat.subToStr(dailyInfo.value, dailyInfo.currencyDecimals)) + dailyInfo.currencyName;
                if (dailyInfo.count > 0) {
                    valueText = valueText + String.format("% 5d", Integer.valueOf(dailyInfo.count));
                } else {
                    valueText += "     ";
                }
                arrayList.add(new PrintItem(dailyInfo.name, valueText));
            }

        }
        arrayList.add(new PrintItem().asDivider());
        return arrayList;
    }

    /**
     * Looks up a string resource by name and returns the fallback text when ResourceUtils yields
     * no id above zero, so the line still gets a label.
     */
    public String getStringRes(Context context, String name, String fallback) {
        int resId = ResourceUtils.getResId(context, name);
        return resId > 0 ? context.getString(resId) : fallback;
    }
}
