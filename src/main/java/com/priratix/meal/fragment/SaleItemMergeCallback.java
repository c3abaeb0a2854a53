/*
 * Receives the merge result for an item added from the quick-sale keypad. It broadcasts
 * action.DR_ADD_SALE whatever the success flag says, and shows a below-cost-price warning when the
 * returned cost price is positive.
 */
package com.priratix.meal.fragment;

import android.content.Intent;

import com.lorvatia.core.utils.ToastUtil;
import com.priratix.db.greendao.SaleItem;
import com.priratix.pos.R;

import app.pos.login.SaleItemMerger;

public class SaleItemMergeCallback implements SaleItemMerger.MergeCallback {
    public final SaleProductListener owner;

    public SaleItemMergeCallback(SaleProductListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSaleItem(boolean success, SaleItem saleItem, int variantType, double costPrice) {
        owner.fragment.getActivity().sendBroadcast(new Intent("action.DR_ADD_SALE"));

        if (costPrice > 0) {
            ToastUtil.getInstance().showToast(owner.activity, owner.fragment.getString(R.string.sale_notless_cost_price));
        }
    }
}
