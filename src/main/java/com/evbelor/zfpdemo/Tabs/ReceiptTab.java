/*
 * Drives a receipt on a fiscal printer: it opens the receipt, sells an article, closes in cash,
 * cancels, and applies TCP connection settings. Form values persist in the "ZFP_SETTINGS"
 * preferences. Execute picks a per-country branch from FiscalPrinterManager's country code, and
 * each branch runs a Job through AppState.runWithProgress that reads form fields from the view v
 * and calls that country's printer API. onCreateView has to run before any Execute call, because
 * the jobs and getData read views bound there. Values written by its listeners (operator password,
 * VAT flag, VAT type) are read again by the Romanian sell path and by the next onCreateView.
 */
package com.evbelor.zfpdemo.Tabs;

import IxtaTra.Bulgaria.FP;
import IxtaTra.Bulgaria.OptionFiscalRcpPrintType;
import IxtaTra.Bulgaria.OptionPrintVAT;
import IxtaTra.Bulgaria.OptionReceiptFormat;
import IxtaTra.Bulgaria.OptionVATClass;
import IxtaTra.Greece.OptionReceiptPrintType;
import IxtaTra.Romania.OptionFiscalReceiptPrintType;

import tasks.AppState;
import tasks.Job;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.evbelor.zfpdemo.MainActivity;
import com.evbelor.zfpdemo.R;

import app.fiscal2.FiscalPrinterManager;
import com.lorvatia.core.utils.SharePreferenceUtils;
import app.fiscal2.RomanianReceiptPrinter;
import app.fiscal2.SettingsKeys;

/**
 * The public fields are bound in onCreateView and stay null until it runs.
 */
public class ReceiptTab extends Fragment {
    public View v;
    public Spinner sp_vatType;
    public CheckBox cb_vat;

    /**
     * debugEnabled is set on every call before dispatch, and a country code other than "RO", "BG"
     * or "GR" matches no case, so nothing runs.
     */
    private void Execute(final MainActivity.Operation op)
    {
        SettingsKeys.debugEnabled = true;
        switch (FiscalPrinterManager.getInstance().getCountry()) {
            case "RO": Execute_RO(op); break;
            case "BG": Execute_BG(op); break;
            case  "GR": Execute_GR(op); break;
        }
    }
    private void Execute_GR(final MainActivity.Operation op)
    {
        // The printer object is fetched once, before the job starts, and captured as final so the
        // anonymous Job can use it.
        final IxtaTra.Greece.FP fp = FiscalPrinterManager.getInstance().getGreecePrinter();
        AppState.runWithProgress(
                getActivity(),
                "请稍等...",
                "执行命令",
                new Job() {
                    @Override
                    public void run(AppState state) {
                        try {
                            switch(op)
                            {
                                case OpenFiscReceipt:
                                    String oper1Pswd = ((EditText) v.findViewById(R.id.tbOperator1pass)).getText().toString();
                                    String clientID = ((EditText) v.findViewById(R.id.tbUnp)).getText().toString();
                                    // Stores the password typed at open time under the same key
                                    // the operator-password TextWatcher updates, so the next
                                    // onCreateView prefills it.
                                    SharePreferenceUtils prefs = new SharePreferenceUtils(getActivity(), "ZFP_SETTINGS");
                                    prefs.put("ZFTLAB_OPER_PASS", oper1Pswd).commit();
                                    // The Greek receipt is opened with VAT printing on and
                                    // step-by-step printing, using only the operator number and
                                    // password from the form.
                                    fp.OpenReceipt(1,
                                            oper1Pswd,
                                            IxtaTra.Greece.OptionPrintVAT.Yes,
                                            OptionReceiptPrintType.Step_by_step_printing);
                                    MainActivity.info("KB打开成功");
                                    break;

                                case Sell:
                                    String name = ((EditText) v.findViewById(R.id.tbArtName)).getText().toString();
                                    // Double.parseDouble throws on an empty or non-numeric price
                                    // or quantity, and that exception reaches handleException
                                    // through the catch below, so the sale is not sent.
                                    double pr = Double.parseDouble(((EditText) v.findViewById(R.id.tbArtPrice)).getText().toString());
                                    double qty = Double.parseDouble(((EditText) v.findViewById(R.id.tbArtQty)).getText().toString());
                                    String dscStr = ((EditText) v.findViewById(R.id.tbDiscount)).getText().toString();
                                    // An empty discount field is passed as null; any other text
                                    // must parse as a number, for example "5" becomes 5.0.
                                    Double dInp = dscStr.isEmpty() ? null : Double.parseDouble(dscStr);

                                    fp.SellPLUfromDep(name, 1, pr, qty,
                                            dInp,
                                            null, null
                                            );
                                    break;

                                case CloseFiscReceiptInCash: fp.CashPayCloseReceipt(); MainActivity.info("关闭现金"); break;

                                case CancelFiscalReceipt: fp.CancelReceipt(); MainActivity.info("关闭财务"); break;

                                case SetDeviceTcpSettings:
                                    String[] data = getData();
                                    // data holds IP, port text and password in getData's order;
                                    // the port is parsed to an int, so text such as "80a" throws
                                    // and is reported through handleException.
                                    FiscalPrinterManager.getInstance().setDeviceTcpSettings(data[0], Integer.parseInt(data[1]), data[2]);
                                    MainActivity.info("设置已成功应用");
                                    break;
                            }
                        }
                        catch(Exception ex){
                            MainActivity.handleException(ex);
                        }
                    }
                });
    }

