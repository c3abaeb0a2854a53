/*
 * Aggregates payment entries held in a generic list adapter, casting every item to PayInfo inside
 * each aggregate, so in practice items must be PayInfo. The helpers total all entries, pick out
 * the cash entry and build an InputStat summary. convert binds nothing. payTotals is exposed
 * through hasPayKey and getPayTotals, but this class never fills it.
 */
package app.pay.ui;

import com.priratix.pos.bean.InputStat;
import com.priratix.pos.bean.PayInfo;

import widget.adapter.BaseRecyclerAdapter;
import widget.adapter.ViewHolder;
import app.enums.PaymentMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName PayInfoList
 */
public class PayInfoList<T> extends BaseRecyclerAdapter<T> {
    //每种支付方式实际输入的金额
    public Map<String, Double> payTotals = new HashMap<>();

    public PayInfoList(int layoutResId) {
        super(layoutResId);
    }


    public boolean hasPayKey(String key) {
        return payTotals.containsKey(key);
    }

    /**
     * 获取总付款项
     */
    public double totalAmount() {
        // Sums value over every item, zeros included.
        double amount = 0, value;
        for (int i = 0; i < getCount(); i++) {
            PayInfo info = (PayInfo) getItem(i);
            value = info.value;
            amount += value;
        }
        return amount;
    }

    /**
     * 现金
     */
    public double cashAmount() {
        // Returns the value of the first item whose key equals the Cash name, ignoring case. It
        // does not add further cash entries, and it returns 0 when there is none.
        double amount = 0, value;
        for (int i = 0; i < getCount(); i++) {
            PayInfo info = (PayInfo) getItem(i);
            if (info.key.equalsIgnoreCase(PaymentMethod.Cash.getName())) {
                value = info.value;
                amount = value;
                break;
            }
        }
        return amount;
    }

    /**
     * Skips zero values. Every nonzero value goes into total and values, and every non-cash one
     * also goes into totalNonCash. vipCardInput is assigned rather than added, so the last VipCard
     * entry wins. For example, cash 100, card 50 and VipCard 30 give total 180, non-cash 80 and
     * VipCard 30.
     */
    public InputStat buildInputStat() {
        InputStat stat = new InputStat();
        double total = 0;
        double totalNonCash = 0;
        double vipCardInput = 0;
        stat.values = new ArrayList<>();

        for (int i = 0; i < getCount(); i++) {
            PayInfo info = (PayInfo) getItem(i);
            if (info.value != 0) {
                total += info.value;
                stat.values.add(info);
                if (!info.key.equalsIgnoreCase(PaymentMethod.Cash.getName())) {
                    totalNonCash += info.value;
                    if (info.key.equalsIgnoreCase(PaymentMethod.VipCard.getName())) {
                        vipCardInput = info.value;
                    }
                }
            }
        }
        stat.total = total;
        stat.totalNonCash = totalNonCash;
        stat.vipCardInput = vipCardInput;

        return stat;
    }


    public Map<String, Double> getPayTotals() {
        return payTotals;
    }

    @Override
    public void convert(ViewHolder viewHolder, T item, int position) {

    }
}
