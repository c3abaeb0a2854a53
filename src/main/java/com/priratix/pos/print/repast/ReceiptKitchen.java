/*
 * Builds ESC/POS kitchen tickets for three kinds of order: sale orders (Order/OrderItem), hold
 * orders (HoldOrder/HoldItem) and DR orders passed in with their item lists. Each ticket is handed
 * to a PrinterSender bound to the printer list given at construction. Every print method makes its
 * own EscPosBuilder and sets charset, line width and area width from PosSettings. It then prints
 * either one slip per item or a header followed by item rows and a closing feed. Item names come
 * from TitleHelper in the configured display mode, falling back to the product number, with an
 * index prefix and memo suffix added. The builder goes to the sender several times in one call,
 * and every method except printPress adds a beep command when the beep-times preference is above
 * zero.
 */
package com.priratix.pos.print.repast;

import android.content.Context;

import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.db.greendao.DROrder;
import com.priratix.db.greendao.DROrderItem;
import com.priratix.db.greendao.HoldItem;
import com.priratix.db.greendao.HoldOrder;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.OrderItem;
import com.priratix.db.greendao.helper.HoldHelper;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.pos.R;
import com.priratix.pos.helper.TitleHelper;
import com.tencent.tinker.loader.app.TinkerApplication;

import app.escpos.command.EscPosBuilder;
import app.escpos.util.ByteEncoder;
import app.config.PreferenceManager;
import app.print.receipt.PrinterSender;
import app.pos.config.PosSettings;
import app.printer.usb.PrintCommandBuilder;

import java.util.ArrayList;
import java.util.List;

public class ReceiptKitchen {
    /**
     * Used only to look up ticket title strings from resources (kitchen_order,
     * kitchen_press_order).
     */
    public Context mContext;
    /**
     * Sender bound to the printer list from the constructor; every ticket built here, and the raw
     * bytes passed to send, go out through it.
     */
    public PrinterSender mPrintHelper;
    /**
     * Second argument to PrintCommandBuilder.buildBeep, paired with the configured beep count; it
     * is public, so a caller can change it before printing.
     */
    public int beepDuration = 9;

    /**
     * The sender is created once per instance for the given printers, and its sent-toast is
     * switched off so repeated per-item sends show no toast.
     */
    public ReceiptKitchen(Context context, List<String> printers) {
        mContext = context;
        mPrintHelper = new PrinterSender(context, printers);
        mPrintHelper.setShowSentToast(false);
    }

    /**
     * Copies the three titles from the linked product onto the item, so the title formatter reads
     * the product record's titles; when product is null the item keeps its own titles unchanged.
     */
    private void setProduct(DROrderItem item) {
        if (item.product != null) {
            item.title1 = item.product.title1;
            item.title2 = item.product.title2;
            item.title3 = item.product.title3;
        }
    }

    /**
     * Reads the beep count from app preferences, default 0; callers emit a beep command only for a
     * value above zero, so a missing key means no beep.
     */
    public int getBeepTimes() {
        return PreferenceManager.getInstance().getAppPrefs().getInt(
                "app_print_beep_times", 0);
    }

