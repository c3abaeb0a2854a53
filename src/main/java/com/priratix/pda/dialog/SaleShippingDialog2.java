package com.priratix.pda.dialog;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.widget.dialog.KeyboardDialog;
import com.priratix.api.mall.meal.bean.ReqShipping;
import com.priratix.pos.R;

/**
 * Delivery (takeout) details of a restaurant sale: receiver, phone, address, fee and memo.
 * On confirm the entered details go to the listener, which pays the sale with them.
 */
public class SaleShippingDialog2 extends KeyboardDialog {

    public interface ShippingListener {
        void onShipping(ReqShipping shipping);
    }

    private final Activity activity;
    private ShippingListener shippingListener;
    private ReqShipping shipping = new ReqShipping();

    private EditText etName;
    private EditText etPhone;
    private EditText etAddress;
    private EditText etFee;
    private EditText etMemo;

    public SaleShippingDialog2(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ml_dlg_shipping;
    }

    @Override
    public void initViews() {
        super.initViews();
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        etName = findViewById(R.id.et_receiverName);
        etPhone = findViewById(R.id.et_receiverPhone);
        etAddress = findViewById(R.id.et_shippingAddress);
        etFee = findViewById(R.id.et_shippingFee);
        etMemo = findViewById(R.id.et_shippingMemo);
        setEditText(etName);
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismissWithKeyboard());
        findViewById(R.id.btn_confirm).setOnClickListener(v -> confirm());
        showShipping();
    }

    public void setShippingListener(ShippingListener listener) {
        this.shippingListener = listener;
    }

    /**
     * Prefills the form (e.g. with the chosen member); the member id is kept with the details.
     */
    public void setShipping(ReqShipping shipping) {
        this.shipping = shipping != null ? shipping : new ReqShipping();
        showShipping();
    }

    private void showShipping() {
        if (etName == null) return;
        etName.setText(shipping.receiverName);
        etPhone.setText(shipping.receiverPhone);
        etAddress.setText(shipping.shippingAddress);
        etFee.setText(shipping.shippingFee != 0 ? String.valueOf(shipping.shippingFee) : "");
        etMemo.setText(shipping.shippingMemo);
    }

    private void confirm() {
        String fee = etFee.getText().toString().trim();
        double shippingFee = 0;
        if (!StringUtils.isEmpty(fee)) {
            try {
                shippingFee = Double.parseDouble(fee);
            } catch (NumberFormatException e) {
                ToastUtil.getInstance().showToast(activity, activity.getString(R.string.shipping_fee) + "?");
                return;
            }
        }
        ReqShipping result = new ReqShipping(shipping.customerId, etName.getText().toString().trim());
        result.orderId = shipping.orderId;
        result.receiverPhone = etPhone.getText().toString().trim();
        result.shippingAddress = etAddress.getText().toString().trim();
        result.shippingFee = shippingFee;
        result.shippingMemo = etMemo.getText().toString().trim();
        shipping = result;
        dismissWithKeyboard();
        if (shippingListener != null) {
            shippingListener.onShipping(result);
        }
    }
}
