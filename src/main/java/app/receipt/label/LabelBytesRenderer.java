/*
 * Renders one product's label as a byte Vector under a print configuration.
 */
package app.receipt.label;

import app.print.receipt.PrintConfig;

import com.priratix.db.litepal.Product;

import java.util.Vector;

public interface LabelBytesRenderer {
    Vector<Byte> renderBytes(Product product, PrintConfig printConfig);
}
