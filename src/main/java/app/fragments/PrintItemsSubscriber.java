/*
 * Handles the print-details reply for a PrintOrderFunc. With a non-empty item list it builds an
 * Order from the fragment's currentOrder and attaches a DrTableHolder carrying the table. It then
 * lays out receipt lines and prints them on the cash printers for type 0, or sends the raw items
 * to the configured label printers for type 2. Errors are stored in the fragment's lastError.
 */
package app.fragments;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.priratix.api.base.Data;
import com.priratix.db.greendao.DROrder;
import com.priratix.db.greendao.DROrderItem;
import com.priratix.db.greendao.Order;
import com.priratix.db.litepal.DRTable;
import com.priratix.pos.print.BaseReceipt;

import app.config.PreferenceManager;
import app.fiscal.OrderConverter;
import app.pos.config.PosSettings;
import app.print.receipt.LabelPrinter;
import app.print.receipt.PrintConfig;
import app.print.receipt.PrintItem;
import app.print.receipt.PrinterSender;
import app.receipt.DrTableHolder;
import app.sale.presenter.PrintPresenter;

import java.util.List;

public class PrintItemsSubscriber extends RxSubscriber<ResData<Data<DROrderItem>>> {
    public final PrintOrderFunc func;
    public PrintItemsSubscriber(PrintOrderFunc func,  Context context) {
        super( context);
        this.func = func;
    }

    @Override
    public void _onError(ErrData errData) {
        func.fragment.lastError = errData;
    }

    @Override
    public void _onNext(ResData<Data<DROrderItem>> resData, int flag) {
        ErrData errData2 = resData.error;
        if(errData2.code == 0 ) {

            // An empty item list ends the call without printing anything and without recording an
            // error.
            if(ListUtils.isEmpty(resData.data.list)){
                return;
            }

            BaseReceipt baseReceipt = PosSettings.getInstance().createReceipt(func.fragment.getActivity());
            baseReceipt.setItems(resData.data.list);
            // This relies on currentOrder being set, because PrintOrderFunc only requests print
            // details when currentOrder is non-null.
            Order order = new OrderConverter().applyDrOrder(new Order(),this.func.fragment.currentOrder);
            order.option = new DrTableHolder();

            if(this.func.fragment.currentOrder.table != null){
                order.option.table = this.func.fragment.currentOrder.table;
            }else {
                // An empty DRTable keeps order.option.table non-null when the order has no table.
                order.option.table = new DRTable();
            }
            boolean enablePrintAddress = PreferenceManager.getInstance().getSalePrefs().getBoolean("EnablePrintAddress",false);
            // The EnablePrintAddress sale preference, false by default, is carried in the holder's
            // synced flag.
            order.option.synced = enablePrintAddress;

            // Receipt lines are built for every type, but only type 0 uses them.
            List<PrintItem> printItems = baseReceipt.buildReceiptLines(order);
            if(func.type == 0){

                PrintPresenter<DROrder> mCashReceiptPresenter = new PrintPresenter<>();
                mCashReceiptPresenter.printPages(PosSettings.getInstance().getCashPrinters(),1, printItems);
            }

            // Label printing needs a non-empty LabelPrinters list, and with none configured
            // nothing is printed.
            if(func.type == 2) {
                List<String> printerIPs = PosSettings.getInstance().getStringList("LabelPrinters");
                if(!ListUtils.isEmpty(printerIPs)){
                    PrinterSender mLabelSender = new PrinterSender(func.fragment.getActivity(), printerIPs);
                    mLabelSender.setCopies(1);
                    PrintConfig mPrintConfig = PosSettings.getInstance().buildLabelConfig();
                    LabelPrinter mLabelPrinter = new LabelPrinter(func.fragment.getActivity(), mLabelSender, mPrintConfig);
                    mLabelPrinter.printDrOrderItems(resData.data.list);
                }
            }

        }else{_onError(errData2);}
    }

}
