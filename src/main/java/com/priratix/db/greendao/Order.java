/*
 * Holds one point-of-sale order as a mutable record: identity and numbering, base-currency and
 * paid-currency amounts, discounts and coupons, member balance and points, delivery details,
 * upload and error bookkeeping, tax and return-voucher data. Callers can read and write each value
 * either directly, because every field is public, or through the plain getters and setters.
 * Neither path checks anything, so both always see the same value. The full constructor fills the
 * scalar columns from id through returnVoucherJson. The object-typed companions declared after
 * them (items, pays, vouchers, fiscal data) are filled only by direct assignment.
 */
package com.priratix.db.greendao;

import android.os.Parcel;
import android.os.Parcelable;

import com.priratix.api.mall.store.bean.Voucher;
import com.priratix.fiscal.pl.PLNip;
import com.priratix.pos.bean.PayDetail;
import com.priratix.pos.bean.PayInfo;

import app.receipt.DrTableHolder;

import java.util.List;

/**
 * Declared Parcelable, but describeContents and writeToParcel are the only parcel members in the
 * class. The class keeps no invariants between its fields: totals, counts and JSON strings are
 * stored exactly as given and never recomputed here.
 */
public class Order implements Parcelable {
    /**
     * Boxed Long rather than long, so it is null on a freshly built Order until it is assigned.
     * Every other numeric field is primitive and starts at 0.
     */
    public Long id;//ID
    public int type;
    public String dayIndex; //日序号
    public String orderNo;//单号
    /**
     * This fixed-width pattern is 19 characters long (10 for the date, 1 space, 8 for the time).
     * Because of that, two strings in this format sort by plain string comparison in time order.
     */
    public String orderTime;//yyyy-MM-dd HH:mm:ss
    /**
     * The pattern matches the first 10 characters of orderTime's pattern. Nothing here derives one
     * from the other, so a caller must set both.
     */
    public String orderDate;//yyyy-MM-dd
    /**
     * Stored as a double with no rounding applied here. Any rounding to currencyDecimals has to
     * happen before the value is assigned.
     */
    public double total;//本币订单总金额
    public double baseTotal;//本币订单原价（打折前）总金额
    /**
     * A double rather than an int, so fractional quantities can be held. It is kept separately
     * from itemCount, which counts lines, not units.
     */
    public double qty;//订单商品总量
    public int itemCount;//订单商品项数
    public String currencyType;//订单货币
    public int currencyId;//本币货币ID
    public String currencyName;//本币货币名称
    /**
     * Plain int with no range check. A negative or oversized value is stored unchanged.
     */
    public int currencyDecimals;//订单货币小数位数
    public String currencyCode;//本币货币代码
    /**
     * A long, unlike saleId and posId, which are ints. Keep the types matching when copying
     * between these fields and the constructor parameters.
     */
    public long warehouseId;//下单门店
    public int saleId;//下单人ID
    public String saleName;//下单人名称
    public int posId;//下单终端ID
    public String memo;//备注
    public double vatRate;//增值税率
    public int priceGroup;//价格组ID
    /**
     * The annotation only makes the compiler warn where the field itself is referenced.
     * getTotalVat, setTotalVat and the full constructor still read and write it.
     */
    @Deprecated
    public double totalVat;//税金
    public double totalTaxPrice;//本币含税总额
    public double totalPricePreTax;//本币税前总额
    public double totalPriceAfterTax;//本币税后总额
    public double serviceFee;//本币服务费
    /**
     * A rate, while serviceFee holds an amount. No code in this class computes one from the other,
     * so they can disagree if only one is updated.
     */
    public double serviceCharge;//服务费率
    /**
     * Stored as given. This class does not apply it to total or baseTotal.
     */
    public double wholeDiscount;//订单全局折扣率
    public double couponDiscount;//优惠券折扣
    public double couponMoney;//折扣金额
    public String couponId;//优惠券ID
    public double couponPrice;//折后金额
    public double reductionPrice;//订单整单减免
    public double wipedZero;//抹零金额
    public double totalPayable;//应付金额
    /**
     * Serialized form of the payment entries, held as text. The pays list further down is a
     * separate field, and nothing here keeps the two in step.
     */
    public String paysJson;//支付项信息列表
    public String payTime;//支付时间
    public double changerCur;//找零金额（币种：本币）
    public double unpaidPrice;//未付金额（币种：本币）
    /**
     * Raw int code. No mapping from codes to meanings is defined in this class.
     */
    public int status;//订单状态
    public int payType;//支付类型
    public long vipId;//会员ID
    public String vipName;//会员名称
    public String vipPhone;//会员手机号
    public double balance;//剩余余额
    public double vipPay;//使用会员余额
    public double balanceAfterPay;//交易后会员余额
    public double points;//交易后会员积分
    public double usePoints;//使用会员积分
    public double usePointsCash;//使用会员积分 抵消金额
    /**
     * Start of a second currency group, for the currency the customer paid in. It is independent
     * of the base-currency fields (currencyId and the others), and each group has its own decimals
     * count.
     */
    public int paidCurrencyId;//订单付款货币ID
    public String paidCurrencyName;//订单付款货币名称
    public int paidCurrencyDecimals;//订单付款货币小数位数
    public String paidCurrencyCode;//订单付款货币Code
    public String receiverName;//收件人姓名 送餐订单用
    public String receiverPhone;//收件人电话 送餐订单用
    public String shipperName;//送货员/外卖员  送餐订单用
    public String shippingAddress;//收获地址 送餐订单用
    public String shippingDate;//配送时间 送餐订单用
    public String shippingMemo;//配送备注 送餐订单用
    public String shippingNo;//订单编号 送餐订单用
    public String shippingStatus;//配送状态 送餐订单用
    public String shippingTimeInfo;//其他配送时间信息json 送餐订单用
    public String shippingType;//外卖商订单来源 送餐订单用
    public double shippingFee;//配送费 送餐订单用
    /**
     * An int flag rather than a boolean, so values other than 0 and 1 can be stored and read back
     * unchanged.
     */
    public int isSync;//是否同步
    public String uploadTime;//上传时间
    public int serCount;//服务数量
    public double serTotal;//服务金额
    public long saleOrderId;//销售单ID
    public String soId;//销售单单号
    public int errCode;//错误码
    public String errMsg;//错误信息
    public String errTime;//错误时间
    /**
     * errBatchId, errBatchPageIndex and errBatchPageLimit are stored together as three independent
     * values. Nothing links the page index to the limit or checks that the index falls below it.
     */
    public String errBatchId;//错误批次先关
    public int errBatchPageIndex;
    public int errBatchPageLimit;
    /**
     * 标记本单时间
     */
    public String markTime;//yyyyMMddHHmmssSSS
    /**
     * Counter with no upper bound or reset logic in this class. Callers are the ones who increment
     * or clear it.
     */
    public int failTimes;

