package com.priratix.pos.bean;

import java.io.Serializable;

/**
 * One choice of the sale options (sale unit, price group): its code (the UnitType / PriceGroup name),
 * the label shown, and its value (the numeric type as text).
 */
public class SaleOption implements Serializable {
    public String code;
    public String name;
    public String value;
    public boolean selected;

    public SaleOption() {
    }

    public SaleOption(String code, String name, String value) {
        this.code = code;
        this.name = name;
        this.value = value;
    }

    public SaleOption setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }
}
