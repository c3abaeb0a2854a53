/*
 * Serializable sale order with its numbers, paid, shipping, stock and return state, customer and
 * saler, used and released vouchers, table and currency. Totals are broken out by packing unit and
 * by tax. Its only behaviour, getSpecNumber, picks the quantity total for a unit type.
 */
package com.priratix.api.mall.store.bean;

import com.priratix.db.litepal.DRTable;
import com.priratix.pos.bean.CurrencyInfo;

import app.enums.UnitType;

import java.io.Serializable;
import java.util.List;

public class SaleOrder implements Serializable {
    public long id;
    public String posOrderNo;
    public String orderNo;
    public String orderDateTime;//POS开单时间
    public String paidStatus;
    public String shippingStatus;
    public boolean stocked; //是否入库
    public boolean returnGoods;//是否退货
    public String type;
    public SimpleBean customer;
    public int customerId;
    public SimpleUser saler;
    public int salerId;
    public List<Voucher> useVouchers;
    public Voucher releaseVoucher;
    public DRTable table;
    public String memo;
    public CurrencyInfo currency; //订单币种
    public int currencyId;//订单币种
    public double taxRate;
    public double discount;
    public double minus;
    public int detailsCount;
    public double totalNumber;//总数
    public double totalUnitNumber;//总派送单位数
    public double totalBoxNumber;// totalBoxNumber（订单箱数）
    public double totalBigBagNumber;// totalBigBagNumber（订单大包数）
    public double totalBagNumber;// totalBagNumber（订单中包数）
    public double totalBasePrice;// 不含税总价
    public double totalPricePreTax;//预售价格
    public double totalTaxPrice;//总税价 = 总基础价格*税率
    public double totalPrice;//订单总价，含税含手续费
    public double totalPriceAfterTax;//订单总价,含税，不含手续费
    public double serviceFee;//支付手续费
    public double useVoucherPrice;//代金券减额
    public double paidPrice;
    public double paidCash;
    public double paidCredit;
    public double paidVipCard;
    public double paidDebit;
    public List<TaxcBean> taxcs;//订单税信息
    public double couponPrice;


    /**
     * Maps a UnitType ordinal to its total: Box gives totalBoxNumber, BigBag gives
     * totalBigBagNumber and Bag gives totalBagNumber. Any other int falls back to totalUnitNumber,
     * including other UnitType ordinals and out-of-range values; for example,
     * UnitType.Bag.ordinal() returns totalBagNumber.
     */
    public double getSpecNumber(int unitType){
        double result = totalUnitNumber;
        // Matching is by ordinal(), so reordering the UnitType constants changes which total a
        // stored int selects.
        if(unitType == UnitType.Box.ordinal())
            result = totalBoxNumber;
        else if(unitType == UnitType.BigBag.ordinal())
            result = totalBigBagNumber;
        else if(unitType == UnitType.Bag.ordinal())
            result = totalBagNumber;

        return result;
    }
}
