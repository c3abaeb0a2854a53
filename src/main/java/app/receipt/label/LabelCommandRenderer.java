/*
 * Renders one product's label into an EscPosBuilder command under a print configuration.
 */
package app.receipt.label;

import app.print.receipt.PrintConfig;
import app.escpos.command.EscPosBuilder;

import com.priratix.db.litepal.Product;

public interface LabelCommandRenderer {
    EscPosBuilder renderCommand(Product product, PrintConfig printConfig);
}
