/*
 * Minimal id and name pair, embedded as the customer in SaleOrder and as the warehouse in
 * SaleOrderDetail and SimpleStock.
 */
package com.priratix.api.mall.store.bean;

import java.io.Serializable;

public class SimpleBean implements Serializable {
    public long id;
    public String name;
}
