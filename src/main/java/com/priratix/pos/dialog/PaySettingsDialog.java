/*
 * Binds the checkboxes of the payment settings dialog to boolean keys in app preferences. Each box
 * loads its stored value when the views are built and writes it back with an immediate commit on
 * every toggle.
 */
package com.priratix.pos.dialog;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;

import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.widget.dialog.KeyboardDialog;
import com.priratix.pos.R;

import app.config.PreferenceManager;
import app.pos.config.PosSettings;

public class PaySettingsDialog extends KeyboardDialog {
    public Context ctx;
    public CheckBox previewCheck,paperCheck,copyCheck,pageModeCheck,fiscalAutoPayCheck;

    public PaySettingsDialog(@NonNull Context context) {
        super(context);
        ctx = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_pay_settings;
    }

    @Override
    public void initViews() {
        super.initViews();
        previewCheck = findViewById(R.id.cb_preview);
        paperCheck = findViewById(R.id.cb_paper);
        pageModeCheck = findViewById(R.id.cb_payMode);
        fiscalAutoPayCheck = findViewById(R.id.cb_fiscalAutoPay);
        SharePreferenceUtils spU = PreferenceManager.getInstance().getAppPrefs();
        // Preview and paper default to on, and page mode defaults to off, when their keys have
        // never been saved.
        previewCheck.setChecked(spU.getBoolean("SP_Preview", true));
        previewCheck.setOnCheckedChangeListener((buttonView, isChecked) -> spU.put("SP_Preview", isChecked).commit());
        paperCheck.setChecked(spU.getBoolean("SP_Paper", true));
        paperCheck.setOnCheckedChangeListener((buttonView, isChecked) -> spU.put("SP_Paper", isChecked).commit());
        pageModeCheck.setChecked(spU.getBoolean("SP_PageMode",false));
        pageModeCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            spU.put("SP_PageMode",isChecked).commit();
        });

        boolean showFiscal = PosSettings.getInstance().isFiscalEnabled();
        // The fiscal auto-pay box is hidden unless fiscal printing is enabled in PosSettings. Its
        // stored value is loaded either way, defaulting to off.
        fiscalAutoPayCheck.setVisibility(showFiscal ? View.VISIBLE : View.GONE);
        fiscalAutoPayCheck.setChecked(spU.getBoolean("fiscal_auto_pay", false));
        fiscalAutoPayCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            spU.put("fiscal_auto_pay", isChecked).commit();
        });

        // Runs only when the base dialog has an editText. When the dialog is shown, that field
        // takes focus and the soft keyboard is hidden.
        if(null != editText){
            setOnShowListener(dialog->{
                editText.requestFocus();
                hideKeyboard(ctx,editText);
            });
        }
    }

}
