/*
 * Options handed to a payment step: a DROrder, a SimpleOrder, a DRTable, a pay request, an
 * operation type starting at PayOperaType.Default, flags for placing and paying the order, and an
 * industry type.
 */
package com.priratix.pos.bean;

import com.priratix.api.mall.meal.data.SimpleOrder;
import com.priratix.api.mall.store.req.ReqPay;
import com.priratix.db.greendao.DROrder;
import com.priratix.db.litepal.DRTable;

import app.enums.PayOperaType;

public class PayOption {

    public DROrder mDROrder;
    public SimpleOrder simpleOrder;
    public DRTable mDRTable;
    public ReqPay reqPay;
    public PayOperaType payOperaType = PayOperaType.Default;

    //开桌后直接支付
    public boolean placeOrder;
    public boolean payOrder;

    public int industryType;


}
