/*
 * Result set of orders: a count plus a list of OrderData entries, each wrapped in ResData.
 */
package com.priratix.api.mall.pos.data;

import com.lorvatia.core.api.ResData;

import java.util.List;

public class OrdersData {
    public int count;
    public List<ResData<OrderData>> list;
}
