/*
 * Base for receipt builders that turn an Order into a list of PrintItem lines. buildReceiptLines
 * fills in the currency from the order when none was set, then asks the subclass for the body
 * lines and appends its footer lines. Subclasses build those lines with the helpers here for the
 * header, table header, item rows, spacing dividers and voucher section. The constructor reads
 * printer settings and sale and app preferences once. Amounts are formatted through the shared
 * CurrencyFormatter with this.currency, so that field has to be set before any item row or voucher
 * is built.
 */
package com.priratix.pos.print;

import android.content.Context;
import android.graphics.Bitmap;

import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.PathUtil;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.mall.store.bean.Voucher;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.OrderItem;
import com.priratix.db.greendao.SaleItem;
import com.priratix.pos.R;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.helper.TitleHelper;

import app.barcode.Code128Bitmaps;
import app.barcode.QrCodeUtils;
import app.config.PreferenceManager;
import app.pos.config.PosSettings;
import app.pos.login.CurrencyFormatter;
import app.print.receipt.ItemColumns;
import app.print.receipt.PrintConfig;
import app.print.receipt.PrintItem;

import app.text.align.TextAligner;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.List;

/**
 * 小票打印的处理及格式构建
 *
 */
public abstract class BaseReceipt {

    public Context context;
    public boolean enabled = true;
    /**
     * Shared formatter for every amount on the receipt; formatAmount pairs it with this.currency.
     */
    public CurrencyFormatter amountFormatter;
    /**
     * Inserted into amount text by addThousandSeparators; an empty value turns grouping off.
     */
    public String thousandSeparator = ",";
    /**
     * Currency for all amounts. When it is null at buildReceiptLines, it is built from the order
     * and then kept for later calls.
     */
    public CurrencyInfo currency;
    public List items;
    public PrintConfig printer;
    public SharePreferenceUtils preferences;
    /**
     * When true, addHeaderLines prints a serial made from dayIndex plus clock digits instead of
     * the serial, order number and soId lines.
     */
    public boolean hidePosNo = false;
    /**
     * Enables the bracketed box/big bag/bag/unit breakdown under each item row.
     */
    public boolean printSaleSpecQty;
    /**
     * Names appended to the pack counts in the breakdown; read once from sale preferences, with
     * English defaults.
     */
    public String unitName,bagName,bigBagName,boxName;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Estimates print width in single-width cells. Each char whose code point is 0 to 255 counts 1
     * and any other counts 2, so "Ab" followed by one CJK ideograph gives 1 + 1 + 2 = 4. Empty
     * text gives 0.
     */
    public int getTextWidth(String text){
        if(StringUtils.isEmpty(text)){
            return 0;
        }
        int textLen = 0;
        for(int i = 0;i< text.length();i++){
            int cp = Character.codePointAt(text, i);
            if(cp >= 0 && cp <= 255){
                textLen += 1;
            }else{
                textLen += 2;
            }
        }
        return textLen;
    }

    /**
     * Turns the two characters backslash and n, as typed into a preference, into a real line
     * break. value must not be null, since replace is called on it directly.
     */
    public String replaceEscapedNewlines(String value) {
        // replace escaped newline
        return value.replace("\\n", "\n");
    }

    /**
     * All preference-based settings are read here once, so changes made after construction are not
     * seen by this instance.
     */
    public BaseReceipt(Context context){
        this.context = context;
        this.amountFormatter = new CurrencyFormatter();
        this.printer = PosSettings.getInstance().buildLabelConfig();
        this.preferences = PreferenceManager.getInstance().getSalePrefs();
        hidePosNo = PreferenceManager.getInstance().getAppPrefs().getBoolean("app_hide_pos_no", false);
        printSaleSpecQty = PreferenceManager.getInstance().getSalePrefs().getBoolean("EnablePrintSaleSpecQTY", false);

        unitName = PreferenceManager.getInstance().getSalePrefs().getString("UnitUnit", "Unit");
        bagName = PreferenceManager.getInstance().getSalePrefs().getString("BagUnit", "Bag");
        bigBagName = PreferenceManager.getInstance().getSalePrefs().getString("BigBagUnit", "Big Bag");
        boxName = PreferenceManager.getInstance().getSalePrefs().getString("BoxUnit", "Box");
    }

    /**
     * Pass an empty string to print amounts without grouping.
     */
    public void setThousandSeparator(String spt){
        this.thousandSeparator = spt;
    }
    public void setCurrency(CurrencyInfo currency) {
        this.currency = currency;
    }

