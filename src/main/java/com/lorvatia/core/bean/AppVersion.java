/*
 * Pairs a total count with a single UpdateEntity held in list.
 */
package com.lorvatia.core.bean;

public class AppVersion {

    public int total;
    public UpdateEntity list;
}
