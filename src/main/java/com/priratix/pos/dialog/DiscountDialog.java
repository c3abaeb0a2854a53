/*
 * This is a numeric entry dialog for a signed value, typed on an on-screen number keyboard with a
 * tappable sign toggle. The confirm and discount buttons read getInputText and, while limitEnabled
 * is set, reject values above 100 through exceedsLimit. They then pass the number as text to the
 * DiscountListener, flagging which button was pressed. Whether the dialog then closes depends on
 * closeOnConfirm, which defaults to false, while cancel and the close icon dismiss directly. Both
 * factories call show() before any setter touches the views found in initViews.
 */
package com.priratix.pos.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.widget.dialog.KeyboardDialog;
import com.lorvatia.core.widget.keyboard.MyKeyBoardView;
import com.priratix.pos.R;

import com.lorvatia.core.widget.keyboard.KeyboardHelper;
import app.pos.config.AppManager;

public class DiscountDialog extends KeyboardDialog {


    public DiscountListener listener;
    public MyKeyBoardView keyboardView;
    public KeyboardHelper keyboardHelper;
    public Button confirmButton, cancelButton, discountButton;
    public TextView symbolView, unitView;
    /**
     * When this is true, both submit buttons refuse values over 100. Only the upper bound is
     * checked, so -20 passes.
     */
    public boolean limitEnabled = true;
    public CheckBox printCheckBox;
    /**
     * Because this is off by default, an accepted value leaves the dialog open.
     */
    public boolean closeOnConfirm = false;

    public void setCloseOnConfirm(boolean close) {
        closeOnConfirm = close;
    }

    /**
     * This uses titleView and editText, which are assigned in initViews, so it must run after the
     * views exist.
     */
    public void setPrompt(String title) {
        editText.setHint(title);
        titleView.setText(title);
    }

    public interface DiscountListener {
        void onConfirm(String content, boolean discountPressed);
    }


    public DiscountDialog(@NonNull Context context) {
        super(context);
    }


    @Override
    public void initViews() {
        titleView = (TextView) findViewById(R.id.tv);
        editText = (EditText) findViewById(R.id.et);
        unitView = (TextView) findViewById(R.id.tv_unit);
        findViewById(R.id.iv_close).setOnClickListener(v -> dismissWithKeyboard());

        keyboardView = findViewById(R.id.keyboard_view);
        symbolView = findViewById(R.id.tv_symbol);
        // A "+" becomes "-", and any other text, including "-", becomes "+".
        symbolView.setOnClickListener(v -> {
            String value = "";
            if (symbolView.getText().toString().equalsIgnoreCase("+")) {
                value = "-";
            } else {
                value = "+";
            }
            symbolView.setText(value);
        });

        AppManager.getInstance().applyKeyBackground(keyboardView);
        // The cursor is hidden and kept at the end, and KeyboardHelper feeds keys from the custom
        // number keyboard into editText.
        editText.setSelection(editText.length());
        editText.setCursorVisible(false);

        keyboardHelper = new KeyboardHelper((Activity) context, keyboardView, R.xml.keyboard_number_k, false, true);
        keyboardHelper.bindEditText(editText);

        confirmButton = (Button) findViewById(R.id.btn_confirm);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        discountButton = (Button) findViewById(R.id.btn_discount);

        confirmButton.setOnClickListener(v -> {
            // Without a listener nothing is validated or reported, but closeOnConfirm still closes
            // the dialog.
            if (listener != null) {
                double inputNumber = NumericFormat.getValue(getInputText());
                if (limitEnabled) {
                    if (exceedsLimit(inputNumber)) return;
                }

                // The double becomes text by string concatenation, so 15 arrives as "15.0" and a
                // minus-signed 5 arrives as "-5.0".
                listener.onConfirm(inputNumber + "", false);
            }

            if (closeOnConfirm)
                dismissWithKeyboard();
        });

        cancelButton.setOnClickListener(v -> {
            dismissWithKeyboard();
        });

        discountButton.setOnClickListener(v -> {
            // Unlike confirm, the limit check here runs even when no listener is set, and
            // discountPressed is passed as true.
            double inputNumber = NumericFormat.getValue(getInputText());
            if (limitEnabled) {
                if (exceedsLimit(inputNumber)) return;
            }

            if (listener != null)
                listener.onConfirm(inputNumber + "", true);
            if (closeOnConfirm)
                dismissWithKeyboard();
        });

        printCheckBox = (CheckBox) findViewById(R.id.cb_print);
    }

