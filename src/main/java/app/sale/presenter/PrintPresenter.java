/*
 * Prints receipts. printOrder turns an order into receipt lines unless lines are supplied, and
 * printPages sends the lines to the named printers. printPages reads the paper width, print area
 * and image flag from app preferences and the charset from PosSettings. It then hands the lines to
 * a bitmap printer that stitches them into an image, or to a text receipt printer. Both write
 * through one PrinterSender.
 */
package app.sale.presenter;

import android.content.Context;

import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.priratix.db.greendao.Order;
import com.tencent.tinker.loader.app.TinkerApplication;

import app.config.PreferenceManager;
import app.pos.config.PosSettings;
import app.print.receipt.BitmapReceiptPrinter;
import app.print.receipt.PrintItem;
import app.print.receipt.PrinterSender;
import app.print.receipt.ReceiptPrinter;

import java.util.List;

public class PrintPresenter<V> extends BasePresenter<V> {
    /**
     * Sender created by the latest printPages call; each call replaces it.
     */
    public PrinterSender printer;

    /**
     * 打印接口
     */
    public void printOrder(Context context, final int copies, Order order,
                           List<String> printers, List<PrintItem> printIntems) {
        // An empty item list means the PosSettings receipt layout builds the lines from the order;
        // supplied lines are printed as they are.
        List<PrintItem> items = ListUtils.isEmpty(printIntems) ? PosSettings.getInstance().createReceipt(context).buildReceiptLines(order) : printIntems;
        printPages(printers, copies, items);
    }

    public void printPages(List<String> printers, final int copies, final List<PrintItem> items) {
        printer = new PrinterSender(TinkerApplication.getInstance(), printers); // 实例化打印机
        printer.setCopies(copies); // 设置份数

        SharePreferenceUtils preferences = PreferenceManager.getInstance().getAppPrefs();
        String code = PosSettings.getInstance().getPrintCharset();
        // Paper width defaults to 80 and print area to 0 when they were never set.
        int paperSize = preferences.getInt("app_print_pager", 80);
        int printArea = preferences.getInt("app_print_area", 0);
        boolean isStitch = preferences.getBoolean("app_print_enable_image", false);
        if (isStitch) {
            BitmapReceiptPrinter bitmapPrinter = new BitmapReceiptPrinter(items);// 实例化打印器
            bitmapPrinter.printStitched(printer, code, paperSize, printArea);
        } else {
            ReceiptPrinter textByteReceiptPrinter = new ReceiptPrinter(items);// 实例化打印器
            textByteReceiptPrinter.printReceipt(printer, code, paperSize, printArea);
        }
    }
}
