/*
 * Holds one summary row of bill figures. A row has a date, a sale person id and name, and a
 * currency. It also has bill counts, price and tax totals, adjustments and per-method payment
 * amounts, plus a second, smaller group of the same figures marked by a 2 suffix. Every field is
 * public, and each getter or setter only reads or writes one field. Nothing here adds, rounds or
 * checks the numbers, so whatever fills a row must keep its totals consistent. Rows come from the
 * full constructor, the empty one or the date-and-sale one, and type() exposes the row kind to the
 * recycler adapter.
 */
package com.priratix.db.greendao;

import app.ui.adapter.BaseRecyclerAdapter;

/**
 * Implements TypedItem so an adapter list can hold these rows; type() is the only adapter-facing
 * method, and everything else is data.
 */
public class Daily implements BaseRecyclerAdapter.TypedItem {
    /**
     * Row kind returned by type(); no constructor or setter assigns it, so it stays 0 unless a
     * caller writes the public field directly after construction.
     */
    public int type;
    /**
     * Boxed Long so it can be null: the empty and the date-and-sale constructors leave it null,
     * while the full constructor stores whatever id it is given.
     */
    public Long id;

    /**
     * Date kept as a String exactly as supplied; nothing here parses it or checks its format.
     */
    public String date;
    public int saleId; // bill person
    public String saleName;

    /**
     * Currency of the amounts below; the decimals count is only stored, so no amount in this class
     * is rounded to it and readers have to apply it themselves.
     */
    public int currencyId;
    public String currencyName;
    public String currencyCode;
    public int currencyDecimals;


    /**
     * First group of figures, paired by name with the 2-suffixed group below. The second group has
     * no coupon, reduction or unpaid amounts and only cash and voucher payments, but it adds
     * counts for those two methods.
     */
    public int count; // bill count
    public double totalTaxPrice;  // bill total tax
    public double totalPricePreTax; // bill total price pre tax
    public double totalPriceAfterTax; // bill total price after tax
    public double baseTotal; // bill base total amount
    public double total; // bill total amount
    public double couponPrice; // bill coupon price
    public double reductionPrice; // bill reduction price
    public double wipedZero; // bill wiped zero price
    public double serviceFee; //bill service fee
    public double totalPayable; // bill total payable
    public double change; // bill change
    public double unpaidPrice; // bill need paid

    /**
     * Amounts per payment method, each stored separately; no field here holds their sum, and
     * nothing checks that they add up to totalPayable or change.
     */
    public double cash; // bill cash payment
    public double credit; // bill credit card payment
    public double debit; // bill debit card payment
    public double vipCard; // bill vip card payment
    public double wxPay; // bill wxpay payment
    public double alipay; // bill alipay payment
    public double voucher; // bill voucher payment
    public double pixpay; // bill pixpay payment


    /**
     * Second group of figures, named like the first; it is filled only through the full
     * constructor, the public fields or its own 2-suffixed setters, and is never copied from the
     * first group here.
     */
    public int count2; // bill count
    public double totalTaxPrice2;  // bill total tax
    public double totalPricePreTax2; // bill total price pre tax
    public double totalPriceAfterTax2; // bill total price after tax
    public double baseTotal2; // bill base total amount
    public double total2; // bill total amount

    public double wipedZero2; // bill wiped zero price
    public double serviceFee2; //bill service fee
    public double totalPayable2; // bill total payable
    public double change2; // bill change

    /**
     * Cash and voucher each carry an amount and a separate int count; the two are set
     * independently and never derived from one another here.
     */
    public double cash2; // bill cash payment
    public int cashCount2; // bill cash count2

    public double voucher2; // bill voucher payment
    public int voucherCount2; // bill voucher count

