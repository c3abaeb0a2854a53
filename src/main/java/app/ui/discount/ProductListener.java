/*
 * Callback interface for option changes, refreshes and product additions.
 */
package app.ui.discount;

import com.priratix.db.litepal.Product;

public interface ProductListener {
    void onOptionChanged(int flatPosition);

    void onRefresh();

    void onProductAdded(Product product);
}
