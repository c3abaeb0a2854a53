/*
 * LitePal table of tables, holding seating, status, the current order's totals and currency.
 * currencyCode and currencyName default to "", and currencyDecimals defaults to 2 until a server
 * value replaces them. orderJson and roomJson are stored; the parsed order, room, shipping,
 * direct-pay flag and list position are kept only in memory.
 */
package com.priratix.db.litepal;

import com.google.gson.annotations.SerializedName;
import com.priratix.api.mall.meal.bean.ReqShipping;
import com.priratix.api.mall.meal.data.SimpleOrder;
import com.priratix.api.mall.store.bean.SimpleBean;

import java.io.Serializable;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class DRTable extends LitePalSupport implements Serializable {
    /**
     * Gson maps the JSON "id" field to sid.
     */
    @SerializedName("id")
    public long sid;
    public String name;
    public int seatNumber;
    public int roomId;
    public String roomName;
    public String status;
    public long orderId;
    public String orderDateTime;
    public long customerId;
    public int salerId;
    public String salerName;
    public long buyerId;
    public double totalPrice;
    public String memo;
    public long ID;
    public long storeId;
    public String createDateTime;
    public String updateDateTime;
    public String currencyCode="";
    public String currencyName="";
    public int currencyDecimals=2;

    public String orderJson;
    public String roomJson;

    /**
     * Not stored; orderJson is the persisted form.
     */
    @Column(ignore = true)
    public SimpleOrder order;
    @Column(ignore = true)
    public SimpleBean room;
    @Column(ignore = true)
    public boolean directPay;
    @Column(ignore = true)
    public ReqShipping shipping;
    @Column(ignore = true)
    public int position;
    public int customerNumber;
}
