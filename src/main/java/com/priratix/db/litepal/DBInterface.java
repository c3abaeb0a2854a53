/*
 * Contract for a local product store. It covers replacing and clearing categories, warehouses and
 * products, saving stocks, and three product searches: by a search word, by barcode with a row
 * limit, and by a ReqProduct request that returns a SearchProductData result.
 */
package com.priratix.db.litepal;

import com.priratix.api.mall.pos.bean.ReqProduct;
import com.priratix.pos.bean.SearchProductData;

import java.util.List;

public interface DBInterface {
    public List<Category> getCategories();
    public void saveCategories(List<Category> categories);
    public void clearCategories();

    public List<Warehouse> getWarehouses();
    public void saveWarehouses(List<Warehouse> items);
    public void clearWarehouses();

    public void saveProducts(List<Product> items);
    public void clearProducts();
    public void saveStocks(List<Stock> items);

    public List<Product> searchProducts(String sw);
    public List<Product> searchProducts(String barcode,int limit);

    public SearchProductData searchProducts(ReqProduct ev);
}
