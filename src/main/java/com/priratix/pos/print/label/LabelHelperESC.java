/*
 * Produces ESC/POS command sequences for the same product labels through EscPosBuilder.
 * createEscLabel dispatches on the same LabelTemplate ordinals as the bitmap path. The default and
 * TEMP_1 layouts are written as text and barcode commands, while TEMP_2 and TEMP_3 render the
 * inherited bitmaps and pass them to createBitmapCommand. Commands are appended in print order,
 * and style settings such as justification, emphasis and character size stay in force for later
 * lines until changed. For that reason each layout sets and clears them around the lines they
 * apply to.
 */
package com.priratix.pos.print.label;

import android.content.Context;

import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.db.litepal.Product;
import com.priratix.pos.helper.TitleHelper;

import app.escpos.command.EscPosBuilder;
import app.enums.PriceType;
import app.print.receipt.PrintConfig;
import app.printer.job.LabelTemplate;

public class LabelHelperESC extends LabelHelper {

    /**
     * This is the title helper used for the ESC text layouts; the inherited titleHelper still
     * serves the bitmap templates.
     */
    public TitleHelper escTitleHelper;
    public LabelHelperESC(Context context) {
        super(context);
        escTitleHelper = new TitleHelper(context);
    }

    /**
     * An unmatched template number returns a fresh builder for config.label with no commands
     * added, rather than null.
     */
    public EscPosBuilder createEscLabel(Product product, PrintConfig config, int template){
        EscPosBuilder builder = new EscPosBuilder(config.label);
        if (template == LabelTemplate.TEMP_DEFAULT.ordinal()) {
            builder = createEscDefaultLabel(product, config);
        } else if (template == LabelTemplate.TEMP_1.ordinal()) {
            builder = buildEscTemplate1(product, config);
        } else if (template == LabelTemplate.TEMP_2.ordinal()) {
            builder = buildEscTemplate2(product, config);
        } else if (template == LabelTemplate.TEMP_3.ordinal()) {
            builder = buildEscTemplate3(product, config);
        }
        return builder;
    }

    private EscPosBuilder createEscDefaultLabel(Product product, PrintConfig config){
        String productNumber = product.productNumber;
        String barcode1 = product.barcode1;
        barcode1 = StringUtils.isEmpty(barcode1) ? product.productNumber : barcode1;

        String reference = "";
        if (config.showUnitInfo) {
            reference = formatUnitInfo(product, config);
        }

        EscPosBuilder sw = new EscPosBuilder(config.label);

        // The characters per line are derived from config.paperWidth before any text is added, so
        // every following addLine uses that width.
        int abc = spaceCharFor(config.paperWidth);

        sw.setLineWidth(abc);
        sw.setJustify(EscPosBuilder.Justify.LEFT);
        sw.addLine(productNumber);
        sw.addLine(splitTitle(escTitleHelper,product, config.copiesPerLabel,
                config.maxLines));

        // Center price/reference lines
        sw.setJustify(EscPosBuilder.Justify.CENTER);

        // The same lineCount rule as the bitmap default layout applies. Two emphasized "M:" and
        // "D:" lines are printed unless lineCount equals the UNIT_PRICE ordinal; in that case one
        // double-width, double-height price is printed.
        if(config.lineCount != PriceType.UNIT_PRICE.ordinal()){
            String priceMInfo = "M: " + formatPriceByType(product, config);
            String priceDInfo = "D: " + formatWithUnit(product.price1, config);
            sw.setEmphasized(EscPosBuilder.Toggle.ON);
            sw.addLine(priceMInfo);
            sw.addLine(priceDInfo);
            sw.setEmphasized(EscPosBuilder.Toggle.OFF);
        }else{
            // double height + double width
            sw.setCharacterSize(EscPosBuilder.WidthScale.MUL_2, EscPosBuilder.HeightScale.MUL_2);
            sw.addLine(formatWithUnit(product.price1, config));
        }

        // Size is reset to normal after either branch, so the reference and barcode text are never
        // printed enlarged.
        sw.setCharacterSize(EscPosBuilder.WidthScale.MUL_1, EscPosBuilder.HeightScale.MUL_1);

        if (!StringUtils.isEmpty(reference)) {
            sw.addLine(reference);
        }

        // No printing text under barcode
        sw.setHriPosition(EscPosBuilder.HriPosition.NO_PRINT);
        // The byte casts keep only the low 8 bits, so a setting of 200 is sent as -56.
        sw.setBarcodeHeight((byte) config.marginRight);

        sw.setBarcodeWidth((byte) config.marginLeft);

        // config.reverse selects the reversed barcode command instead of the normal one.
        if(config.reverse){
            sw.addReverseBarcode(barcode1);
        }else{
            sw.addBarcode(barcode1);
        }

        // Add new line to forwarding
        sw.addNewLine();

        // Text under barcode
        sw.addLine(barcode1);

        return sw;
    }


    /**
     * Prints the centred title, then the unit price at double width and double height with
     * double-strike, then the doubled price at double width only.
     */
    public EscPosBuilder buildEscTemplate1(Product product, PrintConfig config) {
        String barcode1 = product.barcode1;
        barcode1 = StringUtils.isEmpty(barcode1) ? product.productNumber : barcode1;

        double unitPrice = NumericFormat.formatDigit(product.price1, config.bold);
        double doublePrice = NumericFormat.formatDigit(unitPrice * 2, config.bold);

        EscPosBuilder sw = new EscPosBuilder(config.label);
        int abc = spaceCharFor(config.paperWidth);
        sw.setLineWidth(abc);

        sw.setJustify(EscPosBuilder.Justify.CENTER);
        sw.addLine(splitTitle(escTitleHelper,product, config.copiesPerLabel, config.maxLines));

        // Center price/reference lines
        sw.setJustify(EscPosBuilder.Justify.CENTER);
        // double height + double width
        sw.setCharacterSize(EscPosBuilder.WidthScale.MUL_2, EscPosBuilder.HeightScale.MUL_2);
        // Double-strike is switched off straight after the unit price, so the doubled price below
        // it prints lighter.
        sw.setDoubleStrike(EscPosBuilder.Toggle.ON);
        sw.addLine(NumericFormat.formatDouble(unitPrice) + config.header);
        sw.setDoubleStrike(EscPosBuilder.Toggle.OFF);
        sw.setCharacterSize(EscPosBuilder.WidthScale.MUL_2, EscPosBuilder.HeightScale.MUL_1);
        sw.addLine(NumericFormat.formatDouble(doublePrice) + config.header);
        sw.addNewLine();

        // No printing text under barcode
        sw.setHriPosition(EscPosBuilder.HriPosition.NO_PRINT);
        sw.setBarcodeHeight((byte) config.marginRight);

        sw.setBarcodeWidth((byte) config.marginLeft);
        if(config.reverse){
            sw.addReverseBarcode(barcode1);
        }else{
            sw.addBarcode(barcode1);
        }
        sw.addNewLine();
        sw.addLine(barcode1);

        return sw;
    }

    /**
     * TEMP_3 and TEMP_2 are sent as images, reusing the rotated and the price-split bitmap
     * layouts.
     */
    public EscPosBuilder buildEscTemplate3(Product product, PrintConfig config) {
        return createBitmapCommand(buildRotatedBitmap(product, config), config);
    }


    public EscPosBuilder buildEscTemplate2(Product product, PrintConfig config) {
        return createBitmapCommand(buildVatBitmap(product, config), config);
    }
}
