package com.priratix.pos.bean;

//成功付款选项
public class PaySuccess {
    /**
     * All three options start false, so none runs unless enabled.
     */
    public boolean printTicket;  //打印小票
    public boolean playMoney;  //播放收款成功
    public boolean openDrawer; //弹开钱箱
}