    /**
     * The customer payment, coupon and reduction counts sit outside both groups and, like every
     * numeric field here, are 0 when a constructor leaves them out.
     */
    public double customerPayTotal; // bill customer pay total
    public int customerPayCount;
    public int couponCount; //bill coupon count
    public int reductionCount; //bill reduction count
    /**
     * Fills every field except type, in the order listed; the arguments are positional and many
     * share the double type, so swapping two of them still compiles and silently stores each value
     * in the wrong field.
     */
    public Daily(Long id, String date, int saleId, String saleName,
            int currencyId, String currencyName, String currencyCode,
            int currencyDecimals, int count, double totalTaxPrice,
            double totalPricePreTax, double totalPriceAfterTax, double baseTotal,
            double total, double couponPrice, double reductionPrice,
            double wipedZero, double serviceFee, double totalPayable,
            double change, double unpaidPrice, double cash, double credit,
            double debit, double vipCard, double wxPay, double alipay,
            double voucher, double pixpay, int count2, double totalTaxPrice2,
            double totalPricePreTax2, double totalPriceAfterTax2,
            double baseTotal2, double total2, double wipedZero2,
            double serviceFee2, double totalPayable2, double change2,
            double cash2, int cashCount2, double voucher2, int voucherCount2,
            double customerPayTotal, int customerPayCount, int couponCount,
            int reductionCount) {
        this.id = id;
        this.date = date;
        this.saleId = saleId;
        this.saleName = saleName;
        this.currencyId = currencyId;
        this.currencyName = currencyName;
        this.currencyCode = currencyCode;
        this.currencyDecimals = currencyDecimals;
        this.count = count;
        this.totalTaxPrice = totalTaxPrice;
        this.totalPricePreTax = totalPricePreTax;
        this.totalPriceAfterTax = totalPriceAfterTax;
        this.baseTotal = baseTotal;
        this.total = total;
        this.couponPrice = couponPrice;
        this.reductionPrice = reductionPrice;
        this.wipedZero = wipedZero;
        this.serviceFee = serviceFee;
        this.totalPayable = totalPayable;
        this.change = change;
        this.unpaidPrice = unpaidPrice;
        this.cash = cash;
        this.credit = credit;
        this.debit = debit;
        this.vipCard = vipCard;
        this.wxPay = wxPay;
        this.alipay = alipay;
        this.voucher = voucher;
        this.pixpay = pixpay;
        // From here the constructor fills the 2-suffixed group and then the trailing counts,
        // matching the parameter order after pixpay.
        this.count2 = count2;
        this.totalTaxPrice2 = totalTaxPrice2;
        this.totalPricePreTax2 = totalPricePreTax2;
        this.totalPriceAfterTax2 = totalPriceAfterTax2;
        this.baseTotal2 = baseTotal2;
        this.total2 = total2;
        this.wipedZero2 = wipedZero2;
        this.serviceFee2 = serviceFee2;
        this.totalPayable2 = totalPayable2;
        this.change2 = change2;
        this.cash2 = cash2;
        this.cashCount2 = cashCount2;
        this.voucher2 = voucher2;
        this.voucherCount2 = voucherCount2;
        this.customerPayTotal = customerPayTotal;
        this.customerPayCount = customerPayCount;
        this.couponCount = couponCount;
        this.reductionCount = reductionCount;
    }
    /**
     * Empty constructor: id and all Strings start null and every number starts at 0, so callers
     * fill fields through setters or directly.
     */
    public Daily() {
    }
    /**
     * Starts a row for one date and sale person with every amount and count at 0 and id null, so
     * totals must be written in afterwards.
     */
    public Daily(String date, int saleId, String saleName) {
        this.date = date;
        this.saleId = saleId;
        this.saleName = saleName;
    }

    /**
     * Setters only assign and none recomputes a dependent total, so after setTotal2(100) the value
     * of totalPayable2 stays unchanged until it is set separately.
     */
    public void setWipedZero2(double wipedZero2) {
        this.wipedZero2 = wipedZero2;
    }

    public void setBaseTotal2(double baseTotal2) {
        this.baseTotal2 = baseTotal2;
    }

    public void setChange2(double change2) {
        this.change2 = change2;
    }

    public void setCount2(int count2) {
        this.count2 = count2;
    }

    public void setCashCount2(int cashCount2) {
        this.cashCount2 = cashCount2;
    }

    public void setVoucher2(double voucher2) {
        this.voucher2 = voucher2;
    }

    public void setCash2(double cash2) {
        this.cash2 = cash2;
    }

    public void setVoucherCount2(int voucherCount2) {
        this.voucherCount2 = voucherCount2;
    }

    public void setServiceFee2(double serviceFee2) {
        this.serviceFee2 = serviceFee2;
    }

    public void setTotal2(double total2) {
        this.total2 = total2;
    }

    public void setTotalPayable2(double totalPayable2) {
        this.totalPayable2 = totalPayable2;
    }

    public void setTotalPriceAfterTax2(double totalPriceAfterTax2) {
        this.totalPriceAfterTax2 = totalPriceAfterTax2;
    }

    public void setTotalPricePreTax2(double totalPricePreTax2) {
        this.totalPricePreTax2 = totalPricePreTax2;
    }

    public void setTotalTaxPrice2(double totalTaxPrice2) {
        this.totalTaxPrice2 = totalTaxPrice2;
    }

    /**
     * Currency setters change only the label fields; amounts already stored are not converted.
     */
    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public void setCustomerPayTotal(double customerPayTotal) {
        this.customerPayTotal = customerPayTotal;
    }

