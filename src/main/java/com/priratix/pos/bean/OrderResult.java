/*
 * Outcome of an order operation: success flag, operation type, error data, the order and its
 * number, and a mustUpload flag.
 */
package com.priratix.pos.bean;

import com.lorvatia.core.api.ErrData;
import com.priratix.db.greendao.Order;

import app.enums.PayOperaType;

public class OrderResult {
    public boolean success;
    public PayOperaType payOperaType;
    public ErrData errData;
    public Order order;
    public String orderNo;
    public boolean mustUpload;
}