    /**
     * Prints one slip per item, each carrying the print time and memo line, with no title header
     * or table name; a beep may follow the last slip.
     */
    public void printByItem(Order order, OrderItem mOrderItem) {
        List<OrderItem> orderItems = new ArrayList<>();
        // A non-null item prints only that item; with null, every item of the order is loaded by
        // orderNo. order.memo is read in both cases, so order itself must be non-null.
        if (mOrderItem != null) {
            orderItems.add(mOrderItem);
        } else {
            orderItems = OrderHelper.getInstance().getOrderItems(order.orderNo);
        }
        SharePreferenceUtils prefs = PreferenceManager.getInstance().getAppPrefs();
        SharePreferenceUtils salePrefs = PreferenceManager.getInstance().getSalePrefs();
        // Captured once, so every slip from this call shows the same timestamp.
        String printTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
        String posId = PosSettings.getInstance().getPosId() + "";
        String operator = prefs.getString("Username", "");
        String saler = posId + "/" + operator;
        String memo = "";
        // A blank order memo becomes an empty string, so the memo line still prints as the title
        // followed by a colon and nothing after it.
        if (!StringUtils.isEmpty(order.memo))
            memo = order.memo;
        // Label for the memo line, taken from sale preferences with "Memo" as the default.
        String memoTitle = salePrefs.getString("TicketMemo", "Memo");

        //初始化构建器
        EscPosBuilder builder = new EscPosBuilder();
        builder.setCharset(PosSettings.getInstance().getPrintCharset());     //字符编码
        builder.init();                                        //初始化打印机
        builder.setLineMax(PosSettings.getInstance().getPrintLineMax());                //行宽
        builder.setAreaWidth((short) PosSettings.getInstance().getPrintAreaWidth());    //区域宽度
        builder.setJustify(EscPosBuilder.Justify.CENTER);
        // The set-up commands are sent on their own before any item, so the printer is initialised
        // even when the item list is empty.
        mPrintHelper.sendCommands(builder);

        TitleHelper titleHelper = new TitleHelper(TinkerApplication.getInstance());
        int mode = PosSettings.getInstance().getSaleDisplayTitle();

        int index = 0;
        int size = orderItems.size();
        // The loop indexes with index + 1 for numbering; size is not consulted.
        for (index = 0; index < orderItems.size(); index++) {
            OrderItem item = orderItems.get(index);
            builder.resetStyle();

            // With no title in the chosen mode the product number is used, then the 1-based
            // position is prefixed; the second item with memo "no ice" reads "2. <title>-[no
            // ice]".
            String itemName = titleHelper.getOrderItemTitle(item, mode);
            if (StringUtils.isEmpty(itemName))
                itemName = item.productNumber;
            itemName = (index + 1) + ". " + itemName;
            if (!StringUtils.isEmpty(item.memo))
                itemName += String.format("-[%s]", item.memo);

            // Quantity text is "x" followed by NumericFormat's rendering of item.number.
            String number = "x" + NumericFormat.formatDouble(item.number);
            // Time and memo lines are repeated on every slip because each slip goes to the kitchen
            // as a separate piece of paper.
            builder.printText(printTime + "\n");
            builder.printText(memoTitle + ":" + memo + "\n");
            // Item rows use normal width and double height so they stand out from the time and
            // memo lines above.
            builder.setScale(EscPosBuilder.WidthScale.MUL_1, EscPosBuilder.HeightScale.MUL_2);
            builder.printRow(itemName, number, 1);
            // Blank lines plus the feed leave space between one slip and the next.
            builder.printText("\n\n\n");
            builder.feed((byte) 2, true, false);

            // Each slip is handed to the sender as soon as it is built, not collected until the
            // end.
            mPrintHelper.sendCommands(builder);
        }

        //蜂鸣器
        int beeps = getBeepTimes();
        // Style is reset before the beep so no leftover double-height scale applies, and the beep
        // is sent on its own after all slips.
        if (beeps > 0) {
            builder.resetStyle();
            builder.appendBytes(ByteEncoder.encode(PrintCommandBuilder.buildBeep(beeps, beepDuration)));
            mPrintHelper.sendCommands(builder);
        }
    }

