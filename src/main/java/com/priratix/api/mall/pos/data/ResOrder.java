/*
 * Pairs a local greendao Order with the OrderData and ErrData returned for it; the constructor
 * sets only the Order.
 */
package com.priratix.api.mall.pos.data;

import com.lorvatia.core.api.ErrData;
import com.priratix.db.greendao.Order;

import java.io.Serializable;

public class ResOrder implements Serializable {
    public OrderData orderData;
    public ErrData errData;
    public Order order;


    public ResOrder(Order order){
        this.order = order;
    }
}
