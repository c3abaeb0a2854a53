/*
 * Serializable stock entry for one product, size and color in a warehouse zone. It holds current,
 * minimum and maximum numbers, a total unit price and string timestamps, and gives the warehouse
 * as an id, a name and a SimpleBean.
 */
package com.priratix.api.mall.store.bean;

import java.io.Serializable;

public class SimpleStock implements Serializable {

    public long id;
    public long storeId;

    public SimpleProduct product;
    public long productId;

    public String size;
    public String color;
    public String warehouseZone;
    public double number;
    public double minNumber;
    public double maxNumber;
    public double totalUnitPrice;

    public String memo;
    public String updateDateTime;
    public String createDateTime;

    public SimpleBean warehouse;
    public long warehouseId;
    public String warehouseName;
}