    //===============================按单打印===========================================
    public void printByOrder(Order order, OrderItem mOrderItem) {
        // Prints one header ticket (title, operator, time, memo) cut off on its own, then all item
        // rows, then a closing feed and an optional beep in the last send.
        List<OrderItem> orderItems = new ArrayList<>();
        if (mOrderItem != null) {
            orderItems.add(mOrderItem);
        } else {
            orderItems = OrderHelper.getInstance().getOrderItems(order.orderNo);
        }
        SharePreferenceUtils prefs = PreferenceManager.getInstance().getAppPrefs();
        SharePreferenceUtils salePrefs = PreferenceManager.getInstance().getSalePrefs();
        String printTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
        // Operator column is "<posId>/<Username>", with an empty name when the preference is
        // absent.
        String operator = PosSettings.getInstance().getPosId() + "/" + prefs.getString("Username", "");
        String memo = !StringUtils.isEmpty(order.memo) ? order.memo : "";

        //初始化构建器
        EscPosBuilder builder = new EscPosBuilder();
        builder.setCharset(PosSettings.getInstance().getPrintCharset());     //字符编码
        builder.init();                                        //初始化打印机
        builder.setLineMax(PosSettings.getInstance().getPrintLineMax());                //行宽
        builder.setAreaWidth((short) PosSettings.getInstance().getPrintAreaWidth());    //区域宽度

        // Ticket title uses double width and height, centred, followed by a blank line.
        builder.setJustify(EscPosBuilder.Justify.CENTER);
        builder.setScale(EscPosBuilder.WidthScale.MUL_2, EscPosBuilder.HeightScale.MUL_2);
        builder.printText(mContext.getString(R.string.kitchen_order) + "\n");
        builder.newLine();

        builder.setJustify(EscPosBuilder.Justify.LEFT);
        // Column labels come from sale preferences, defaulting to "PosId/Operator" and "Time".
        builder.printColumns(salePrefs.getString("TicketSaler", "PosId/Operator") + ":", operator);
        builder.printColumns(salePrefs.getString("TicketPrint", "Time") + ":", printTime);
        builder.setScale(EscPosBuilder.WidthScale.MUL_2, EscPosBuilder.HeightScale.MUL_2);
        // Here the memo line prints even when the memo is empty, unlike the DR-order methods,
        // which skip it.
        builder.printText(salePrefs.getString("TicketMemo", "Memo") + ":" + memo + "\n");
        builder.newLine();
        // Cutting after the header separates it from the item rows that follow.
        builder.cut();

        mPrintHelper.sendCommands(builder);

        TitleHelper titleHelper = new TitleHelper(TinkerApplication.getInstance());
        int mode = PosSettings.getInstance().getSaleDisplayTitle();

        int index = 0;
        int size = orderItems.size();
        // Items are numbered by list position, so the first row reads "1. <title>".
        for (index = 0; index < orderItems.size(); index++) {
            OrderItem item = orderItems.get(index);
            builder.resetStyle();

            String itemName = titleHelper.getOrderItemTitle(item, mode);
            if (StringUtils.isEmpty(itemName))
                itemName = item.productNumber;
            itemName = (index + 1) + ". " + itemName;
            if (!StringUtils.isEmpty(item.memo))
                itemName += String.format("-[%s]", item.memo);

            String number = "x" + NumericFormat.formatDouble(item.number);
            builder.setScale(EscPosBuilder.WidthScale.MUL_1, EscPosBuilder.HeightScale.MUL_2);
            builder.printRow(itemName, number, 1);
            builder.newLine();
            // A spacer line follows each row so adjacent items stay apart on paper.
            builder.printText(" \n");

            mPrintHelper.sendCommands(builder);
        }

        // Closing block: a blank line, extra newlines and a feed so the last row clears the
        // cutter.
        builder.resetStyle();
        builder.setScale(EscPosBuilder.WidthScale.MUL_1, EscPosBuilder.HeightScale.MUL_2);
        builder.printText(" ");
        builder.newLine();
        builder.printText("\n\n");
        builder.newLine();
        builder.feed((byte) 2, true, false);

        //蜂鸣器
        int beeps = getBeepTimes();
        // The beep is appended to the same builder as the closing feed, so both go out in the
        // final send.
        if (beeps > 0) {
            builder.appendBytes(ByteEncoder.encode(PrintCommandBuilder.buildBeep(beeps, beepDuration)));
        }

        mPrintHelper.sendCommands(builder);
    }

