/*
 * Filter criteria: a status-type code plus a list of string arguments.
 */
package com.priratix.pos.bean;

import java.util.List;

public class OrderFilter {
    /**
     * 状态类型
     */
    public String sc;

    public List<String> args;
}
