/*
 * Wires NavFragment's views and clicks to its layout. The constructor looks up each required view,
 * stores four of them in the fragment's fields, and routes clicks on seven views to clickEvent
 * through debouncing listeners. unbind reverses this by clearing those fields and listeners, and
 * it works only once; a second call throws IllegalStateException.
 */
package com.priratix.meal.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import com.priratix.pos.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NavFragment_ViewBinding implements Unbinder {
    /**
     * Kept until unbind; null marks the bindings as cleared.
     */
    public NavFragment target;

    /**
     * View references are kept so unbind can detach their listeners; of these, only menuLang and
     * iv_night are also stored in the fragment.
     */
    public View menuLangView;
    public View iv_nightView;
    public View menuSyncView;
    public View menuSettingsView;
    public View menuUserView;
    public View menuLogoutView;
    public View menuOrderView;

    @UiThread
    public NavFragment_ViewBinding(final NavFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing, using the description string in its error
        // message.
        view = Utils.findRequiredView(source, R.id.menu_lang, "field 'menuLang' and method 'clickEvent'");
        target.menuLang = Utils.castView(view, R.id.menu_lang, "field 'menuLang'", RelativeLayout.class);
        menuLangView = view;
        // The debouncing listener drops a click that arrives before the previous one is handled,
        // so a double tap calls clickEvent once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        // tvUser and tv_time are looked up and cast in one step and get no click handler.
        target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tvUser'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_night, "field 'iv_night' and method 'clickEvent'");
        target.iv_night = Utils.castView(view, R.id.iv_night, "field 'iv_night'", ImageView.class);
        iv_nightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });

        // Sync, settings, user, logout and order only get click listeners; no fragment field holds
        // them.
        view = Utils.findRequiredView(source, R.id.menu_sync, "method 'clickEvent'");
        menuSyncView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_settings, "method 'clickEvent'");
        menuSettingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_user, "method 'clickEvent'");
        menuUserView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_logout, "method 'clickEvent'");
        menuLogoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_order, "method 'clickEvent'");
        menuOrderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NavFragment target = this.target;
        // Guards against a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.menuLang = null;
        target.tvUser = null;
        target.tv_time = null;
        target.iv_night = null;

        // Removing each listener breaks the link from the views back to the fragment.
        menuLangView.setOnClickListener(null);
        menuLangView = null;
        iv_nightView.setOnClickListener(null);
        iv_nightView = null;
        menuSyncView.setOnClickListener(null);
        menuSyncView = null;
        menuSettingsView.setOnClickListener(null);
        menuSettingsView = null;
        menuUserView.setOnClickListener(null);
        menuUserView = null;
        menuLogoutView.setOnClickListener(null);
        menuLogoutView = null;
        menuOrderView.setOnClickListener(null);
        menuOrderView = null;
    }
}