    private void Execute_RO(final MainActivity.Operation op)
    {
        // The Romanian branch mirrors the Greek one, but it opens without a VAT-printing option
        // and picks the sale's VAT class from stored preferences.
        final IxtaTra.Romania.FP fp = FiscalPrinterManager.getInstance().getRomaniaPrinter();
        AppState.runWithProgress(
                getActivity(),
                "请稍等...",
                "执行命令",
                new Job() {
                    @Override
                    public void run(AppState state) {
                        try {
                            switch(op)
                            {
                                case OpenFiscReceipt:
                                    String oper1Pswd = ((EditText) v.findViewById(R.id.tbOperator1pass)).getText().toString();
                                    String clientID = ((EditText) v.findViewById(R.id.tbUnp)).getText().toString();
                                    SharePreferenceUtils prefs = new SharePreferenceUtils(getActivity(), "ZFP_SETTINGS");
                                    prefs.put("ZFTLAB_OPER_PASS", oper1Pswd).commit();
                                    fp.OpenReceipt(1,
                                            oper1Pswd,
                                            OptionFiscalReceiptPrintType.Step_by_step_printing);
                                    MainActivity.info("KB打开成功");
                                    break;

                                case Sell:
                                    String name = ((EditText) v.findViewById(R.id.tbArtName)).getText().toString();
                                    double pr = Double.parseDouble(((EditText) v.findViewById(R.id.tbArtPrice)).getText().toString());
                                    double qty = Double.parseDouble(((EditText) v.findViewById(R.id.tbArtQty)).getText().toString());
                                    String dscStr = ((EditText) v.findViewById(R.id.tbDiscount)).getText().toString();
                                    Double dInp = dscStr.isEmpty() ? null : Double.parseDouble(dscStr);
                                    SharePreferenceUtils prefs_ro = new SharePreferenceUtils(getActivity(), "ZFP_SETTINGS");
                                    IxtaTra.Romania.OptionVATClass vatClass = null;

                                    // With ZFTLAB_HAS_VAT true, which is the default when unset,
                                    // class A is used. Otherwise the stored "position_label" value
                                    // is split on the underscore and the label goes to
                                    // parseVatClass. For example, the default "3_D" splits into
                                    // "3" and "D", and "D" is parsed.
                                    if(prefs_ro.getBoolean("ZFTLAB_HAS_VAT", true)) {
                                        vatClass = IxtaTra.Romania.OptionVATClass.VAT_Class_A;
                                    }
                                    else {
                                        String vatType = prefs_ro.getString("ZFPLAB_VAT_TYPE_FREE", "3_D");
                                        String[] tmp = vatType.split("_");
                                        vatClass = new RomanianReceiptPrinter(getActivity(), fp)
                                                .parseVatClass(tmp[1]);
                                    }
                                    // Only name, VAT class, price, quantity and discount come from
                                    // the form; the remaining arguments are fixed at null, zero
                                    // and empty strings.
                                    fp.SellPLUwithSpecifiedVAT(name, vatClass, pr, qty, dInp, null, 0.0, 0.0, "", "");
                                    break;

                                case CloseFiscReceiptInCash: fp.CashPayCloseReceipt(); MainActivity.info("关闭现金"); break;

                                case CancelFiscalReceipt: fp.CancelReceipt(); MainActivity.info("关闭财务"); break;

                                case SetDeviceTcpSettings:
                                    String[] data = getData();
                                    FiscalPrinterManager.getInstance().setDeviceTcpSettings(data[0], Integer.parseInt(data[1]), data[2]);
                                    MainActivity.info("设置已成功应用");
                                    break;
                            }
                        }
                        catch(Exception ex){
                            MainActivity.handleException(ex);
                        }
                    }
                });
    }

