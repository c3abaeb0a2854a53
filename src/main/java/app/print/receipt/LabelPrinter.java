/*
 * Builds label-printer command sequences with LabelBuilder and sends them through a PrinterSender.
 * newLabel turns a PrintConfig into a builder with label size, origin, offset, margin and
 * direction set. Each print method then clears that builder, draws text or a bitmap, calls
 * printLabel and sends the toEscPos() output. Sale items are drawn as text, while order items and
 * DR order items become bitmaps made by LabelHelper. The three-argument constructor sets context,
 * sender, helper and config; after the no-argument constructor those public fields must be
 * assigned before printing.
 */
package app.print.receipt;

import android.content.Context;
import android.graphics.Bitmap;

import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.db.greendao.DROrderItem;
import com.priratix.db.greendao.OrderItem;
import com.priratix.db.greendao.SaleItem;
import com.priratix.pos.print.label.LabelHelper;

import app.enums.SpacingStyle;
import app.printer.label.LabelBuilder;

import java.util.List;

public class LabelPrinter {
    /**
     * Text styling used by the drawText calls here; these fields are public so callers can change
     * them before printing.
     */
    public LabelBuilder.FontType fontType = LabelBuilder.FontType.FONT_3;
    public LabelBuilder.Multiplier mulSize = LabelBuilder.Multiplier.MUL_1;
    public LabelBuilder.Rotation rotation = LabelBuilder.Rotation.ROTATION_0;
    public LabelBuilder.BarcodeType barcodeType = LabelBuilder.BarcodeType.CODE128;
    public PrinterSender printer;
    public PrintConfig config;

    public Context context;
    public LabelHelper labelHelper;

    public LabelPrinter() {
    }

    /**
     * Turns a fractional quantity into a label count by flooring, raising only zero to one: 2.7
     * gives 2, 0.4 gives 1, and a negative value such as -1.5 stays at -2.
     */
    private int atLeastOne(double num) {
        int res = (int) Math.floor(num);
        if (res == 0) {
            res = 1;
        }
        return res;
    }

    private LabelBuilder newLabel(PrintConfig config) {
        LabelBuilder cpcl = new LabelBuilder();
        cpcl.setLabelSize(config.label);
        cpcl.setOrigin(config.originX, config.originY);
        cpcl.setOffset(config.offsetY, config.offsetX);
        // When colorMode equals the ordinal of the BLACK style, the top margin goes through
        // setBlackMargin with a second argument of 0; every other value uses setMarginTop.
        if (config.colorMode == SpacingStyle.BLACK.ordinal()) {
            cpcl.setBlackMargin(config.marginTop, 0);
        } else {
            cpcl.setMarginTop(config.marginTop);
        }
        // An alignment of 1 selects the BACKWARD direction; any other value, including the default
        // 0, is FORWARD.
        cpcl.setDirection(config.alignment == 1 ? LabelBuilder.Direction.BACKWARD : LabelBuilder.Direction.FORWARD, LabelBuilder.Mode.NORMAL);
        return cpcl;
    }

    public void printSaleItems(List<SaleItem> saleItems) {
        // The first send carries only the setup from newLabel, with nothing drawn and no
        // printLabel call; one label per sale item follows.
        LabelBuilder commands = newLabel(config);
        printer.sendData(commands.toEscPos());
        for (int i = 0; i < saleItems.size(); i++) {
            SaleItem saleItem = saleItems.get(i);
            commands = buildSaleItemLabel(saleItem, config);
            printer.sendData(commands.toEscPos());
        }
    }

    private LabelBuilder buildSaleItemLabel(SaleItem item, PrintConfig config) {
        int number = atLeastOne(item.number);
        LabelBuilder label = newLabel(config);
        label.clear();
        // The title is drawn at (10,10); the memo goes 20 units lower, at (10,30), only when it is
        // non-empty.
        label.drawText(10, 10, fontType, rotation, mulSize, mulSize, item.title1);
        if (!StringUtils.isEmpty(item.memo)) {
            label.drawText(10, 30, fontType, rotation, mulSize, mulSize, item.memo);
        }
        // The item quantity reaches the printer only through this second printLabel argument, and
        // atLeastOne keeps it from being zero.
        label.printLabel(1, number);
        return label;
    }

    /**
     * Instantiates a new Label printer.
     *
     * @param context the context
     * @param sender  the sender
     * @param config  the config
     */
    public LabelPrinter(Context context, PrinterSender sender, PrintConfig config) {
        this.context = context;
        this.printer = sender;
        this.labelHelper = new LabelHelper(this.context);
        this.config = config;
    }

    /**
     * Print order items.
     *
     * @param items the items
     */
    public void printOrderItems(List<OrderItem> items) {
        // Any exception stops the loop and is shown as a toast, but labels for the items before
        // the failing one have already been sent.
        try {
            for (int i = 0; i < items.size(); i++) {
                OrderItem item = items.get(i);
                LabelBuilder builder = buildOrderItemLabel(item, this.config);
                printer.sendData(builder.toEscPos());
            }
        } catch (Exception e) {
            ToastUtil.getInstance().showToast(context, e.getMessage());
        }
    }

    private LabelBuilder buildOrderItemLabel(OrderItem item, PrintConfig config) {
        int number = atLeastOne(item.number);
        LabelBuilder label = newLabel(config);
        label.clear();
        // The whole label is one LabelHelper bitmap drawn over the cleared canvas at (0,0) in
        // OVERWRITE mode, so fontType and the other text fields have no effect on order item
        // labels.
        Bitmap bmp = labelHelper.createOrderItemBitmap(item, config);
        label.drawBitmap(0, 0, LabelBuilder.BitmapMode.OVERWRITE, config.printX, bmp);
        label.printLabel(1, number);
        return label;
    }

    /**
     * Sends one label at once without catching exceptions; it uses the config passed in, which may
     * differ from this.config.
     */
    public void printBitmap(PrintConfig config, Bitmap bitmap) {
        LabelBuilder label = newLabel(config);
        label.clear();
        label.drawBitmap(0, 0, LabelBuilder.BitmapMode.OVERWRITE, config.printX, bitmap);
        label.printLabel(1, 1);
        printer.sendData(label.toEscPos());
    }

    public void printBitmapCopies(PrintConfig config, Bitmap bitmap, int number) {
        LabelBuilder label = newLabel(config);
        label.clear();
        label.drawBitmap(0, 0, LabelBuilder.BitmapMode.OVERWRITE, config.printX, bitmap);
        label.printLabel(1, number);

        printer.sendData(label.toEscPos());
    }

    public void printProductNumber(PrintConfig config) {
        LabelBuilder builder = newLabel(config);
        builder.clear();
        // Draws the literal string productNumber at a position taken from the config offsets.
        builder.drawText(config.offsetY, config.offsetX, fontType, rotation, mulSize, mulSize, "productNumber");
        builder.printLabel(1, 1);
        printer.sendData(builder.toEscPos());

    }

    public void printDrOrderItems(List<DROrderItem> items) {
        try {
            for (int i = 0; i < items.size(); i++) {
                DROrderItem item = items.get(i);
                // Each DR order item becomes its own bitmap and its own job, using the floored
                // quantity as the count. The bitmap is recycled right after sending, and a null
                // bitmap is simply not recycled.
                Bitmap bmp = labelHelper.createDROrderItemBitmap(item, config);
                int number = atLeastOne(item.number);
                printBitmapCopies(config, bmp, number);
                if (bmp != null) {
                    bmp.recycle();
                }
            }
        } catch (Exception e) {
            ToastUtil.getInstance().showToast(context, e.getMessage());

        }
    }
}