    /**
     * Body lines come first and footer lines are appended to the same list, so getBodyLines must
     * return a modifiable list.
     */
    public List<PrintItem> buildReceiptLines(Order order) {
        // fall back to the order's own currency when none was set
        if(this.currency == null){
            // Once filled here, the currency stays on the instance, so later orders built by the
            // same receipt reuse it even if their own currency differs.
            this.currency = new CurrencyInfo();
            CurrencyInfo currency = this.currency;
            currency.name = order.currencyName;
            currency.decimals = order.currencyDecimals;
            currency.ahead = PosSettings.getInstance().isCurrencyAhead(order.currencyType);
        }
        List<PrintItem> result = getBodyLines(order);
        List<PrintItem> footer = getFooterLines(order);
        if(footer.size() > 0){
            result.addAll(footer);
        }
        return result;
    }

    /**
     * Formats value through NumericFormat.formatDouble and appends unit directly, with no space
     * between them.
     */
    public String formatAmountWithUnit(double value, String unit) {
        return NumericFormat.formatDouble(value) + unit;
    }

    /** An amount text with thousand separators, followed by the currency name. */
    public String formatWithCurrency(String amount, String currencyName) {
        return addThousandSeparators(amount) + (currencyName == null ? "" : currencyName);
    }

    /**
     * Groups the digits of an already formatted amount only when a separator is configured.
     */
    public String addThousandSeparators(String amount){
        if(!StringUtils.isEmpty(this.thousandSeparator)) {
            amount = NumericFormat.addThousandSeparator(amount, this.thousandSeparator);
        }
        return amount;
    }

