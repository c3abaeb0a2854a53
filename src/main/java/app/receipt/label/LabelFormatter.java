/*
 * Shared helpers for label renderers that turn product prices, packing sizes and unit measures
 * into text and wrap bitmaps into printer commands or canvases. Several PrintConfig fields are
 * read as formatting options: rotation or bold as digit counts, lineCount as an ordinal of
 * UnitType or PriceType, and header or prefix as currency text. formatPriceText builds on
 * formatNumber, and formatPriceByType builds on formatWithUnit.
 */
package app.receipt.label;

import android.graphics.Bitmap;

import app.enums.PriceType;
import app.enums.UnitType;
import app.print.receipt.PrintConfig;
import app.printer.canvas.BitmapCanvas;
import app.escpos.util.ByteEncoder;
import app.escpos.command.EscPosBuilder;
import app.printer.image.RasterImageEncoder;

import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringByteUtil;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.db.litepal.Product;
import com.priratix.pos.helper.TitleHelper;

public abstract class LabelFormatter {
    /**
     * With rotation above zero, the value is printed with that fixed digit count; otherwise bold
     * is used as the digit count, and the optional separator is a comma.
     */
    public String formatNumber(double value, PrintConfig printConfig, boolean useThousandSeparator) {
        String text = printConfig.rotation > 0
                ? NumericFormat.formatFixedDigitToStr(value, printConfig.rotation)
                : NumericFormat.formatDigitToStr(value, printConfig.bold);
        return useThousandSeparator ? NumericFormat.addThousandSeparator(text, ",") : text;

    }

    /**
     * Goes through formatPriceText without thousand separators, so it is empty when showPrice is
     * off and otherwise still carries the currency, suffix and title.
     */
    public String formatNumberPlain(double value, PrintConfig printConfig) {
        return formatPriceText(value, printConfig, false);
    }

    public String packingText(Product product, PrintConfig printConfig) {
        double packingBox;
        // Unit counts as 1, and a lineCount matching no listed unit gives 0 and an empty string;
        // for example, Box with packingBox 12 yields "(" + formatted 12 + footer + ")".
        if (printConfig.lineCount == UnitType.Box.ordinal()) {
            packingBox = product.packingBox;
        } else if (printConfig.lineCount == UnitType.BigBag.ordinal()) {
            packingBox = product.packingBigBag;
        } else if (printConfig.lineCount == UnitType.Bag.ordinal()) {
            packingBox = product.packingBag;
        } else {
            packingBox = printConfig.lineCount == UnitType.Unit.ordinal() ? 1 : 0;
        }
        return packingBox > 0 ? "(" + NumericFormat.formatDouble(packingBox) + printConfig.footer + ")" : "";
    }

    public String formatPriceText(double value, PrintConfig printConfig, boolean useThousandSeparator) {
        if (!printConfig.showPrice) {
            return "";
        }
        // A non-empty prefix replaces header as the currency text. With autoFeed, the trimmed
        // currency goes before the number after a space; otherwise it follows the number directly.
        // The suffix is then put in front and the title at the end, so suffix S and title T with
        // autoFeed give "S C n T".
        String currency = printConfig.header;
        if (!StringUtils.isEmpty(printConfig.prefix)) {
            currency = printConfig.prefix;
        }
        String text;
        if (printConfig.autoFeed) {
            text = currency.trim() + " " + formatNumber(value, printConfig, useThousandSeparator);
        } else {
            text = formatNumber(value, printConfig, useThousandSeparator) + currency;
        }
        if (!StringUtils.isEmpty(printConfig.suffix)) {
            text = printConfig.suffix + " " + text;
        }
        if (!StringUtils.isEmpty(printConfig.title)) {
            text = text + " " + printConfig.title;
        }
        return text;

    }

    public String formatWithUnit(double value, PrintConfig printConfig) {
        // Rounds to bold decimal places before formatting and appends header as the unit text.
        return NumericFormat.formatDouble(NumericFormat.formatDigit(value, printConfig.bold)) + printConfig.header;
    }

    public EscPosBuilder createBitmapCommand(Bitmap bitmap, PrintConfig printConfig) {
        // A null bitmap yields a builder for printConfig.label with nothing appended. Otherwise
        // the bitmap is encoded at printWidth and then recycled, so the caller must not draw it
        // again.
        EscPosBuilder beackCommand = new EscPosBuilder(printConfig.label);
        if (bitmap != null) {
            byte[] bytes = RasterImageEncoder.toPrinterBytes(bitmap, printConfig.printWidth, 0);
            beackCommand.reset();
            beackCommand.append(ByteEncoder.encode(bytes));
            bitmap.recycle();
        }
        return beackCommand;
    }

