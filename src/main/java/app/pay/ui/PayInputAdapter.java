/*
 * Edits payment amounts in a list in which each PayInfo row has a name, an amount field and a
 * remove icon. Rows of type 0 write the typed amount back into their PayInfo and tell the
 * listener; rows of type 6 also show a voucher id. Removing a row drops its key from payValues and
 * from the data before the listener is told, so it can recompute. buildInputStat totals the rows
 * and keeps voucher amounts apart from the non-cash total.
 */
package app.pay.ui;

import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.pos.R;
import com.priratix.pos.bean.InputStat;
import com.priratix.pos.bean.PayInfo;

import app.ui.adapter.BaseRecyclerAdapter;
import app.ui.adapter.BaseViewHolder2;
import com.lorvatia.core.utils.MyTextWatcher;
import app.enums.PaymentMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayInputAdapter extends BaseRecyclerAdapter<PayInfo> {
    /**
     * Keyed by payment key. This class only reads it and removes entries from it on row removal.
     */
    public Map<String, Double> payValues;//付款


    public PayInputAdapter(List<PayInfo> data) {
        super(data);
        // 设置不同的vType对应的布局
        putLayoutId(0, R.layout.item_pay_input2);
        putLayoutId(6, R.layout.item_pay_input_voucher);

        payValues = new HashMap<>();
    }

    /**
     * 获取总付款项
     */
    public double totalAmount() {
        // Sums value over every row, zeros included.
        double amount = 0, value;
        for (int i = 0; i < getCount(); i++) {
            PayInfo info = getItem(i);
            value = info.value;
            amount += value;
        }
        return amount;
    }

    /**
     * 现金
     */
    public double cashAmount() {
        // Returns the first row whose key equals the Cash name, ignoring case, or 0 if there is
        // none. Later cash rows are ignored.
        double amount = 0, value;
        for (int i = 0; i < getCount(); i++) {
            PayInfo info = getItem(i);
            if (info.key.equalsIgnoreCase(PaymentMethod.Cash.getName())) {
                value = info.value;
                amount = value;
                break;
            }
        }
        return amount;
    }

    /**
     * Only nonzero rows count. Vouchers are summed into voucherInput and kept out of totalNonCash.
     * VipCard and Points are assigned, so the last such row wins. For example, cash 100, voucher
     * 20, VipCard 30, Points 10 and card 40 give total 200, non-cash 80, voucher 20, VipCard 30
     * and Points 10.
     */
    public InputStat buildInputStat() {
        InputStat stat = new InputStat();
        double total = 0;
        double totalNonCash = 0;
        double vipCardInput = 0;
        double voucherInput = 0;
        double pointsInput = 0;
        stat.values = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            PayInfo info = getItem(i);
            if (info.value != 0) {
                total += info.value;
                stat.values.add(info);
                if (!info.key.equalsIgnoreCase(PaymentMethod.Cash.getName())) {
                    if (info.key.equalsIgnoreCase(PaymentMethod.Voucher.getName())) {
                        voucherInput += info.value;
                    } else {
                        totalNonCash += info.value;
                        if (info.key.equalsIgnoreCase(PaymentMethod.VipCard.getName())) {
                            vipCardInput = info.value;
                        } else if (info.key.equalsIgnoreCase(PaymentMethod.Points.getName())) {
                            pointsInput = info.value;
                        }
                    }
                }
            }
        }
        stat.total = total;
        stat.totalNonCash = totalNonCash;
        stat.vipCardInput = vipCardInput;
        stat.voucherInput = voucherInput;
        stat.pointsInput = pointsInput;
        return stat;
    }

    public Map<String, Double> getPayValues() {
        return payValues;
    }

    public boolean hasPayKey(String key) {
        return payValues.containsKey(key);
    }

    public interface PayInputListener {
        /**
         * Callback method to be invoked when the input of an item in this view
         * has been touched.
         *
         * @param editText     The editText
         * @param payInfo      The pay info you touched.
         */
        void onInputTouched(EditText editText, PayInfo payInfo);


        /**
         * Callback method to be invoked when an item in this view is removed
         *
         * @param payInfo The pay info is removed.
         */
        void onItemRemoved(PayInfo payInfo);

        void onValueChanged(PayInfo payInfo);
    }

    /**
     * May be null; every callback below checks it first.
     */
    public PayInputListener listener;

    public void setOnItemChildClickListener(PayInputListener listener) {
        this.listener = listener;
    }

    @Override
    public void convert(BaseViewHolder2 holder, PayInfo info, int position) {
        ImageView iv = (ImageView) holder.getView(R.id.iv);
        // Removes the entry by the position captured at this bind. The full refresh then rebinds
        // the rows below with their new positions. onValueChanged follows onItemRemoved so totals
        // can be recomputed after the row is gone.
        iv.setOnClickListener(view -> {
            getPayValues().remove(info.key);
            getData().remove(position);
            notifyDataSetChanged();

            if (listener != null) {
                listener.onItemRemoved(info);
                listener.onValueChanged(info);
            }
        });

        TextView tv = (TextView) holder.getView(R.id.tv);
        tv.setText(info.name);

        EditText editText = (EditText) holder.getView(R.id.et);
        // The watcher is attached only while the field has focus, so this programmatic setText on
        // an unfocused field does not write back or fire onValueChanged.
        editText.setText(NumericFormat.formatDouble(info.value));

        int vType = info.type();
        switch (vType) {
            case 0:
                editText.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // For Points, the listener gets a new detached EditText instead of the row
                        // field, so whatever the handler does to that field never reaches the
                        // visible input.
                        if (info.key.equalsIgnoreCase(PaymentMethod.Points.getName())) {
                            if (listener != null) {
                                listener.onInputTouched(new EditText(getContext()), info); //积分不设置输入
                            }
                        } else {
                            if (listener != null) {
                                listener.onInputTouched(editText, info);
                            }

                        }

                        // Returning false lets the touch continue to the field's own handling,
                        // such as focus and cursor placement.
                        return false;
                    }
                });

                final PayInfo finalInfo = info;
                MyTextWatcher watcher = new MyTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        // Empty text and a lone "." both become 0, so clearing the field sets the
                        // amount to 0. Otherwise the text is parsed, for example "12.5" gives
                        // 12.5.
                        String sV = StringUtils.isEmpty(s.toString()) ? "0" : s.toString();
                        sV = sV.equalsIgnoreCase(".") ? "0" : sV;
                        finalInfo.value = Double.parseDouble(sV);
                        if (listener != null) {
                            listener.onValueChanged(finalInfo);
                        }
                    }
                };
                // Adding the watcher on focus and removing it on blur means only edits in the
                // focused field update the amount.
                editText.setOnFocusChangeListener((view, hasFocus) -> {
                    if (hasFocus) {
                        editText.addTextChangedListener(watcher);
                    } else {
                        editText.removeTextChangedListener(watcher);
                    }
                });
                break;
            case 6:
                // Voucher rows show the voucher id beside the amount.
                holder.setText(R.id.text1, info.voucherId);
                break;
        }
    }

    /**
     * Inserts one row at the position, animates just that insertion and returns the adapter for
     * chaining.
     */
    public PayInputAdapter insertItem(int position, PayInfo newData) {
        getData().add(position, newData);
        notifyItemRangeInserted(position, 1);
        return this;
    }
}