    private void Execute_BG(final MainActivity.Operation op)
    {
        // The Bulgarian branch opens with brief format, VAT printing off, step-by-step printing
        // and the client ID from the tbUnp field.
        final FP fp = FiscalPrinterManager.getInstance().getBulgariaPrinter();
        AppState.runWithProgress(
                getActivity(),
                "请稍等...",
                "执行命令",
                new Job() {
                    @Override
                    public void run(AppState state) {
                        try {
                            switch(op)
                            {
                                case OpenFiscReceipt:
                                    String oper1Pswd = ((EditText) v.findViewById(R.id.tbOperator1pass)).getText().toString();
                                    String clientID = ((EditText) v.findViewById(R.id.tbUnp)).getText().toString();
                                    fp.OpenReceipt(1,
                                            oper1Pswd,
                                            OptionReceiptFormat.Brief,
                                            OptionPrintVAT.No,
                                            OptionFiscalRcpPrintType.Step_by_step_printing,
                                            clientID);
                                    MainActivity.info("KB打开成功");
                                    // The password is saved only after OpenReceipt returns, so a
                                    // failed open does not overwrite the stored value here.
                                    SharePreferenceUtils prefs_bg = new SharePreferenceUtils(getActivity(), "ZFP_SETTINGS");
                                    prefs_bg.put("ZFTLAB_OPER_PASS", oper1Pswd).commit();
                                    break;

                                case Sell:
                                    String name = ((EditText) v.findViewById(R.id.tbArtName)).getText().toString();
                                    double pr = Double.parseDouble(((EditText) v.findViewById(R.id.tbArtPrice)).getText().toString());
                                    double qty = Double.parseDouble(((EditText) v.findViewById(R.id.tbArtQty)).getText().toString());
                                    String dscStr = ((EditText) v.findViewById(R.id.tbDiscount)).getText().toString();
                                    Double dInp = dscStr.isEmpty() ? null : Double.parseDouble(dscStr);
                                    // The Bulgarian sale always uses VAT class 0 and ignores the
                                    // VAT checkbox and spinner preferences.
                                    fp.SellPLUwithSpecifiedVAT(name, OptionVATClass.VAT_Class_0, pr, qty, dInp, null);
                                    break;

                                case CloseFiscReceiptInCash: fp.CashPayCloseReceipt(); MainActivity.info("关闭现金"); break;

                                case CancelFiscalReceipt: fp.CancelReceipt(); MainActivity.info("关闭财务"); break;

                                case SetDeviceTcpSettings:
                                    String[] data = getData();
                                    FiscalPrinterManager.getInstance().setDeviceTcpSettings(data[0], Integer.parseInt(data[1]), data[2]);
                                    MainActivity.info("设置已成功应用");
                                    break;
                            }
                        }
                        catch(Exception ex){
                            MainActivity.handleException(ex);
                        }
                    }
                });
    }

