/*
 * Collects buyer details for a fiscal receipt. The entered NIP is looked up through TaxApi, the
 * answer fills the name, city, postcode and address fields, and the result is cached in app
 * preferences so the NIP reappears in the next dialog. The bill and receipt buttons stamp the
 * shared PLNip with a receipt type and pass it to the ReceiptListener, which must be set before
 * either button is pressed because it is called without a null check. Once printing has been
 * requested, dismissing the dialog wipes the cached NIP. The cancel button talks to the fiscal
 * printer directly and picks its path by fiscalType.
 */
package com.priratix.pos.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.widget.dialog.KeyboardDialog;
import com.priratix.api.mall.store.req.ReqTax;
import com.priratix.fiscal.pl.NovitusEsc;
import com.priratix.fiscal.pl.PLNip;
import com.priratix.fiscal.pl.PLUsbSerialPort;
import com.priratix.pos.R;

import app.store.tax.api.TaxApi;
import app.fiscal.FiscalType;
import app.pos.printing.PosReceiptPrinter;
import app.fiscal.EscCommands;
import app.config.PreferenceManager;
import app.pos.config.PosSettings;

public class PLNipDialog extends KeyboardDialog {
    public EditText nipEdit,nameEdit,cityEdit,postcodeEdit,addressEdit;
    public PLNip nip;
    public CheckBox cbCopy;
    public ReceiptListener listener;
    public int fiscalType;
    public Button receiptButton;
    public Context dialogContext;
    /**
     * Set by both print buttons. Dismiss clears the cached NIP only when this is true, so closing
     * without printing keeps the last lookup for the next dialog.
     */
    public boolean printing;
    public void setListener(ReceiptListener listener) {
        this.listener = listener;
    }
    public void setFiscalType(int fiscalType) {
        this.fiscalType = fiscalType;
    }
    public String erpNumber;
    /** The fiscal printer the receipt goes to (Bono / Posnet), shown as the dialog title. */
    public void setErpNumber(String erpNumber) {
        this.erpNumber = erpNumber;
        setTitleText(erpNumber);
    }
    public PLNipDialog(Context context){
        super(context);
        this.dialogContext = context;
    }
    @Override
    public int getLayoutId() {
        return R.layout.dialog_vat_num_pl;
    }
    @Override
    public void dismiss() {
        if(printing){
            PreferenceManager.getInstance().getAppPrefs().remove("SP_PlNip").remove("SP_PlNipData").commit();
        }
        super.dismiss();
    }
    private double parseAmount(EditText field){
        String s = field.getText().toString();
        return Double.parseDouble(StringUtils.isEmpty(s)?"0":s);
    }
    @Override
    public void initViews() {
        super.initViews();
        cbCopy = findViewById(R.id.cb_copy);
        nipEdit = findViewById(R.id.et_nip);
        // Gives the NIP field to the base KeyboardDialog as its editText, then prefills it with
        // the NIP saved by the last successful search.
        editText = nipEdit;
        nipEdit.setText(PreferenceManager.getInstance().getAppPrefs().getString("SP_PlNip",""));
        nameEdit = findViewById(R.id.et_name);
        cityEdit = findViewById(R.id.et_city);
        postcodeEdit = findViewById(R.id.et_postcode);
        addressEdit = findViewById(R.id.et_address);
        findViewById(R.id.iv_settings).setOnClickListener(v->{
            if(listener!=null)listener.onSettingsClick();
        });
        SharePreferenceUtils spU = PreferenceManager.getInstance().getAppPrefs();
        cbCopy.setVisibility(View.VISIBLE);
        cbCopy.setChecked(spU.getBoolean("SP_PlBonoCopy", false));
        // The copy checkbox is saved on every change, so its state carries over to later dialogs.
        cbCopy.setOnCheckedChangeListener((buttonView, isChecked) -> spU.put("SP_PlBonoCopy", isChecked).commit());
        Button searchBtn = findViewById(R.id.btn_search);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchNip();
            }
        });
        findViewById(R.id.btn_bill).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A bill needs a looked-up buyer. With no PLNip, or an empty Nip or Nazwa, it
                // shows a toast and stops. A new search starts only when Nip itself is missing,
                // not when only Nazwa is empty.
                if (nip == null || StringUtils.isEmpty(nip.Nip)|| StringUtils.isEmpty(nip.Nazwa)) {
                    ToastUtil.getInstance().showToast(dialogContext, dialogContext.getString(R.string.nip_name_cannot_empty));
                    if(nip == null || StringUtils.isEmpty(nip.Nip))searchNip();
                    return;
                }
                nip.receiptType = 1;
                // nip0 is read from the field at print time, so it includes any edits made after
                // the search.
                nip.nip0 = nipEdit.getText().toString().trim();
                nip.printCopy = cbCopy.isChecked();
                // copy is 0 when the copy checkbox is ticked and 255 when it is not.
                nip.copy = nip.printCopy ? 0 : 255;
                printing = true;
                listener.onReceiptPrint(nip);
            }
        });
        receiptButton = findViewById(R.id.btn_receipt);
        receiptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain receipt needs no buyer data, so an empty PLNip is created if no search
                // has succeeded.
                if(nip ==null)nip = new PLNip();
                nip.receiptType = 0;
                nip.nip0 = nipEdit.getText().toString().trim();
                printing = true;
                listener.onReceiptPrint(nip);
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sends the cancel command to the connected fiscal printer
                try {
                    // The Novitus path builds the end command in the port's current charset and
                    // writes the bytes straight to the USB serial port. The Posnet path asks
                    // PosReceiptPrinter to cancel. The toast shows in both cases, and also when
                    // fiscalType matches neither.
                    if (fiscalType == FiscalType.FISCAL_PL.getValue()) {
                        String charset = PLUsbSerialPort.getCharset();
                        EscCommands esc = new EscCommands();
                        NovitusEsc cmd = esc.buildEndCommand(charset);
                        PLUsbSerialPort.writeDataImmediately(esc.toBytes(cmd));
                    }else if(fiscalType == FiscalType.FISCAL_PL_POSNET.getValue()){
                        PosReceiptPrinter ppt = new PosReceiptPrinter();
                        ppt.cancelReceipt();
                    }
                    ToastUtil.getInstance().showToast(dialogContext, dialogContext.getString(R.string.cancel_receipt));
                }catch (Exception e){}
            }
        });
        findViewById(R.id.iv_clear).setOnClickListener(v -> {
            // Clears both cached keys and replaces nip with an empty PLNip. fillFields then blanks
            // every buyer field, and the bill button refuses to print until a new search succeeds.
            PreferenceManager.getInstance().getAppPrefs().remove("SP_PlNip").remove("SP_PlNipData").commit();
            nip = new PLNip();
            nipEdit.getText().clear();
            fillFields(nip);
        });
        searchBtn.requestFocus();
    }
    public void fillFields(PLNip data){
        nameEdit.setText(data.Nazwa);
        cityEdit.setText(data.getMiejscowosc());
        postcodeEdit.setText(data.getKodPocztowy());
        // The address line comes from PosSettings.formatNipFull rather than from a single PLNip
        // field.
        String address = PosSettings.getInstance().formatNipFull(data);
        addressEdit.setText(address);
    }
    private void searchNip(){
        ReqTax reqTax = new ReqTax();
        // The request sends the untrimmed field text, while the nip0 stored after a successful
        // lookup is trimmed.
        reqTax.nip = nipEdit.getText().toString();
        Context ctx = dialogContext;
        new TaxApi().queryTaxByNip(reqTax).compose(RxSchedulers.normalSchedulers())
        .subscribe(new RxSubscriber<ResData<PLNip>>(ctx,ctx.getString(R.string.loading)) {
            @Override
            public void _onError(ErrData error) {
                ToastUtil.getInstance().showToast(dialogContext,error);
            }
            @Override
            public void _onNext(ResData<PLNip> res, int code) {
                // Errors are checked at two levels: res.error.code for the request, then
                // data.ErrorCode from the lookup itself. A lookup error is shown as code and
                // English message joined by a hyphen, so ErrorCode 7 with message "Not found"
                // gives "7-Not found", and nip is left unchanged.
                if (res.error.code==0){
                    PLNip data = res.data;
                    if(data.ErrorCode!=0){
                        String message = res.data.ErrorCode + "-" + res.data.ErrorMessageEn;
                        ToastUtil.getInstance().showToast(dialogContext,new ErrData(message));
                        return;
                    }
                    nip = data;
                    nip.nip0 = nipEdit.getText().toString().trim();
                    // Saves the trimmed NIP and the whole PLNip as JSON, so initViews can restore
                    // the NIP field next time.
                    PreferenceManager.getInstance().getAppPrefs().put("SP_PlNip", nip.nip0).put("SP_PlNipData", Json2Bean.toJsonFromBean(nip)).commit();
                    fillFields(nip);
                }else{
                    ToastUtil.getInstance().showToast(dialogContext,res.error);
                }
            }
        });
    }
    /**
     * Implemented by the caller. onReceiptPrint receives the PLNip with receiptType 1 for a bill
     * and 0 for a receipt. onSettingsClick fires from the settings icon.
     */
    public interface ReceiptListener{
        void onReceiptPrint(PLNip data);
        void onSettingsClick();
    }
}
