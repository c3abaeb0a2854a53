/*
 * Binds SiteActivity's RecyclerView field by id when constructed and sets it back to null in
 * unbind, which may be called only once.
 */
package com.priratix.pos.activity.login;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.priratix.pos.R;

import butterknife.internal.Utils;

public class SiteActivity_ViewBinding implements Unbinder {
    public SiteActivity activity;

    @UiThread
    public SiteActivity_ViewBinding(SiteActivity target) {
        // Searches from the window's decor view, so R.id.recyclerView must exist in the activity's
        // layout or binding throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SiteActivity_ViewBinding(SiteActivity target, View source) {
        this.activity = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SiteActivity target = this.activity;
        // A repeated unbind throws, because the first call set activity to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;

        target.recyclerView = null;
    }
}
