/*
 * Collects payment input: per-method PayInfo values, voucher, points and VIP card amounts, overall
 * and non-cash totals, and a check flag that starts true.
 */
package com.priratix.pos.bean;

import java.util.List;

public class InputStat {
    public boolean check = true;
    public List<PayInfo> values;
    public double voucherInput;
    public double pointsInput;
    public double vipCardInput;
    public double total;
    public double totalNonCash;
}
