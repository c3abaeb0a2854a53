/*
 * Looks up the three view fields of a MultipleListFragment by id in the source view and assigns
 * them, then clears them on unbind. Utils.findRequiredViewAsType fails if a view is missing or has
 * the wrong type.
 */
package com.priratix.pos.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import com.priratix.pos.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import butterknife.internal.Utils;

public class MultipleListFragment_ViewBinding implements Unbinder {
    public MultipleListFragment target;

    @UiThread
    public MultipleListFragment_ViewBinding(MultipleListFragment target, View source) {
        this.target = target;

        // The string names the field in the failure message when the lookup fails.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MultipleListFragment target = this.target;
        // target is set to null after the first unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.refreshLayout = null;
        target.ivEmpty = null;
    }
}
