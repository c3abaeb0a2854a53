/*
 * Product search result: matching products plus error data.
 */
package com.priratix.pos.bean;

import com.lorvatia.core.api.ErrData;
import com.priratix.db.litepal.Product;

import java.util.List;

public class SearchProductData {
    public List<Product> list;
    public ErrData err;
}
