/*
 * Binds the fragment's swipe layout and recycler view from its root view, and clears them again on
 * unbind. The constructor looks up both views by id and checks their types, and
 * Utils.findRequiredViewAsType fails if either is missing. unbind works only once, because it
 * nulls the stored target before clearing the fields.
 */
package com.priratix.meal.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priratix.pos.R;

public class TableOrderDetailsFragment_ViewBinding implements Unbinder {
    public TableOrderDetailsFragment target;

    @UiThread
    public TableOrderDetailsFragment_ViewBinding(TableOrderDetailsFragment target, View source) {
        this.target = target;

        target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TableOrderDetailsFragment target = this.target;
        // A second unbind finds target already null and throws instead of clearing the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipe = null;
        target.recyclerView = null;
    }
}
