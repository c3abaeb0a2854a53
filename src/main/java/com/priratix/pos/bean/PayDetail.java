/*
 * Holds cash and card amounts under a payment key.
 */
package com.priratix.pos.bean;

public class PayDetail {
    public String payKey;
    public double cash;
    public double card;
}
