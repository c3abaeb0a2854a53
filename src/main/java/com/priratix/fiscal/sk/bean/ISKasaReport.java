/*
 * Describes a report request: register code, report type, a flag to skip printing, and the
 * creator.
 */
package com.priratix.fiscal.sk.bean;

public class ISKasaReport {

    // 收銀機代碼
    public String cashRegisterCode;
    /*
    報告類型
     */
    public String type;
    /*
        是否不打印報告
     */
    public boolean withoutPrint;

    /*
        報告創建人
     */
    public String createdBy;

}
