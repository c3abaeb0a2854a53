/*
 * Tax request extending ReqCommon with POS, group, order and type identifiers plus free-text
 * fields such as reason and merge title and brand.
 */
package com.priratix.api.mall.store.req;

import com.lorvatia.core.api.ReqCommon;

public class ReqTax extends ReqCommon {
    public String posNo;
    public int groupId;
    public int type;
    public String pago;
    public long orderId;
    public int orderType;
    public String nip;
    public String reason;
    public String mergeTitle;
    public String mergeBrand;
}