    /**
     * Appends a voucher block: a divider, a label, the price, a Code 128 barcode item and a QR
     * item, closed by another divider. The label comes from the TicketVoucher sale preference and
     * defaults to the pay_voucher string. The price uses this.currency with the symbol ahead, so
     * currency must already be set.
     */
    public void addVoucherSection(Voucher voucher, List<PrintItem> result){

        String content = PreferenceManager.getInstance().getSalePrefs().getString("TicketVoucher", getContext().getString(R.string.pay_voucher));
        result.add(new PrintItem("\n \n----------", 17));
        result.add(new PrintItem(content, 17));

        String priceStr = formatAmountWithCurrency(voucher.price, currency, true);
        result.add(new PrintItem(priceStr, 17));

        String voucherId = voucher.voucherId;
        String imagePath = PathUtil.getInstance().getImagePath().getPath();
        // Barcode images are cached by voucher id under the image path and generated only when the
        // file is absent, so a second print of the same voucher reuses br_<id>.png.
        File fp = new File(imagePath + File.separator + "br_" + voucherId + ".png");
        if(!fp.exists()){
            try {
                Bitmap bm = Code128Bitmaps.encodeBarcodeBitmap(voucherId, 300, 60);
                bm.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(fp));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        String barCodePath = "BAR_" + fp.getPath();
        result.add(new PrintItem(voucherId, barCodePath).setAlign(17).setKind(4));

        fp = new File(imagePath + File.separator + "qr_" + voucherId + ".png");
        if(!fp.exists()){
            // The QR code is drawn at 360 by 360 and is also cached by voucher id.
            boolean success = QrCodeUtils.saveQrCode(voucherId, 360, 360,null, fp.getPath());
            if(!success){
                // On failure the file becomes new File(""), whose path is empty, so the item below
                // carries just "QR_" rather than the path of a file that was not written.
                fp = new File("");
            }
        }

        barCodePath = "QR_" + fp.getPath();
        result.add(new PrintItem(voucherId, barCodePath).setKind(5));

        result.add(new PrintItem("----------", 17));

    }

    /**
     * Uses this.currency, unlike formatAmountWithCurrency, which takes the currency as an
     * argument.
     */
    public String formatAmount(double amount, boolean ahead){
        return amountFormatter.formatPrice(amount, currency, ahead);
    }
    public String formatAmountWithCurrency(double amount, CurrencyInfo currency, boolean ahead){
        return amountFormatter.formatPrice(amount, currency, ahead);
    }

    /**
     * Prefers the Nickname app preference and falls back to Username, returning an empty string
     * when neither is stored. Both come from app preferences, not from the sale preferences held
     * in this.preferences.
     */
    public String getOperatorName() {
        SharePreferenceUtils preferences = PreferenceManager.getInstance().getAppPrefs();
        String user = preferences.getString("Nickname", "");
        if(StringUtils.isEmpty(user)){
            user = preferences.getString("Username", "");
        }
        return user;
    }

    /**
     * Reads from the sale preferences captured at construction; receipt labels such as
     * TicketProductTitle are looked up here.
     */
    public String getPreference(String name, String defaultValue){
        return this.preferences.getString(name, defaultValue);
    }

    public Context getContext(){
        return this.context;
    }

    public void setItems(List items){
        this.items = items;
    }

    /**
     * Returns 14 spaces when the print line max exceeds 32 characters, and an empty string
     * otherwise, because "%-14s" pads the single space to width 14. Example: line max 48 gives 14
     * spaces, and line max 32 gives "".
     */
    public String getSpacer(){
        int max = PosSettings.getInstance().getPrintLineMax();
        String r = "";
        if(max > 32){
            r = String.format("%-14s", " ");
        }else{
            r = "";
        }

        return r;
    }

    /**
     * Appends the lines for one sale item: a numbered title line, an optional discount/VAT line,
     * the quantity/price/total row, an optional pack breakdown and an optional memo. The printed
     * number is i - ind, so i = 5 with ind = 1 prints "4.". prefix goes before the quantity on the
     * row's main text only.
     */
    public void addSaleItemLines(SaleItem saleItem, List<PrintItem> result, int ind, TitleHelper titleHelper, int titleMode, int i, boolean showVat, String prefix, String vatTitle, TextAligner textAligner) {
        String no = "";
        if(!StringUtils.isEmpty(saleItem.productNumber)){
            no = saleItem.productNumber;
        }

        // The title is the product number, a space and the title joined with "/"; without a
        // product number it starts with a space.
        String title = no + " " + titleHelper.formatSaleItemTitle(saleItem, titleMode, "/");

        result.add(new PrintItem(i-ind + "." + title));

        String discountVat = "";
        if(showVat) {
            // VAT text is right-aligned to 10 characters and uses the absolute rate, so -7 and 7
            // print the same.
            discountVat = String.format("%10s", vatTitle + " " + NumericFormat.formatDouble(Math.abs(saleItem.vatRate)) + "%");
        }
        // The discount part is padded to 16 when VAT follows and to 26 otherwise, so the line is
        // 26 wide either way when both parts fit: 16 + 10, or 26.
        int fmt = discountVat.length()>0?16:26;

        double saleDiscount = saleItem.getSaleDiscount();
        if(saleDiscount != 0) {
            // The discount text shows the base price and the discount percent in parentheses,
            // left-aligned in front of any VAT text.
            discountVat = String.format("%-" + fmt + "s", "(" + formatAmount(saleItem.basePrice, false) + " " + NumericFormat.formatDouble(saleDiscount) + "%)") + discountVat;
        }

        if(!StringUtils.isEmpty(discountVat)){
            result.add(new PrintItem("", discountVat));
        }

        // Row widths: quantity is x plus five aligned columns, the unit price is left-aligned in
        // 13 and the total is right-aligned in 13. These match the 13-wide price and subtotal
        // headers from buildTableHeader.
        String number = "x"+textAligner.alignLeft(NumericFormat.formatDouble(saleItem.number), 5);
        String unitPrice = String.format("%-13s", formatAmount(saleItem.soPrice, false));
        String total = String.format("%13s", formatAmount(saleItem.total, false));

        String numberAndUnitPrice = prefix + number;
        ItemColumns itemColumns = new ItemColumns();
        itemColumns.quantity = number;
        itemColumns.price = unitPrice;
        itemColumns.amount = total;

        // Column mode 1 with ItemColumns hands over the separate quantity, price and amount
        // alongside the ready-aligned main and attached texts.
        result.add(new PrintItem(numberAndUnitPrice, unitPrice + total).setColumnMode(1).setColumns(itemColumns));

        // Builds the box, big bag and bag counts, each followed by its configured name and
        // preceded by a space. Units are appended only when at least one of those is non-zero, so
        // an item sold only in units prints no breakdown line.
        if(printSaleSpecQty){
            String specQ = "";
            if(saleItem.boxNumber != 0){
                specQ = " "+NumericFormat.formatDouble(saleItem.boxNumber)+boxName;
            }
            if(saleItem.bigBagNumber != 0){
                if(StringUtils.isEmpty(specQ)){
                    specQ = specQ+ " " + NumericFormat.formatDouble(saleItem.bigBagNumber)+bigBagName;
                }else{
                    specQ = specQ+" "+NumericFormat.formatDouble(saleItem.bigBagNumber)+bigBagName;
                }

            }
            if(saleItem.bagNumber != 0){
                if(StringUtils.isEmpty(specQ)){
                    specQ =  specQ+" "+NumericFormat.formatDouble(saleItem.bagNumber)+bagName;
                }else{
                    specQ =  specQ+" "+NumericFormat.formatDouble(saleItem.bagNumber)+bagName;
                }
            }
            if(StringUtils.isEmpty(specQ)){
                // no box,big bag,bag...
            }
            if(!StringUtils.isEmpty(specQ)){
                if(saleItem.unitNumber != 0){
                    specQ =  specQ+" "+NumericFormat.formatDouble(saleItem.unitNumber)+unitName;
                }
                result.add(new PrintItem(String.format("【%s】", specQ), 5));// (# Box 1 Big Bag 3 Bag 5 Unit)
            }
        }

        // A non-empty memo prints on its own line in 【】 brackets.
        if(!StringUtils.isEmpty(saleItem.memo)){
            result.add(new PrintItem(String.format("【%s】", saleItem.memo)));
        }
    }
    /**
     * OrderItem copy of addSaleItemLines with the same layout and widths; change both together so
     * sale and order receipts stay aligned.
     */
    public void addOrderItemLines(OrderItem saleItem, List<PrintItem> result, int ind, TitleHelper titleHelper, int titleMode, int i, boolean showVat, String prefix, String vatTitle, TextAligner textAligner) {

        String no = "";
        if(!StringUtils.isEmpty(saleItem.productNumber)){
            no = saleItem.productNumber;
        }

        // Same title rule: the product number, a space, then the title joined with "/".
        String title = no + " " + titleHelper.formatOrderItemTitle(saleItem, titleMode, "/");

        result.add(new PrintItem(i-ind + "." + title));

        String discountVat = "";
        if(showVat) {
            discountVat = String.format("%10s", vatTitle + " " + NumericFormat.formatDouble(Math.abs(saleItem.vatRate)) + "%");
        }
        // Same 16/26 padding, so discount plus VAT stays 26 wide.
        int fmt = discountVat.length()>0?16:26;

        double saleDiscount = saleItem.getSaleDiscount();
        if(saleDiscount != 0) {
            discountVat = String.format("%-" + fmt + "s", "(" + formatAmount(saleItem.basePrice, false) + " " + NumericFormat.formatDouble(saleDiscount) + "%)") + discountVat;
        }

        if(!StringUtils.isEmpty(discountVat)){
            result.add(new PrintItem("", discountVat));
        }

        // Same widths as the sale item row: quantity in 5, unit price in 13 left-aligned, total in
        // 13 right-aligned.
        String number = "x"+textAligner.alignLeft(NumericFormat.formatDouble(saleItem.number), 5);
        String unitPrice = String.format("%-13s", formatAmount(saleItem.soPrice, false));
        String total = String.format("%13s", formatAmount(saleItem.total, false));

        String numberAndUnitPrice = prefix + number;
        ItemColumns itemColumns = new ItemColumns();
        itemColumns.quantity = number;
        itemColumns.price = unitPrice;
        itemColumns.amount = total;

        result.add(new PrintItem(numberAndUnitPrice, unitPrice + total).setColumnMode(1).setColumns(itemColumns));

        if(printSaleSpecQty){
            String specQ = "";
            if(saleItem.boxNumber != 0){
                specQ = " "+NumericFormat.formatDouble(saleItem.boxNumber)+boxName;
            }
            if(saleItem.bigBagNumber != 0){
                if(StringUtils.isEmpty(specQ)){
                    specQ = specQ+ " " + NumericFormat.formatDouble(saleItem.bigBagNumber)+bigBagName;
                }else{
                    specQ = specQ+" "+NumericFormat.formatDouble(saleItem.bigBagNumber)+bigBagName;
                }

            }
            if(saleItem.bagNumber != 0){
                if(StringUtils.isEmpty(specQ)){
                    specQ =  specQ+" "+NumericFormat.formatDouble(saleItem.bagNumber)+bagName;
                }else{
                    specQ =  specQ+" "+NumericFormat.formatDouble(saleItem.bagNumber)+bagName;
                }
            }
            if(StringUtils.isEmpty(specQ)){
                // no box,big bag,bag...
            }
            // The unit count is again added only alongside a box, big bag or bag count.
            if(!StringUtils.isEmpty(specQ)){
                if(saleItem.unitNumber != 0){
                    specQ =  specQ+" "+NumericFormat.formatDouble(saleItem.unitNumber)+unitName;
                }
                result.add(new PrintItem(String.format("【%s】", specQ), 5));// (# Box 1 Big Bag 3 Bag 5 Unit)
            }
        }

        if(!StringUtils.isEmpty(saleItem.memo)){
            result.add(new PrintItem(String.format("【%s】", saleItem.memo)));
        }

    }

    /**
     * Adds a divider after zero-based item i according to gapLines. A value of 1 gives a divider
     * after every item, n > 1 gives one after every n-th item, and 0 or a negative value gives
     * none. Example: gapLines 3 adds dividers after i = 2 and i = 5, because line = i + 1 is then
     * 3 and 6.
     */
    public void addSpacingLine(List<PrintItem> result, int i, int gapLines) {
        int line = i+1;
        if(gapLines == 1){
            result.add(new PrintItem().asDivider());
        }else if(gapLines > 1){ // 2 3 4...
            if(line>1 && line % gapLines == 0){
                result.add(new PrintItem().asDivider());
            }
        }
    }
    /**
     * Writes the serial, order number, soId and operator lines, using labels from the given
     * preferences.
     */
    public void addHeaderLines(List<PrintItem> result, SharePreferenceUtils preferences, Order order) {

        if(hidePosNo){
            String orderNo = order.dayIndex;
            // Hidden POS number mode appends clock digits from "ddHHmmss", starting at index
            // dayIndex.length() - 1. Example: dayIndex "012" on day 15 at 09:30:45 gives
            // "15093045".substring(2) = "093045", printed as 012093045. dayIndex must have 1 to 9
            // characters, or substring throws.
            String dateStr = DateUtil.getCurDateStr("ddHHmmss").substring(orderNo.length()-1);
            result.add(new PrintItem(preferences.getString("TicketSerialNumber", "Serial.") + ":" + orderNo+dateStr));
        }else {
            result.add(new PrintItem(preferences.getString("TicketSerialNumber", "Serial.") + ":" + order.dayIndex));
            // The order number and soId lines appear only when those fields are non-empty.
            if(!StringUtils.isEmpty(order.orderNo)){
                result.add(new PrintItem(preferences.getString("TicketNO", "No."), order.orderNo));
            }

            if(!StringUtils.isEmpty(order.soId)){
                result.add(new PrintItem(preferences.getString("TicketSoId", "soId"), order.soId));
            }
        }
        // The operator line is printed in both modes, as posId/operator name.
        result.add(new PrintItem(preferences.getString("TicketSaler", "PosId/Operator"), PosSettings.getInstance().getPosId() + "/" + getOperatorName()));

    }

    /**
     * Must not return null, because buildReceiptLines reads its size; these lines are appended
     * after the body.
     */
    public abstract List<PrintItem> getFooterLines(Order order);

    /**
     * Must return a modifiable list, because the footer lines are added to it in place.
     */
    public abstract List<PrintItem> getBodyLines(Order order);

    /**
     * Header labels come from sale preferences. On the main text the name is padded to 13 and the
     * quantity to 7. On the attached text the price is left-aligned in 13 and the subtotal
     * right-aligned in 13, the same widths as each item row's unit price and total.
     */
    public PrintItem buildTableHeader(){
        // NOMB. Qty Price Subtotal
        String name = getPreference("TicketProductTitle", "NOMB.");
        String quantity = getPreference("TicketSaleNumber", "Number");
        String price = getPreference("TicketSaleUnitPrice", "Price");
        String price_left_name = getPreference("TicketSaleTotalPrice", "Subtotal");

        TextAligner textAligner = new TextAligner();

        String textMainLine = textAligner.alignLeft(name, 13) + textAligner.alignLeft(quantity, 7);
        String textAttacheLine = textAligner.alignLeft(price, 13) + textAligner.alignRight(price_left_name, 13);

        // The columns carry the labels unpadded for column-mode printing.
        ItemColumns itemColumns = new ItemColumns();
        itemColumns.name = name;
        itemColumns.quantity = quantity;
        itemColumns.price = price;
        itemColumns.amount = price_left_name;

        return new PrintItem(textMainLine, textAttacheLine).setColumnMode(1).setColumns(itemColumns);
    }
}