    /**
     * An int flag, kept separately from the releases list. An order can carry the flag while
     * releases is still null.
     */
    public int hasCouponRelease;

    public String uploadOrderNo;

    public int taxStatus;//开票的状态
    public int taxType;//纳税人类型
    public String taxId;// 纳税人税号
    public String taxJson;

    public int invoiceType;// 报销类型

    /**
     * Defaults to false through Java's field initialization. Its getter is named getReturnGoods
     * rather than isReturnGoods, which matters to anything that looks properties up by name.
     */
    public boolean returnGoods;//是否退货，默认false；是：true

    public String returnVoucherId;//券、评价、退货券等ID

    public double returnVoucherPrice;//退货券金额

    /**
     * Text alongside the typed returnVoucherId and returnVoucherPrice. These three are stored side
     * by side with no cross-check.
     */
    public String returnVoucherJson;

    /**
     * The explicit false equals Java's default. From this field down, the constructor with
     * arguments assigns nothing, so every field below keeps its default unless it is assigned
     * afterwards.
     */
    public boolean temp = false;//临时单
    public String tableTitle;
    /**
     * From here to releaseVoucher, the object-typed fields (payDetail, items, pays, option,
     * releases, voucher, nipData, releaseVoucher) have no getter or setter. They start as null and
     * are reached only by direct field access.
     */
    public PayDetail payDetail;
    /**
     * May be null rather than empty. Callers iterating it need a null check, because no
     * constructor here creates a list.
     */
    public List<OrderItem> items;
    public List<PayInfo> pays;
    public DrTableHolder option;
    public List<CouponRelease> releases;
    public Voucher voucher;
    /**
     * Plain boolean with no accessor, defaulting to false. It is read and written only by direct
     * field access.
     */
    public boolean openCashDrawer;//是否弹出钱箱
    public int industryType;//行业类型
    public String typeName;//行业类型名称
    public boolean fiscalTest;//是否测试机
    public int fiscalType;//法务机类型
    /**
     * Like the other booleans after temp, it has no accessor and no constructor parameter, so it
     * stays false until it is assigned directly.
     */
    public boolean isPre;//是否预约单
    /**
     * dailyStat, dailyTitle and dailySeller are Strings with no accessors. They stay null until
     * assigned directly.
     */
    public String dailyStat;//是否加入日结
    public String dailyTitle;//日结统计名称
    public String dailySeller;//日结销售员
    public boolean mustUpload;//是否一定要上传
    public boolean mustUploadByNewOrderNo;//是否一定要上传
    public PLNip nipData;//nip信息
    /**
     * Unlike its neighbours, totalInput has a getter and setter, but it is not a constructor
     * parameter. The full constructor leaves it at 0.0.
     */
    public double totalInput;
    /**
     * Same as totalInput: it has accessors but no constructor parameter, so it starts at 0.0
     * whichever constructor is used.
     */
    public double totalNonCash;
    public Voucher releaseVoucher;//开退货券

