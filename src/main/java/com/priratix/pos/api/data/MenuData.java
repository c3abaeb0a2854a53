/*
 * Carries a list of MenuInfo entries with a separate total count.
 */
package com.priratix.pos.api.data;

import com.priratix.pos.bean.MenuInfo;

import java.util.List;

public class MenuData {
    public int total;
    public List<MenuInfo> list;
}
