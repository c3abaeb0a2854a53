/*
 * Pairs a point amount with a pointCash amount.
 */
package com.priratix.pos.bean;

public class PointCasInfo {
    public double point;
    public double pointCash;
}
