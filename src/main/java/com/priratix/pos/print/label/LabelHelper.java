/*
 * Renders product price labels and order-item slips into Android bitmaps. getTemplateBitmap picks
 * one of four layouts by comparing an int with LabelTemplate ordinals. Each product layout takes
 * its barcode text from barcode1, or from productNumber when barcode1 is empty, and formats
 * product.price1 with config.bold as the digit argument. It then draws text and a barcode image
 * onto a SimpleTextWriter or BitmapTextLayout sized printX by printY. The ESC and TSC subclasses
 * reuse these bitmaps for the templates they do not lay out as printer commands.
 */
package com.priratix.pos.print.label;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Layout;

import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.mall.meal.bean.ReqAttribute;
import com.priratix.db.greendao.DROrderItem;
import com.priratix.db.greendao.OrderItem;
import com.priratix.db.litepal.Product;
import com.priratix.pos.helper.TitleHelper;

import app.barcode.BarcodeTextBitmap;
import app.barcode.Code128Bitmaps;
import app.receipt.label.LabelFormatter;
import app.pos.config.PosSettings;
import app.enums.PriceType;
import app.print.receipt.PrintConfig;
import app.printer.job.LabelTemplate;
import app.printer.layout.BitmapTextLayout;
import app.printer.layout.SimpleTextWriter;

public class LabelHelper extends LabelFormatter{

    public Context context;
    /**
     * Shared by every bitmap layout in this class to build the wrapped product title through
     * splitTitle.
     */
    public TitleHelper titleHelper;

    public LabelHelper(Context context) {
        this.context = context;
        titleHelper = new TitleHelper(context);
    }

    /**
     * The template number is matched against each LabelTemplate ordinal in turn, so stored values
     * follow the enum's declaration order; for example 3 selects TEMP_3 and the rotated layout.
     * Any other value, including negatives, returns null, so callers must check the result before
     * printing.
     */
    public Bitmap getTemplateBitmap(Product product, PrintConfig config, int template) {
        if (template == LabelTemplate.TEMP_DEFAULT.ordinal()){
            return buildDefaultBitmap(product, config);
        }else if(template == LabelTemplate.TEMP_1.ordinal()){
            return buildTemplate1Bitmap(product, config);
        }else if(template == LabelTemplate.TEMP_2.ordinal()){
            return buildVatBitmap(product, config);
        }else if(template == LabelTemplate.TEMP_3.ordinal()){
            return buildRotatedBitmap(product, config);
        }
        return null;
    }

    /**
     * Draws the barcode with its text, using printY as the height argument and marginRight as the
     * second size argument, then turns the image by 90 degrees so it can stand upright on the
     * label.
     */
    public Bitmap createBarcodeBitmap(Product product, PrintConfig config) {
        String barcode1 = product.barcode1;
        barcode1 = StringUtils.isEmpty(barcode1) ? product.productNumber :
                barcode1;

        int height = config.printY;
        int side = config.marginRight;

        Bitmap tmp = BarcodeTextBitmap.encodeBarcodeWithText(barcode1, height, side);
        Bitmap barcodeR = Code128Bitmaps.scaleAndRotate(tmp, tmp.getWidth(),
                tmp.getHeight(), 90);

        return barcodeR;
    }

