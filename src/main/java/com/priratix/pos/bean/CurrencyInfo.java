/*
 * Serializable currency description: id, name, code and symbol, two int formatting fields, a
 * boolean ahead flag and an exchange rate.
 */
package com.priratix.pos.bean;

import java.io.Serializable;

public class CurrencyInfo implements Serializable {
    public int id;
    public String name;
    public String code;
    public String symbol;

    public int fixed;
    public int decimals;

    public boolean ahead;
    public double exchangeRate;
}
