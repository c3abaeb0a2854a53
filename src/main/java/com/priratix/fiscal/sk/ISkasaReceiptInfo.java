package com.priratix.fiscal.sk;

import java.util.Date;

/**
 * A cash movement document (deposit / withdrawal) for the eKasa service.
 */
public class ISkasaReceiptInfo {
    public String type;
    public String cashRegisterCode;
    public double amount;
    public String issueDate;
    public String createDate;

    public ISkasaReceiptInfo(String cashRegisterCode, ISkasaReceiptType type) {
        this.cashRegisterCode = cashRegisterCode;
        this.type = type == null ? ISkasaReceiptType.Deposit.getName() : type.getName();
    }

    /** stamps the document with the current time */
    public void resetDate() {
        String now = ISkasaHelper.formatDate(new Date());
        issueDate = now;
        createDate = now;
    }
}
