/*
 * Row holder type for the sale list, adding nothing to BaseViewHolder.
 */
package com.priratix.pos.activity.sale;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

public class NewSaleViewHolder extends BaseViewHolder {
    public NewSaleViewHolder(View view) {
        super(view);
    }
}
