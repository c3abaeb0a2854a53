/*
 * Result of an order upload: error data, the server response wrapping OrdersData, and the list of
 * orders involved.
 */
package com.priratix.pos.bean;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.priratix.api.mall.pos.data.OrdersData;
import com.priratix.db.greendao.Order;

import java.util.List;

public class OrderUploadResult {
    public ErrData errData;
    public ResData<OrdersData> results;
    public List<Order> orders;
}
