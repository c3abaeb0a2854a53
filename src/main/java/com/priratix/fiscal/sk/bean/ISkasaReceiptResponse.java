/*
 * Result of registering a receipt: success flag, error text, error code and fault type, plus the
 * registration info returned after upload.
 */
package com.priratix.fiscal.sk.bean;

public class ISkasaReceiptResponse {
    /*
        是否成功
     */
    public boolean success;
    /*
    出错时的消息文本说明
     */
    public String message;
    /*
    eKasa 错误代码
     */
    public int ekasaErrorCode;
    /*
    错误类型
     */
    public String fault;
    //上传后接收信息
    public ISkasaReceiptRegisterInfo registrationInfo;
}