    /**
     * Lays out, top to bottom, the title at y 5, the unit price at y 60, the struck-through
     * doubled price at y 110, the barcode at y 160, and the barcode text at marginRight plus 160.
     */
    public Bitmap buildTemplate1Bitmap(Product product, PrintConfig config) {
        SimpleTextWriter sw = new SimpleTextWriter(config.printX, config.printY);
        String barcode1 = product.barcode1;
        barcode1 = StringUtils.isEmpty(barcode1) ? product.productNumber : barcode1;
        double unitPrice = NumericFormat.formatDigit(product.price1, config.bold);
        // The doubled price is computed from the already formatted unit price, so both printed
        // figures agree; for example, a unitPrice of 2.5 gives 5.0.
        double doublePrice = NumericFormat.formatDigit(unitPrice * 2, config.bold);

        Bitmap barcode = Code128Bitmaps.encodeBarcodeBitmap(barcode1, config.heightDots, config.marginRight);

        String title = splitTitle(titleHelper, product, config.copiesPerLabel,
                config.maxLines);
        sw.drawCenteredText(0, 5, title, 24);
        sw.drawCenteredText(0, 60, NumericFormat.formatDouble(unitPrice) + config.header, 48);
        // Strike-through is on only for the doubled price and is turned off again so the barcode
        // text drawn later is not struck.
        sw.setStrikeThrough(true);
        sw.drawCenteredText(0, 60 + 50, NumericFormat.formatDouble(doublePrice) + config.header, 36);
        sw.setStrikeThrough(false);
        sw.drawBitmapCentered(60 + 100, barcode);
        sw.drawCenteredText(0, config.marginRight + 60 + 100,
                barcode1, 24);

        return sw.getBitmap();
    }
    /**
     * Stacks the product number, the title, the price block, the optional unit reference, the
     * barcode and the barcode text, in that order.
     */
    public Bitmap buildDefaultBitmap(Product product, PrintConfig config) {
        // Prepare data
        BitmapTextLayout br = new BitmapTextLayout(config.printX, config.printY);
        String barcode1 = product. barcode1;
        barcode1 = StringUtils.isEmpty(barcode1) ? product.productNumber : barcode1;

        double price = NumericFormat.formatDigit(product.price1, config.bold);

        Bitmap barcode = Code128Bitmaps.encodeBarcodeBitmap(barcode1, config.heightDots, config.marginRight);

        String reference = "";
        // When showUnitInfo is off, reference stays empty and the check further down skips drawing
        // it.
        if (config.showUnitInfo) {
            reference = formatUnitInfo(product, config);
        }
        br.drawTextLeft(5, 0,  product.productNumber, 24);
        br.drawTextLeft(0, 24, splitTitle(titleHelper, product, config.copiesPerLabel,
                config.maxLines), 24);

        // Any lineCount other than the UNIT_PRICE ordinal prints two 28-size lines, prefixed "M:"
        // and "D:". A lineCount equal to that ordinal prints one 48-size price followed by
        // config.header.
        if (config.lineCount != PriceType.UNIT_PRICE.ordinal()) {
            String priceM = "M: " + formatPriceByType(product, config);
            String priceUnit = "D: " + formatWithUnit(product.price1, config);

            // draw two reference
            br.drawTextCentered(0, 24, priceM, 28);
            br.drawTextCentered(0, 24, priceUnit, 28);
        } else {
            // draw single price alone
            br.drawTextCentered(0, 24, NumericFormat.formatDouble(price) + config.header, 48);
        }

        if (!StringUtils.isEmpty(reference)) {
            br.drawTextCentered(0, 24, reference, 24);
        }

        br.drawBitmapCentered(0, barcode);
        br.drawTextCentered(0, config.marginRight, barcode1, 24);

        return br.getBitmap();
    }

    /**
     * The title and price are limited to a width of offset, and the barcode is rotated by 270
     * degrees at the right edge. For printX 400 and marginRight 80, offset is 290 and the barcode
     * starts at x 310, leaving 20 dots between them.
     */
    public Bitmap buildRotatedBitmap(Product product, PrintConfig config) {
        SimpleTextWriter sw = new SimpleTextWriter(config.printX, config.printY);
        String barcode1 = product.barcode1;
        barcode1 = StringUtils.isEmpty(barcode1) ? product.productNumber : barcode1;

        double price = NumericFormat.formatDigit(product.price1, config.bold);

        Bitmap barcode1bmp = BarcodeTextBitmap.encodeBarcodeWithText(barcode1,
                config.printY - 10, config.marginRight);
        // Now rotate the image to fit to label
        Bitmap barcode1bmpR = Code128Bitmaps.scaleAndRotate(barcode1bmp,
                barcode1bmp.getWidth(), barcode1bmp.getHeight(), 270);
        int labelWidth = config.printX;
        int labelHeight = config.printY;
        int offset = labelWidth - config.marginRight - 30;
        sw.drawRotatedText(5, 5, Layout.Alignment.ALIGN_NORMAL,
                splitTitle(titleHelper, product, config.copiesPerLabel, config.maxLines), 24, offset, 0);
        sw.drawRotatedText(0, labelHeight / 2 - 24, Layout.Alignment.ALIGN_CENTER, NumericFormat.formatDouble(price) + config.header,
                48, offset, 0);
        sw.drawBitmap(labelWidth - config.marginRight - 10, 5, barcode1bmpR);
        sw.drawLeftText(5, labelHeight - 30, product.productNumber, 24);
        // The rotated barcode is recycled once it has been drawn, so it must not be reused after
        // this point.
        barcode1bmpR.recycle();
        return sw.getBitmap();
    }

