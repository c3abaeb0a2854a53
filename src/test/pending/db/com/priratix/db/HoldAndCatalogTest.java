package com.priratix.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.priratix.api.base.ReqOrder;
import com.priratix.api.mall.pos.bean.ReqProduct;
import com.priratix.db.greendao.HoldOrder;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.greendao.helper.HoldHelper;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.db.litepal.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HoldAndCatalogTest extends DbTestBase {

    @Test
    public void heldSaleIsResumedWhole() {
        GreenManager.addSaleItem(saleItem(11, "P-11", 2, 5));
        GreenManager.addSaleItem(saleItem(12, "P-12", 1, 20));
        HoldHelper holds = new HoldHelper();
        HoldOrder hold = new HoldOrder();
        hold.orderNo = OrderHelper.getInstance().generateHoldOrderNo();
        hold.saleId = 5;
        hold.total = 30;
        holds.hold(hold);
        assertEquals(0, GreenManager.getSaleItemCount());
        ReqOrder req = new ReqOrder();
        req.saleId = 5;
        req.page = 0;
        assertEquals(1, holds.getOrders(req).size());

        holds.take(hold);
        List<SaleItem> items = GreenManager.getSaleItems();
        assertEquals(2, items.size());
        double total = 0;
        for (SaleItem item : items) {
            total += item.total;
        }
        assertEquals(30d, total, 0.001);
        assertEquals(0, holds.getOrderCount());
        assertEquals(0, holds.getItems(hold.orderNo).size());
    }

    @Test
    public void productsComeBackByCategoryAndBarcode() {
        Product tea = new Product(10, 101, "T-1", "Green tea", 2.5, 0);
        tea.barcode1 = "6901000000011";
        Product coffee = new Product(10, 102, "C-1", "Coffee", 3, 0);
        coffee.barcode1 = "6901000000028";
        Product cake = new Product(20, 103, "K-1", "Cake", 4, 0);
        cake.barcode1 = "6902000000035";
        LitePalManager db = LitePalManager.getInstance();
        db.saveProducts(Arrays.asList(tea, coffee, cake));

        ReqProduct byCategory = new ReqProduct();
        byCategory.categoryId = 10;
        byCategory.sw = "";
        byCategory.limit = 20;
        List<Product> inCategory = db.searchProducts(byCategory).list;
        assertEquals(2, inCategory.size());
        assertEquals("C-1", inCategory.get(0).productNumber);
        assertEquals("T-1", inCategory.get(1).productNumber);

        List<Product> byBarcode = db.searchProducts("6902");
        assertEquals(1, byBarcode.size());
        assertEquals(103, byBarcode.get(0).pid);
        assertEquals(4d, byBarcode.get(0).price1, 0.001);
        assertTrue(db.getProduct(101).ID > 0);
    }
}
