/*
 * Base result with a success flag and a success or error message.
 */
package com.priratix.fiscal.sk.bean;

public class ISkasaMsg {
    /*
    是否成功
     */
    public boolean success;
    /*
    消息（成功或错误）
     */
    public String message;
}