    /**
     * Unlike createBitmapCommand, this writes into the caller's builder at the given width and
     * leaves the bitmap for the caller to recycle.
     */
    public EscPosBuilder drawBitmapCommand(EscPosBuilder escPosBuilder, Bitmap bitmap, int width) {
        if (bitmap != null) {
            byte[] bytes = RasterImageEncoder.toPrinterBytes(bitmap, width, 0);
            escPosBuilder.reset();
            escPosBuilder.append(ByteEncoder.encode(bytes));
        }
        return escPosBuilder;
    }

    public String formatPriceByType(Product product, PrintConfig printConfig) {
        double price;
        // A lineCount that matches no listed PriceType ordinal falls back to price1.
        if (printConfig.lineCount == PriceType.BOX_PRICE.ordinal()) {
            price = product.price4;
        } else if (printConfig.lineCount == PriceType.BIG_BAG_PRICE.ordinal()) {
            price = product.price3;
        } else if (printConfig.lineCount == PriceType.BAG_PRICE.ordinal()) {
            price = product.price2;
        } else if (printConfig.lineCount == PriceType.SECOND_PRICE.ordinal()) {
            price = product.price5;
        } else if (printConfig.lineCount == PriceType.THIRD_PRICE.ordinal()) {
            price = product.price6;
        } else if (printConfig.lineCount == PriceType.PROMO_PRICE.ordinal()) {
            price = product.promoPrice;
        } else {
            price = product.price1;
        }
        return formatWithUnit(price, printConfig);
    }

    public String splitTitle(TitleHelper titleHelper, Product product, int titleType, int maxBytes) {
        String title = titleHelper.getProductTitle(product, titleType);
        return new StringByteUtil().splitByByte(title, maxBytes);
    }

    public String formatUnitInfo(Product product, PrintConfig printConfig) {
        String text = "";
        double packingDb = product.packingDb;
        double unitWeight = product.unitWeight;
        double unitVolume = product.unitVolume;
        // Weight wins over volume, and volume over packingDb; with none above zero the result is
        // empty. Weights under 1 are shown in grams, so 0.25 with price1 5 prints 250 g and a
        // per-kilogram price of 5 / 0.25 = 20. The positive checks keep every division away from
        // zero.
        if (unitWeight > 0) {
            if (unitWeight < 1) {
                text = "Tomeg:" + NumericFormat.formatDouble(NumericFormat.formatDigit(unitWeight * 1000, 3)) + "g";
            } else {
                text = "Tomeg:" + NumericFormat.formatDouble(NumericFormat.formatDigit(unitWeight, 3)) + "Kg";
            }
            text = text + " " + ("1KG=" + NumericFormat.formatDigitToStr(product.price1 / unitWeight, printConfig.bold) + printConfig.header);
        } else if (unitVolume > 0) {
            text = "Tomeg:" + NumericFormat.formatDouble(NumericFormat.formatDigit(unitVolume, 3)) + "L";
            text = text + " " + ("1L=" + NumericFormat.formatDigitToStr(product.price1 / unitVolume, printConfig.bold) + printConfig.header);
        } else if (packingDb > 0) {
            text = "Tomeg:" + NumericFormat.formatDouble(NumericFormat.formatDigit(packingDb, 3)) + "DB";
            text = text + " " + ("1DB=" + NumericFormat.formatDigitToStr(product.price1 / packingDb, printConfig.bold) + printConfig.header);
        }
        return text;
    }

    public BitmapCanvas createBitmapCanvas(Bitmap bitmap, PrintConfig printConfig) {
        BitmapCanvas bitmapCanvas = new BitmapCanvas(printConfig.label);
        if (bitmap != null) {
            // The bitmap is drawn at the origin in overwrite mode with printX passed along, then
            // recycled, so the caller cannot reuse it.
            bitmapCanvas.drawBitmap(0, 0, BitmapCanvas.BitmapMode.OVERWRITE, printConfig.printX, bitmap);
            bitmap.recycle();
        }
        return bitmapCanvas;
    }

    public int spaceCharFor(int i) {
        // Returns 46 only for an input of 80, and 32 for every other value.
        return i == 80 ? 46 : 32;
    }
}
