/*
 * Generic result holding a total count and a list of Model items.
 */
package com.priratix.api.base;

import java.util.List;

public class DataBase<Model> {
    public int total;
    public List<Model> list;
}