    /**
     * Prints a DR-order kitchen ticket: header with title, operator, time, optional memo and table
     * name, then regular item rows, then returned items marked "Tx", then a closing feed and
     * optional beep.
     */
    public void printKitchen(DROrder order, List<DROrderItem> drOrderItems) {
        SharePreferenceUtils prefs = PreferenceManager.getInstance().getAppPrefs();
        SharePreferenceUtils salePrefs = PreferenceManager.getInstance().getSalePrefs();
        String printTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
        String operator = PosSettings.getInstance().getPosId() + "/" + prefs.getString("Username", "");
        // A null or empty memo becomes "", which the check below uses to leave the memo line off.
        String memo = !StringUtils.isEmpty(order.memo) ? order.memo : "";
        //初始化构建器
        EscPosBuilder builder = new EscPosBuilder();
        builder.setCharset(PosSettings.getInstance().getPrintCharset());     //字符编码
        builder.init();                                        //初始化打印机
        builder.setLineMax(PosSettings.getInstance().getPrintLineMax());                //行宽
        builder.setAreaWidth((short) PosSettings.getInstance().getPrintAreaWidth());    //区域宽度
        builder.setJustify(EscPosBuilder.Justify.CENTER);

        builder.setScale(EscPosBuilder.WidthScale.MUL_2, EscPosBuilder.HeightScale.MUL_2);
        builder.printText(mContext.getString(R.string.kitchen_order) + "\n");
        builder.newLine();

        builder.setJustify(EscPosBuilder.Justify.LEFT);
        builder.printColumns(salePrefs.getString("TicketSaler", "PosId/Operator") + ":", operator);
        builder.printColumns(salePrefs.getString("TicketPrint", "Time") + ":", printTime);
        builder.setScale(EscPosBuilder.WidthScale.MUL_2, EscPosBuilder.HeightScale.MUL_2);
        if (!StringUtils.isEmpty(memo))
            builder.printText(salePrefs.getString("TicketMemo", "Memo") + ":" + memo + "\n");
        builder.setJustify(EscPosBuilder.Justify.CENTER);
        // Table name is printed centred at the double scale set just above.
        builder.printText(order.tableName + "\n");
        builder.setJustify(EscPosBuilder.Justify.LEFT);
        builder.newLine();
        builder.cut();

        mPrintHelper.sendCommands(builder);

        TitleHelper titleHelper = new TitleHelper(TinkerApplication.getInstance());
        int mode = PosSettings.getInstance().getSaleDisplayTitle();

        int index = 0;
        int itemCount = 0;
        // Returned items are held here until every regular item has printed.
        List<DROrderItem> returnList = new ArrayList<>();
        for (index = 0; index < drOrderItems.size(); index++) {
            DROrderItem item = drOrderItems.get(index);

            //退货商品获取出来，最后打印
            if (item.returnGoods) {
                // Returned items skip the checks below, so a return is printed even when its
                // returnGoodsDetailId is set.
                returnList.add(item);
                continue;
            }

            //需要将退货单ID大于0的数据忽略
            if (item.returnGoodsDetailId > 0)
                continue;

            // itemCount counts only printed rows, so skipped rows leave no gap: rows [A, return R,
            // B with returnGoodsDetailId 5, C] print as 1. A, 2. C, then 3. R.
            itemCount++;
            String itemName;
            // Product titles must be copied onto the item before formatting, since the formatter
            // reads the item's title fields.
            setProduct(item);
            itemName = titleHelper.formatDROrderItemTitle(item, mode, "/");
            if (StringUtils.isEmpty(itemName))
                itemName = item.productNumber;
            // The number is left-padded to three characters: 1 gives "1. " and 10 gives "10." with
            // no space; from 100 up, "100." runs four wide and is not cut.
            itemName = String.format("%-3s", (itemCount) + ".") + itemName;
            // Attributes are added in square brackets before the memo, giving
            // "<n>.<title>[<attributes>]-[<memo>]".
            if (!ListUtils.isEmpty(item.attributeInfos))
                itemName += String.format("[%s]", item.addAttributes());
            if (!StringUtils.isEmpty(item.memo))
                itemName += String.format("-[%s]", item.memo);
            String number = "x" + NumericFormat.formatDouble(item.number);

            builder.resetStyle();
            builder.setScale(EscPosBuilder.WidthScale.MUL_1, EscPosBuilder.HeightScale.MUL_2);
            // Regular rows pair the name with "x<qty>" through printRow.
            builder.printRow(itemName, number, 1);
            builder.newLine();
            builder.printText(" \n");
            mPrintHelper.sendCommands(builder);
        }

        //退货商品最后打印，且数量前面需要加上Tx
        for (index = 0; index < returnList.size(); index++) {
            // Returned items continue the numbering from the last regular item.
            DROrderItem item = returnList.get(index);

            itemCount++;
            setProduct(item);
            String itemName = titleHelper.formatDROrderItemTitle(item, mode, "/");
            if (StringUtils.isEmpty(itemName))
                itemName = item.productNumber;
            itemName = String.format("%-3s", (itemCount) + ".") + itemName;
            if (!ListUtils.isEmpty(item.attributeInfos))
                itemName += String.format("[%s]", item.addAttributes());
            if (!StringUtils.isEmpty(item.memo))
                itemName += String.format("-[%s]", item.memo);
            // Returns carry a "Tx" quantity prefix and are laid out with printRowWide instead of
            // printRow.
            String number = "Tx" + NumericFormat.formatDouble(item.number);

            builder.resetStyle();
            builder.setScale(EscPosBuilder.WidthScale.MUL_1, EscPosBuilder.HeightScale.MUL_2);
            builder.printRowWide(itemName, number, 1);
            builder.newLine();
            builder.printText(" \n");
            mPrintHelper.sendCommands(builder);
        }

        // Same closing block as the other order tickets; the beep, if any, goes in this final
        // send.
        builder.resetStyle();
        builder.setScale(EscPosBuilder.WidthScale.MUL_1, EscPosBuilder.HeightScale.MUL_2);
        builder.printText(" ");
        builder.newLine();
        builder.printText("\n\n");
        builder.newLine();
        builder.feed((byte) 2, true, false);

        //蜂鸣器
        int beeps = getBeepTimes();
        if (beeps > 0) {
            builder.appendBytes(ByteEncoder.encode(PrintCommandBuilder.buildBeep(beeps, beepDuration)));
        }

        mPrintHelper.sendCommands(builder);
    }

