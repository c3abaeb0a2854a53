/*
 * Holds the views of one row or cell for both front adapters, adding nothing to BaseViewHolder.
 */
package com.priratix.pos.activity.screen.diff;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

public class FrontViewHolder  extends BaseViewHolder {


    public FrontViewHolder(View view) {
        super(view);
    }

}
