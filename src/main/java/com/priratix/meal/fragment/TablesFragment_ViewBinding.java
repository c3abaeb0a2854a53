/*
 * Fills TablesFragment's nine view fields from the inflated layout by id, failing at once through
 * the findRequired calls if a view is absent or of the wrong type, and sends clicks on the search,
 * show and sort buttons to clickEvent. unbind clears the same fields and listeners and can run
 * only once.
 */
package com.priratix.meal.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.priratix.pos.R;

public class TablesFragment_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; a null value marks the binding as already released.
     */
    public TablesFragment target;

    /**
     * The three clickable views are kept so unbind can detach their listeners.
     */
    public View btnSearchView;
    public View ivShowView;
    public View ivSortView;
    @UiThread
    public TablesFragment_ViewBinding(final TablesFragment target, View source) {
        this.target = target;

        target.tab_room = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab_room'", TabLayout.class);
        target.tab_status = Utils.findRequiredViewAsType(source, R.id.tab1, "field 'tab_status'", TabLayout.class);
        target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);

        // The description string names both the field and clickEvent, so a missing view's error
        // shows which binding failed.
        btnSearchView = Utils.findRequiredView(source, R.id.btn_search, "field 'btn_search' and method 'clickEvent'");
        target.btn_search = Utils.castView(btnSearchView, R.id.btn_search, "field 'btn_search'", ImageView.class);
        // The debouncing listener drops a second click that follows the first in quick succession,
        // so one tap gives one clickEvent.
        btnSearchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEvent(p0);
            }
        });

        ivShowView = Utils.findRequiredView(source, R.id.iv_show, "field 'iv_show' and method 'clickEvent'");
        target.iv_show = Utils.castView(ivShowView, R.id.iv_show, "field 'iv_show'", ImageView.class);
        ivShowView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEvent(p0);
            }
        });

        ivSortView = Utils.findRequiredView(source, R.id.iv_sort, "field 'iv_sort' and method 'clickEvent'");
        target.iv_sort = Utils.castView(ivSortView, R.id.iv_sort, "field 'iv_sort'", ImageView.class);
        ivSortView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEvent(p0);
            }
        });

        target.rl_empty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rl_empty'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TablesFragment target = this.target;
        // A second unbind throws instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tab_room = null;
        target.tab_status = null;
        target.swipe = null;
        target.recyclerView = null;
        target.et = null;
        target.btn_search = null;
        target.iv_show = null;
        target.iv_sort = null;
        target.rl_empty = null;

        // Listeners are removed so the views no longer hold a reference to the fragment through
        // target.
        btnSearchView.setOnClickListener(null);
        btnSearchView = null;

        ivShowView.setOnClickListener(null);
        ivShowView = null;

        ivSortView.setOnClickListener(null);
        ivSortView = null;
    }
}
