/*
 * Row model for an order detail list, exposing its type field through TypedItem. A row is either a
 * name/value pair or a typed row holding a PayInfo with secondary text. setParam attaches
 * OrderParam styling and returns this.
 */
package com.priratix.pos.bean;

import app.ui.adapter.BaseRecyclerAdapter;

public class OrderMore implements BaseRecyclerAdapter.TypedItem {
    public String name;
    public String value;

    public OrderMore setParam(OrderParam param) {
        this.param = param;
        return this;
    }

    public OrderParam param;

    public int type;
    public PayInfo payInfo;
    public String value2;

    public OrderMore(int type, PayInfo payInfo, String value2) {
        this.type = type;
        this.payInfo = payInfo;
        this.value2 = value2;
    }

    @Override
    public int type() {
        return type;
    }


    /**
     * type stays 0 and payInfo stays null with this constructor.
     */
    public OrderMore(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public OrderMore(int type, String name, String value) {//value有可能是富文本
        this.type = type;
        this.name = name;
        this.value = value;
    }
}