    /**
     * This shows the cannot_exceed_100 toast and returns true only when the value is strictly
     * above 100; exactly 100 passes.
     */
    private boolean exceedsLimit(double invputValue) {
        if (invputValue > 100) {
            ToastUtil.getInstance().showToast(context, context.getString(R.string.cannot_exceed_100));
            return true;
        }
        return false;
    }

    public void hideDiscountButton() {
        if (discountButton != null)
            discountButton.setVisibility(View.GONE);
    }

    public void setLimitEnabled(boolean state) {
        limitEnabled = state;
    }

    public void setUnitText(String unit) {
        if (unitView != null)
            unitView.setText(unit);
    }

    public void setListener(DiscountListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_discount;
    }


    /**
     * 内容设置
     *
     * @param title         标题信息
     * @param confirmString 确认按钮信息
     * @param cancelString  取消按钮信息
     * @param content       文本框默认内容信息
     */
    private void setContent(CharSequence title, CharSequence confirmString, CharSequence cancelString, String content) {
        // The button labels are set without a null check while the title is guarded, and the
        // content goes through setValue for sign handling.
        confirmButton.setText(confirmString);
        cancelButton.setText(cancelString);
        if (titleView != null) {
            titleView.setText(title);
        }
        setValue(content);
    }

    /**
     * Typed text 12 with sign "+" returns "12", and with sign "-" it returns "-12"; any other sign
     * text is kept as a prefix.
     */
    public String getInputText() {
        String symbol = symbolView.getText().toString();
        if (symbol.equals("+")) symbol = "";
        return symbol + editText.getText().toString();
    }

    public void setDiscountButtonText(String text) {
        if (discountButton != null)
            discountButton.setText(text);
    }

    /**
     * 显示折扣输入窗口
     *
     * @param context Dialog所依赖的activity的上下文
     * @param title   标题信息
     * @return 参考 {@link DiscountDialog}
     */
    public static DiscountDialog showDiscountDialog(Context context, CharSequence title) {
        DiscountDialog discountDialog = new DiscountDialog(context);
        discountDialog.show();
        discountDialog.setTitleText(title);
        return discountDialog;
    }

    /**
     * 显示折扣输入窗口
     *
     * @param context       Dialog所依赖的activity的上下文
     * @param title         标题信息
     * @param confirmString 确认按钮信息
     * @param cancelString  取消按钮信息
     * @param content       文本框默认内容信息
     * @param listener      点击事件的监听对象
     * @return 参考 {@link DiscountDialog}
     */
    public static DiscountDialog showDiscountDialogWithListener(Context context, CharSequence title, CharSequence confirmString,
                                                                CharSequence cancelString, String content, DiscountListener listener, int min_value) {
        DiscountDialog dialog = new DiscountDialog(context);
        dialog.show();
        dialog.setContent(title, confirmString, cancelString, content);
        dialog.setListener(listener);
        return dialog;
    }

    /**
     * The checkbox starts from the boolean saved under key, false when absent, and every toggle
     * writes the new state under the same key and commits it.
     */
    public void bindPrintCheckBox(SharePreferenceUtils sharePreferenceUtils, String key, String label) {
        final SharePreferenceUtils utils = sharePreferenceUtils;
        printCheckBox.setVisibility(View.VISIBLE);
        printCheckBox.setText(label);
        printCheckBox.setChecked(sharePreferenceUtils.getBoolean(key, false));
        printCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            utils.put(key, isChecked).commit();
        });
    }

    public void setSymbolVisible(boolean show) {
        symbolView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Non-numeric text makes parseDouble throw. A negative value sets the sign to "-" and shows
     * the magnitude, so "-7.5" shows as "-" and 7.5, while a non-negative value leaves the sign
     * view as it was.
     */
    public void setValue(String str) {
        if (StringUtils.isEmpty(str)) return;
        double value = Double.parseDouble(str);
        if (value < 0) {
            symbolView.setText("-");
            editText.setText(NumericFormat.formatDouble(Math.abs(value)));
        } else {
            editText.setText(NumericFormat.formatDouble(value));
        }
    }
}
