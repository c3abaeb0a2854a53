package com.priratix.fiscal.sk;

/**
 * Request body registering a cash movement document.
 */
public class ISkasaReceiptRequest {
    public ISkasaReceiptInfo receiptInfo;
}
