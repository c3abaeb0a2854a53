/*
 * Builds TSC label command sequences for product labels through TscBuilder. createTscLabel
 * dispatches on LabelTemplate ordinals. The default layout mixes printer text, a printer-drawn
 * barcode, and the title and price rendered as bitmaps. TEMP_1, TEMP_2 and TEMP_3 are each drawn
 * by the inherited bitmap methods and wrapped by createBitmapCanvas. The public font,
 * magnification, rotation and barcode type fields are read at build time, so changes made to them
 * before a call affect that label.
 */
package com.priratix.pos.print.label;

import android.content.Context;
import android.graphics.Bitmap;

import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.db.litepal.Product;
import com.priratix.pos.helper.TitleHelper;

import app.print.receipt.PrintConfig;
import app.printer.job.LabelTemplate;
import app.printer.layout.ReceiptRenderer;
import app.printer.tsc.TscBuilder;

public class LabelHelperTSC extends LabelHelper {
    public TitleHelper tscTitleHelper;
    public TscBuilder.Font font = TscBuilder.Font.FONT_3;
    public TscBuilder.Multiplier magnification = TscBuilder.Multiplier.MUL_1;
    public TscBuilder.Rotation rotation = TscBuilder.Rotation.ROTATION_0;
    public TscBuilder.BarcodeType barcodeType = TscBuilder.BarcodeType.CODE128;

    public LabelHelperTSC(Context context) {
        super(context);
        tscTitleHelper = new TitleHelper(context);
    }

    /**
     * An unmatched template number returns an empty builder for config.label rather than null.
     */
    public TscBuilder createTscLabel(Product product, PrintConfig config, int template){
        TscBuilder builder = new TscBuilder(config.label);
        if (template == LabelTemplate.TEMP_DEFAULT.ordinal()) {
            builder = createTscDefaultLabel(product, config);
        } else if (template == LabelTemplate.TEMP_1.ordinal()) {
            builder = buildTscTemplate1(product, config);
        } else if (template == LabelTemplate.TEMP_2.ordinal()) {
            builder = buildTscTemplate2(product, config);
        } else if (template == LabelTemplate.TEMP_3.ordinal()) {
            builder = buildTscTemplate3(product, config);
        }
        return builder;
    }

    private TscBuilder createTscDefaultLabel(Product product, PrintConfig config){

        String productNumber = product.productNumber;
        // The price string is formatted with config.bold digits and followed by config.header.
        String price = NumericFormat.formatDigitToStr(product.price1, config.bold) + config.header;

        String barcode1 = product.barcode1;
        barcode1 = StringUtils.isEmpty(barcode1) ? product.productNumber : barcode1;

        String title = splitTitle(tscTitleHelper,product, config.copiesPerLabel, config.maxLines);

        Bitmap titleBitmap;
        Bitmap priceBitmap;
        // Title and price are rasterised into strips 56 dots tall and printX wide, which are
        // placed at y 35 and y 95.
        ReceiptRenderer rRender = new ReceiptRenderer(config.printX, 56, -1);
        rRender.drawLeft(title);
        ReceiptRenderer priceRender = new ReceiptRenderer(config.printX, 56, -1);
        priceRender.drawLeftWithSize(price, 42);
        titleBitmap = rRender.exportBitmap(0);
        priceBitmap = priceRender.exportBitmap(0);
        TscBuilder builder = new TscBuilder(config.label);

        // Draw product number, title and price
        builder.addText(10, 10, font, rotation, magnification, magnification, productNumber);
        builder.addBitmap(0, 35, TscBuilder.BitmapMode.OVERWRITE, config.printX, titleBitmap);
        builder.addBitmap(0, 95, TscBuilder.BitmapMode.OVERWRITE, config.printX, priceBitmap);

        // Draw barcode and barcode number
        builder.addBarcode(30, 150, barcodeType, config.marginRight, TscBuilder.HumanReadable.DISABLE, rotation, barcode1);
        builder.addText(70, 155 + config.marginRight, TscBuilder.Font.FONT_2, rotation, magnification, magnification, barcode1);

        // Both strips are recycled once they have been added to the builder, so they cannot be
        // reused afterwards.
        if(titleBitmap != null){titleBitmap.recycle();}
        if(priceBitmap != null){priceBitmap.recycle();}

        return  builder;
    }


    /**
     * Puts the same value on one label three ways: an upright scaled barcode at x 5, a 90-degree
     * scaled barcode at x 280, and the rotated barcode bitmap from createBarcodeBitmap at (15, 5).
     */
    public TscBuilder buildTscBarcodeLabel(Product product, PrintConfig config) {
        String barcode1Str = product.barcode1;
        barcode1Str = StringUtils.isEmpty(barcode1Str) ? product.productNumber : barcode1Str;
        TscBuilder sw = new TscBuilder(config.label);

        sw.addScaledBarcode(5, 55, barcodeType, config.marginRight, TscBuilder.HumanReadable.EANBEL, TscBuilder.Rotation.ROTATION_0, barcode1Str, 1, 2);
        sw.addScaledBarcode(280, 55, barcodeType, config.marginRight, TscBuilder.HumanReadable.EANBEL, TscBuilder.Rotation.ROTATION_90, barcode1Str, 1, 2);

        Bitmap barcode18bmp = createBarcodeBitmap(product, config);

        // The bitmap is added with its own width and recycled straight after, so it is not reused.
        if(barcode18bmp != null)
        {
            sw.addBitmap(15, 5, TscBuilder.BitmapMode.OVERWRITE, barcode18bmp.getWidth(), barcode18bmp);
            barcode18bmp.recycle();
        }

        return sw;

    }


    /**
     * Templates 1 to 3 are drawn in full as Android bitmaps, then passed to createBitmapCanvas to
     * become TSC commands.
     */
    public TscBuilder buildTscTemplate1(Product product, PrintConfig config) {
        Bitmap bitmap = buildTemplate1Bitmap(product, config);
        return createBitmapCanvas(bitmap, config);
    }

    public TscBuilder buildTscTemplate3(Product product, PrintConfig config) {
        Bitmap bitmap = buildRotatedBitmap(product, config);
        return createBitmapCanvas(bitmap, config);
    }

    public TscBuilder buildTscTemplate2(Product product, PrintConfig config) {
        Bitmap bitmap = buildVatBitmap(product, config);
        return createBitmapCanvas(bitmap, config);
    }

}
