/*
 * Drives the VAT number dialog used for fiscal printing of an order. When the dialog is shown, it
 * sends a close command to the fiscal printer. Typed input searches customers by VAT id.
 * Confirming saves the customer VAT number and data to preferences and runs ReceiptSubmitTask
 * through FiscalSender. Dismissing opens the drawer dialog, whose DrawerPayListener sends a
 * payment. Printer failures become toasts, and a NullPointerException is shown as the printer not
 * being found.
 */
package app.sale.edit;

import android.app.Activity;
import android.app.Dialog;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxManager;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.api.base.Data;
import com.priratix.api.mall.pos.bean.ReqCustomer;
import com.priratix.db.greendao.Order;
import com.priratix.pos.R;
import com.priratix.pos.bean.CustomerInfo;
import com.priratix.pos.dialog.DrawerDialog;
import com.priratix.pos.dialog.VatNumRODialog;

import pos.api.PosApi;
import app.fiscal.FiscalSender;
import e.q.h.fiscal.CommandBuilder;
import e.q.h.fiscal.FiscalPrinterConnector;
import app.order.convert.serial.VatInfo;
import app.callback2.DialogCallback;

public class VatDialogListener implements DialogCallback {

    public final Activity activity;
    public final SharePreferenceUtils prefs;
    public final RxManager rxManager;
    public final VatNumRODialog vatNumDialog;
    public final Order order;
    /**
     * Passed on to ReceiptSubmitTask, which copies it into the print settings before printing.
     */
    public final int taxType;
    public final SalePresenter presenter;

    public VatDialogListener(SalePresenter presenter, SharePreferenceUtils prefs, VatNumRODialog vatNumDialog, RxManager rxManager, Activity activity, Order order, int taxType) {
        this.presenter = presenter;
        this.prefs = prefs;
        this.vatNumDialog = vatNumDialog;
        this.rxManager = rxManager;
        this.activity = activity;
        this.order = order;
        this.taxType = taxType;
    }

    /**
     * Static entry point that CustomerLookupSubscriber uses to reach the private
     * applyCustomerInfo.
     */
    public static void applyCustomer(VatDialogListener listener, CustomerInfo vatInfo) {
        listener.applyCustomerInfo(vatInfo);
    }

    @Override
    public void onDialogConfirm(Dialog dialog, VatInfo vatInfo, String vatNum) {
        // A null or empty VAT number is stored as an empty string. The confirmed VatInfo is stored
        // as JSON under CUSTOMER_DATA, and both writes are committed together before printing
        // starts.
        this.prefs.put("CUSTOMER_VAT_NUM", StringUtils.isEmpty(vatNum) ? "" : vatNum)
                .put("CUSTOMER_DATA", Json2Bean.toJsonFromBean(vatInfo))
                .commit();
        new FiscalSender().runWithDialog(this.activity, vatNumDialog, new ReceiptSubmitTask(this, vatInfo, vatNum));
    }

    @Override
    public void onDialogInput(Dialog dialog, String input) {
        this.vatNumDialog.resetCustomer();
        ReqCustomer req = new ReqCustomer();
        // The typed text is sent as the VAT id filter, and a loading message is shown while
        // CustomerLookupSubscriber waits for the result.
        req.vatId = input;
        this.rxManager.add(PosApi.getInstance().listCustomers(req).compose(RxSchedulers.<ResData<Data<CustomerInfo>>>normalSchedulers()).subscribe(new CustomerLookupSubscriber(this, this.activity, this.activity.getString(R.string.loading))));
    }

    @Override
    public void onDialogDismiss(Dialog dialog) {
        // The drawer dialog starts with an empty comment, and both of its buttons lead to a fiscal
        // payment.
        DrawerDialog.showDrawerDialog(this.activity, this.activity.getString(R.string.drawer), "", new DrawerPayListener(this)).show();
    }

    @Override
    public void onDialogShown(Dialog dialog) {
        try {
            FiscalPrinterConnector.printText(new CommandBuilder().buildClose());
        } catch (Exception e) {
            if (e instanceof NullPointerException) {
                ToastUtil.getInstance().showToast(this.activity, new ErrData(this.activity.getString(R.string.not_found_fiscal)));
            } else {
                ToastUtil.getInstance().showToast(this.activity, new ErrData(e.getMessage()));
            }
        }
    }

    /**
     * Copies only the VAT id, company and address into a VatInfo. It stores them under the same
     * preference keys that onDialogConfirm uses, then fills the dialog's VAT number and customer
     * view.
     */
    private void applyCustomerInfo(CustomerInfo vatInfo) {
        VatInfo customerInfo = new VatInfo();
        customerInfo.vatId = vatInfo.vatId;
        customerInfo.vatCompany = vatInfo.vatCompany;
        customerInfo.vatAddress = vatInfo.vatAddress;
        this.prefs.put("CUSTOMER_VAT_NUM", customerInfo.vatId)
                .put("CUSTOMER_DATA", Json2Bean.toJsonFromBean(customerInfo))
                .commit();
        this.vatNumDialog.setVatNum(customerInfo.vatId);
        this.vatNumDialog.showCustomer(customerInfo);
    }
}
