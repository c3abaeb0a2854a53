/*
 * Plain holder of two public boolean flags, both false until set.
 */
package com.lorvatia.core.bean;

public class AppMarket {
    public boolean xiaomi;
    public boolean huawei;
}
