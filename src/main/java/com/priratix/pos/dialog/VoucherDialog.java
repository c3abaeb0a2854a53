package com.priratix.pos.dialog;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.widget.dialog.KeyboardDialog;
import com.priratix.api.base.Data;
import com.priratix.api.mall.store.bean.Voucher;
import com.priratix.pos.R;

import java.util.ArrayList;
import java.util.List;

import app.store.tax.api.VoucherApi;
import widget.adapter.BaseRecyclerAdapter;
import widget.adapter.ViewHolder;

/**
 * Voucher as a tender: the cashier scans or types the voucher number, the store's vouchers matching it
 * are fetched from the server (VoucherApi.listVouchers) and the one tapped is handed to the listener,
 * which checks it (used, validity) and closes the dialog.
 */
public class VoucherDialog extends KeyboardDialog {

    public interface VoucherSelectListener {
        void onVoucherSelected(Voucher voucher);
    }

    public FragmentActivity activity;
    public VoucherSelectListener listener;
    public RecyclerView recyclerView;
    public TextView emptyView;
    public BaseRecyclerAdapter<Voucher> adapter;

    public VoucherDialog(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_voucher;
    }

    @Override
    public void initViews() {
        super.initViews();
        setTitleText(activity.getString(R.string.pay_voucher));
        emptyView = findViewById(R.id.tv_empty);
        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new BaseRecyclerAdapter<Voucher>(R.layout.item_voucher_select) {
            @Override
            public void convert(ViewHolder holder, Voucher voucher, int position) {
                holder.setText(R.id.tv_number, voucher.voucherId);
                String price = NumericFormat.formatDouble(voucher.price);
                if (voucher.currency != null) {
                    price = NumericFormat.formatDigitToStr(voucher.price, voucher.currency.decimals) + voucher.currency.name;
                }
                holder.setText(R.id.tv_price, price);
                String validity = "";
                if (!StringUtils.isEmpty(voucher.startDate) || !StringUtils.isEmpty(voucher.endDate)) {
                    validity = (voucher.startDate == null ? "" : voucher.startDate) + "~" + (voucher.endDate == null ? "" : voucher.endDate);
                }
                holder.setText(R.id.tv_date, validity);
                holder.setText(R.id.tv_use, activity.getString(voucher.used ? R.string.used : R.string.unused));
                holder.getView(R.id.root).setOnClickListener(v -> {
                    if (listener != null) listener.onVoucherSelected(voucher);
                });
            }
        };
        recyclerView.setAdapter(adapter);

        editText.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                search();
                return true;
            }
            return false;
        });
        findViewById(R.id.btn_search).setOnClickListener(v -> search());
        findViewById(R.id.btn_cancel).setOnClickListener(v -> close());
        setOnShowListener(dialog -> showKeyboard(editText));
    }

    /**
     * Looks the typed number up among the store's vouchers.
     */
    public void search() {
        String number = editText.getText().toString().trim();
        if (StringUtils.isEmpty(number)) {
            ToastUtil.getInstance().showToast(activity, activity.getString(R.string.scan_voucher));
            return;
        }
        ReqCommon req = new ReqCommon();
        req.sw = number;
        req.page = 1;
        rxManager.add(new VoucherApi().listVouchers(req)
                .compose(RxSchedulers.<ResData<Data<Voucher>>>normalSchedulers())
                .subscribe(new RxSubscriber<ResData<Data<Voucher>>>(activity, activity.getString(R.string.loading)) {
                    @Override
                    public void _onError(ErrData error) {
                        ToastUtil.getInstance().showToast(activity, error);
                    }

                    @Override
                    public void _onNext(ResData<Data<Voucher>> res, int code) {
                        if (res.error.code != 0) {
                            _onError(res.error);
                            return;
                        }
                        showVouchers(res.data != null && res.data.list != null ? res.data.list : new ArrayList<>());
                    }
                }));
    }

    public void showVouchers(List<Voucher> vouchers) {
        adapter.setData(vouchers);
        emptyView.setVisibility(vouchers.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void setOnVoucherSelectListener(VoucherSelectListener listener) {
        this.listener = listener;
    }
}
