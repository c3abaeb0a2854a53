/*
 * Groups custom sections, sending details and receipt data into one registration payload.
 */
package com.priratix.fiscal.sk.bean;

import com.priratix.fiscal.sk.ISkasaCustomSections;

public class ISKasaRegister {
    public ISkasaCustomSections customSections;
    public ISkasaSending        sendingInfo;
    public ISkasaReceipt        receiptInfo;
}