    /**
     * Leaves every field at its Java default: null for references (including id and the lists), 0
     * or 0.0 for numbers, false for booleans. The only exception would be temp, which is
     * initialized to false anyway.
     */
    public Order() {
    }

    /**
     * Getters are bare field reads with no copying or formatting. Reading a field directly gives
     * the same result, because both paths touch the same storage.
     */
    public double getBalance() {
        return this.balance;
    }
    public double getBalanceAfterPay() {
        return this.balanceAfterPay;
    }
    public double getBaseTotal() {
        return this.baseTotal;
    }
    public double getChangerCur() {
        return this.changerCur;
    }
    public double getCouponDiscount() {
        return this.couponDiscount;
    }
    public String getCouponId() {
        return this.couponId;
    }
    public double getCouponMoney() {
        return this.couponMoney;
    }
    public double getCouponPrice() {
        return this.couponPrice;
    }
    public String getCurrencyCode() {
        return this.currencyCode;
    }
    public int getCurrencyDecimals() {
        return this.currencyDecimals;
    }
    public int getCurrencyId() {
        return this.currencyId;
    }
    public String getCurrencyName() {
        return this.currencyName;
    }
    public String getCurrencyType() {
        return this.currencyType;
    }
    public String getDayIndex() {
        return this.dayIndex;
    }
    public String getErrBatchId() {
        return this.errBatchId;
    }
    public int getErrBatchPageIndex() {
        return this.errBatchPageIndex;
    }
    public int getErrBatchPageLimit() {
        return this.errBatchPageLimit;
    }
    public int getErrCode() {
        return this.errCode;
    }
    public String getErrMsg() {
        return this.errMsg;
    }
    public String getErrTime() {
        return this.errTime;
    }
    public int getFailTimes() {
        return this.failTimes;
    }
    public int getHasCouponRelease() {
        return this.hasCouponRelease;
    }
    /**
     * Returns the boxed value, so it can return null. Unboxing the result into a long on an
     * unsaved order throws NullPointerException.
     */
    public Long getId() {
        return this.id;
    }
    public int getInvoiceType() {
        return this.invoiceType;
    }
    public int getIsSync() {
        return this.isSync;
    }
    public int getItemCount() {
        return this.itemCount;
    }
    public String getMarkTime() {
        return this.markTime;
    }
    public String getMemo() {
        return this.memo;
    }
    public String getOrderDate() {
        return this.orderDate;
    }
    public String getOrderNo() {
        return this.orderNo;
    }
    public String getOrderTime() {
        return this.orderTime;
    }
    public String getPaidCurrencyCode() {
        return this.paidCurrencyCode;
    }
    public int getPaidCurrencyDecimals() {
        return this.paidCurrencyDecimals;
    }
    public int getPaidCurrencyId() {
        return this.paidCurrencyId;
    }
    public String getPaidCurrencyName() {
        return this.paidCurrencyName;
    }
    public String getPayTime() {
        return this.payTime;
    }
    public int getPayType() {
        return this.payType;
    }
    public String getPaysJson() {
        return this.paysJson;
    }
    public double getPoints() {
        return this.points;
    }
    public int getPosId() {
        return this.posId;
    }
    public int getPriceGroup() {
        return this.priceGroup;
    }
    public double getQty() {
        return this.qty;
    }
    public String getReceiverName() {
        return this.receiverName;
    }
    public String getReceiverPhone() {
        return this.receiverPhone;
    }
    public double getReductionPrice() {
        return this.reductionPrice;
    }
    /**
     * Returns the primitive field as it stands, so the result is false unless something set it.
     */
    public boolean getReturnGoods() {
        return this.returnGoods;
    }
    public String getReturnVoucherId() {
        return this.returnVoucherId;
    }
    public String getReturnVoucherJson() {
        return this.returnVoucherJson;
    }
    public double getReturnVoucherPrice() {
        return this.returnVoucherPrice;
    }
    public int getSaleId() {
        return this.saleId;
    }
    public String getSaleName() {
        return this.saleName;
    }
    public long getSaleOrderId() {
        return this.saleOrderId;
    }
    public int getSerCount() {
        return this.serCount;
    }
    public double getSerTotal() {
        return this.serTotal;
    }
    public double getServiceCharge() {
        return this.serviceCharge;
    }
    public double getServiceFee() {
        return this.serviceFee;
    }
    public String getShipperName() {
        return this.shipperName;
    }
    public String getShippingAddress() {
        return this.shippingAddress;
    }
    public String getShippingDate() {
        return this.shippingDate;
    }
    public double getShippingFee() {
        return this.shippingFee;
    }
    public String getShippingMemo() {
        return this.shippingMemo;
    }
    public String getShippingNo() {
        return this.shippingNo;
    }
    public String getShippingStatus() {
        return this.shippingStatus;
    }
    public String getShippingTimeInfo() {
        return this.shippingTimeInfo;
    }
    public String getShippingType() {
        return this.shippingType;
    }
    public String getSoId() {
        return this.soId;
    }
    public int getStatus() {
        return this.status;
    }
    public String getTaxId() {
        return this.taxId;
    }
    public String getTaxJson() {
        return this.taxJson;
    }
    public int getTaxStatus() {
        return this.taxStatus;
    }
    public int getTaxType() {
        return this.taxType;
    }
    public double getTotal() {
        return this.total;
    }
    public double getTotalInput() {
        return this.totalInput;
    }
    public double getTotalNonCash() {
        return this.totalNonCash;
    }
    public double getTotalPayable() {
        return this.totalPayable;
    }
    public double getTotalPriceAfterTax() {
        return this.totalPriceAfterTax;
    }
    public double getTotalPricePreTax() {
        return this.totalPricePreTax;
    }
    public double getTotalTaxPrice() {
        return this.totalTaxPrice;
    }
    /**
     * The getter itself is not annotated, so callers using it get no deprecation warning even
     * though the field is deprecated.
     */
    public double getTotalVat() {
        return this.totalVat;
    }
    public int getType() {
        return this.type;
    }
    public double getUnpaidPrice() {
        return this.unpaidPrice;
    }
    public String getUploadOrderNo() {
        return this.uploadOrderNo;
    }
    public String getUploadTime() {
        return this.uploadTime;
    }
    public double getUsePoints() {
        return this.usePoints;
    }
    public double getUsePointsCash() {
        return this.usePointsCash;
    }
    public double getVatRate() {
        return this.vatRate;
    }
    public long getVipId() {
        return this.vipId;
    }
    public String getVipName() {
        return this.vipName;
    }
    public double getVipPay() {
        return this.vipPay;
    }
    public String getVipPhone() {
        return this.vipPhone;
    }
    public long getWarehouseId() {
        return this.warehouseId;
    }
    public double getWholeDiscount() {
        return this.wholeDiscount;
    }
    public double getWipedZero() {
        return this.wipedZero;
    }
    /**
     * Setters store their argument unchanged. Negative amounts, NaN, out-of-range codes and null
     * strings are all accepted, and no dependent field is recalculated.
     */
    public void setBalance(double balance) {
        this.balance = balance;
    }
    public void setBalanceAfterPay(double balanceAfterPay) {
        this.balanceAfterPay = balanceAfterPay;
    }
    public void setBaseTotal(double baseTotal) {
        this.baseTotal = baseTotal;
    }
    public void setChangerCur(double changerCur) {
        this.changerCur = changerCur;
    }
    public void setCouponDiscount(double couponDiscount) {
        this.couponDiscount = couponDiscount;
    }
    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }
    public void setCouponMoney(double couponMoney) {
        this.couponMoney = couponMoney;
    }
    public void setCouponPrice(double couponPrice) {
        this.couponPrice = couponPrice;
    }
    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }
    public void setCurrencyDecimals(int currencyDecimals) {
        this.currencyDecimals = currencyDecimals;
    }
    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }
    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }
    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }
    public void setDayIndex(String dayIndex) {
        this.dayIndex = dayIndex;
    }
    public void setErrBatchId(String errBatchId) {
        this.errBatchId = errBatchId;
    }
    public void setErrBatchPageIndex(int errBatchPageIndex) {
        this.errBatchPageIndex = errBatchPageIndex;
    }
    public void setErrBatchPageLimit(int errBatchPageLimit) {
        this.errBatchPageLimit = errBatchPageLimit;
    }
    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }
    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
    public void setErrTime(String errTime) {
        this.errTime = errTime;
    }
    public void setFailTimes(int failTimes) {
        this.failTimes = failTimes;
    }
    public void setHasCouponRelease(int hasCouponRelease) {
        this.hasCouponRelease = hasCouponRelease;
    }
    /**
     * Accepts null, which returns the order to having no id. getId then returns null again.
     */
    public void setId(Long id) {
        this.id = id;
    }
    public void setInvoiceType(int invoiceType) {
        this.invoiceType = invoiceType;
    }
    public void setIsSync(int isSync) {
        this.isSync = isSync;
    }
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }
    public void setMarkTime(String markTime) {
        this.markTime = markTime;
    }
    public void setMemo(String memo) {
        this.memo = memo;
    }
    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }
    public void setPaidCurrencyCode(String paidCurrencyCode) {
        this.paidCurrencyCode = paidCurrencyCode;
    }
    public void setPaidCurrencyDecimals(int paidCurrencyDecimals) {
        this.paidCurrencyDecimals = paidCurrencyDecimals;
    }
    public void setPaidCurrencyId(int paidCurrencyId) {
        this.paidCurrencyId = paidCurrencyId;
    }
    public void setPaidCurrencyName(String paidCurrencyName) {
        this.paidCurrencyName = paidCurrencyName;
    }
    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }
    public void setPayType(int payType) {
        this.payType = payType;
    }
    public void setPaysJson(String paysJson) {
        this.paysJson = paysJson;
    }
    public void setPoints(double points) {
        this.points = points;
    }
    public void setPosId(int posId) {
        this.posId = posId;
    }
    public void setPriceGroup(int priceGroup) {
        this.priceGroup = priceGroup;
    }
    public void setQty(double qty) {
        this.qty = qty;
    }
    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }
    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }
    public void setReductionPrice(double reductionPrice) {
        this.reductionPrice = reductionPrice;
    }
    /**
     * The boolean parameter replaces the field outright. No related field such as returnVoucherId
     * is cleared or set in response.
     */
    public void setReturnGoods(boolean returnGoods) {
        this.returnGoods = returnGoods;
    }
    public void setReturnVoucherId(String returnVoucherId) {
        this.returnVoucherId = returnVoucherId;
    }
    public void setReturnVoucherJson(String returnVoucherJson) {
        this.returnVoucherJson = returnVoucherJson;
    }
    public void setReturnVoucherPrice(double returnVoucherPrice) {
        this.returnVoucherPrice = returnVoucherPrice;
    }
    public void setSaleId(int saleId) {
        this.saleId = saleId;
    }
    public void setSaleName(String saleName) {
        this.saleName = saleName;
    }
    public void setSaleOrderId(long saleOrderId) {
        this.saleOrderId = saleOrderId;
    }
    public void setSerCount(int serCount) {
        this.serCount = serCount;
    }
    public void setSerTotal(double serTotal) {
        this.serTotal = serTotal;
    }
    public void setServiceCharge(double serviceCharge) {
        this.serviceCharge = serviceCharge;
    }
    public void setServiceFee(double serviceFee) {
        this.serviceFee = serviceFee;
    }
    public void setShipperName(String shipperName) {
        this.shipperName = shipperName;
    }
    public void setShippingAddress(String shippingAddress) {
        this.shippingAddress = shippingAddress;
    }
    public void setShippingDate(String shippingDate) {
        this.shippingDate = shippingDate;
    }
    public void setShippingFee(double shippingFee) {
        this.shippingFee = shippingFee;
    }
    public void setShippingMemo(String shippingMemo) {
        this.shippingMemo = shippingMemo;
    }
    public void setShippingNo(String shippingNo) {
        this.shippingNo = shippingNo;
    }
    public void setShippingStatus(String shippingStatus) {
        this.shippingStatus = shippingStatus;
    }
    public void setShippingTimeInfo(String shippingTimeInfo) {
        this.shippingTimeInfo = shippingTimeInfo;
    }
    public void setShippingType(String shippingType) {
        this.shippingType = shippingType;
    }
    public void setSoId(String soId) {
        this.soId = soId;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public void setTaxId(String taxId) {
        this.taxId = taxId;
    }
    public void setTaxJson(String taxJson) {
        this.taxJson = taxJson;
    }
    public void setTaxStatus(int taxStatus) {
        this.taxStatus = taxStatus;
    }
    public void setTaxType(int taxType) {
        this.taxType = taxType;
    }
    public void setTotal(double total) {
        this.total = total;
    }
    public void setTotalInput(double totalInput) {
        this.totalInput = totalInput;
    }
    public void setTotalNonCash(double totalNonCash) {
        this.totalNonCash = totalNonCash;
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
    /**
     * Still writes the deprecated field, so values set here are what getTotalVat and the full
     * constructor see.
     */
    public void setTotalVat(double totalVat) {
        this.totalVat = totalVat;
    }
    public void setType(int type) {
        this.type = type;
    }
    public void setUnpaidPrice(double unpaidPrice) {
        this.unpaidPrice = unpaidPrice;
    }
    public void setUploadOrderNo(String uploadOrderNo) {
        this.uploadOrderNo = uploadOrderNo;
    }
    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }
    public void setUsePoints(double usePoints) {
        this.usePoints = usePoints;
    }
    public void setUsePointsCash(double usePointsCash) {
        this.usePointsCash = usePointsCash;
    }
    public void setVatRate(double vatRate) {
        this.vatRate = vatRate;
    }
    public void setVipId(long vipId) {
        this.vipId = vipId;
    }
    public void setVipName(String vipName) {
        this.vipName = vipName;
    }
    public void setVipPay(double vipPay) {
        this.vipPay = vipPay;
    }
    public void setVipPhone(String vipPhone) {
        this.vipPhone = vipPhone;
    }
    public void setWarehouseId(long warehouseId) {
        this.warehouseId = warehouseId;
    }
    public void setWholeDiscount(double wholeDiscount) {
        this.wholeDiscount = wholeDiscount;
    }
    public void setWipedZero(double wipedZero) {
        this.wipedZero = wipedZero;
    }

    /**
     * Under the Android Parcelable contract, 0 declares that the flattened form contains no
     * special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * Parameters follow the field declaration order from id through returnVoucherJson exactly.
     * Adding a persisted field means inserting a parameter at the matching position, or positional
     * callers will silently assign values to the wrong fields.
     */
    public Order(Long id, int type, String dayIndex, String orderNo,
            String orderTime, String orderDate, double total, double baseTotal,
            double qty, int itemCount, String currencyType, int currencyId,
            String currencyName, int currencyDecimals, String currencyCode,
            long warehouseId, int saleId, String saleName, int posId,
            String memo, double vatRate, int priceGroup, double totalVat,
            double totalTaxPrice, double totalPricePreTax,
            double totalPriceAfterTax, double serviceFee, double serviceCharge,
            double wholeDiscount, double couponDiscount, double couponMoney,
            String couponId, double couponPrice, double reductionPrice,
            double wipedZero, double totalPayable, String paysJson,
            String payTime, double changerCur, double unpaidPrice, int status,
            int payType, long vipId, String vipName, String vipPhone,
            double balance, double vipPay, double balanceAfterPay, double points,
            double usePoints, double usePointsCash, int paidCurrencyId,
            String paidCurrencyName, int paidCurrencyDecimals,
            String paidCurrencyCode, String receiverName, String receiverPhone,
            String shipperName, String shippingAddress, String shippingDate,
            String shippingMemo, String shippingNo, String shippingStatus,
            String shippingTimeInfo, String shippingType, double shippingFee,
            int isSync, String uploadTime, int serCount, double serTotal,
            long saleOrderId, String soId, int errCode, String errMsg,
            String errTime, String errBatchId, int errBatchPageIndex,
            int errBatchPageLimit, String markTime, int failTimes,
            int hasCouponRelease, String uploadOrderNo, int taxStatus,
            int taxType, String taxId, String taxJson, int invoiceType,
            boolean returnGoods, String returnVoucherId,
            double returnVoucherPrice, String returnVoucherJson) {
        // Pure assignment with no validation or derived values. A null id stays null, and totals
        // are not checked against quantities or each other.
        this.id = id;
        this.type = type;
        this.dayIndex = dayIndex;
        this.orderNo = orderNo;
        this.orderTime = orderTime;
        this.orderDate = orderDate;
        this.total = total;
        this.baseTotal = baseTotal;
        this.qty = qty;
        this.itemCount = itemCount;
        this.currencyType = currencyType;
        this.currencyId = currencyId;
        this.currencyName = currencyName;
        this.currencyDecimals = currencyDecimals;
        this.currencyCode = currencyCode;
        this.warehouseId = warehouseId;
        this.saleId = saleId;
        this.saleName = saleName;
        this.posId = posId;
        this.memo = memo;
        this.vatRate = vatRate;
        this.priceGroup = priceGroup;
        // The deprecated totalVat is still assigned, so a value passed here survives in the
        // object.
        this.totalVat = totalVat;
        this.totalTaxPrice = totalTaxPrice;
        this.totalPricePreTax = totalPricePreTax;
        this.totalPriceAfterTax = totalPriceAfterTax;
        this.serviceFee = serviceFee;
        this.serviceCharge = serviceCharge;
        this.wholeDiscount = wholeDiscount;
        this.couponDiscount = couponDiscount;
        this.couponMoney = couponMoney;
        this.couponId = couponId;
        this.couponPrice = couponPrice;
        this.reductionPrice = reductionPrice;
        this.wipedZero = wipedZero;
        this.totalPayable = totalPayable;
        this.paysJson = paysJson;
        this.payTime = payTime;
        this.changerCur = changerCur;
        this.unpaidPrice = unpaidPrice;
        this.status = status;
        this.payType = payType;
        this.vipId = vipId;
        this.vipName = vipName;
        this.vipPhone = vipPhone;
        this.balance = balance;
        this.vipPay = vipPay;
        this.balanceAfterPay = balanceAfterPay;
        this.points = points;
        this.usePoints = usePoints;
        this.usePointsCash = usePointsCash;
        this.paidCurrencyId = paidCurrencyId;
        this.paidCurrencyName = paidCurrencyName;
        this.paidCurrencyDecimals = paidCurrencyDecimals;
        this.paidCurrencyCode = paidCurrencyCode;
        this.receiverName = receiverName;
        this.receiverPhone = receiverPhone;
        this.shipperName = shipperName;
        this.shippingAddress = shippingAddress;
        this.shippingDate = shippingDate;
        this.shippingMemo = shippingMemo;
        this.shippingNo = shippingNo;
        this.shippingStatus = shippingStatus;
        this.shippingTimeInfo = shippingTimeInfo;
        this.shippingType = shippingType;
        this.shippingFee = shippingFee;
        // isSync, uploadTime and the err fields that follow are restored from arguments exactly as
        // given. A caller that wants a fresh, unsent order must pass zeros and nulls itself.
        this.isSync = isSync;
        this.uploadTime = uploadTime;
        this.serCount = serCount;
        this.serTotal = serTotal;
        this.saleOrderId = saleOrderId;
        this.soId = soId;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.errTime = errTime;
        this.errBatchId = errBatchId;
        this.errBatchPageIndex = errBatchPageIndex;
        this.errBatchPageLimit = errBatchPageLimit;
        // markTime is copied as given. The constructor does not check that it has the 17-digit
        // shape.
        this.markTime = markTime;
        this.failTimes = failTimes;
        this.hasCouponRelease = hasCouponRelease;
        this.uploadOrderNo = uploadOrderNo;
        this.taxStatus = taxStatus;
        this.taxType = taxType;
        this.taxId = taxId;
        this.taxJson = taxJson;
        this.invoiceType = invoiceType;
        this.returnGoods = returnGoods;
        this.returnVoucherId = returnVoucherId;
        this.returnVoucherPrice = returnVoucherPrice;
        // The last assignment. temp, tableTitle, the object-typed companions, totalInput and
        // totalNonCash are left at their defaults, exactly as after the no-argument constructor.
        this.returnVoucherJson = returnVoucherJson;
    }

}
