package com.priratix.fiscal.sk.bean;

/*
打印響應
 */
public class ISkasaPrintResponse extends ISkasaMsg {
}