    /**
     * Works out three figures from price1: price1 divided by 1.2, price1 itself, and that quotient
     * times 0.8. For example, price1 12.00 prints 10.00, 12.00 (with config.bold digits) and 8.00.
     * The first and last use two digits.
     */
    public Bitmap buildVatBitmap(Product product, PrintConfig config) {

        double priceBeforeVatValue = NumericFormat.formatDigit(product.price1 / 1.2, config.bold);

        String priceBeforeVat = NumericFormat.subToStr(priceBeforeVatValue, 2);

        String priceWithVat = NumericFormat.subToStr(product.price1, config.bold);

        String localPriceWithVat = NumericFormat.subToStr(priceBeforeVatValue * 0.8, 2);

        String barcode1 = product.barcode1;
        barcode1 = StringUtils.isEmpty(barcode1) ? product.productNumber : barcode1;

        SimpleTextWriter sw = new SimpleTextWriter(config.printX, config.printY);
        Bitmap barcode = BarcodeTextBitmap.encodeBarcodeWithText(barcode1, config.printY, config.marginRight);
        // The barcode sits at x 140, and the title width is also capped at 140, so the title stays
        // to the left of the barcode.
        sw.drawBitmap(140, 10, barcode);
        String title = splitTitle(titleHelper, product, config.copiesPerLabel, config.maxLines);
        sw.drawRotatedText(5, 5, Layout.Alignment.ALIGN_NORMAL, title, 24, 140, 0);
        sw.drawRightText(-5, 90,
                config.header + "/ks bez DPH", 24);
        sw.drawRightText(-5, 150,
                config.header + "/ks s DPH", 24);
        sw.drawRightText(-5, 200, product.productNumber, 24);

        // Left-column prices share rows 70/90, 140/150 and 200 with the right-aligned captions and
        // product number drawn just above.
        sw.drawLeftText(5, 70, priceBeforeVat, 48);
        sw.drawLeftText(5, 140, priceWithVat, 36);
        sw.drawLeftText(5, 200, localPriceWithVat, 24);

        barcode.recycle();
        return sw.getBitmap();
    }


    /**
     * Draws title1 with font size maxChars minus 4, then a blank size-10 line as a spacer, then
     * the memo only when it is not empty.
     */
    public Bitmap createOrderItemBitmap(OrderItem orderItem, PrintConfig config) {

        BitmapTextLayout br = new BitmapTextLayout(config.printX, config.printY);
        br.drawTextLeft(0, config.maxChars, orderItem.title1, config.maxChars - 4);
        br.drawTextLeft(0, config.maxChars, " ", 10);
        if (!StringUtils.isEmpty(orderItem.memo)) {
            br.drawTextLeft(0, config.maxChars, orderItem.memo, config.maxChars);
        }
        return br.getBitmap();
    }

    public Bitmap createDROrderItemBitmap(DROrderItem orderItem, PrintConfig config) {
        BitmapTextLayout br = new BitmapTextLayout(config.printX, config.printY);
        // Builds the title through a new TitleHelper with the receipt title setting from
        // PosSettings and "/" as the separator.
        br.drawTextLeft(0, config.maxChars, new TitleHelper(context).formatDROrderItemTitle(orderItem, PosSettings.getInstance().getReceiptPrintTitle(), "/"), config.maxChars - 4);
        br.drawTextLeft(0, config.maxChars, " ", 10);
        if(orderItem.attributeInfos != null && orderItem.attributeInfos.size() > 0){
            String attributeInfosStr = "";
            // Each attribute name is followed by a comma, including the last one; for example
            // "Large,Spicy,".
            for(ReqAttribute attribute : orderItem.attributeInfos){
                attributeInfosStr = attributeInfosStr + attribute.name + ",";
            }
            br.drawTextLeft(0, config.maxChars, attributeInfosStr, config.maxChars);
        }
        if (!StringUtils.isEmpty(orderItem.memo)) {
            br.drawTextLeft(0, config.maxChars, orderItem.memo, config.maxChars);
        }
        return br.getBitmap();
    }
}
