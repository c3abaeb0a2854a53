/*
 * Builds and prints a fiscal receipt for the listener's order after the VAT dialog is confirmed,
 * and returns an ErrData to FiscalSender. It fills PrintSettings from PosSettings and the
 * ZFP_SETTINGS preferences and converts the order's payments. It then turns either the current
 * sale items or the stored order items into receipt lines. Finally it hands those lines, together
 * with the customer VAT data, to ReceiptPrinter.
 */
package app.sale.edit;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.utils.ListUtils;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.OrderItem;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.pos.R;

import app.fiscal.OrderConverter;
import app.fiscal.PrintSettings;
import e.q.h.fiscal.ReceiptPrinter;
import app.fiscal.print.FiscalReceiptPrinter;
import app.order.convert.serial.VatInfo;
import app.callback2.ErrCallback;
import app.pos.config.PosSettings;
import com.lorvatia.core.utils.SharePreferenceUtils;
import app.fiscal2.ReceiptItem;

import java.util.List;

public class ReceiptSubmitTask implements ErrCallback {

    public final VatDialogListener listener;
    public final VatInfo vatInfo;
    public final String vatNum;

    public ReceiptSubmitTask(VatDialogListener listener, VatInfo vatInfo, String vatNum) {
        this.listener = listener;
        this.vatInfo = vatInfo;
        this.vatNum = vatNum;
    }

    @Override
    public ErrData call() {
        PrintSettings settings = new PrintSettings();
        settings.sendOnly = PosSettings.getInstance().isFiscalPrintTitle1();
        settings.confirm = PosSettings.getInstance().isFiscalPrintTitle2();
        // Stays null when the chosen source has no rows, which leads to the no_data result below.
        List<ReceiptItem> items = null;
        try {
            SharePreferenceUtils prefStore = new SharePreferenceUtils(this.listener.activity, "ZFP_SETTINGS");
            String operPass = prefStore.getString("ZFTLAB_OPER_PASS", "0");
            settings.logEnabled = prefStore.getBoolean("ZFTLAB_SUPPORT_VAT_RATES", false);
            settings.autoPrint = prefStore.getBoolean("ZFTLAB_NOT_SUPPORT_VAT_RATE0", true);

            settings.hasVat = prefStore.getBoolean("ZFTLAB_HAS_VAT", true);
            settings.vatType = prefStore.getString("ZFTLAB_VAT_TYPE_0", "D");
            settings.quantity = 1.0;
            settings.operatorPass = operPass;
            // Payments are parsed into order.payDetail before the order is attached to settings,
            // so the printer receives the order with its converted payment detail.
            this.listener.order.payDetail = new OrderConverter().parsePayments(this.listener.order);
            settings.order = this.listener.order;
            // pre-orders print the current sale items, others the stored order items
            if (this.listener.order.isPre) {
                List<SaleItem> mSaleItems = GreenManager.getSaleItems();
                if (mSaleItems.size() > 0) {
                    items = FiscalReceiptPrinter.getInstance().saleItemsToLines(settings, mSaleItems);
                }
            } else {
                List<OrderItem> orderItems = OrderHelper.getInstance().getOrderItems(this.listener.order.orderNo);
                if (orderItems.size() > 0) {
                    items = FiscalReceiptPrinter.getInstance().orderItemsToLines(settings, orderItems);
                }
            }
            // taxType is set only when there are lines to print, and the printer's ErrData is
            // returned unchanged.
            if (!ListUtils.isEmpty(items)) {
                settings.taxType = this.listener.taxType;
                ErrData errData = new ReceiptPrinter().printReceipt(settings, items, this.listener.order, this.vatInfo, this.vatNum);
                return errData;
            } else {
                return new ErrData(this.listener.activity.getString(R.string.no_data));
            }
        } catch (Exception e) {
            return new ErrData(e.getMessage());
        }
    }
}
