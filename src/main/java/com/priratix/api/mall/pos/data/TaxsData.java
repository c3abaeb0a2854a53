/*
 * Result set of tax records: a count plus a list of TaxData entries, each wrapped in ResData.
 */
package com.priratix.api.mall.pos.data;

import com.lorvatia.core.api.ResData;

import java.util.List;

public class TaxsData {
    public int count;
    public List<ResData<TaxData>> list;
}