    /**
     * Returns the IP, port and password texts at indexes 0, 1 and 2, in the order the
     * SetDeviceTcpSettings cases read them. They are not trimmed here, while the confirm click
     * stores a trimmed IP.
     */
    public String[] getData()
    {
        String ip = ipAddrTxt.getText().toString();
        String tcp = portTxt.getText().toString();
        String pass = passTxt.getText().toString();
        String[] retStr = {ip, tcp, pass};
        return retStr;
    }

    public EditText ipAddrTxt, portTxt, passTxt;

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.zfp_receipt, container, false);

        v.findViewById(R.id.btnOpenFiscalReceipt).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Execute(MainActivity.Operation.OpenFiscReceipt);
            }
        });
        v.findViewById(R.id.btnSellArticle).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Execute(MainActivity.Operation.Sell);
            }
        });
        v.findViewById(R.id.btnCloseFiscalReceiptInCash).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Execute(MainActivity.Operation.CloseFiscReceiptInCash);
            }
        });
        v.findViewById(R.id.btnCancelFiscalReceipt).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Execute(MainActivity.Operation.CancelFiscalReceipt);
            }
        });

        // A single preferences object is created here and captured as final by every listener
        // below.
        final SharePreferenceUtils prefs = new SharePreferenceUtils(getActivity(), "ZFP_SETTINGS");
        String oper1Pswd = prefs.getString("ZFTLAB_OPER_PASS", "0000");
        EditText op1 = (EditText) v.findViewById(R.id.tbOperator1pass);
        op1.setText(oper1Pswd);
        // afterTextChanged commits on every edit, so the stored password follows the field even
        // when no receipt is opened.
        op1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                prefs.put("ZFTLAB_OPER_PASS", s.toString()).commit();

            }
        });

        ipAddrTxt = v.findViewById(R.id.tbDeviceIPAddress);
        portTxt = v.findViewById(R.id.tbDeviceTcpPort);
        passTxt = v.findViewById(R.id.tbDeviceZfpPass);

        //Set the stored settings to the fields
        ipAddrTxt.setText(prefs.getString("ZFPLAB_IP_ADDRESS", "192.168.1.1"));
        portTxt.setText(prefs.getString("ZFTLAB_TCP_PORT", "8000"));
        passTxt.setText(prefs.getString("ZFTLAB_IP_PASSWORD", "0"));

        v.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings are applied through Execute first and then persisted. The stored IP
                // is trimmed, port and password are kept as typed, and the connection type is
                // recorded as 1.
                Execute(MainActivity.Operation.SetDeviceTcpSettings);
                prefs.put("ZFPLAB_IP_ADDRESS", ipAddrTxt.getText().toString().trim())
                        .put("ZFTLAB_TCP_PORT",portTxt.getText().toString())
                        .put("ZFTLAB_IP_PASSWORD", passTxt.getText().toString())
                        .put("ZFTLAB_CONN_TYPE", 1)
                        .commit();
            }
        });

        sp_vatType = v.findViewById(R.id.sp_vatType);
        cb_vat = v.findViewById(R.id.cb_vat);
        sp_vatType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Stores "position_label"; for instance, position 3 with label "D" gives "3_D".
                // The label alone is also stored under ZFTLAB_VAT_TYPE_0.
                String vatType = sp_vatType.getSelectedItem().toString();
                prefs.put("ZFPLAB_VAT_TYPE_FREE", position + "_" + vatType);
                prefs.put("ZFTLAB_VAT_TYPE_0", vatType).commit();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });

        // The spinner position is restored from the text before the underscore, so the default
        // "3_D" selects position 3; a stored value without a number there would make parseInt
        // throw.
        String vatType = prefs.getString("ZFPLAB_VAT_TYPE_FREE", "3_D");
        String[] tmp = vatType.split("_");
        sp_vatType.setSelection(Integer.parseInt(tmp[0]));
        // The checkbox is restored before its listener is attached, so restoring it does not write
        // the preference back.
        cb_vat.setChecked(prefs.getBoolean("ZFTLAB_HAS_VAT", true));

        cb_vat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag written here decides the Romanian sell path's VAT class the next time a
                // sale runs.
                prefs.put("ZFTLAB_HAS_VAT", isChecked).commit();

            }
        });

        return v;
    }
}
