/*
 * Renders one product's label as a Bitmap under a print configuration.
 */
package app.receipt.label;

import android.graphics.Bitmap;

import app.print.receipt.PrintConfig;

import com.priratix.db.litepal.Product;

public interface LabelBitmapRenderer {
    Bitmap renderBitmap(Product product, PrintConfig printConfig);
}
