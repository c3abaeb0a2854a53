package app.ui.discount;

import com.priratix.db.litepal.Product;

public interface ProductListener {
    void onPositionSelected(int flatPosition);

    void onRefresh();

    void onProductSelected(Product product);
}
