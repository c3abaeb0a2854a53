package com.priratix.meal.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import c.b.h1;
import c.b.i_2;

import com.priratix.pos.R;

import d.c.c_2;
import d.c.g_2;

public class NavFragment_ViewBinding implements Unbinder {
    public NavFragment target;

    public View menuLangView;
    public View iv_nightView;
    public View menuSyncView;
    public View menuSettingsView;
    public View menuUserView;
    public View menuLogoutView;
    public View menuOrderView;

    @h1
    public NavFragment_ViewBinding(final NavFragment target, View source) {
        this.target = target;

        View view;
        view = g_2.a(source, R.id.menu_lang, "field 'menuLang' and method 'clickEvent'");
        target.menuLang = g_2.a(view, R.id.menu_lang, "field 'menuLang'", RelativeLayout.class);
        menuLangView = view;
        view.setOnClickListener(new c_2() {
            @Override
            public void a(View v) {
                target.clickEvent(v);
            }
        });
        target.tvUser = g_2.c(source, R.id.tv_user, "field 'tvUser'", TextView.class);
        target.tv_time = g_2.c(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        view = g_2.a(source, R.id.iv_night, "field 'iv_night' and method 'clickEvent'");
        target.iv_night = g_2.a(view, R.id.iv_night, "field 'iv_night'", ImageView.class);
        iv_nightView = view;
        view.setOnClickListener(new c_2() {
            @Override
            public void a(View v) {
                target.clickEvent(v);
            }
        });

        view = g_2.a(source, R.id.menu_sync, "method 'clickEvent'");
        menuSyncView = view;
        view.setOnClickListener(new c_2() {
            @Override
            public void a(View v) {
                target.clickEvent(v);
            }
        });
        view = g_2.a(source, R.id.menu_settings, "method 'clickEvent'");
        menuSettingsView = view;
        view.setOnClickListener(new c_2() {
            @Override
            public void a(View v) {
                target.clickEvent(v);
            }
        });
        view = g_2.a(source, R.id.menu_user, "method 'clickEvent'");
        menuUserView = view;
        view.setOnClickListener(new c_2() {
            @Override
            public void a(View v) {
                target.clickEvent(v);
            }
        });
        view = g_2.a(source, R.id.menu_logout, "method 'clickEvent'");
        menuLogoutView = view;
        view.setOnClickListener(new c_2() {
            @Override
            public void a(View v) {
                target.clickEvent(v);
            }
        });
        view = g_2.a(source, R.id.menu_order, "method 'clickEvent'");
        menuOrderView = view;
        view.setOnClickListener(new c_2() {
            @Override
            public void a(View v) {
                target.clickEvent(v);
            }
        });
    }

    @Override
    @i_2
    public void unbind() {
        NavFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.menuLang = null;
        target.tvUser = null;
        target.tv_time = null;
        target.iv_night = null;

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