    /**
     * Prints one self-contained slip per item, each with time, operator, optional memo and table
     * name; returned items come last with " Tx" quantities, and the beep is sent separately at the
     * end.
     */
    public void printKitchenSingle(DROrder order, List<DROrderItem> drOrderItems) {
        SharePreferenceUtils prefs = PreferenceManager.getInstance().getAppPrefs();
        SharePreferenceUtils salePrefs = PreferenceManager.getInstance().getSalePrefs();
        String printTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
        String operator = PosSettings.getInstance().getPosId() + "/" + prefs.getString("Username", "");
        String memo = "";
        if (!StringUtils.isEmpty(order.memo))
            memo = order.memo;
        String memoTitle = salePrefs.getString("TicketMemo", "Memo");

        //初始化构建器
        EscPosBuilder builder = new EscPosBuilder();
        builder.setCharset(PosSettings.getInstance().getPrintCharset());     //字符编码
        builder.init();                                        //初始化打印机
        builder.setLineMax(PosSettings.getInstance().getPrintLineMax());                //行宽
        builder.setAreaWidth((short) PosSettings.getInstance().getPrintAreaWidth());    //区域宽度
        builder.setJustify(EscPosBuilder.Justify.CENTER);
        // Set-up is sent alone so each later slip starts from an initialised printer.
        mPrintHelper.sendCommands(builder);

        TitleHelper titleHelper = new TitleHelper(TinkerApplication.getInstance());
        int mode = PosSettings.getInstance().getSaleDisplayTitle();

        int index = 0;
        int itemCount = 0;
        List<DROrderItem> returnList = new ArrayList<>();
        // Returns are set aside and rows with returnGoodsDetailId above zero are dropped, as in
        // printKitchen, so numbering rules match that method.
        for (index = 0; index < drOrderItems.size(); index++) {
            DROrderItem item = drOrderItems.get(index);

            //退货商品获取出来，最后打印
            if (item.returnGoods) {
                returnList.add(item);
                continue;
            }

            //需要将退货单ID大于0的数据忽略
            if (item.returnGoodsDetailId > 0)
                continue;

            itemCount++;
            String itemName;
            setProduct(item);
            itemName = titleHelper.formatDROrderItemTitle(item, mode, "/");
            if (StringUtils.isEmpty(itemName))
                itemName = item.productNumber;
            itemName = String.format("%-3s", (itemCount) + ".") + itemName;
            if (!ListUtils.isEmpty(item.attributeInfos))
                itemName += String.format("[%s]", item.addAttributes());
            if (!StringUtils.isEmpty(item.memo))
                itemName += String.format("-[%s]", item.memo);
            String number = "x" + NumericFormat.formatDouble(item.number);

            builder.resetStyle();
            builder.setJustify(EscPosBuilder.Justify.LEFT);
            // Each slip repeats time and operator as two unlabelled columns, so any single slip
            // identifies its order.
            builder.printColumns(printTime, operator);
            if (!StringUtils.isEmpty(memo))
                builder.printText(memoTitle + ":" + memo + "\n");
            builder.setJustify(EscPosBuilder.Justify.CENTER);
            builder.setScale(EscPosBuilder.WidthScale.MUL_2, EscPosBuilder.HeightScale.MUL_2);
            // Table name is centred and double size on every slip.
            builder.printText(order.tableName + "\n");
            builder.newLine();

            builder.setScale(EscPosBuilder.WidthScale.MUL_1, EscPosBuilder.HeightScale.MUL_2);
            // Back to normal width and double height for the item row.
            builder.printRow(itemName, number, 1);
            builder.printText("\n\n\n");
            builder.feed((byte) 2, true, false);

            // Each slip is sent as soon as it is built, matching printByItem.
            mPrintHelper.sendCommands(builder);
        }

        //退货商品最后打印，且数量前面需要加上Tx
        for (index = 0; index < returnList.size(); index++) {
            // Returned items get their own slips after the regular ones, continuing itemCount.
            DROrderItem item = returnList.get(index);

            itemCount++;
            setProduct(item);
            String itemName = titleHelper.formatDROrderItemTitle(item, mode, "/");
            if (StringUtils.isEmpty(itemName))
                itemName = item.productNumber;
            itemName = String.format("%-3s", (itemCount) + ".") + itemName;
            if (!ListUtils.isEmpty(item.attributeInfos))
                itemName += String.format("[%s]", item.addAttributes());
            if (!StringUtils.isEmpty(item.memo))
                itemName += String.format("-[%s]", item.memo);
            // The return quantity here is " Tx<qty>" with a leading space, unlike the "Tx" used in
            // printKitchen.
            String number = " Tx" + NumericFormat.formatDouble(item.number);

            builder.resetStyle();
            builder.setJustify(EscPosBuilder.Justify.LEFT);
            builder.printColumns(printTime, operator);
            if (!StringUtils.isEmpty(memo))
                builder.printText(memoTitle + ":" + memo + "\n");
            builder.setJustify(EscPosBuilder.Justify.CENTER);
            builder.setScale(EscPosBuilder.WidthScale.MUL_2, EscPosBuilder.HeightScale.MUL_2);
            builder.printText(order.tableName + "\n");
            builder.newLine();

            builder.setScale(EscPosBuilder.WidthScale.MUL_1, EscPosBuilder.HeightScale.MUL_2);
            builder.printRowWide(itemName, number, 1);
            builder.printText("\n\n\n");
            builder.feed((byte) 2, true, false);
            mPrintHelper.sendCommands(builder);
        }

        //蜂鸣器
        int beeps = getBeepTimes();
        // The beep, if enabled, is sent after the last slip with style reset first.
        if (beeps > 0) {
            builder.resetStyle();
            builder.appendBytes(ByteEncoder.encode(PrintCommandBuilder.buildBeep(beeps, beepDuration)));
            mPrintHelper.sendCommands(builder);
        }
    }

