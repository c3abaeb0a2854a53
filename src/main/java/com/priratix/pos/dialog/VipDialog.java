package com.priratix.pos.dialog;

import android.app.Activity;
import android.widget.EditText;

import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.widget.dialog.KeyboardDialog;
import com.priratix.pos.R;
import com.priratix.pos.bean.CustomerInfo;

/**
 * New customer (member): name, phone and e-mail. The listener saves it (PosApi.uploadCustomer)
 * and closes the dialog when the server accepts it.
 */
public class VipDialog extends KeyboardDialog {

    public interface CustomerConfirmListener {
        void onCustomerConfirmed(CustomerInfo customerInfo);
    }

    public CustomerConfirmListener confirmListener;
    public EditText etPhone;
    public EditText etEmail;

    public VipDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_vip;
    }

    @Override
    public void initViews() {
        super.initViews();
        etPhone = findViewById(R.id.et_phone);
        etEmail = findViewById(R.id.et_email);
        setTitleText(getContext().getString(R.string.add_customer));
        findViewById(R.id.btn_confirm).setOnClickListener(v -> confirm());
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismissWithKeyboard());
    }

    private void confirm() {
        String name = editText.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        if (StringUtils.isEmpty(name)) {
            ToastUtil.getInstance().showToast(getContext(), getContext().getString(R.string.vip_name_required));
            editText.requestFocus();
            return;
        }
        if (StringUtils.isEmpty(phone)) {
            ToastUtil.getInstance().showToast(getContext(), getContext().getString(R.string.vip_phone_required));
            etPhone.requestFocus();
            return;
        }
        CustomerInfo customer = new CustomerInfo();
        customer.name = name;
        customer.phone = phone;
        customer.email = etEmail.getText().toString().trim();
        if (confirmListener != null) {
            confirmListener.onCustomerConfirmed(customer);
        }
    }

    public void setConfirmListener(CustomerConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }
}
