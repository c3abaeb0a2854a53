/*
 * Butter Knife view binder for CommonActivity. Constructing it looks up the recycler view, the
 * volume label and seven clickable rows in the given view tree and writes them into the activity's
 * fields. Each row gets a debouncing click listener that calls click(View). It keeps the rows so
 * that unbind can detach their listeners and clear every reference. unbind may run only once.
 */
package com.priratix.pos.activity.app;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priratix.pos.R;

public class CommonActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity, set to null by unbind. A null value marks the binding as cleared.
     */
    public CommonActivity target;

    /**
     * The seven row views are kept only so unbind can remove their click listeners.
     */
    public View rlLangView;
    public View rlFontSizeView;
    public View rlVolumeView;
    public View rlClearCacheView;
    public View rlAboutView;
    public View rlPatchView;
    public View rlLogView;

    @UiThread
    public CommonActivity_ViewBinding(CommonActivity target) {
        // Uses the window's decor view as the search root, so views anywhere in the activity's
        // layout are found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommonActivity_ViewBinding(final CommonActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with a message naming the field if the id is missing or has
        // the wrong type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.tv_volume = Utils.findRequiredViewAsType(source, R.id.tv_volume, "field 'tv_volume'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.rl_lang, "method 'click'");
        rlLangView = view;
        // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not open a
        // dialog or screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_fontSize, "method 'click'");
        rlFontSizeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_volume, "method 'click'");
        rlVolumeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.rl_clearCache, "method 'click'");
        rlClearCacheView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_about, "method 'click'");
        rlAboutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_patch, "method 'click'");
        rlPatchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_log, "method 'click'");
        rlLogView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonActivity target = this.target;
        // A second unbind throws, because the target has already been cleared.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.tv_volume = null;

        // Removing each listener before dropping the view stops a stale tap from reaching the
        // released activity.
        this.rlLangView.setOnClickListener(null);
        this.rlLangView = null;
        this.rlFontSizeView.setOnClickListener(null);
        this.rlFontSizeView = null;
        this.rlVolumeView.setOnClickListener(null);
        this.rlVolumeView = null;
        this.rlClearCacheView.setOnClickListener(null);
        this.rlClearCacheView = null;
        this.rlAboutView.setOnClickListener(null);
        this.rlAboutView = null;
        this.rlPatchView.setOnClickListener(null);
        this.rlPatchView = null;
        this.rlLogView.setOnClickListener(null);
        this.rlLogView = null;
    }
}
