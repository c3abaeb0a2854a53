/*
 * Records the request date and how many times sending was attempted.
 */
package com.priratix.fiscal.sk.bean;

public class ISkasaSending {
    /*
        请求日期
     */
    public String requestDate;
    /*
        发送次数
     */
    public int sendingCount;
}