    //============================连菜打印=============================================================
    public void printPress(DROrder order, List<DROrderItem> drOrderItems) {
        // Prints a DR-order "press" ticket under the kitchen_press_order title with the same
        // header layout as printKitchen; returned items are set aside and never printed, and no
        // beep is sent.
        SharePreferenceUtils prefs = PreferenceManager.getInstance().getAppPrefs();
        SharePreferenceUtils salePrefs = PreferenceManager.getInstance().getSalePrefs();
        String printTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
        String operator = PosSettings.getInstance().getPosId() + "/" + prefs.getString("Username", "");
        String memo = !StringUtils.isEmpty(order.memo) ? order.memo : "";
        //初始化构建器
        EscPosBuilder builder = new EscPosBuilder();
        builder.setCharset(PosSettings.getInstance().getPrintCharset());     //字符编码
        builder.init();                                        //初始化打印机
        builder.setLineMax(PosSettings.getInstance().getPrintLineMax());                //行宽
        builder.setAreaWidth((short) PosSettings.getInstance().getPrintAreaWidth());    //区域宽度
        builder.setJustify(EscPosBuilder.Justify.CENTER);

        builder.setScale(EscPosBuilder.WidthScale.MUL_2, EscPosBuilder.HeightScale.MUL_2);
        builder.printText(mContext.getString(R.string.kitchen_press_order) + "\n");
        builder.newLine();

        builder.setJustify(EscPosBuilder.Justify.LEFT);
        builder.printColumns(salePrefs.getString("TicketSaler", "PosId/Operator") + ":", operator);
        builder.printColumns(salePrefs.getString("TicketPrint", "Time") + ":", printTime);
        builder.setScale(EscPosBuilder.WidthScale.MUL_2, EscPosBuilder.HeightScale.MUL_2);
        if (!StringUtils.isEmpty(memo))
            builder.printText(salePrefs.getString("TicketMemo", "Memo") + ":" + memo + "\n");
        builder.setJustify(EscPosBuilder.Justify.CENTER);
        builder.printText(order.tableName + "\n");
        builder.setJustify(EscPosBuilder.Justify.LEFT);
        builder.newLine();
        builder.cut();

        mPrintHelper.sendCommands(builder);

        TitleHelper titleHelper = new TitleHelper(TinkerApplication.getInstance());
        int mode = PosSettings.getInstance().getSaleDisplayTitle();

        int index = 0;
        int itemCount = 0;
        List<DROrderItem> returnList = new ArrayList<>();
        // Same filtering as printKitchen: returned items go to returnList, and rows with
        // returnGoodsDetailId above zero are dropped.
        for (index = 0; index < drOrderItems.size(); index++) {
            DROrderItem item = drOrderItems.get(index);

            //退货商品获取出来，不打印
            if (item.returnGoods) {
                returnList.add(item);
                continue;
            }

            //需要将退货单ID大于0的数据忽略
            if (item.returnGoodsDetailId > 0)
                continue;

            itemCount++;
            String itemName;
            setProduct(item);
            itemName = titleHelper.formatDROrderItemTitle(item, mode, "/");
            if (StringUtils.isEmpty(itemName))
                itemName = item.productNumber;
            itemName = String.format("%-3s", (itemCount) + ".") + itemName;
            if (!ListUtils.isEmpty(item.attributeInfos))
                itemName += String.format("[%s]", item.addAttributes());
            if (!StringUtils.isEmpty(item.memo))
                itemName += String.format("-[%s]", item.memo);
            String number = "x" + NumericFormat.formatDouble(item.number);

            builder.resetStyle();
            builder.setScale(EscPosBuilder.WidthScale.MUL_1, EscPosBuilder.HeightScale.MUL_2);
            builder.printRow(itemName, number, 1);
            // No blank spacer line follows each row here, so rows sit closer together than in
            // printKitchen.
            builder.newLine();
            mPrintHelper.sendCommands(builder);
        }

        // Closing feed only; unlike the other multi-row tickets, no beep command is added before
        // the final send.
        builder.resetStyle();
        builder.setScale(EscPosBuilder.WidthScale.MUL_1, EscPosBuilder.HeightScale.MUL_2);
        builder.printText(" ");
        builder.newLine();
        builder.printText("\n\n");
        builder.newLine();
        builder.feed((byte) 2, true, false);

        mPrintHelper.sendCommands(builder);
    }