    public void setCustomerPayCount(int customerPayCount) {
        this.customerPayCount = customerPayCount;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    public void setReductionCount(int reductionCount) {
        this.reductionCount = reductionCount;
    }

    public void setCurrencyDecimals(int currencyDecimals) {
        this.currencyDecimals = currencyDecimals;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    /**
     * The first group's setters are also plain assignments with no validation, so negative or NaN
     * amounts are stored as given.
     */
    public void setPixpay(double pixpay) {
        this.pixpay = pixpay;
    }

    public void setVoucher(double voucher) {
        this.voucher = voucher;
    }

    public void setAlipay(double alipay) {
        this.alipay = alipay;
    }

    public void setBaseTotal(double baseTotal) {
        this.baseTotal = baseTotal;
    }

    public void setCash(double cash) {
        this.cash = cash;
    }

    public void setChange(double change) {
        this.change = change;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCouponPrice(double couponPrice) {
        this.couponPrice = couponPrice;
    }

    public void setCredit(double credit) {
        this.credit = credit;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDebit(double debit) {
        this.debit = debit;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setReductionPrice(double reductionPrice) {
        this.reductionPrice = reductionPrice;
    }

    public void setSaleId(int saleId) {
        this.saleId = saleId;
    }

    public void setSaleName(String saleName) {
        this.saleName = saleName;
    }

    public void setServiceFee(double serviceFee) {
        this.serviceFee = serviceFee;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public void setTotalPayable(double totalPayable) {
        this.totalPayable = totalPayable;
    }

    public void setTotalPriceAfterTax(double totalPriceAfterTax) {
        this.totalPriceAfterTax = totalPriceAfterTax;
    }

    public void setTotalPricePreTax(double totalPricePreTax) {
        this.totalPricePreTax = totalPricePreTax;
    }

    public void setTotalTaxPrice(double totalTaxPrice) {
        this.totalTaxPrice = totalTaxPrice;
    }

    public void setUnpaidPrice(double unpaidPrice) {
        this.unpaidPrice = unpaidPrice;
    }

    public void setVipCard(double vipCard) {
        this.vipCard = vipCard;
    }

    public void setWipedZero(double wipedZero) {
        this.wipedZero = wipedZero;
    }

    public void setWxPay(double wxPay) {
        this.wxPay = wxPay;
    }


    /**
     * Getters return the stored field as is; currencyCode and currencyName are null for rows built
     * by the empty or date-and-sale constructor unless set later.
     */
    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getCurrencyName() {
        return currencyName;
    }
    public int getCustomerPayCount() {
        return customerPayCount;
    }

    public double getWipedZero2() {
        return wipedZero2;
    }

    public int getCurrencyId() {
        return currencyId;
    }

    public double getPixpay() {
        return pixpay;
    }

    public double getChange2() {
        return change2;
    }

    public double getBaseTotal2() {
        return baseTotal2;
    }

    public int getCount2() {
        return count2;
    }

    public int getCashCount2() {
        return cashCount2;
    }

    public double getCash2() {
        return cash2;
    }

    public double getVoucher2() {
        return voucher2;
    }

    public int getVoucherCount2() {
        return voucherCount2;
    }

    public double getServiceFee2() {
        return serviceFee2;
    }

    public int getCurrencyDecimals() {
        return currencyDecimals;
    }

    public double getCustomerPayTotal() {
        return customerPayTotal;
    }

    public double getVoucher() {
        return voucher;
    }

    public double getAlipay() {
        return alipay;
    }

    public double getTotalPricePreTax() {
        return totalPricePreTax;
    }

    public int getReductionCount() {
        return reductionCount;
    }

    public int getCouponCount() {
        return couponCount;
    }

    public double getBaseTotal() {
        return baseTotal;
    }

    public double getCash() {
        return cash;
    }

    public double getChange() {
        return change;
    }

    public int getCount() {
        return count;
    }

    public double getCouponPrice() {
        return couponPrice;
    }

    public double getCredit() {
        return credit;
    }

    public String getDate() {
        return date;
    }

    public double getDebit() {
        return debit;
    }

    public Long getId() {
        return id;
    }

    public double getReductionPrice() {
        return reductionPrice;
    }

    public int getSaleId() {
        return saleId;
    }

    public String getSaleName() {
        return saleName;
    }

    public double getServiceFee() {
        return serviceFee;
    }

    public double getTotal() {
        return total;
    }

    public double getTotalPayable() {
        return totalPayable;
    }

    public double getTotalPriceAfterTax() {
        return totalPriceAfterTax;
    }

    public double getTotalTaxPrice() {
        return totalTaxPrice;
    }

    public double getUnpaidPrice() {
        return unpaidPrice;
    }

    public double getTotalPricePreTax2() {
        return totalPricePreTax2;
    }

    public double getTotalTaxPrice2() {
        return totalTaxPrice2;
    }

    public double getTotalPayable2() {
        return totalPayable2;
    }

    public double getTotalPriceAfterTax2() {
        return totalPriceAfterTax2;
    }

    public double getTotal2() {
        return total2;
    }

    public double getVipCard() {
        return vipCard;
    }

    public double getWipedZero() {
        return wipedZero;
    }

    public double getWxPay() {
        return wxPay;
    }

    /**
     * Reports the row kind to BaseRecyclerAdapter; type is never set here, so every row reports 0
     * unless a caller assigned the field.
     */
    @Override
    public int type() {
        return type;
    }
}
