/*
 * A CurrencyInfo with one extra free-form type string added.
 */
package com.priratix.pos.bean;

public class CurrencyOption extends CurrencyInfo {
    public String type;
}