    /**
     * Passes ready-made bytes straight to the sender, bypassing the builder and all layout
     * settings.
     */
    public void send(byte[] orderBytes) {
        mPrintHelper.sendBytes(orderBytes);
    }

    /**
     * Hold-order version of the per-item slip print: same layout as the Order overload, with items
     * loaded through HoldHelper and titled by getHoldItemTitle.
     */
    public void printByItem(HoldOrder order, HoldItem mOrderItem) {
        List<HoldItem> orderItems = new ArrayList<>();
        if (mOrderItem != null) {
            orderItems.add(mOrderItem);
        } else {
            // A new HoldHelper is created for each load, whereas sale orders go through the
            // OrderHelper singleton.
            orderItems = new HoldHelper().getItems(order.orderNo);
        }
        SharePreferenceUtils prefs = PreferenceManager.getInstance().getAppPrefs();
        SharePreferenceUtils salePrefs = PreferenceManager.getInstance().getSalePrefs();
        String printTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
        String posId = PosSettings.getInstance().getPosId() + "";
        String operator = prefs.getString("Username", "");
        String saler = posId + "/" + operator;
        String memo = "";
        if (!StringUtils.isEmpty(order.memo))
            memo = order.memo;
        String memoTitle = salePrefs.getString("TicketMemo", "Memo");

        //初始化构建器
        EscPosBuilder builder = new EscPosBuilder();
        builder.setCharset(PosSettings.getInstance().getPrintCharset());     //字符编码
        builder.init();                                        //初始化打印机
        builder.setLineMax(PosSettings.getInstance().getPrintLineMax());                //行宽
        builder.setAreaWidth((short) PosSettings.getInstance().getPrintAreaWidth());    //区域宽度
        builder.setJustify(EscPosBuilder.Justify.CENTER);
        mPrintHelper.sendCommands(builder);

        TitleHelper titleHelper = new TitleHelper(TinkerApplication.getInstance());
        int mode = PosSettings.getInstance().getSaleDisplayTitle();

        int index = 0;
        int size = orderItems.size();
        for (index = 0; index < orderItems.size(); index++) {
            HoldItem item = orderItems.get(index);
            builder.resetStyle();

            // Hold items have their own title lookup; the product number fallback and "n. " prefix
            // work as for sale items.
            String itemName = titleHelper.getHoldItemTitle(item, mode);
            if (StringUtils.isEmpty(itemName))
                itemName = item.productNumber;
            itemName = (index + 1) + ". " + itemName;
            if (!StringUtils.isEmpty(item.memo))
                itemName += String.format("-[%s]", item.memo);

            String number = "x" + NumericFormat.formatDouble(item.number);
            // Time and memo lines are repeated on each slip, and the memo line prints even when
            // empty.
            builder.printText(printTime + "\n");
            builder.printText(memoTitle + ":" + memo + "\n");
            builder.setScale(EscPosBuilder.WidthScale.MUL_1, EscPosBuilder.HeightScale.MUL_2);
            builder.printRow(itemName, number, 1);
            builder.printText("\n\n\n");
            builder.feed((byte) 2, true, false);

            mPrintHelper.sendCommands(builder);
        }

        //蜂鸣器
        int beeps = getBeepTimes();
        // Beep is sent on its own after all slips, with style reset first.
        if (beeps > 0) {
            builder.resetStyle();
            builder.appendBytes(ByteEncoder.encode(PrintCommandBuilder.buildBeep(beeps, beepDuration)));
            mPrintHelper.sendCommands(builder);
        }
    }

