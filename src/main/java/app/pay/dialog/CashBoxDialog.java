/*
 * Shows one editable row per currency for a date's cash box and hands the DailyCashBox list to a
 * ConfirmListener. initViews builds an inline adapter whose text watchers write each field
 * straight into its DailyCashBox and refresh that row's total. It then fills the list from the
 * currencies OrderHelper returns for the date, adding the configured POS currency when it is
 * missing. The confirm button passes cashBoxAdapter.getData() to the listener set through
 * setListener.
 */
package app.pay.dialog;

import android.content.Context;
import android.text.Editable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.widget.dialog.KeyboardDialog;
import com.priratix.db.greendao.Daily;
import com.priratix.db.greendao.DailyCashBox;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.pos.R;
import com.priratix.pos.bean.CurrencyInfo;

import app.pos.config.PosSettings;

import widget.adapter.BaseRecyclerAdapter;
import widget.adapter.ViewHolder;
import com.lorvatia.core.utils.MyTextWatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日钱箱对话框
 */
public class CashBoxDialog extends KeyboardDialog {
    public Button confirmButton;
    public ConfirmListener listener;
    public BaseRecyclerAdapter<DailyCashBox> cashBoxAdapter;
    /**
     * Date handed to OrderHelper.getDailyCurrencies to choose which currencies get a row.
     */
    public String date;

    public CashBoxDialog(@NonNull Context context, String date) {
        super(context);
        this.date = date;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_daily_cashbox;
    }

    @Override
    public boolean shouldCancelOnTouchOutside() {
        return false;
    }

    @Override
    public void initViews() {
        super.initViews();
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        cashBoxAdapter = new BaseRecyclerAdapter<DailyCashBox>(R.layout.item_cashbox) {
            @Override
            public void convert(ViewHolder holder, DailyCashBox item, int pos) {
                holder.setText(R.id.tv, item.currencyName);
                EditText etCashBox = (EditText) holder.getView(R.id.et_cashBox);
                EditText etCash = (EditText) holder.getView(R.id.et_cash);
                EditText etDebit = (EditText) holder.getView(R.id.et_debit);
                EditText etDebitNum = (EditText) holder.getView(R.id.et_debit_num);
                EditText etCredit = (EditText) holder.getView(R.id.et_credit);
                EditText etCreditNum = (EditText) holder.getView(R.id.et_credit_num);
                TextView tvTotal = (TextView) holder.getView(R.id.tv_total);
                // Every field is rebound on each convert call, because a recycled holder still
                // carries watchers that write into the previous item; bindField detaches those
                // first.
                bindField(etCashBox, amountText(item.cashBox, item.currencyDecimals), new MyTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        item.cashBox = parseAmount(s.toString());
                        updateTotal(tvTotal, item);
                    }
                });
                bindField(etCash, amountText(item.cash, item.currencyDecimals), new MyTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        item.cash = parseAmount(s.toString());
                        updateTotal(tvTotal, item);
                    }
                });
                bindField(etDebit, amountText(item.debit, item.currencyDecimals), new MyTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        item.debit = parseAmount(s.toString());
                        updateTotal(tvTotal, item);
                    }
                });
                bindField(etCredit, amountText(item.credit, item.currencyDecimals), new MyTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        item.credit = parseAmount(s.toString());
                        updateTotal(tvTotal, item);
                    }
                });
                // Counts show empty for zero and are parsed as a double and then cast, so "3.7" is
                // stored as 3.
                bindField(etDebitNum, item.debitNum == 0 ? "" : String.valueOf(item.debitNum), new MyTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        item.debitNum = (int) parseAmount(s.toString());
                        updateTotal(tvTotal, item);
                    }
                });
                bindField(etCreditNum, item.creditNum == 0 ? "" : String.valueOf(item.creditNum), new MyTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        item.creditNum = (int) parseAmount(s.toString());
                        updateTotal(tvTotal, item);
                    }
                });
                // The total is recomputed once after binding, since each setText ran before its
                // watcher was attached and so triggered none of them.
                updateTotal(tvTotal, item);
            }

            private void bindField(EditText et, String text, MyTextWatcher watcher) {
                // All six fields use the same tag key, but tags belong to each view, so every
                // EditText keeps its own watcher. Removing it before setText stops the new text
                // from being written into the previous row's item.
                MyTextWatcher old = (MyTextWatcher) et.getTag(R.id.et_cashBox);
                if (old != null)
                    et.removeTextChangedListener(old);
                et.setText(text);
                et.addTextChangedListener(watcher);
                et.setTag(R.id.et_cashBox, watcher);
            }

            private String amountText(double value, int decimals) {
                // Zero is shown as an empty field rather than a formatted number; other values use
                // the currency's decimals.
                return value == 0 ? "" : NumericFormat.formatDigitToStr(value, decimals);
            }

            public double parseAmount(String str) {
                try {
                    // Empty text counts as 0, and text that is not a number, such as a lone "." or
                    // "-", also yields 0 instead of throwing.
                    return Double.parseDouble(StringUtils.isEmpty(str) ? "0" : str);
                } catch (NumberFormatException e) {
                    return 0;
                }
            }

            public void updateTotal(TextView tvTotal, DailyCashBox item) {
                // The total is cash plus debit plus credit, leaving out cashBox and both counts:
                // cash 100, debit 50 and credit 25 give 175 whatever cashBox holds.
                item.total = item.cash + item.debit + item.credit;
                tvTotal.setText(CashBoxDialog.this.getContext().getString(R.string.total_income) + "：" + NumericFormat.formatDigitToStr(item.total, item.currencyDecimals));
            }
        };
        recyclerView.setAdapter(cashBoxAdapter);
        CurrencyInfo cn = PosSettings.getInstance().readCurrencyInfo();
        List<DailyCashBox> cashBoxList = new ArrayList<>();
        List<Daily> dailyList = OrderHelper.getInstance().getDailyCurrencies(date);
        // Records whether the configured currency is already among the date's currencies, so that
        // it is added only once.
        boolean foundCN = false;
        if (!ListUtils.isEmpty(dailyList)) {
            for (Daily daily : dailyList) {
                // Currencies are matched by id, and each Daily is copied field by field into a
                // CurrencyInfo to build its DailyCashBox.
                if (cn.id == daily.currencyId)
                    foundCN = true;
                CurrencyInfo info = new CurrencyInfo();
                info.id = daily.currencyId;
                info.code = daily.currencyCode;
                info.name = daily.currencyName;
                info.decimals = daily.currencyDecimals;
                cashBoxList.add(new DailyCashBox(info));
            }
        }
        // With no daily records the list holds just the configured currency, so the dialog never
        // shows an empty list.
        if (!foundCN)
            cashBoxList.add(new DailyCashBox(cn));
        cashBoxAdapter.setData(cashBoxList);
        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(v -> {
            if (listener != null)
                listener.onConfirm(cashBoxAdapter.getData());
        });
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public interface ConfirmListener {
        void onConfirm(List<DailyCashBox> items);
    }
}
