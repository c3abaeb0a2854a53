/*
 * Pairs a total amount with an untyped raw Map.
 */
package com.priratix.pos.bean;

import java.util.Map;

public class PaperData {
    public double total;
    public Map map;
}