    //===============================临时单按单打印===========================================
    public void printByOrder(HoldOrder order, HoldItem mOrderItem) {
        // Hold-order version of the header-plus-rows ticket: same layout as the Order overload,
        // including a memo line printed even when empty.
        List<HoldItem> orderItems = new ArrayList<>();
        if (mOrderItem != null) {
            orderItems.add(mOrderItem);
        } else {
            orderItems = new HoldHelper().getItems(order.orderNo);
        }
        SharePreferenceUtils prefs = PreferenceManager.getInstance().getAppPrefs();
        SharePreferenceUtils salePrefs = PreferenceManager.getInstance().getSalePrefs();
        String printTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
        String operator = PosSettings.getInstance().getPosId() + "/" + prefs.getString("Username", "");
        String memo = !StringUtils.isEmpty(order.memo) ? order.memo : "";

        //初始化构建器
        EscPosBuilder builder = new EscPosBuilder();
        builder.setCharset(PosSettings.getInstance().getPrintCharset());     //字符编码
        builder.init();                                        //初始化打印机
        builder.setLineMax(PosSettings.getInstance().getPrintLineMax());                //行宽
        builder.setAreaWidth((short) PosSettings.getInstance().getPrintAreaWidth());    //区域宽度

        builder.setJustify(EscPosBuilder.Justify.CENTER);
        builder.setScale(EscPosBuilder.WidthScale.MUL_2, EscPosBuilder.HeightScale.MUL_2);
        builder.printText(mContext.getString(R.string.kitchen_order) + "\n");
        builder.newLine();

        builder.setJustify(EscPosBuilder.Justify.LEFT);
        builder.printColumns(salePrefs.getString("TicketSaler", "PosId/Operator") + ":", operator);
        builder.printColumns(salePrefs.getString("TicketPrint", "Time") + ":", printTime);
        builder.setScale(EscPosBuilder.WidthScale.MUL_2, EscPosBuilder.HeightScale.MUL_2);
        // Memo line is printed at double scale whether or not memo is empty.
        builder.printText(salePrefs.getString("TicketMemo", "Memo") + ":" + memo + "\n");
        builder.newLine();
        builder.cut();

        mPrintHelper.sendCommands(builder);

        TitleHelper titleHelper = new TitleHelper(TinkerApplication.getInstance());
        int mode = PosSettings.getInstance().getSaleDisplayTitle();

        int index = 0;
        int size = orderItems.size();
        // Rows are numbered by list position; no return handling applies to hold items.
        for (index = 0; index < orderItems.size(); index++) {
            HoldItem item = orderItems.get(index);
            builder.resetStyle();

            String itemName = titleHelper.getHoldItemTitle(item, mode);
            if (StringUtils.isEmpty(itemName))
                itemName = item.productNumber;
            itemName = (index + 1) + ". " + itemName;
            if (!StringUtils.isEmpty(item.memo))
                itemName += String.format("-[%s]", item.memo);

            String number = "x" + NumericFormat.formatDouble(item.number);
            builder.setScale(EscPosBuilder.WidthScale.MUL_1, EscPosBuilder.HeightScale.MUL_2);
            builder.printRow(itemName, number, 1);
            builder.newLine();
            builder.printText(" \n");

            mPrintHelper.sendCommands(builder);
        }

        builder.resetStyle();
        builder.setScale(EscPosBuilder.WidthScale.MUL_1, EscPosBuilder.HeightScale.MUL_2);
        builder.printText(" ");
        builder.newLine();
        builder.printText("\n\n");
        builder.newLine();
        builder.feed((byte) 2, true, false);

        //蜂鸣器
        int beeps = getBeepTimes();
        // Beep, if enabled, is appended to the closing feed and goes in the final send.
        if (beeps > 0) {
            builder.appendBytes(ByteEncoder.encode(PrintCommandBuilder.buildBeep(beeps, beepDuration)));
        }

        mPrintHelper.sendCommands(builder);
    }
}
