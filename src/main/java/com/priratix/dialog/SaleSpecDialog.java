/*
 * Shows a keyboard dialog for editing how many boxes, big bags, bags and single units a sale line
 * holds, with each row's label read from the sale preferences. Once setSaleItem hands over the
 * item, each visible row shows the current count. Its editor writes every change straight back
 * into that same SaleItem object, so the caller sees edits without any save step. setSaleItem
 * looks views up by id, so the dialog's layout must be set before it is called.
 */
package com.priratix.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.config.PreferenceManager;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.widget.dialog.KeyboardDialog;
import com.lorvatia.widget.NumberEditor;
import com.priratix.db.greendao.SaleItem;
import com.priratix.pos.R;

public class SaleSpecDialog extends KeyboardDialog {

    /**
     * Edited in place by the row listeners. It must be non-null when bindUnitViews runs, since
     * each visible row reads its starting count from it.
     */
    public SaleItem saleItem;

    public SaleSpecDialog(@NonNull Context context) {
        super(context);
    }

    public void setSaleItem(SaleItem saleItem) {
        this.saleItem = saleItem;
        bindUnitViews();
    }

    /**
     * The box, big-bag and bag rows appear only when their preference label is non-empty, while
     * the unit row is always shown, even with an empty label. Each row's tv and et are looked up
     * inside that row's own layout, because all four rows reuse the same child ids.
     */
    private void bindUnitViews() {
        SharePreferenceUtils salePrefs = PreferenceManager.getInstance().getSalePrefs();
        // Box
        String boxUnit = salePrefs.getString("BoxUnit", "");
        if (!StringUtils.isEmpty(boxUnit)) {
            RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_box);
            rl.setVisibility(View.VISIBLE);
            TextView tv = rl.findViewById(R.id.tv);
            NumberEditor et = rl.findViewById(R.id.et);
            tv.setText(boxUnit);
            et.setText(NumericFormat.formatDouble(saleItem.boxNumber));
            et.setOnChangeListener((canceled, value) -> {
                saleItem.boxNumber = value;
            });
        }
        // BigBag
        String bigBagUnit = salePrefs.getString("BigBagUnit", "");
        if (!StringUtils.isEmpty(bigBagUnit)) {
            RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_bigBag);
            rl.setVisibility(View.VISIBLE);
            TextView tv = rl.findViewById(R.id.tv);
            NumberEditor et = rl.findViewById(R.id.et);
            tv.setText(bigBagUnit);
            et.setText(NumericFormat.formatDouble(saleItem.bigBagNumber));
            et.setOnChangeListener((canceled, value) -> {
                saleItem.bigBagNumber = value;
            });
        }
        // Bag
        String bagUnit = salePrefs.getString("BagUnit", "");
        if (!StringUtils.isEmpty(bagUnit)) {
            RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_bag);
            rl.setVisibility(View.VISIBLE);
            TextView tv = rl.findViewById(R.id.tv);
            NumberEditor et = rl.findViewById(R.id.et);
            tv.setText(bagUnit);
            et.setText(NumericFormat.formatDouble(saleItem.bagNumber));
            et.setOnChangeListener((canceled, value) -> {
                saleItem.bagNumber = value;
            });
        }
        // Unit
        String unitUnit = salePrefs.getString("UnitUnit", "");
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_unit);
        rl.setVisibility(View.VISIBLE);
        TextView tv = rl.findViewById(R.id.tv);
        NumberEditor et = rl.findViewById(R.id.et);
        tv.setText(unitUnit);
        et.setText(NumericFormat.formatDouble(saleItem.unitNumber));
        et.setOnChangeListener((canceled, value) -> {
            saleItem.unitNumber = value;
        });
    }

    @Override
    public void initViews() {
        titleView = findViewById(R.id.tv);
        editText = findViewById(R.id.et);
        findViewById(R.id.iv_close).setOnClickListener(view -> dismissWithKeyboard());
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_sale_spec;
    }
}
