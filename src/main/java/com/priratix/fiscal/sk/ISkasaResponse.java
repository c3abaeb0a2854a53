package com.priratix.fiscal.sk;

import com.priratix.fiscal.sk.bean.ISkasaPrintResponse;
import com.priratix.fiscal.sk.bean.ISkasaReceiptResponse;

/**
 * Answer of the eKasa service: the HTTP status plus the registration and/or print results.
 */
public class ISkasaResponse {
    public int status;
    public ISkasaReceiptResponse receiptResponse;
    public ISkasaPrintResponse printResponse;
}
