/*
 * Collects a buyer's VAT number and details (name, address, two free-text lines) in a dialog and
 * hands them to a DialogCallback. The search button and the keyboard action both send the typed
 * number to the callback's onDialogInput. The caller then fills the form through showCustomer,
 * loadSavedVatNum or setVatNum. currentCustomer holds the record on display: showCustomer replaces
 * it, and the confirm button copies the form into it before calling onDialogConfirm. The saved
 * number and customer JSON live in device preferences under two keys that loadSavedVatNum reads
 * and the clear icon removes.
 */
package com.priratix.pos.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxManager;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.MyOnEditorActionListener;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.widget.dialog.KeyboardDialog;
import com.lorvatia.fiscal.EvbelorUsbActivity;
import com.priratix.pos.R;

import app.order.convert.serial.VatInfo;
import app.config.PreferenceManager;
import app.callback2.DialogCallback;

public class VatNumRODialog extends KeyboardDialog {
    /**
     * Holds this dialog so the anonymous listener classes, where this means the listener, can pass
     * the dialog to the callback.
     */
    private VatNumRODialog selfDialog;
    private EditText vatNumEdit;
    private EditText addressEdit;
    private EditText freeText1Edit;
    private EditText freeText2Edit;
    private Button searchButton;
    private Button confirmButton;

    private DialogCallback listener;
    private VatInfo currentCustomer;
    private Context hostContext;

    private ErrData errData;
    /**
     * Created in initViews and cleared and dropped in dismiss, so each showing that runs initViews
     * gets a fresh one.
     */
    private RxManager rxManager2;

    public VatNumRODialog(@NonNull Context context) {
        super(context);
        this.hostContext = context;
    }

    @Override
    public void dismiss() {
        if (rxManager2 != null) {
            rxManager2.clear();
        }
        rxManager2 = null;
        super.dismiss();
    }

    public void setListener(DialogCallback listener) {
        this.listener = listener;
    }

    public void setTitleText(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void initViews() {
        // Does not call super.initViews; it assigns the inherited titleView and editText itself
        // from this layout, where editText holds the customer name.
        getWindow().setGravity(Gravity.CENTER);

        rxManager2 = new RxManager();
        selfDialog = this;

        titleView = findViewById(R.id.tv);

        editText = findViewById(R.id.et);
        editText.setSelectAllOnFocus(true);

        vatNumEdit = findViewById(R.id.et_vat_num);
        addressEdit = findViewById(R.id.et_address);
        freeText1Edit = findViewById(R.id.et_free_text1);
        freeText2Edit = findViewById(R.id.et_free_text2);
        vatNumEdit.setOnEditorActionListener(new MyOnEditorActionListener() {
            @Override
            public void handleAction(String field) {
                // An empty number shows a toast and stops. Otherwise the keyboard is hidden before
                // the callback, so a result view is not covered.
                if (StringUtils.isEmpty(field)) {
                    ToastUtil.getInstance().showToast(
                            hostContext,
                            hostContext.getString(R.string.not_empty));
                    return;
                }
                UIHelper.hideSystemKeyBoard(vatNumEdit);
                if (listener != null) {
                    listener.onDialogInput(selfDialog, field);
                }
            }
        });

        searchButton = findViewById(R.id.btn_search);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is sent untrimmed; only a completely empty field is rejected, with a
                // prompt to enter it.
                String nip = vatNumEdit.getText().toString();
                if (StringUtils.isEmpty(nip)) {
                    ToastUtil.getInstance().showToast(
                            hostContext,
                            hostContext.getString(R.string.enter_nip));
                    return;
                }
                UIHelper.hideSystemKeyBoard(vatNumEdit);
                if (listener != null) {
                    listener.onDialogInput(selfDialog, nip);
                }
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(v -> dismissWithKeyboard());

        // Removes both stored keys, then shows a fresh empty record and clears the number so that
        // nothing stale stays on screen or is confirmed.
        findViewById(R.id.iv_clear).setOnClickListener(v -> {
            clearSavedCustomer();
            currentCustomer = new VatInfo();
            vatNumEdit.getText().clear();
            showCustomer(currentCustomer);
        });

        findViewById(R.id.iv_settings).setOnClickListener(v -> {
            UIHelper.jumpActivity(hostContext, EvbelorUsbActivity.class);
        });

        // The drawer icon sends onDialogDismiss and the cancel button sends onDialogShown to the
        // listener; neither closes the dialog itself.
        findViewById(R.id.iv_drawer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDialogDismiss(selfDialog);
                }
            }
        });

        findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            if (listener != null) {
                listener.onDialogShown(selfDialog);
            }
        });

        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(v -> {
            if (currentCustomer != null) {
                currentCustomer.status = 0;
            }
            // Copies the trimmed form fields into currentCustomer and sets its status to 0. The
            // VAT number is passed separately as typed, not stored in the record.
            currentCustomer.name = editText.getText().toString().trim();
            currentCustomer.address = addressEdit.getText().toString().trim();
            currentCustomer.freeText1 = freeText1Edit.getText().toString().trim();
            currentCustomer.freeText2 = freeText2Edit.getText().toString().trim();

            if (listener != null) {
                listener.onDialogConfirm(selfDialog, currentCustomer, vatNumEdit.getText().toString());
            }
        });
    }

    public void resetCustomer() {
        showCustomer(new VatInfo());
    }

    public void loadSavedVatNum() {
        String nip = PreferenceManager.getInstance().getDevicePrefs().getString("CUSTOMER_VAT_NUM", "");
        vatNumEdit.setText(nip);
        // Selects the whole restored number so typing replaces it.
        vatNumEdit.setSelection(0, vatNumEdit.length());

        VatInfo customer = new VatInfo();
        try {
            String customerData = PreferenceManager.getInstance().getDevicePrefs().getString("CUSTOMER_DATA", "");
            // Stored JSON, when present, replaces the empty record. Without it, only vatId is
            // filled from the saved number. If parsing throws, the exception is swallowed and the
            // display keeps an empty record without vatId.
            if (!StringUtils.isEmpty(customerData)) {
                customer = Json2Bean.getT(customerData, VatInfo.class);
            } else {
                customer.vatId = nip;
            }
        } catch (Exception ignored) {

        }

        showCustomer(customer);
    }

    /**
     * Only name and address are shown; the free-text fields are always blanked, even if the record
     * has values for them.
     */
    public void showCustomer(VatInfo customer) {
        this.currentCustomer = customer;
        editText.setText(customer.name);
        addressEdit.setText(customer.address);
        freeText1Edit.setText("");
        freeText2Edit.setText("");
    }

    private void clearSavedCustomer() {
        PreferenceManager.getInstance().getDevicePrefs()
                .remove("CUSTOMER_VAT_NUM")
                .remove("CUSTOMER_DATA")
                .commit();
    }

    @Override
    public void dismissWithKeyboard() {
        // Hides the keyboard before dismissing, and dismisses only while the dialog is showing.
        hideKeyboard(hostContext, editText);
        if (isShowing()) {
            dismiss();
        }
    }

    public void setVatNum(String vatNum) {
        vatNumEdit.setText(vatNum);
        vatNumEdit.setSelection(0, vatNumEdit.length());
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_vat_num_ro;
    }
}
