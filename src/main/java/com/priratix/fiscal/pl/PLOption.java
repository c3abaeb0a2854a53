/*
 * Holds printing options for Polish fiscal output as public fields, defaulting to the ISO8859-2
 * charset, two decimals for both amounts, and printTitle and printTitle2 set to true.
 */
package com.priratix.fiscal.pl;

import com.priratix.db.greendao.Order;

public class PLOption {
    public double mBaseExchangeRate;
    public double mSecondExchangeRate;
    public String charset = "ISO8859-2";
    public boolean enableExchangeRate;
    public int decimals = 2;
    public String nip;
    public String orderNo;
    public double finalPay = 0.5d;
    public PLNip nipData;
    public String username;
    public Order order;

    public boolean enableMultiVat = false;
    public int mSecondDecimals = 2;

    public boolean printTitle = true;
    public boolean printTitle2 = true;

}
