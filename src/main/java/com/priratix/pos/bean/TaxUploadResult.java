/*
 * Result of a tax upload: error data, the server response wrapping TaxsData, and the TaxRecord
 * list held in a field named orders.
 */
package com.priratix.pos.bean;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.priratix.api.mall.pos.data.TaxsData;
import com.priratix.db.greendao.TaxRecord;

import java.util.List;

public class TaxUploadResult {
    public ErrData errData;
    public ResData<TaxsData> results;
    public List<TaxRecord> orders;//上传成功的订单集合
}
