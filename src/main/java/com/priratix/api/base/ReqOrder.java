/*
 * Order request adding a sale id, two display flags and show-duration minutes to ReqCommon.
 */
package com.priratix.api.base;

import com.lorvatia.core.api.ReqCommon;

public class ReqOrder extends ReqCommon {

    public long saleId;

    public boolean showNotUpload;

    public boolean showMultipleSales;

    @Deprecated
    public int hideOrderShowMinutes;

    public int keepShowMinutes;
}
